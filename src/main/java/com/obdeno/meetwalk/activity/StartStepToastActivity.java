/*
 * A dialog-like screen whose content and button meaning depend on the integer "type" extra, with
 * one panel shown per type. The ok and no buttons drive a small state machine: type 2 advances to
 * 3 on ok, and 3 advances to 4 on no. Ok on types 1 and 3 opens StartStepActivity, while type 5
 * shows a grid of RecStranger entries to tick and returns the ticked ones to the caller. For types
 * 2 and 5, a background thread fills a horizontal progress bar. The grid's tap handlers and the
 * result builder share the selection flags stored on the recList items.
 */
package com.obdeno.meetwalk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.obdeno.meetwalk.model.RecStranger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StartStepToastActivity extends BaseActivity implements View.OnClickListener {

    private View ok;
    private View no;
    private TextView okTV;
    private TextView noTV;
    /**
     * Read from the intent, or -1 when absent; onClick rewrites it (2 to 3, 3 to 4) so the same
     * two buttons act differently at each step.
     */
    private int type;
    /**
     * One panel per type, and at most one is visible at a time.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private GridView gridView;
    /**
     * Set only for type 5; grid taps flip each item's selected flag, and the result is built from
     * those flags.
     */
    private List<RecStranger> recList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_step_toast);

        // 找到确认按钮
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);
        // 找到忽略
        no = findViewById(R.id.no);
        no.setOnClickListener(this);

        okTV = (TextView) findViewById(R.id.okTV);
        noTV = (TextView) findViewById(R.id.noTV);

        mColor = (ProgressBar) findViewById(R.id.progress_horizontal_color);

        // Any value without a case here, including -1 or 4, leaves every panel hidden.
        type = getIntent().getIntExtra("type", -1);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        // Everything is hidden first so the switch below only has to reveal the one panel that
        // matches.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        view5.setVisibility(View.GONE);

        switch (type) {
            case 1:
                view1.setVisibility(View.VISIBLE);
                break;
            case 2:
                view2.setVisibility(View.VISIBLE);
                okTV.setText("赴约");
                noTV.setText("忽略");
                showIndeterDialog();
                break;
            case 5:
                // Flags are cleared so the grid starts unticked and the returned list holds only
                // items tapped on this screen.
                recList = (List<RecStranger>) getIntent().getSerializableExtra("selectRecList");
                for (int i = 0; i < recList.size(); i++) {
                    recList.get(i).setSelected(false);
                }
                view5.setVisibility(View.VISIBLE);
                gridView = (GridView) findViewById(R.id.gridView);
                gridView.setAdapter(new GridViewAdapter());
                okTV.setText("确认");
                noTV.setText("取消");
                showIndeterDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the ticked items in list order; for example, with four items where the 2nd and 4th
     * were tapped, it returns those two. It returns an empty list when nothing is ticked.
     */
    private List<RecStranger> getSelectListData() {
        List<RecStranger> rtn = new ArrayList<RecStranger>();
        for (int i = 0; i < recList.size(); i++) {
            if (recList.get(i).isSelected()) {
                rtn.add(recList.get(i));
            }
        }
        return rtn;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                switch (type) {
                    case 1:
                        Intent intent = new Intent(StartStepToastActivity.this, StartStepActivity.class);
                        startActivity(intent);

                        finish();
                        break;
                    case 2:
                        // Advancing in place means the next ok press falls into case 3 and opens
                        // StartStepActivity.
                        type = 3;
                        view2.setVisibility(View.GONE);
                        view3.setVisibility(View.VISIBLE);
                        okTV.setText("马上开跑");
                        noTV.setText("稍后再说");
                        break;
                    case 3:
                        Intent intent2 = new Intent(StartStepToastActivity.this, StartStepActivity.class);
                        startActivity(intent2);

                        finish();
                        break;
                    case 4:// 最后又知道啦
                        finish();
                        break;
                    case 5:
                        Intent intent3 = new Intent(this, StepCounterActivity.class);
                        // The list is an ArrayList, so the Serializable cast holds; the caller
                        // receives it under "resultList" with RESULT_OK.
                        intent3.putExtra("resultList", (Serializable) getSelectListData());
                        setResult(Activity.RESULT_OK, intent3);
                        finish();
                        break;
                }
                break;
            case R.id.no:
                switch (type) {
                    // At step 3, "no" moves on to step 4 instead of closing; every other type,
                    // step 4 included, closes on "no".
                    case 3:
                        type = 4;
                        view3.setVisibility(View.GONE);
                        view4.setVisibility(View.VISIBLE);
                        okTV.setText("知道的啦");
                        noTV.setText("以后不再提醒");
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives message 0, which is posted once the progress loop below finishes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Also looked up in onCreate and fetched again in showIndeterDialog before use.
     */
    private ProgressBar mColor = null;
    private int mCount = 0;

    /**
     * 显示进度条对话框
     */
    private void showIndeterDialog() {
        // Reset so every call starts the fill from zero.
        mCount = 0;

        mColor = (ProgressBar) findViewById(R.id.progress_horizontal_color);
        mColor.setMax(100);
        mColor.setProgress(60);
        mColor.setIndeterminate(false);

        new Thread() {
            public void run() {
                try {
                    // Runs for mCount values 0 through 60, which is 61 steps at 100 ms, about 6.1
                    // seconds. The bar ends at 60 of 100 and mCount ends at 61.
                    while (mCount <= 60) {
                        mColor.setProgress(mCount++);
                        Thread.sleep(100);
                    }

                    // After a normal exit mCount is 61, so the message is sent; an interruption
                    // during sleep jumps to the catch and sends nothing.
                    if (mCount > 60) {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Shows one cell per recList entry and reads the list directly, so changes to the selection
     * flags appear on the next redraw.
     */
    class GridViewAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater = LayoutInflater.from(StartStepToastActivity.this);

        public GridViewAdapter() {
        }

        @Override
        public int getCount() {
            return recList.size();
        }

        @Override
        public Object getItem(int position) {
            return recList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells inflate the layout and cache their child views in a holder on the tag;
            // recycled cells reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.activity_new_step_share_gridview_item, null);
                holder.head = (RoundImageView) convertView.findViewById(R.id.head);
                holder.yes = (ImageView) convertView.findViewById(R.id.yes);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ViewUtil.bindView(holder.head, recList.get(position).smallpicPath);
            ViewUtil.bindView(holder.name, recList.get(position).nickname);
            // The checkmark is set from the model flag every time, so a recycled cell does not
            // carry over the previous item's state.
            holder.yes.setVisibility(recList.get(position).isSelected() ? View.VISIBLE : View.GONE);
            // A final copy of the holder's view is needed to capture it in the click listener.
            final View yesView = holder.yes;
            holder.head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is driven by the checkmark's visibility and writes the matching
                    // flag back, keeping the view and the model in step for getSelectListData.
                    if (yesView.getVisibility() == View.VISIBLE) {
                        yesView.setVisibility(View.GONE);
                        recList.get(position).setSelected(false);
                    } else {
                        yesView.setVisibility(View.VISIBLE);
                        recList.get(position).setSelected(true);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            RoundImageView head;
            TextView name;
            ImageView yes;
        }
    }
}
