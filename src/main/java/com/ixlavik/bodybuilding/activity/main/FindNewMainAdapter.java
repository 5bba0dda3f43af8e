/*
 * Builds a vertical list of exactly four fixed rows, each inflated from its own layout and sized
 * through MetricsUtil calls, with no item data behind them. Row 0 shows a determinate progress
 * bar, row 1 a two-page pager whose page changes update a label and two dot indicators through
 * setImageBackground, row 2 three images with separators, and row 3 a cover flow fed by
 * FindNewActivity.FancyCoverAdapter. Each row's views are built and configured once, when no
 * recycled view is given, and the ViewHolder is stored as the view's tag.
 */
package com.ixlavik.bodybuilding.activity.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.view.CustomImageView;
import com.ixlavik.bodybuilding.view.MyViewPager;
import com.ixlavik.bodybuilding.view.fancycoverflow.FancyCoverFlow;

import java.util.ArrayList;
import java.util.List;

public class FindNewMainAdapter extends BaseAdapter {

    private Context mcontext;
    private LayoutInflater mLayoutInflater;
    private FindNewActivity.FancyCoverAdapter coverAdapter;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * The two pager pages. This list, viewPagerAdapter and coverAdapter are replaced with new
     * objects each time row 1 or row 3 is inflated again.
     */
    private List<View> list;

    public FindNewMainAdapter(Context context) {
        this.mcontext = context;
        mLayoutInflater = LayoutInflater.from(mcontext);
        // Runs once, before getView applies any MetricsUtil sizing to the rows.
        MetricsUtil.getCurrentWindowMetrics(mcontext);
    }

