package com.ixlavik.bodybuilding.activity.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eva.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.my.PersonalActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.fragment.MyFragment2;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.ixlavik.bodybuilding.view.XListView;
import com.obdeno.chat.ui.view.ChatViewActivity;
import com.obdeno.chat.utils.HDCache;
import com.obdeno.meetwalk.activity.ClubRankingIndexActivity;
import com.obdeno.meetwalk.activity.NearSportManActivity;
import com.obdeno.meetwalk.activity.SportRecordIndexActivity;
import com.obdeno.meetwalk.util.StringUtil;
import com.mimetra.rtring_c.PreferencesToolkits;
import com.mimetra.rtring_c.logic.main.OwnBraceletActivity;
import com.mimetra.rtring_c.logic.main.WristStrapTabActivity;
import com.mimetra.rtring_c.logic.model.CityAvg;
import com.mimetra.rtring_c.logic.model.CityPer;
import com.mimetra.rtring_c.logic.model.ClubAvg;
import com.mimetra.rtring_c.logic.model.ClubNum;
import com.mimetra.rtring_c.logic.model.ClubPer;
import com.mimetra.rtring_c.logic.model.MenuModel;
import com.mimetra.rtring_c.logic.model.StepRankBean;
import com.mimetra.rtring_c.logic.model.StepRankingServiceReturn;
import com.mimetra.rtring_c.logic.setup.AlarmActivity;
import com.mimetra.rtring_c.logic.setup.GoalActivity;
import com.mimetra.rtring_c.logic.setup.LongSitActivity;
import com.mimetra.rtring_c.utils.ToolKits;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: AllRankingActivity.java Description:查看排行榜界面
 */
public class AllRankingActivity extends BaseActivity implements OnClickListener, OnScrollListener {
    private TextView mTv_club, mTv_nation, mTv_area, mHoldon_day;
    private TextView mTv_club_top, mTv_nation_top, mTv_area_top;
    private TextView mTv_total_No1km, mTv_total_No1step, mTv_No1user_name, mTv_mine_name, mTv_mine_step, mTv_mine_rankNo;
    private TextView mTv_today_No1km, mTv_today_No1step, mTv_today_No1rank;
    private TextView mTv_user_name;
    private RoundImageView user_head_man, mRiv_mine_icon;
    private LinearLayout ll_club, ll_nation, ll_area, ll_club_top, ll_nation_top, ll_area_top, ll_tab_view;
    private ImageView im_club_checked_top, im_nation_checked_top, im_area_checked_top;
    private XListView listView;
    private ImageView mIm_head_menu, im_club, im_nation, im_area;
    private RelativeLayout setttingView, mRl_mine, mRl_head_view;
    private ImageView arcMenu;                  // 运动页面按钮
    public static WindowManager.LayoutParams mWparams;
    public WindowManager mWm;


