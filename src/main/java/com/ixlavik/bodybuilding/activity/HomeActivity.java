/*
 * Hosts the bottom tab bar and the fragment container behind it. onCreate publishes the instance
 * in the static home field, creates a fresh static fragment stack, wires the tab bar, and only
 * then fetches the fragment manager. setTab checks a radio button, which fires the group listener.
 * That listener calls onBottomtabCheckResult and then records currentTabId. changgeFragment swaps
 * the content fragment and pushes the swap onto the back stack.
 */
package com.ixlavik.bodybuilding.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.view.SportBottomCheckBox;

import java.util.Stack;

public class HomeActivity extends FragmentActivity{
    //fragment的容器
    FragmentManager fm;

    /**
     * Replaced with a new empty stack every time onCreate runs.
     */
    public static Stack<Fragment> slist;

    /**
     * Overwritten by each new instance in onCreate, so it refers to the most recently created
     * HomeActivity.
     */
    public static HomeActivity home;
    //三个界面
    public static final int FIND = 0;
    public static final int CHAT = 1;
    public static final int MY = 2;

    /**
     * Holds the checked radio button's view id, not one of the FIND, CHAT or MY indices.
     */
    public static int currentTabId;

    //单选按钮的group
    RadioGroup groupRadio;

    @Override
    protected void onCreate(Bundle icicle ) {
        super.onCreate(icicle);
        setContentView(R.layout.home_activity);
        System.out.println("home");
        home = this;
        slist = new Stack<Fragment>();
            bottomTabInit();
        // fm is set after bottomTabInit, so changgeFragment works only once onCreate has finished.
        fm =getSupportFragmentManager();
    }

    private void bottomTabInit() {
        View v = findViewById(R.id.bottom_tab);
        groupRadio = (RadioGroup) v.findViewById(R.id.radio_group);
        SportBottomCheckBox check=(SportBottomCheckBox)v.findViewById(R.id.choose);
        check.setVisibility(View.GONE);
        // While the hidden choose checkbox is checked the radio group is hidden, and unchecking it
        // shows the group again.
        check.setOnCheckChangeListener(new SportBottomCheckBox.OnCheckChangeListener() {
			@Override
			public void onChange(View v, boolean isCheck) {
				if (isCheck) {
					groupRadio.setVisibility(View.GONE);
				} else {
					groupRadio.setVisibility(View.VISIBLE);
				}
			}
		});
        groupRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onBottomtabCheckResult(checkedId);
                currentTabId=checkedId;
            }
        });
    }

    public void onBottomtabCheckResult(int checkedId) {
        // Has no cases, so a tab change currently only updates currentTabId.
        switch (checkedId) {
        }
    }
        //fragment的切换
        public void changgeFragment(Fragment f){
            System.gc();
            FragmentTransaction t =fm.beginTransaction();
            // Any fragment already in R.id.content is replaced, not stacked on top of.
            t.replace(R.id.content, f);
            // Because the swap is on the back stack, a back press restores the previous fragment.
            t.addToBackStack(null);
            t.commit();
        }

        /**
         * Maps FIND, CHAT or MY to its radio button and ignores any other index. Checking the
         * button runs the group listener as a side effect.
         */
        public void setTab(int index){
            System.out.println("index"+index);
            switch (index) {
                case FIND:
                    RadioButton pro =(RadioButton) groupRadio.findViewById(R.id.bottom_find);
                    pro.setChecked(true);
                    break;
                case CHAT:
                    RadioButton serv =(RadioButton) groupRadio.findViewById(R.id.bottom_chat);
                    serv.setChecked(true);
                    break;
                case MY:
                    RadioButton you =(RadioButton) groupRadio.findViewById(R.id.bottom_my);
                    you.setChecked(true);
                    break;
                default:
                    break;
            }
        }
}