    @Override
    public int getCount() {
        // Must stay equal to getViewTypeCount and to the number of position branches in getView; a
        // fifth row would need all three changed.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data objects, so callers get null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Every row has its own layout, so recycled views must only be reused for the same position
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the position itself, which stays inside the 0 to 3 range only because
        // getCount returns 4.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holders;
        // Views are configured only here; the recycled branch below just reads the tag, so
        // progress, sizes and the pager's current page are never reset on rebind.
        if (convertView == null) {
            holders = new ViewHolder();
            if (position == 0) {
                // Inflating with a null parent drops the layout root's XML layout params, which is
                // why the MetricsUtil calls below set the sizes explicitly.
                convertView = mLayoutInflater.inflate(R.layout.include_main_new1, null);
                holders.redView1 = convertView.findViewById(R.id.mainNew1View1);
                holders.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_color);
                holders.redView2 = convertView.findViewById(R.id.mainNew1View2);
                MetricsUtil.setHeightLayoutParams(holders.redView1, 500);
                MetricsUtil.setLayoutParams(holders.progressBar, 260, 30);
                holders.progressBar.setMax(100);
                // With max 100 this fills the bar to 51 percent; setIndeterminate(false) below
                // makes the bar show that value instead of an animation.
                holders.progressBar.setProgress(51);
                holders.progressBar.setIndeterminate(false);
                MetricsUtil.setLayoutParams(holders.redView2, 1042, 401);
                MetricsUtil.setMargins(holders.redView2, 19, 80, 19, 0);
                MetricsUtil.setHeightLayoutParams(convertView.findViewById(R.id.mainNew1View3), 371);
            } else if (position == 1) {
                convertView = mLayoutInflater.inflate(R.layout.include_main_new2, null);
                // The order of these two adds fixes page 0 and page 1, which setImageBackground
                // relies on for its labels.
                list = new ArrayList<View>();
                list.add(mLayoutInflater.inflate(R.layout.activity_find_new_item1, null));// 运动排名
                list.add(mLayoutInflater.inflate(R.layout.activity_find_new_item2, null));// 我的体重
                viewPagerAdapter = new ViewPagerAdapter(mcontext, list);
                holders.sportSortText = (TextView) convertView.findViewById(R.id.sport_sort_text);
                holders.pager = (MyViewPager) convertView.findViewById(R.id.pager);
                MetricsUtil.setHeightLayoutParams(holders.pager, 166);
                holders.pager.setAdapter(viewPagerAdapter);
                holders.point1 = (ImageView) convertView.findViewById(R.id.point1);
                holders.point2 = (ImageView) convertView.findViewById(R.id.point2);

                // Final copy so the anonymous listener can reach this row's holder after getView
                // returns.
                final ViewHolder holders3 = holders;
                holders.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {
                        // The modulo folds the page index to 0 or 1; with two pages, page 1 gives
                        // 1 and switches to the second label and dot.
                        setImageBackground(arg0 % 2, holders3);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            } else if (position == 2) {
                // 比一比
                convertView = mLayoutInflater.inflate(R.layout.include_main_new3, null);
                holders.mainNewView = convertView.findViewById(R.id.mainNew3View);
                holders.img1 = (CustomImageView) convertView.findViewById(R.id.img1);
                holders.img2 = (CustomImageView) convertView.findViewById(R.id.img2);
                holders.img3 = (CustomImageView) convertView.findViewById(R.id.img3);
                holders.tvLine1 = (TextView) convertView.findViewById(R.id.line1);
                holders.tvLine2 = (TextView) convertView.findViewById(R.id.line2);
                MetricsUtil.setLayoutParams(holders.img1, 320, 180);
                MetricsUtil.setLayoutParams(holders.img2, 320, 180);
                MetricsUtil.setLayoutParams(holders.img3, 320, 180);
                MetricsUtil.setWidthLayoutParams(holders.tvLine1, 20);
                MetricsUtil.setWidthLayoutParams(holders.tvLine2, 20);
                MetricsUtil.setMargins(holders.mainNewView, 37, 0, 37, 0);
                MetricsUtil.setHeightLayoutParams(holders.mainNewView, 210);
            } else if (position == 3) {
                // 私教课程
                convertView = mLayoutInflater.inflate(R.layout.include_main_new4, null);
                holders.mainNew4View1 = convertView.findViewById(R.id.mainNew4View1);
                MetricsUtil.setLayoutParams(holders.mainNew4View1, 1000, 276);
                holders.mainNew4View2 = convertView.findViewById(R.id.mainNew4View2);
                holders.coverFlow = (FancyCoverFlow) convertView.findViewById(R.id.fancyCoverFlow);
                MetricsUtil.setHeightLayoutParams(holders.coverFlow, 180);
                // The scaled value is cast to int, so any fractional part of the spacing is
                // dropped.
                holders.coverFlow.setSpacing((int) MetricsUtil.getCurrentTextSize(20));
                holders.coverFlow.setUnselectedAlpha(0.4f);
                holders.coverFlow.setUnselectedSaturation(0.0f);
                holders.coverFlow.setUnselectedScale(0.5f);
                holders.coverFlow.setMaxRotation(0);
                holders.coverFlow.setScaleDownGravity(0.5f);
                coverAdapter = new FindNewActivity.FancyCoverAdapter(mcontext);
                holders.coverFlow.setAdapter(coverAdapter);
                // The cover flow opens on the adapter item at index 4 rather than the first item.
                holders.coverFlow.setSelection(4);
            }
            convertView.setTag(holders);
        } else {
            holders = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Any value other than 0 is treated as the second page. It sets the label text and swaps the
     * focused and unfocused dot images so exactly one dot shows as focused.
     */
    private void setImageBackground(int selectItems, ViewHolder holders2) {
        if (selectItems == 0) {
            holders2.sportSortText.setText("运动排名");
            holders2.point1.setImageResource(R.drawable.tip_onfocus);
            holders2.point2.setImageResource(R.drawable.tip_unfocus);

        } else {
            holders2.sportSortText.setText("我的体重");
            holders2.point1.setImageResource(R.drawable.tip_unfocus);
            holders2.point2.setImageResource(R.drawable.tip_onfocus);
        }
    }

    /**
     * One holder class serves all four rows; each row fills only its own group of fields and
     * leaves the rest null, so a holder must only be read for the row type that created it.
     */
    class ViewHolder {

        private ProgressBar progressBar;
        private View redView1;
        private View redView2;
        private TextView sportSortText;
        private MyViewPager pager;
        private ImageView point1;
        private ImageView point2;
        // 比一比
        private View mainNewView;
        private CustomImageView img1;
        private TextView tvLine1;
        private TextView tvLine2;
        private CustomImageView img2;
        private CustomImageView img3;
        // 私教课程
        private View mainNew4View1;
        private View mainNew4View2;
        private FancyCoverFlow coverFlow;

    }

}
