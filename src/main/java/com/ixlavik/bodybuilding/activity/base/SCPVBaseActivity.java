/*
 * Shared base for list-style index screens. onCreate wires the views, starts location, asks the
 * subclass for list data and header pictures, then sets up the bottom tab. A header with type,
 * order, create and map controls scrolls with the list, and a pinned copy with the same ids
 * appears once the header tab reaches it; both copies share one click handler and mirror switch
 * states and labels. Choices from the type and order popups and the search box go to abstract
 * hooks, and then doSearch runs. Pull-to-refresh maps to doSearch and both load-more callbacks map
 * to doLoadMore.
 */
package com.ixlavik.bodybuilding.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.club.ClubIndexActivity;
import com.ixlavik.bodybuilding.activity.coach.CoachIndexActivity;
import com.ixlavik.bodybuilding.activity.map.BasicMapActivity;
import com.ixlavik.bodybuilding.activity.sport.CreateSportActivity;
import com.ixlavik.bodybuilding.activity.sport.SportIndexActivity;
import com.ixlavik.bodybuilding.activity.venues.VenuesIndexActivity;
import com.ixlavik.bodybuilding.adapter.PSAdapter;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.NormalGallery;
import com.ixlavik.bodybuilding.view.SportBottomCheckBox;
import com.ixlavik.bodybuilding.view.SportCheckBox;
import com.ixlavik.bodybuilding.view.XListView;
import com.ixlavik.bodybuilding.view.pop.SportOrderPop;
import com.ixlavik.bodybuilding.view.pop.SportTypePop;

import java.io.Serializable;