    private TextView mTv_sedentary_reminder;
    private List<StepRankBean> list; // 排行数据
    private List<CityAvg> city_avg;
    private List<CityPer> city_per;
    private List<ClubAvg> club_avg;
    private List<ClubPer> club_per;
    private List<ClubNum> club_num;
    private List<MenuModel> menus;
    private StepRankBean first, self;
    private View v_cancle, line_1, line_3, line_2;
    private HttpManger http;
    private TextView tv_sportrecord, tv_near_man;
    private TextView tv_bindstate;
    private TextView mTv_day_goal;     //查看今日目标
    private TextView mTv_Alarm;        //设置闹钟
    private TextView tv_cancel_bt;
    private TextView tvColor;
    private TextView maptype_title;    //添加地图类型
    private TextView mtv_mine_km;      //个人公里数
    //底部控制
    private RadioButton btnFind, btnChat, btnJifen, // 积分
            btnMy;
    private ImageView entLogo = null;
    private boolean bleHasOpen = true;
    BluetoothAdapter mBluetoothAdapter;    // 蓝牙适配器
    /**
     * Request code passed with the Bluetooth enable request in hasOpenBLE.
     */
    private static int REQUEST_ENABLE_BT = 3;
    private final int REQUEST_CODE_BOUND = 1;
    /**
     * Last page requested. It is 0 before the first request and after a refresh.
     */
    private int pageNum = 0;
    private String showType = "1";
    /**
     * Whether another page may exist. It is read when switching to the nation tab to enable
     * pull-to-load.
     */
    private boolean canLoadMore = true;
    /**
     * Defaults shown until a response carries clubCount, user_num and cityName.
     */
    private String clubCount = "0";
    private String user_num = "10000";
    private String cityName = "南京市";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_ranking_activity);
        mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initView();
        http = new HttpManger(this, bHandler, this);
        if (isNetworkAvailable(this)) {

            getRankData();
        } else {
            // Offline path: rebuilds the screen from the JSON saved by the last successful
            // first-page response. Menus are not read here, so tab titles and labels keep their
            // layout text. The total-distance header fields are also left unset.
            if (StringUtil.isNotEmpty(PreferencesToolkits.getRankingData(this))) {
                StepRankingServiceReturn vale = JSON.parseObject(PreferencesToolkits.getRankingData(this), StepRankingServiceReturn.class);
                self = vale.getDataFromServer().getReturnValue().getSelf();
                first = vale.getDataFromServer().getReturnValue().getFirst();
                if (vale.getDataFromServer().getReturnValue().getClubCount() != null) {
                    clubCount = vale.getDataFromServer().getReturnValue().getClubCount();
                }
                if (vale.getDataFromServer().getReturnValue().getUser_num() != null) {
                    user_num = vale.getDataFromServer().getReturnValue().getUser_num();
                }
                cityName = vale.getDataFromServer().getReturnValue().getCityName();
                if (AbStrUtil.isEmpty(first.getImgUrl())) {
                    mRiv_no1_head.setBackgroundResource(R.drawable.head);
                } else {
                    ImageLoader.getInstance().displayImage(first.getImgUrl(), mRiv_no1_head, MyValueFix.waterfall);
                }
                if (AbStrUtil.isEmpty(self.getImgUrl())) {
                    mRiv_mine_icon.setBackgroundResource(R.drawable.head);
                } else {
                    ImageLoader.getInstance().displayImage(self.getImgUrl(), mRiv_mine_icon, MyValueFix.waterfall);
                }
                mTv_mine_name.setText(self.getNickname());
                // String.replace swaps every "0" in the resource text, not just the first. The
                // template must hold "0" only at the value's place. For example, "0公里" with
                // mileage "3.2" becomes "3.2公里".
                mtv_mine_km.setText(getResources().getString(R.string.gpsline_today_km).toString().replace("0", self.getMileage()));
                mTv_mine_step.setText(getResources().getString(R.string.gpsline_today_step).toString().replace("0", self.getSteps()));
                mTv_mine_rankNo.setText(self.getRanking());
                mTv_No1user_name.setText(first.getNickname());
                // The "10000" in the resource text is swapped for the user count. user_num also
                // defaults to "10000", so the text is unchanged until the server sends a count.
                mTv_today_No1rank.setText(getResources().getString(R.string.gpsline_total_nums).toString().replace("10000", user_num) + "");
                mTv_today_No1step.setText(first.getSteps() + "步");
                mTv_today_No1km.setText(first.getMileage() + "公里");
                if (vale.getDataFromServer().getReturnValue().getList() != null && vale.getDataFromServer().getReturnValue().getList().size() > 0) {
                    list.addAll(vale.getDataFromServer().getReturnValue().getList());
                    // The server sends pages of 10 rows. A short page (for example 7 rows, since 7
                    // % 10 != 0) marks the last page. A full page of 10 leaves loading on, and a
                    // following empty page does not touch canLoadMore.
                    if (vale.getDataFromServer().getReturnValue().getList().size() % 10 != 0) {
                        canLoadMore = false;
                    } else {
                        canLoadMore = true;
                    }
                }
                city_avg = vale.getDataFromServer().getReturnValue().getCity_avg();
                city_per = vale.getDataFromServer().getReturnValue().getCity_per();
                club_avg = vale.getDataFromServer().getReturnValue().getClub_avg();
                club_per = vale.getDataFromServer().getReturnValue().getClub_per();
                club_num = vale.getDataFromServer().getReturnValue().getClub_num();
                // The summary lists are replaced by the cached ones rather than merged. Only list
                // is appended to.
                myAdapter.notifyDataSetChanged();
            } else {
                CustomToast.getInstance(this).showToast("请连接网络！");
            }

        }
        // Starts the unread poll at once. Later runs are scheduled by unReadTask itself.
        handler.post(unReadTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
    }

    private void initView() {
        TextView tv = (TextView) findViewById(R.id.top_title);
        tv.setText("排名");
        ImageView rightButton = (ImageView) findViewById(R.id.rightButton);
        rightButton.setVisibility(View.GONE);
        //底部控制
        btnFind = (RadioButton) findViewById(R.id.new_bottom_find);
        btnFind.setOnClickListener(this);
        btnChat = (RadioButton) findViewById(R.id.new_bottom_chat);
        btnChat.setOnClickListener(this);
        btnJifen = (RadioButton) findViewById(R.id.new_bottom_jifen);
        btnMy = (RadioButton) findViewById(R.id.new_bottom_my);
        btnMy.setOnClickListener(this);
        tvColor = (TextView) findViewById(R.id.bottom_top_color);
        tvColor.setBackgroundColor(Color.parseColor("#f4f4f4"));
        Drawable rightDrawable = getResources().getDrawable(R.drawable.jifen_check);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        btnJifen.setCompoundDrawables(null, rightDrawable, null, null);

        //底部手环
        arcMenu = (ImageView) findViewById(R.id.arc_menu);
        arcMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllRankingActivity.this, WristStrapTabActivity.class);
                intent.putExtra("gpsLineFLg", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
            }
        });

        im_club_checked_top = (ImageView) findViewById(R.id.im_club_checked_top);
        im_nation_checked_top = (ImageView) findViewById(R.id.im_nation_checked_top);
        im_area_checked_top = (ImageView) findViewById(R.id.im_area_checked_top);
        ll_tab_view = (LinearLayout) findViewById(R.id.ll_tab_view);
        ll_club_top = (LinearLayout) findViewById(R.id.ll_club_top);
        ll_club_top.setOnClickListener(this);
        ll_nation_top = (LinearLayout) findViewById(R.id.ll_nation_top);
        ll_nation_top.setOnClickListener(this);
        ll_area_top = (LinearLayout) findViewById(R.id.ll_area_top);
        ll_area_top.setOnClickListener(this);
        mRl_mine = (RelativeLayout) findViewById(R.id.rl_mine);
        mRiv_mine_icon = (RoundImageView) findViewById(R.id.riv_mine_icon);
        mRiv_mine_icon.setOnClickListener(this);
        mTv_mine_name = (TextView) findViewById(R.id.tv_mine_name);
        mtv_mine_km = (TextView) findViewById(R.id.tv_mine_km);
        mTv_mine_step = (TextView) findViewById(R.id.tv_mine_step);
        mTv_mine_rankNo = (TextView) findViewById(R.id.tv_mine_rankNo);
        mTv_club_top = (TextView) findViewById(R.id.tv_club_top);
        mTv_nation_top = (TextView) findViewById(R.id.tv_nation_top);
        mTv_area_top = (TextView) findViewById(R.id.tv_area_top);
        listView = (XListView) findViewById(R.id.pull_refresh_list);
        // The head view is added before setAdapter below, the order ListView requires on older
        // platform versions for header views.
        addHeadView();
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setOnScrollListener(this);
        // Refresh empties every data list and restarts at page 1. Load-more keeps pageNum and
        // fetches the next page, which is appended.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                list.clear();
                if (city_avg != null) city_avg.clear();
                if (city_per != null) city_per.clear();
                if (club_avg != null) club_avg.clear();
                if (club_per != null) club_per.clear();
                if (club_num != null) club_num.clear();
                pageNum = 0;
                myAdapter.notifyDataSetChanged();
                getRankData();
            }

            @Override
            public void onPullToLoadMore() {
                getRankData();
            }

            @Override
            public void onLoadMore() {
                getRankData();
            }
        });

        // The lists and adapter are created before initHead and before onCreate's offline branch,
        // which fill them and call notifyDataSetChanged.
        self = new StepRankBean();
        first = new StepRankBean();
        list = new ArrayList<StepRankBean>();
        city_avg = new ArrayList<CityAvg>();
        city_per = new ArrayList<CityPer>();
        club_avg = new ArrayList<ClubAvg>();
        club_per = new ArrayList<ClubPer>();
        club_num = new ArrayList<ClubNum>();
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        initHead();
    }

    private void initHead() {

        mIm_head_menu = (ImageView) findViewById(R.id.im_head_menu);
        mIm_head_menu.setOnClickListener(this);
        mRl_head_view = (RelativeLayout) findViewById(R.id.rl_head_view);
        user_head_man = (RoundImageView) findViewById(R.id.user_head_man);

        // The user picture is loaded only when a small picture path exists. Its circle background
        // is then chosen by checkSex.
        if (AbStrUtil.isEmpty(BodyBuildingUtil.mLoginEntity.getSmallpicPath())) {
            checkSex();
        } else {
            if (checkSex()) {
                user_head_man.setBackgroundResource(R.drawable.achievement_man_bg_circle);
                ImageLoader.getInstance().displayImage(BodyBuildingUtil.mLoginEntity.getSmallpicPath(), user_head_man, MyValueFix.waterfall);
            } else {
                user_head_man.setBackgroundResource(R.drawable.achievement_woman_bg_circle);
                ImageLoader.getInstance().displayImage(BodyBuildingUtil.mLoginEntity.getSmallpicPath(), user_head_man, MyValueFix.waterfall);
            }
        }
        user_head_man.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), PersonalActivity.class);
                intent.putExtra("userId", BodyBuildingUtil.mLoginEntity.getUserId());
                startActivity(intent);
            }
        });
        mTv_user_name = (TextView) findViewById(R.id.tv_user_name);
        mTv_user_name.setText(BodyBuildingUtil.mLoginEntity.getNickname());
        mHoldon_day = (TextView) findViewById(R.id.holdon_day);
        updateRank();
        entLogo = (ImageView) findViewById(R.id.main_fragment_little_logo);
        entLogo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        maptype_title = (TextView) findViewById(R.id.maptype_title);

    }

    /**
     * Shows the rank stored under "rankNo" in the "findActivity" preferences. If none is stored
     * the label shows no number.
     */
    private void updateRank() {
        SharedPreferences sp = getSharedPreferences("findActivity", MODE_PRIVATE);
        String rankNo = sp.getString("rankNo", "");
        mHoldon_day.setText("今日排名:" + rankNo);
    }

    /**
     * True only when the login sex is exactly "1". Null or empty gives false.
     */
    private boolean checkSex() {
        if (!(BodyBuildingUtil.mLoginEntity.getSex() == null || BodyBuildingUtil.mLoginEntity.getSex().equals("")) && BodyBuildingUtil.mLoginEntity.getSex().equals("1")) {
            return true;
        }
        return false;

    }

    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        /**
         * The club and area tabs show one summary row. The nation tab shows one row per ranked
         * user.
         */
        @Override
        public int getCount() {
            System.out.println();
            if (!showType.equals("1")) {
                if (showType.equals("2")) {
                    return list.size();
                } else {
                    return 1;
                }
            } else {
                return 1;
            }

        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AllRankingActivity.this).inflate(R.layout.listview_allranking_item, null);
                viewHolder = new ViewHolder();
                viewHolder.ranking_club = (LinearLayout) convertView.findViewById(R.id.ranking_club);
                viewHolder.ranking_nation = (RelativeLayout) convertView.findViewById(R.id.ranking_nation);
                viewHolder.ranking_area = (LinearLayout) convertView.findViewById(R.id.ranking_area);
                viewHolder.riv_icon = (RoundImageView) convertView.findViewById(R.id.riv_icon);
                viewHolder.tv_rankNo = (TextView) convertView.findViewById(R.id.tv_rankNo);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
                viewHolder.tv_step = (TextView) convertView.findViewById(R.id.tv_step);
                viewHolder.tv_club_no1_km = (TextView) convertView.findViewById(R.id.tv_club_no1_km);
                viewHolder.tv_club_no2_km = (TextView) convertView.findViewById(R.id.tv_club_no2_km);
                viewHolder.tv_club_no3_km = (TextView) convertView.findViewById(R.id.tv_club_no3_km);
                viewHolder.tv_club_no1_name = (TextView) convertView.findViewById(R.id.tv_club_no1_name);
                viewHolder.tv_club_no2_name = (TextView) convertView.findViewById(R.id.tv_club_no2_name);
                viewHolder.tv_club_no3_name = (TextView) convertView.findViewById(R.id.tv_club_no3_name);
                viewHolder.tv_join_clubs = (TextView) convertView.findViewById(R.id.tv_join_clubs);
                viewHolder.tv_avg_kms = (TextView) convertView.findViewById(R.id.tv_avg_kms);
                viewHolder.tv_mine_kms = (TextView) convertView.findViewById(R.id.tv_mine_kms);
                viewHolder.bt_scan_club = (TextView) convertView.findViewById(R.id.bt_scan_club);
                viewHolder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
                viewHolder.tv_comments = (TextView) convertView.findViewById(R.id.tv_comments);
                viewHolder.iv_share2 = (ImageView) convertView.findViewById(R.id.iv_share2);
                viewHolder.iv_persion11 = (TextView) convertView.findViewById(R.id.iv_persion11);
                viewHolder.tv_club_name11 = (TextView) convertView.findViewById(R.id.tv_club_name11);
                viewHolder.iv_persion12 = (TextView) convertView.findViewById(R.id.iv_persion12);
                viewHolder.tv_club_name12 = (TextView) convertView.findViewById(R.id.tv_club_name12);
                viewHolder.iv_persion13 = (TextView) convertView.findViewById(R.id.iv_persion13);
                viewHolder.tv_club_name13 = (TextView) convertView.findViewById(R.id.tv_club_name13);
                viewHolder.iv_persion1 = (TextView) convertView.findViewById(R.id.iv_persion1);
                viewHolder.tv_club_name1 = (TextView) convertView.findViewById(R.id.tv_club_name1);
                viewHolder.iv_persion2 = (TextView) convertView.findViewById(R.id.iv_persion2);
                viewHolder.tv_club_name2 = (TextView) convertView.findViewById(R.id.tv_club_name2);
                viewHolder.iv_persion3 = (TextView) convertView.findViewById(R.id.iv_persion3);
                viewHolder.tv_club_name3 = (TextView) convertView.findViewById(R.id.tv_club_name3);
                viewHolder.tv_comment1s = (TextView) convertView.findViewById(R.id.tv_comment1s);
                viewHolder.iv_share3 = (ImageView) findViewById(R.id.iv_share3);
                viewHolder.tv_club_top3_laber = (TextView) convertView.findViewById(R.id.tv_club_top3_laber);
                viewHolder.tv_club_persons_laber = (TextView) convertView.findViewById(R.id.tv_club_persons_laber);
                viewHolder.tv_club_sport_persons_laber = (TextView) convertView.findViewById(R.id.tv_club_sport_persons_laber);

                viewHolder.iv_area_share = (ImageView) convertView.findViewById(R.id.iv_area_share);
                viewHolder.tv_area_no1_km = (TextView) convertView.findViewById(R.id.tv_area_no1_km);
                viewHolder.tv_area_no1_name = (TextView) convertView.findViewById(R.id.tv_area_no1_name);
                viewHolder.tv_area_no2_km = (TextView) convertView.findViewById(R.id.tv_area_no2_km);
                viewHolder.tv_area_no2_name = (TextView) convertView.findViewById(R.id.tv_area_no2_name);
                viewHolder.tv_area_no3_km = (TextView) convertView.findViewById(R.id.tv_area_no3_km);
                viewHolder.tv_area_no3_name = (TextView) convertView.findViewById(R.id.tv_area_no3_name);
                viewHolder.tv_join_areas = (TextView) convertView.findViewById(R.id.tv_join_areas);
                viewHolder.tv_avg_area_kms = (TextView) convertView.findViewById(R.id.tv_avg_area_kms);
                viewHolder.bt_area_rank_no = (TextView) convertView.findViewById(R.id.bt_area_rank_no);
                viewHolder.tv_area_comments = (TextView) convertView.findViewById(R.id.tv_area_comments);

                viewHolder.iv_rank_area_city1 = (TextView) convertView.findViewById(R.id.iv_rank_area_city1);
                viewHolder.iv_rank_area_km1 = (TextView) convertView.findViewById(R.id.iv_rank_area_km1);

                viewHolder.iv_rank_area_city2 = (TextView) convertView.findViewById(R.id.iv_rank_area_city2);
                viewHolder.iv_rank_area_km2 = (TextView) convertView.findViewById(R.id.iv_rank_area_km2);

                viewHolder.iv_rank_area_city3 = (TextView) convertView.findViewById(R.id.iv_rank_area_city3);
                viewHolder.iv_rank_area_km3 = (TextView) convertView.findViewById(R.id.iv_rank_area_km3);

                viewHolder.tv_avg_area_kms_city = (TextView) convertView.findViewById(R.id.tv_avg_area_kms_city);
                viewHolder.tv_join_areas_city = (TextView) convertView.findViewById(R.id.tv_join_areas_city);
                viewHolder.bt_area_rank_no_city = (TextView) convertView.findViewById(R.id.bt_area_rank_no_city);

                viewHolder.tv_mine_area_kms_city = (TextView) convertView.findViewById(R.id.tv_mine_area_kms_city);
                viewHolder.tv_area_city_comments = (TextView) convertView.findViewById(R.id.tv_area_city_comments);
                viewHolder.iv_area_city_share2 = (ImageView) convertView.findViewById(R.id.iv_area_city_share2);
                viewHolder.iv_area_persion11 = (TextView) convertView.findViewById(R.id.iv_area_persion11);
                viewHolder.tv_area_name11 = (TextView) convertView.findViewById(R.id.tv_area_name11);
                viewHolder.iv_area_persion12 = (TextView) convertView.findViewById(R.id.iv_area_persion12);
                viewHolder.tv_area_name12 = (TextView) convertView.findViewById(R.id.tv_area_name12);
                viewHolder.iv_area_persion13 = (TextView) convertView.findViewById(R.id.iv_area_persion13);
                viewHolder.tv_area_name13 = (TextView) convertView.findViewById(R.id.tv_area_name13);
                viewHolder.iv_area_persion1 = (TextView) convertView.findViewById(R.id.iv_area_persion1);
                viewHolder.tv_area_name1 = (TextView) convertView.findViewById(R.id.tv_area_name1);
                viewHolder.iv_area_persion2 = (TextView) convertView.findViewById(R.id.iv_area_persion2);
                viewHolder.tv_area_name2 = (TextView) convertView.findViewById(R.id.tv_area_name2);
                viewHolder.iv_area_persion3 = (TextView) convertView.findViewById(R.id.iv_area_persion3);
                viewHolder.tv_area_name3 = (TextView) convertView.findViewById(R.id.tv_area_name3);
                viewHolder.tv_area_comment2s = (TextView) convertView.findViewById(R.id.tv_area_comment2s);
                viewHolder.tv_area_city_top3_laber = (TextView) convertView.findViewById(R.id.tv_area_city_top3_laber);
                viewHolder.tv_area_sport_persons_laber = (TextView) convertView.findViewById(R.id.tv_area_sport_persons_laber);
                viewHolder.bt_area_rank_laber_city = (TextView) convertView.findViewById(R.id.bt_area_rank_laber_city);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Nothing is bound while list is empty, even on the club and area tabs, whose summary
            // rows do not read list.
            if (list.size() > 0) {
                // Row 0 on the club or area tab is the summary panel. Every other case is a
                // per-user row from list. Each branch hides the two other panels because
                // convertView may be a recycled row from another tab.
                if (showType.equals("1") && position == 0) {
                    viewHolder.ranking_nation.setVisibility(View.GONE);
                    viewHolder.ranking_club.setVisibility(View.VISIBLE);
                    viewHolder.ranking_area.setVisibility(View.GONE);
                    viewHolder.tv_join_clubs.setText(getResources().getString(R.string.gpsline_join_clubs).toString().replace("0", clubCount));
                    viewHolder.tv_avg_kms.setText(getResources().getString(R.string.gpsline_today_steps).toString().replace("0", self.getSteps()));
                    viewHolder.tv_mine_kms.setText(getResources().getString(R.string.gpsline_mine_kms).toString().replace("0", self.getMileage()));
                    viewHolder.bt_scan_club.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Intent intent = new Intent(AllRankingActivity.this, ClubRankingIndexActivity.class);
                            startActivity(intent);

                        }
                    });
                    // Only the first three entries fill the three fixed slots. With fewer than
                    // three, the unused slots keep whatever text they held before.
                    if (club_avg != null && club_avg.size() > 0) {
                        for (int i = 0; i < club_avg.size(); i++) {
                            if (i == 0) {
                                viewHolder.tv_club_no1_km.setText(club_avg.get(0).getMileage() + "公里");
                                viewHolder.tv_club_no1_name.setText(club_avg.get(0).getClubName());
                            } else if (i == 1) {
                                viewHolder.tv_club_no2_km.setText(club_avg.get(1).getMileage() + "公里");
                                viewHolder.tv_club_no2_name.setText(club_avg.get(1).getClubName());
                            } else if (i == 2) {
                                viewHolder.tv_club_no3_name.setText(club_avg.get(2).getClubName());
                                viewHolder.tv_club_no3_km.setText(club_avg.get(2).getMileage() + "公里");
                            }
                        }
                    }
                    if (club_num != null && club_num.size() > 0) {
                        for (int i = 0; i < club_num.size(); i++) {
                            if (i == 0) {
                                viewHolder.iv_persion11.setText(club_num.get(0).getNumPer());
                                viewHolder.tv_club_name11.setText(club_num.get(0).getClubName());
                            } else if (i == 1) {
                                viewHolder.iv_persion12.setText(club_num.get(1).getNumPer());
                                viewHolder.tv_club_name12.setText(club_num.get(1).getClubName());
                            } else if (i == 2) {
                                viewHolder.iv_persion13.setText(club_num.get(2).getNumPer());
                                viewHolder.tv_club_name13.setText(club_num.get(2).getClubName());
                            }
                        }
                    }
                    if (club_per != null && club_per.size() > 0) {
                        for (int i = 0; i < club_per.size(); i++) {
                            if (i == 0) {
                                viewHolder.iv_persion1.setText(club_per.get(0).getNumPer());
                                viewHolder.tv_club_name1.setText(club_per.get(0).getClubName());
                            } else if (i == 1) {
                                viewHolder.iv_persion2.setText(club_per.get(1).getNumPer());
                                viewHolder.tv_club_name2.setText(club_per.get(1).getClubName());
                            } else if (i == 2) {
                                viewHolder.iv_persion3.setText(club_per.get(2).getNumPer());
                                viewHolder.tv_club_name3.setText(club_per.get(2).getClubName());
                            }
                        }
                    }
                    // menus[0] names the club tab. Its name replaces "俱乐部" in the texts built
                    // above.
                    if (menus != null && menus.size() > 0) {
                        viewHolder.tv_club_top3_laber.setText(menus.get(0).getMenuName() + "里程前三甲");
                        viewHolder.tv_club_persons_laber.setText(menus.get(0).getMenuName() + "运动人数前三甲");
                        viewHolder.tv_club_sport_persons_laber.setText(menus.get(0).getMenuName() + "运动人数占比前三甲");
                        viewHolder.tv_join_clubs.setText(viewHolder.tv_join_clubs.getText().toString().replace("俱乐部", menus.get(0).getMenuName()));
                        viewHolder.bt_scan_club.setText(viewHolder.bt_scan_club.getText().toString().replace("俱乐部", menus.get(0).getMenuName()));
                    }

                } else if (showType.equals("3") && position == 0) {
                    viewHolder.ranking_club.setVisibility(View.GONE);
                    viewHolder.ranking_nation.setVisibility(View.GONE);
                    viewHolder.ranking_area.setVisibility(View.VISIBLE);
                    if (city_avg != null && city_avg.size() > 0) {
                        for (int i = 0; i < city_avg.size(); i++) {
                            if (i == 0) {
                                viewHolder.iv_rank_area_city1.setText(city_avg.get(0).getCityName());
                                viewHolder.iv_rank_area_km1.setText(city_avg.get(0).getMileage() + "公里");
                            } else if (i == 1) {
                                viewHolder.iv_rank_area_city2.setText(city_avg.get(1).getCityName());
                                viewHolder.iv_rank_area_km2.setText(city_avg.get(1).getMileage() + "公里");
                            } else if (i == 2) {
                                viewHolder.iv_rank_area_city3.setText(city_avg.get(2).getCityName());
                                viewHolder.iv_rank_area_km3.setText(city_avg.get(2).getMileage() + "公里");
                            }
                        }
                    }
                    viewHolder.tv_join_areas_city.setText("您当前位于" + cityName);
                    viewHolder.tv_avg_area_kms_city.setText(getResources().getString(R.string.gpsline_today_steps).toString().replace("0", self.getSteps()));
                    viewHolder.tv_mine_area_kms_city.setText(getResources().getString(R.string.gpsline_mine_kms).toString().replace("0", self.getMileage()));
                    viewHolder.bt_area_rank_no_city.setText(getResources().getString(R.string.gpsline_mine_rank).toString().replace("0", self.getCityRanking()));
                    if (city_per != null && city_per.size() > 0) {
                        for (int i = 0; i < city_per.size(); i++) {
                            if (i == 0) {
                                viewHolder.iv_area_persion1.setText(city_per.get(0).getNumPer());
                                viewHolder.tv_area_name1.setText(city_per.get(0).getCityName());
                            } else if (i == 1) {
                                viewHolder.iv_area_persion2.setText(city_per.get(1).getNumPer());
                                viewHolder.tv_area_name2.setText(city_per.get(1).getCityName());
                            } else if (i == 2) {
                                viewHolder.iv_area_persion3.setText(city_per.get(2).getNumPer());
                                viewHolder.tv_area_name3.setText(city_per.get(2).getCityName());
                            }
                        }
                    }
                    // menus[2] names the area tab, so at least three menus are needed before the
                    // labels change.
                    if (menus != null && menus.size() > 2) {
                        viewHolder.tv_area_city_top3_laber.setText("平均里程前三甲" + "(" + menus.get(2).getMenuName() + ")");
                        viewHolder.tv_area_sport_persons_laber.setText("运动人数前三甲" + "(" + menus.get(2).getMenuName() + ")");
                        viewHolder.bt_area_rank_laber_city.setText(menus.get(2).getMenuName() + "排名: ");
                    }

                } else {
                    viewHolder.ranking_club.setVisibility(View.GONE);
                    viewHolder.ranking_area.setVisibility(View.GONE);
                    viewHolder.ranking_nation.setVisibility(View.VISIBLE);
                    // Positions 0 and 1 get badge backgrounds. The background is cleared for all
                    // others so a recycled row does not keep a badge.
                    if (position == 0) {
                        viewHolder.tv_rankNo.setBackgroundResource(R.drawable.gps_ranking_no2);
                    } else if (position == 1) {
                        viewHolder.tv_rankNo.setBackgroundResource(R.drawable.gps_ranking_no3);
                    } else {
                        viewHolder.tv_rankNo.setBackgroundResource(0);
                    }

                    // position is captured per bind. The listeners are replaced every time a row
                    // is reused, so a click always opens the user currently shown.
                    viewHolder.tv_rankNo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToHisDynamicActivity(list.get(position).getUserId());
                        }
                    });
                    viewHolder.tv_rankNo.setText(list.get(position).getRanking());
                    if (AbStrUtil.isEmpty(list.get(position).getImgUrl())) {
                        viewHolder.riv_icon.setImageResource(R.drawable.head);
                        viewHolder.riv_icon.setBackgroundResource(R.drawable.head);
                    } else {
                        ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), viewHolder.riv_icon, MyValueFix.waterfall);
                    }
                    viewHolder.riv_icon.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            ToHisDynamicActivity(list.get(position).getUserId());
                        }
                    });
                    viewHolder.tv_name.setText(list.get(position).getNickname());
                    viewHolder.tv_km.setText(getResources().getString(R.string.gpsline_today_km).toString().replace("0", list.get(position).getMileage()));
                    viewHolder.tv_step.setText(getResources().getString(R.string.gpsline_today_step).toString().replace("0", list.get(position).getSteps()));
                }
            }
            return convertView;
        }
    }

    private MyAdapter myAdapter;

    static class ViewHolder {
        public LinearLayout ranking_club;
        public RelativeLayout ranking_nation;
        public LinearLayout ranking_area;
        RoundImageView riv_icon;
        TextView tv_rankNo, tv_name, tv_km, tv_step;
        TextView tv_club_no1_km, tv_club_no1_name, tv_club_no2_km, tv_club_no2_name, tv_club_no3_km, tv_club_no3_name;
        TextView tv_join_clubs, tv_avg_kms, tv_mine_kms, bt_scan_club, tv_comments;
        ImageView iv_share, iv_share2, iv_share3;

        TextView iv_persion1, tv_club_name1, iv_persion2, tv_club_name2, iv_persion3, tv_club_name3;
        TextView iv_persion11, tv_club_name11, iv_persion12, tv_club_name12, iv_persion13, tv_club_name13;
        TextView iv_rank_area_city1, iv_rank_area_km1, iv_rank_area_city2, iv_rank_area_km2, iv_rank_area_city3, iv_rank_area_km3;
        TextView tv_comment1s, tv_club_top3_laber, tv_club_persons_laber, tv_club_sport_persons_laber;

        ImageView iv_area_share, iv_area_city_share2;
        TextView tv_area_no1_km, tv_area_no1_name, tv_area_no2_km, tv_area_no2_name, tv_area_no3_km, tv_area_no3_name;
        TextView tv_join_areas, tv_avg_area_kms, bt_area_rank_no, tv_area_comments;
        TextView tv_join_areas_city, tv_avg_area_kms_city, bt_area_rank_no_city, tv_mine_area_kms_city, tv_area_city_comments;
        TextView iv_area_persion1, tv_area_name1, iv_area_persion2, tv_area_name2, iv_area_persion3, tv_area_name3;
        TextView iv_area_persion11, tv_area_name11, iv_area_persion12, tv_area_name12, iv_area_persion13, tv_area_name13;
        TextView tv_area_comment2s, tv_area_city_top3_laber, tv_area_sport_persons_laber, bt_area_rank_laber_city;

    }

    /**
     * Shows the settings menu as a separate full-screen window over the activity, with a
     * translucent background. It is removed through mWm when any of its entries is clicked.
     */
    public void addView() {

        setttingView = (RelativeLayout) getLayoutInflater().inflate(R.layout.windows_setting_wriststrap, null);
        mTv_Alarm = (TextView) setttingView.findViewById(R.id.tv_Alarm);
        v_cancle = (View) setttingView.findViewById(R.id.v_cancle);
        tv_cancel_bt = (TextView) setttingView.findViewById(R.id.tv_cancel_bt);
        mTv_day_goal = (TextView) setttingView.findViewById(R.id.tv_day_goal);
        tv_sportrecord = (TextView) setttingView.findViewById(R.id.tv_sportrecord);
        tv_near_man = (TextView) setttingView.findViewById(R.id.tv_near_man);
        mTv_sedentary_reminder = (TextView) setttingView.findViewById(R.id.tv_sedentary_reminder);
        line_1 = (View) setttingView.findViewById(R.id.line_1);
        line_2 = (View) setttingView.findViewById(R.id.line_2);
        line_3 = (View) setttingView.findViewById(R.id.line_3);
        tv_bindstate = (TextView) setttingView.findViewById(R.id.tv_bindstate);
        // With no last synced device id the band counts as unbound. The entry then offers binding,
        // and the alarm and sedentary-reminder entries and their divider lines are hidden.
        if (CommonUtils.isStringEmpty(BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().getLast_sync_device_id())) {
            tv_bindstate.setText("绑定手环");
            line_1.setVisibility(View.GONE);
            line_3.setVisibility(View.GONE);
            mTv_Alarm.setVisibility(View.GONE);
            mTv_sedentary_reminder.setVisibility(View.GONE);
        } else {
            tv_bindstate.setText("解绑手环");
        }
        tv_bindstate.setOnClickListener(this);

        tv_cancel_bt.setOnClickListener(this);
        tv_sportrecord.setOnClickListener(this);
        tv_near_man.setOnClickListener(this);
        mTv_Alarm.setOnClickListener(this);
        v_cancle.setOnClickListener(this);
        mTv_day_goal.setOnClickListener(this);
        mTv_sedentary_reminder.setOnClickListener(this);
        setttingView.setBackgroundColor(Color.parseColor("#6f000000"));
        mWparams = new WindowManager.LayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        // Window size is taken from the default display, so the overlay covers the whole screen.
        mWparams.width = display.getWidth();
        mWparams.height = display.getHeight();
        mWparams.format = 1;
        mWparams.windowAnimations = android.R.style.Animation_InputMethod;
        mWm.addView(setttingView, mWparams);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.drawroll_ani_in);
        setttingView.startAnimation(anim);
    }

    private RoundImageView mRiv_no1_head;

    private void addHeadView() {
        View mHeadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ranking_item_head, null);
        mRiv_no1_head = (RoundImageView) mHeadView.findViewById(R.id.riv_no1_head);
        mRiv_no1_head.setOnClickListener(this);
        mTv_total_No1km = (TextView) mHeadView.findViewById(R.id.tv_total_No1km);
        mTv_total_No1step = (TextView) mHeadView.findViewById(R.id.tv_total_No1step);
        mTv_No1user_name = (TextView) mHeadView.findViewById(R.id.tv_No1user_name);
        mTv_today_No1rank = (TextView) mHeadView.findViewById(R.id.tv_today_No1rank);
        mTv_today_No1step = (TextView) mHeadView.findViewById(R.id.tv_today_No1step);
        mTv_today_No1km = (TextView) mHeadView.findViewById(R.id.tv_today_No1km);
        mTv_club = (TextView) mHeadView.findViewById(R.id.tv_club);
        mTv_nation = (TextView) mHeadView.findViewById(R.id.tv_nation);
        mTv_area = (TextView) mHeadView.findViewById(R.id.tv_area);
        ll_club = (LinearLayout) mHeadView.findViewById(R.id.ll_club);
        ll_club.setOnClickListener(this);
        ll_nation = (LinearLayout) mHeadView.findViewById(R.id.ll_nation);
        ll_nation.setOnClickListener(this);
        ll_area = (LinearLayout) mHeadView.findViewById(R.id.ll_area);
        ll_area.setOnClickListener(this);
        im_nation = (ImageView) mHeadView.findViewById(R.id.im_nation);
        im_area = (ImageView) mHeadView.findViewById(R.id.im_area);
        im_club = (ImageView) mHeadView.findViewById(R.id.im_club);
        listView.addHeaderView(mHeadView);
    }

    /**
     * pageNum is incremented before the request, so the first call after onRefresh (which sets it
     * to 0) asks for page 1. onPostHandle depends on pageNum == 1 to recognise the first page.
     */
    private void getRankData() {
        pageNum++;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
        map.put("pageNum", pageNum + "");
        // 6301 is the request type that onPostHandle matches to handle this response.
        http.httpRequest(6301, map, false, StepRankingServiceReturn.class, true, false);
    }

    /**
     * Back opens FindActivity and still calls super, so the default back handling also runs for
     * this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMainActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backToMainActivity() {
        Intent intent = new Intent(this, FindActivity.class);
        startActivity(intent);
        Gc();
    }

    /**
     * 判断手机蓝牙设备是否打开 1.判断蓝牙设备 2.判断蓝牙设备是否打开，如果没有打开则打开蓝牙设备
     **/
    @SuppressLint("NewApi")
    protected void hasOpenBLE() {
        // 蓝牙管理器
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // 1.判断蓝牙设备
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            bleHasOpen = false;

            // 检查蓝牙硬件是否存在 2.申请打开蓝牙设备
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 将请求打开蓝牙设备意图携带请求码发送出去
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            bleHasOpen = true;
        }
    }

    private Handler handler = new Handler();

    /**
     * 未读消息间隔定时
     */
    Runnable unReadTask = new Runnable() {
        public void run() {
            if (cando) {
                isShowRed();
                handler.postDelayed(unReadTask, 20000);
            }
        }
    };

    private boolean cando = true;


    /**
     * Tab clicks only change showType and indicator visibility and redraw. No new request is made,
     * because one response carries the data for all three tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_head_menu:
                addView();
                break;
            case R.id.riv_mine_icon:
                ToHisDynamicActivity(self.getUserId());
                break;
            case R.id.ll_club_top:
            case R.id.ll_club:
                showType = "1";
                im_area.setVisibility(View.INVISIBLE);
                im_area_checked_top.setVisibility(View.INVISIBLE);
                im_nation.setVisibility(View.INVISIBLE);
                im_nation_checked_top.setVisibility(View.INVISIBLE);
                im_club.setVisibility(View.VISIBLE);
                im_club_checked_top.setVisibility(View.VISIBLE);
                mRl_mine.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_nation_top:
            case R.id.ll_nation:
                showType = "2";
                im_area.setVisibility(View.INVISIBLE);
                im_area_checked_top.setVisibility(View.INVISIBLE);
                im_nation.setVisibility(View.VISIBLE);
                im_nation_checked_top.setVisibility(View.VISIBLE);
                im_club.setVisibility(View.INVISIBLE);
                im_club_checked_top.setVisibility(View.INVISIBLE);
                // The user's own row (mRl_mine) and pull-to-load are shown only on the nation tab.
                mRl_mine.setVisibility(View.VISIBLE);
                myAdapter.notifyDataSetChanged();
                if (canLoadMore == true) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_area_top:
            case R.id.ll_area:
                showType = "3";
                im_area.setVisibility(View.VISIBLE);
                im_area_checked_top.setVisibility(View.VISIBLE);
                im_nation.setVisibility(View.INVISIBLE);
                im_nation_checked_top.setVisibility(View.INVISIBLE);
                im_club.setVisibility(View.INVISIBLE);
                im_club_checked_top.setVisibility(View.INVISIBLE);
                mRl_mine.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.new_bottom_find:
                // 发现
                Intent intent = new Intent(this, FindActivity.class);
                startActivity(intent);
                Gc();
                break;
            case R.id.new_bottom_chat:
                Intent intent1 = new Intent(this, ChatViewActivity.class);
                startActivity(intent1);
                Gc();
                break;
            case R.id.new_bottom_my:
                Intent myintent = new Intent(this, MyFragment2.class);
                startActivity(myintent);
                Gc();
                break;
            case R.id.riv_no1_head:
                ToHisDynamicActivity(first.getUserId());
                break;
            case R.id.v_cancle:
            case R.id.tv_cancel_bt:
                if (mWm != null) {
                    mWm.removeView(setttingView);
                }
                break;
            case R.id.tv_sportrecord:
                if (mWm != null) {
                    mWm.removeView(setttingView);
                }
                Intent inten = new Intent(this, SportRecordIndexActivity.class);
                startActivity(inten);
                break;
            case R.id.tv_bindstate:
            case R.id.tv_Alarm:
            case R.id.tv_day_goal:
            case R.id.tv_sedentary_reminder:
                if (mWm != null) {
                    mWm.removeView(setttingView);
                }
                startActivity(new Intent(this, v.getId() == R.id.tv_Alarm ? AlarmActivity.class
                        : v.getId() == R.id.tv_day_goal ? GoalActivity.class
                        : v.getId() == R.id.tv_sedentary_reminder ? LongSitActivity.class : OwnBraceletActivity.class));
                break;
            case R.id.tv_near_man:
                if (mWm != null) {
                    mWm.removeView(setttingView);
                }
                Intent inten2 = new Intent(this, NearSportManActivity.class);
                startActivity(inten2);
                break;
            default:
                break;

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void isShowRed() {
        System.out.println("isshow=");
        try {
            int n = HDCache.unreadMsgCount(this);
            System.out.println("isshow=" + n);
            if (n > 0) {
                btnChat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_chat_check_point), null, null);
            } else {
                btnChat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_chat_check), null, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Failed requests also stop the refresh indicator, so a pull-to-refresh never stays spinning.
     */
    @Override
    protected void onPostHandle(int requsetType, Object response, boolean isSuccess, int code, Object cache, Object temp) {

        if (isSuccess) {
            switch (requsetType) {
                case 6301:
                    listView.stopRefresh();
                    StepRankingServiceReturn vale = (StepRankingServiceReturn) response;
                    if (vale != null) {
                        // self and first are replaced by each page's values, so the header always
                        // shows the latest response.
                        self = vale.getDataFromServer().getReturnValue().getSelf();
                        first = vale.getDataFromServer().getReturnValue().getFirst();
                        // clubCount and user_num keep their previous values when the server omits
                        // them. cityName is always overwritten.
                        if (vale.getDataFromServer().getReturnValue().getClubCount() != null) {
                            clubCount = vale.getDataFromServer().getReturnValue().getClubCount();
                        }
                        if (vale.getDataFromServer().getReturnValue().getUser_num() != null) {
                            user_num = vale.getDataFromServer().getReturnValue().getUser_num();
                        }
                        cityName = vale.getDataFromServer().getReturnValue().getCityName();
                        if (AbStrUtil.isEmpty(first.getImgUrl())) {
                            mRiv_no1_head.setBackgroundResource(R.drawable.head);
                        } else {
                            ImageLoader.getInstance().displayImage(first.getImgUrl(), mRiv_no1_head, MyValueFix.waterfall);
                        }
                        if (AbStrUtil.isEmpty(self.getImgUrl())) {
                            mRiv_mine_icon.setBackgroundResource(R.drawable.head);
                        } else {
                            ImageLoader.getInstance().displayImage(self.getImgUrl(), mRiv_mine_icon, MyValueFix.waterfall);
                        }
                        mTv_mine_name.setText(self.getNickname());
                        mtv_mine_km.setText(getResources().getString(R.string.gpsline_today_km).toString().replace("0", self.getMileage()));
                        mTv_mine_step.setText(getResources().getString(R.string.gpsline_today_step).toString().replace("0", self.getSteps()));
                        mTv_mine_rankNo.setText(self.getRanking());
                        mTv_total_No1km.setText(getResources().getString(R.string.gpsline_total_km).toString().replace("0", first.getTotalMileage()));
                        mTv_total_No1step.setText(getResources().getString(R.string.gpsline_total_step).toString().replace("0", first.getTotalSteps()));
                        mTv_No1user_name.setText(first.getNickname());
                        mTv_today_No1rank.setText(getResources().getString(R.string.gpsline_total_nums).toString().replace("10000", user_num + "") + "");
                        mTv_today_No1step.setText(first.getSteps() + "步");
                        mTv_today_No1km.setText(first.getMileage() + "公里");
                        if (vale.getDataFromServer().getReturnValue().getList() != null && vale.getDataFromServer().getReturnValue().getList().size() > 0) {
                            list.addAll(vale.getDataFromServer().getReturnValue().getList());
                            // Page size is 10. A page whose size is not a multiple of 10 is the
                            // last one. Pull-to-load is switched here only while the nation tab is
                            // showing; the other tabs keep it off and onClick reapplies
                            // canLoadMore when switching to nation.
                            if (vale.getDataFromServer().getReturnValue().getList().size() % 10 != 0) {
                                canLoadMore = false;
                                if (showType.equals("2")) {
                                    listView.setPullLoadEnable(false);
                                }
                            } else {
                                canLoadMore = true;
                                if (showType.equals("2")) {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                        }
                        // Summary lists are replaced by each response, not appended. The adapter
                        // reads these fields directly, so the new lists take effect on
                        // notifyDataSetChanged.
                        city_avg = vale.getDataFromServer().getReturnValue().getCity_avg();
                        city_per = vale.getDataFromServer().getReturnValue().getCity_per();
                        club_avg = vale.getDataFromServer().getReturnValue().getClub_avg();
                        club_per = vale.getDataFromServer().getReturnValue().getClub_per();
                        club_num = vale.getDataFromServer().getReturnValue().getClub_num();
                        myAdapter.notifyDataSetChanged();
                        // Tab titles and the cached snapshot come from the first page only
                        // (pageNum is 1 right after a refresh). Later pages only append rows to
                        // list.
                        if (pageNum == 1) {
                            menus = vale.getDataFromServer().getReturnValue().getMenus();
                            if (menus != null && menus.size() > 0) {
                                for (int i = 0; i < menus.size(); i++) {
                                    switch (i) {
                                        case 0:
                                            mTv_club_top.setText(menus.get(i).getMenuName() + "排名");
                                            mTv_club.setText(menus.get(i).getMenuName() + "排名");
                                            break;
                                        case 1:
                                            mTv_nation_top.setText(menus.get(i).getMenuName() + "排名");
                                            mTv_nation.setText(menus.get(i).getMenuName() + "排名");

                                            break;
                                        case 2:
                                            mTv_area_top.setText(menus.get(i).getMenuName() + "排名");
                                            mTv_area.setText(menus.get(i).getMenuName() + "排名");
                                            break;
                                    }
                                }
                            }
                            // Only a first-page response is stored, so the offline path in
                            // onCreate can show at most one page.
                            PreferencesToolkits.setRankingData(this, new Gson().toJson(vale));

                        }


                    } else {
                        CustomToast.getInstance(this).showToast("获取数据失败！");
                    }
                    break;
            }
        } else {
            listView.stopRefresh();
            if (requsetType == 6301 && pageNum > 0) {
                pageNum--;
            }
            CustomToast.getInstance(this).showToast("获取排行榜失败！");
        }
    }

    /**
     * Sets cando to false so unReadTask stops re-posting itself after the activity is gone, and
     * removes the settings window if it is still shown.
     */
    @Override
    protected void onDestroy() {
        list.clear();
        if (city_avg != null) city_avg.clear();
        if (city_per != null) city_per.clear();
        if (club_avg != null) club_avg.clear();
        if (club_per != null) club_per.clear();
        if (club_num != null) club_num.clear();
        list = null;
        city_avg = null;
        city_per = null;
        club_avg = null;
        club_per = null;
        club_num = null;
        cando = false;
        if (setttingView != null && setttingView.getParent() != null) {
            mWm.removeViewImmediate(setttingView);
        }
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Shows the pinned tab bar ll_tab_view once the list scrolls past the tab row. At first
     * visible position 1, the bar appears after that row's top has moved more than 180dp (through
     * ToolKits.dip2px) above the list. Beyond position 1 the bar is always shown, and at position
     * 0 it is hidden.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getChildAt(0) is the first row on screen, not adapter position 0. It can be null while
        // the list has no children yet.
        View c = listView.getChildAt(0); //this is the first visible row
        if (c != null && firstVisibleItem == 1) {
            int top = c.getTop();
            int temp = 0 - top;
            // The threshold is 180dp converted to pixels, so it is the same physical distance on
            // every screen density.
            if (temp > ToolKits.dip2px(this, 180)) {
                ll_tab_view.setVisibility(View.VISIBLE);
            } else {
                ll_tab_view.setVisibility(View.GONE);
            }

        } else if (firstVisibleItem > 1) {
            ll_tab_view.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem == 0) {
            ll_tab_view.setVisibility(View.GONE);
        }
    }

}