public abstract class SCPVBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initView with the inherited bHandler, so it exists before getData and getTopPic
     * run in onCreate.
     */
    public HttpManger http;

    EditText searchE;

    ImageView searchI;

    RadioGroup groupRadio;

    ImageView back;

    View titleBar;

    /**
     * headV is inflated from head_sport_index and added as a list header; tabV lives inside it,
     * while topTabV is the pinned copy in the activity layout, and each control has one view in
     * each.
     */
    View headV, tabV, topTabV, moreI, typeV, orderV, topTypeV, topOrderV;

    TextView titleT, orderT, typeT, topOrderT, topTypeT;

    public View mapline, topmapline, map, topMap;

    NormalGallery gallery;

    /**
     * Each header switch has a pinned twin, and the popup code checks and unchecks both together
     * so the two tabs look the same.
     */
    SportCheckBox orderSwitch, typeSwitch, topOrderSwitch, topTypeSwitch;

    public ImageView createI, topCreateI;

    public XListView listV;

    /**
     * Subclasses are expected to assign this in buildAdapter; the map click reads its mVaules to
     * hand the current rows to the map screen.
     */
    public PSAdapter adapter;

    public PSAdapter galleryAdapter;

    boolean ispriceOrder = false;

    @Override
    protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	setContentView(R.layout.sport_index_activity);
        initView();
        initLocation();
        getData();
        getTopPic();
        bottomTabInit();
    }

    @Override
    protected void onResume() {
        // Location is restarted every time the screen becomes visible and stopped again in
        // onPause, so updates run only while it is in front.
        initLocation();
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopLocation();
        super.onPause();
    }

    /**
     * Both the choose checkbox and the radio group start hidden; while the checkbox is checked the
     * group stays hidden, and unchecking shows it.
     */
    private void bottomTabInit() {
        View v = findViewById(R.id.bottom_tab);
        groupRadio = (RadioGroup)v.findViewById(R.id.radio_group);
        SportBottomCheckBox check = (SportBottomCheckBox)v.findViewById(R.id.choose);
        check.setVisibility(View.GONE);
        check.setOnCheckChangeListener(new SportBottomCheckBox.OnCheckChangeListener() {
            @Override
            public void onChange(View v, boolean checked) {
                if (checked) {
                    groupRadio.setVisibility(View.GONE);
                } else {
                    groupRadio.setVisibility(View.VISIBLE);
                }
            }
        });
        groupRadio.setVisibility(View.GONE);
        groupRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Every tab change is passed on by id to onBottomtabCheckResult.
                onBottomtabCheckResult(checkId);
            }
        });
        setTab(groupRadio);
    }

    public void initView() {
        http = new HttpManger(this, bHandler, this);
        searchE = (EditText)findViewById(R.id.content);
        searchI = (ImageView)findViewById(R.id.search);
        searchI.setOnClickListener(this);
        back = (ImageView)findViewById(R.id.back);
        // The on-screen back arrow goes through the same path as the hardware back key in
        // onKeyDown, using the bottom_find id.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBottomtabCheckResult(R.id.bottom_find); 
            }

        });
        titleBar = findViewById(R.id.titlebar);
        titleT = (TextView)findViewById(R.id.title);
        // The header is inflated with no parent so the list can own it as a header row that
        // scrolls away with the content.
        headV = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_sport_index, null);
        tabV = headV.findViewById(R.id.tab);
        topTabV = findViewById(R.id.toptab);
        listV = (XListView)findViewById(R.id.listview);
        listV.addHeaderView(headV);
        listV.setPullRefreshEnable(true);
        // Load-more starts disabled; only pull-to-refresh is active until something enables it.
        listV.setPullLoadEnable(false);
        listV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Compares screen heights of the two tabs: with the pinned tab at y1 = 120 and the
                // header tab at y = 300, 120 < 300 hides the pinned tab; once scrolling lifts the
                // header tab to y = 110, 120 >= 110 shows it.
                int[] location = new int[2];
                tabV.getLocationOnScreen(location);
                final int y = location[1];
                int[] location1 = new int[2];
                topTabV.getLocationOnScreen(location1);
                final int y1 = location1[1];
                topTabV.setVisibility(y1 >= y ? View.VISIBLE : View.GONE);
            }
        });
        listV.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                doSearch();
            }

            @Override
            public void onPullToLoadMore() {
                doLoadMore();
            }

            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });
        moreI = findViewById(R.id.more);
        moreI.setOnClickListener(this);
        // The same ids are looked up in headV and in topTabV, so one onClick switch handles a tap
        // on either copy.
        topTypeV = topTabV.findViewById(R.id.type);
        typeV = headV.findViewById(R.id.type);
        typeV.setOnClickListener(this);
        topTypeV.setOnClickListener(this);
        topOrderV = topTabV.findViewById(R.id.order);
        orderV = headV.findViewById(R.id.order);
        orderV.setOnClickListener(this);
        topOrderV.setOnClickListener(this);
        createI = (ImageView)headV.findViewById(R.id.create);
        topCreateI = (ImageView)topTabV.findViewById(R.id.create);
        createI.setOnClickListener(this);
        topCreateI.setOnClickListener(this);
        orderSwitch = (SportCheckBox)headV.findViewById(R.id.order_switch);
        topOrderSwitch = (SportCheckBox)topTabV.findViewById(R.id.order_switch);
        typeSwitch = (SportCheckBox)headV.findViewById(R.id.type_switch);
        topTypeSwitch = (SportCheckBox)topTabV.findViewById(R.id.type_switch);
        orderT = (TextView)headV.findViewById(R.id.order_text);
        topOrderT = (TextView)topTabV.findViewById(R.id.order_text);
        typeT = (TextView)headV.findViewById(R.id.type_text);
        topTypeT = (TextView)topTabV.findViewById(R.id.type_text);
        mapline = headV.findViewById(R.id.mapline);
        topmapline = topTabV.findViewById(R.id.mapline);
        gallery = (NormalGallery)headV.findViewById(R.id.gallery);
        map = headV.findViewById(R.id.map);
        topMap = topTabV.findViewById(R.id.map);
        map.setOnClickListener(this);
        topMap.setOnClickListener(this);
        // Runs last, after every view above is bound, so the subclass can use any of them while
        // building its adapters.
        buildAdapter(listV, gallery);
    }

    @Override
    public void setTitle(String title) {
        titleT.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so header and pinned copies of a control reach the same case.
        switch (v.getId()) {
            case R.id.map:
                // 地图模式
                Intent it = new Intent(getApplicationContext(), BasicMapActivity.class);
                it.putExtra("type", 10);
                // The cast to Serializable throws at runtime if the adapter's value list does not
                // implement it; the map screen receives type 10 along with the data.
                it.putExtra("data", (Serializable)adapter.mVaules);
                startActivity(it);
                break;
            case R.id.more:
                if (getClass().equals(CoachIndexActivity.class)) {

                }
                if (getClass().equals(ClubIndexActivity.class)) {

                }
                if (getClass().equals(VenuesIndexActivity.class)) {

                }
                if (getClass().equals(SportIndexActivity.class)) {
                }
                break;
            case R.id.type:
                showTypePop();
                break;
            case R.id.order:
                showOrderPop();
                break;
            // Coach and venues screens stop here without action; the sport screen opens
            // CreateSportActivity with type "-1" and calls Gc; any other class falls through into
            // the search case below.
            case R.id.create:
                if (getClass().equals(CoachIndexActivity.class)) {
                    break;
                }
                if (getClass().equals(CoachIndexActivity.class)) {
                    it = new Intent(getApplicationContext(), CoachIndexActivity.class);
                    startActivity(it);
                    finish();
                    break;
                }
                if (getClass().equals(VenuesIndexActivity.class)) {
                    break;
                }
                if (getClass().equals(SportIndexActivity.class)) {
                    it = new Intent(getApplicationContext(), CreateSportActivity.class);
                    it.putExtra("type", "-1");
                    startActivity(it);
                    Gc();
                    break;
                }
                // other pages fall through to the search
            case R.id.search:
                // The current search text goes to the subclass before doSearch so the query can be
                // stored first; the soft keyboard is then hidden.
                OnSearchImageClickResult(searchE.getText().toString());
                doSearch();
                hideSoftInputFromWindow();
                break;
        }
    }

    /**
     * Both type switches stay checked while the popup is open; dismissing it or picking a result
     * unchecks them again.
     */
    private void showTypePop() {
        typeSwitch.setChecked(true);
        topTypeSwitch.setChecked(true);
        SportTypePop pop = new SportTypePop(SCPVBaseActivity.this);
        pop.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                typeSwitch.setChecked(false);
                topTypeSwitch.setChecked(false);
            }
        });
        pop.setOnPopResultListener(new SportTypePop.OnPopResultListener() {
            @Override
            public void onResult(String codelist, String codename, String othername) {
                typeSwitch.setChecked(false);
                topTypeSwitch.setChecked(false);
                // An empty codename leaves both labels on the default "no type limit" text instead
                // of a blank.
                if (!AbStrUtil.isEmpty(codename)) {
                    typeT.setText(codename);
                    topTypeT.setText(codename);
                } else {
                    typeT.setText("类型不限");
                    topTypeT.setText("类型不限");
                }
                Log.e("sport_dev", "codelist = " + codelist);
                // The subclass stores the selection before doSearch so the new search uses it.
                onTypePopResult(codelist, codename, othername);
                doSearch();
            }
        });
        // The popup is anchored to whichever tab the user can see: the pinned one when shown,
        // otherwise the header tab.
        if (topTabV.getVisibility() == View.VISIBLE) {
            pop.show(topTabV);
        }else{
            pop.show(tabV);
        }
    }

    private void showOrderPop() {
        orderSwitch.setChecked(true);
        topOrderSwitch.setChecked(true);
        // Later checks overwrite earlier ones, so the final value is 103 for the club screen, 102
        // for venues, 101 for sport, 105 for coach, and 0 for any other class.
        int type = 0;
        if (getClass().equals(CoachIndexActivity.class)) {
            type = 104;
        }
        if (getClass().equals(ClubIndexActivity.class)) {
            type = 103;
        }
        if (getClass().equals(CoachIndexActivity.class)) {
            type = 105;
        }
        if (getClass().equals(VenuesIndexActivity.class)) {
            type = 102;
        }
        if (getClass().equals(SportIndexActivity.class)) {
            type = 101;
        }
        SportOrderPop pop = new SportOrderPop(SCPVBaseActivity.this, type);
        pop.pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                orderSwitch.setChecked(false);
                topOrderSwitch.setChecked(false);
            }
        });
        pop.setOnPopResultListener(new SportOrderPop.OnPopResultListener() {
            @Override
            public void onResult(String type, String name) {
                orderSwitch.setChecked(false);
                topOrderSwitch.setChecked(false);
                // The selection reaches the subclass before doSearch runs with it.
                OnComprehensive(type, name);
                doSearch();
            }
        });
        // Anchoring follows the same visible-tab rule as the type popup.
        if (topTabV.getVisibility() == View.VISIBLE) {
            pop.show(topTabV);
        }else{
            pop.show(tabV);
        }
    }

    private void IntentManager(int type) {
        switch (type) {
            case 1:
                if (!getClass().equals(CoachIndexActivity.class)) {
                    Intent it = new Intent(getApplicationContext(), CoachIndexActivity.class);
                    startActivity(it);
                    Gc();
                }
                break;
            case 2:

                break;
            case 4:
                if (!getClass().equals(VenuesIndexActivity.class)) {
                    Intent it = new Intent(getApplicationContext(), VenuesIndexActivity.class);
                    startActivity(it);
                    Gc();
                }
                break;
            case 5:
                if (!getClass().equals(SportIndexActivity.class)) {
                    Intent it = new Intent(getApplicationContext(), SportIndexActivity.class);
                    startActivity(it);
                    Gc();
                }
                break;
            default:
                CustomToast.getInstance(getApplicationContext()).showToast(" 很快开通哦,敬请期待~ ");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is sent to onBottomtabCheckResult with bottom_find and the method returns
        // false; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBottomtabCheckResult(R.id.bottom_find); 
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // Location is stopped here as well as in onPause.
        stopLocation();
        super.onDestroy();
    }

    /**
     * Called once from the end of initView with the list and header gallery; it should set
     * adapter, since the map click reads it.
     */
    public abstract void buildAdapter(XListView list, Gallery gallery);

    /**
     * Runs on pull-to-refresh, after a type or order choice, and on search or fall-through create
     * clicks.
     */
    public abstract void doSearch();

    /**
     * Both load-more callbacks from the list end up here.
     */
    public abstract void doLoadMore();

    /**
     * Called once in onCreate, after initView and initLocation.
     */
    public abstract void getData();

    /**
     * Called once in onCreate right after getData.
     */
    public abstract void getTopPic();

    /**
     * Receives the order popup's type and name before the follow-up doSearch.
     */
    public abstract void OnComprehensive(String type, String name);

    /**
     * Receives the raw search box text, possibly empty, before doSearch runs.
     */
    public abstract void OnSearchImageClickResult(String type);

    /**
     * Receives the type popup's selection; codename may be empty when no type is chosen, and
     * doSearch follows.
     */
    public abstract void onTypePopResult(String codelist, String codename, String othername);
}
