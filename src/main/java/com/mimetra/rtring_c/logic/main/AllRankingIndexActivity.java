/*
 * Shows a walking-ranking screen with three switchable views inside one pull-to-refresh list: a
 * club panel, a paged nationwide list and a same-city panel. The list header holds the day's
 * leader and a tab row. getRankData sends request 5025. onPostHandle copies the response into
 * shared fields (self, first, list, the top-three lists, the counts and menus) and notifies
 * MyAdapter, which reads those fields and showType to decide what each row shows. Each nationwide
 * page is appended to list while pageNum tracks the last page asked for. The page-1 response is
 * cached as JSON so onCreate can rebuild the screen from it when there is no network, and onClick
 * and onScroll keep the two tab rows and the floating tab bar in step.
 */
package com.mimetra.rtring_c.logic.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.ixlavik.bodybuilding.view.XListView;
import com.obdeno.meetwalk.activity.ClubRankingIndexActivity;
import com.obdeno.meetwalk.util.StringUtil;
import com.mimetra.rtring_c.PreferencesToolkits;
import com.mimetra.rtring_c.logic.model.CityAvg;
import com.mimetra.rtring_c.logic.model.CityPer;
import com.mimetra.rtring_c.logic.model.ClubAvg;
import com.mimetra.rtring_c.logic.model.ClubNum;
import com.mimetra.rtring_c.logic.model.ClubPer;
import com.mimetra.rtring_c.logic.model.MenuModel;
import com.mimetra.rtring_c.logic.model.StepRankBean;
import com.mimetra.rtring_c.logic.model.StepRankingServiceReturn;
import com.mimetra.rtring_c.utils.ToolKits;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own scroll listener, which pins the floating tab row, and its own click listener
 * for both tab rows and the two avatar images. All data the adapter draws comes from the fields
 * below, which the lifecycle, list and response callbacks overwrite.
 */
public class AllRankingIndexActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * ll_tab_view is the floating tab row outside the list, shown and hidden by onScroll. ll_club,
     * ll_nation and ll_area are the tabs inside the list header, and onClick treats each one the
     * same as its *_top twin.
     */
    private LinearLayout ll_tab_view, ll_club, ll_nation, ll_area;
    /**
     * XListView supplies the pull-to-refresh and load-more callbacks that initView wires to
     * getRankData.
     */
    private XListView listView;
    /**
     * mRiv_no1_head sits in the inflated list header and mRiv_mine_icon in the activity layout.
     * onClick handles both by passing the matching bean's user id to ToHisDynamicActivity.
     */
    private RoundImageView mRiv_no1_head, mRiv_mine_icon;

    /**
     * The No1 views are filled from first and user_num. The *_top and mTv_club/nation/area labels
     * are renamed from menus when page 1 arrives.
     */
    private TextView mTv_total_No1km, mTv_total_No1step, mTv_No1user_name, mTv_today_No1rank, mTv_today_No1km, mTv_today_No1step, mTv_club, mTv_nation, mTv_area,
            mTv_mine_name, mtv_mine_km, mTv_mine_step, mTv_mine_rankNo, mTv_club_top, mTv_nation_top, mTv_area_top;
    /**
     * Row with the user's own name, mileage, steps and rank. onClick shows it only while the
     * nationwide tab is selected.
     */
    private RelativeLayout mRl_mine;
    /**
     * Tab indicators. Each tab case in onClick makes exactly one of im_club/im_nation/im_area
     * visible and the matching *_checked_top image visible, so the header tabs and the floating
     * tabs always agree.
     */
    private ImageView im_club, im_nation, im_area, im_club_checked_top, im_nation_checked_top, im_area_checked_top;
    private LinearLayout ll_club_top, ll_nation_top, ll_area_top;
    /**
     * Last page number requested. At 0 nothing has been requested, so the next getRankData asks
     * for page 1. It goes up before each request and down again on a failed one.
     */
    private int pageNum = 0;
    private MyAdapter myAdapter;
    /**
     * self is the current user's entry and first is the leader. Both start as empty beans from
     * initView and are replaced whole by each response or by the cached one.
     */
    private StepRankBean self, first;
    /**
     * Nationwide rows accumulated across pages. Each successful response appends to it, and only
     * onRefresh (and onDestroy) empties it.
     */
    private List<StepRankBean> list;
    /**
     * Tab captions taken from the page-1 response. Index 0 names the club tab, 1 the nationwide
     * tab and 2 the same-city tab, matching the switch in onPostHandle.
     */
    private List<MenuModel> menus;
    /**
     * Read by both MyAdapter.getCount and getView, and compared with equals, so it must stay one
     * of the strings "1", "2" or "3".
     */
    private String showType = "1";// 1代表绑定俱乐部，2代表全国，3代表同城
    private HttpManger http;
    /**
     * Recorded after every page whatever tab is showing, but applied to the list's load-more
     * footer only while the nationwide tab is showing. That happens in onPostHandle, or in onClick
     * when the user switches to that tab.
     */
    private boolean canLoadMore = true;// 可以加载更多，及此时显示的是全国排行
    /**
     * The defaults matter because the text templates replace placeholders with these values:
     * clubCount replaces "0" and user_num replaces "10000". When the server omits either value,
     * the template comes out as written (for example "10000" replaced by "10000").
     */
    private String clubCount = "0";
    private String user_num = "10000";
    /**
     * Overwritten by every response and by the cached one, with no null check, and shown in the
     * same-city panel.
     */
    private String cityName = "南京市";
    // 城市排行累积前三名数据
    private List<CityAvg> city_avg;
    private List<CityPer> city_per;
    // 俱乐部沙龙累积前三名数据
    private List<ClubAvg> club_avg;
    private List<ClubNum> club_num;
    private List<ClubPer> club_per;

    /**
     * Builds the views before either data path runs, because both the offline branch and
     * onPostHandle write into header views and into the adapter that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_ranking_index);
        initView();
        // The request helper gets the activity and the inherited bHandler, and its results come
        // back through onPostHandle. It must exist before the first getRankData.
        http = new HttpManger(this, bHandler, this);
        // Online, the screen is filled later by onPostHandle. Offline, the page-1 response that
        // onPostHandle cached is replayed here through the same field assignments.
        if (isNetworkAvailable(this)) {
            // 获取榜单数据
            getRankData();
        } else {
            // The cache is written with Gson and read back here with fastjson into the same
            // StepRankingServiceReturn type. A missing or empty cache leads to the
            // connect-to-network toast instead.
            if (StringUtil.isNotEmpty(PreferencesToolkits.getRankingData(this))) {
                StepRankingServiceReturn vale = JSON.parseObject(PreferencesToolkits.getRankingData(this), StepRankingServiceReturn.class);
                this.self = vale.getDataFromServer().getReturnValue().getSelf();
                this.first = vale.getDataFromServer().getReturnValue().getFirst();
                // The null checks keep the defaults, so the later placeholder replacements still
                // give readable text.
                if (vale.getDataFromServer().getReturnValue().getClubCount() != null) {
                    this.clubCount = vale.getDataFromServer().getReturnValue().getClubCount();
                }
                if (vale.getDataFromServer().getReturnValue().getUser_num() != null) {
                    this.user_num = vale.getDataFromServer().getReturnValue().getUser_num();
                }
                this.cityName = vale.getDataFromServer().getReturnValue().getCityName();
                // An empty image URL falls back to the bundled head drawable set as background.
                // Otherwise ImageLoader loads the URL with the MyValueFix.waterfall display
                // options.
                if (AbStrUtil.isEmpty(this.first.getImgUrl())) {
                    this.mRiv_no1_head.setBackgroundResource(R.drawable.head);
                } else {
                    ImageLoader.getInstance().displayImage(this.first.getImgUrl(), this.mRiv_no1_head, MyValueFix.waterfall);
                }
                if (AbStrUtil.isEmpty(this.self.getImgUrl())) {
                    this.mRiv_mine_icon.setBackgroundResource(R.drawable.head);
                } else {
                    ImageLoader.getInstance().displayImage(this.self.getImgUrl(), this.mRiv_mine_icon, MyValueFix.waterfall);
                }
                this.mTv_mine_name.setText(this.self.getNickname());
                // String.replace substitutes every "0" character in the template, not only the
                // first, so the template may use 0 only as the placeholder. For example, a
                // template "今日0公里" with mileage "3.5" becomes "今日3.5公里".
                this.mtv_mine_km.setText(this.getResources().getString(R.string.gpsline_today_km).toString().replace("0", this.self.getMileage()));
                this.mTv_mine_step.setText(this.getResources().getString(R.string.gpsline_today_step).toString().replace("0", this.self.getSteps()));
                this.mTv_mine_rankNo.setText(this.self.getRanking());
                this.mTv_No1user_name.setText(this.first.getNickname());
                // user_num replaces the literal "10000" in the participants template, so that
                // number, not "0", is its placeholder.
                this.mTv_today_No1rank.setText(this.getResources().getString(R.string.gpsline_total_nums).toString().replace("10000", this.user_num));
                // Today's steps and mileage for the leader get their units appended directly
                // instead of going through a template.
                this.mTv_today_No1step.setText(this.first.getSteps() + "步");
                this.mTv_today_No1km.setText(this.first.getMileage() + "公里");
                // Same paging rule as onPostHandle. A page whose size is a multiple of 10 (say 10)
                // keeps loading more possible, while 7 rows ends it. A null or empty list leaves
                // canLoadMore unchanged.
                if (vale.getDataFromServer().getReturnValue().getList() != null && vale.getDataFromServer().getReturnValue().getList().size() > 0) {
                    this.list.addAll(vale.getDataFromServer().getReturnValue().getList());
                    if (vale.getDataFromServer().getReturnValue().getList().size() % 10 != 0) {
                        this.canLoadMore = false;
                    } else {
                        this.canLoadMore = true;
                    }
                }
                // The top-three lists are taken as returned, replacing the empty lists that
                // initView created.
                this.city_avg = vale.getDataFromServer().getReturnValue().getCity_avg();
                this.city_per = vale.getDataFromServer().getReturnValue().getCity_per();
                this.club_avg = vale.getDataFromServer().getReturnValue().getClub_avg();
                this.club_per = vale.getDataFromServer().getReturnValue().getClub_per();
                this.club_num = vale.getDataFromServer().getReturnValue().getClub_num();
                // Redraws the rows now that list and the top-three lists hold the cached data.
                myAdapter.notifyDataSetChanged();
            } else {
                // With neither network nor cache, the screen keeps the empty beans and lists from
                // initView.
                CustomToast.getInstance(this).showToast("请连接网络！");
            }
        }
    }

    /**
     * Looks up every view, wires the list and creates the shared lists and adapter. It must run
     * before any code that reads these fields, including the offline branch of onCreate.
     */
    private void initView() {
        im_club_checked_top = (ImageView) findViewById(R.id.im_club_checked_top);
        im_nation_checked_top = (ImageView) findViewById(R.id.im_nation_checked_top);
        im_area_checked_top = (ImageView) findViewById(R.id.im_area_checked_top);
        // The floating tab row. It starts as laid out and is toggled by onScroll.
        ll_tab_view = (LinearLayout) findViewById(R.id.ll_tab_view);
        ll_club_top = (LinearLayout) findViewById(R.id.ll_club_top);
        // The three *_top tabs and the matching header tabs share their cases in onClick.
        ll_club_top.setOnClickListener(this);
        ll_nation_top = (LinearLayout) findViewById(R.id.ll_nation_top);
        ll_nation_top.setOnClickListener(this);
        ll_area_top = (LinearLayout) findViewById(R.id.ll_area_top);
        ll_area_top.setOnClickListener(this);
        // Container for the user's own row, shown only on the nationwide tab.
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

        // The list hosts the header from addHeadView, followed by the rows from MyAdapter.
        listView = (XListView) findViewById(R.id.pull_refresh_list);
        // 添加头部
        addHeadView();
        // Pull-to-refresh is always on. Load-more starts off and is switched on only for the
        // nationwide tab while canLoadMore is true.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setOnScrollListener(this);
        // 设置监听事件
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Empties everything that accumulates per load and sets pageNum to 0, so
                // getRankData asks for page 1 again, which also reloads menus and rewrites the
                // offline cache. Notifying before the request removes the old rows at once instead
                // of after the reply.
                list.clear();
                city_avg.clear();// 清除同城top3的list
                city_per.clear();
                club_avg.clear();// 清除沙龙top3的list
                club_per.clear();
                club_num.clear();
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
        // Empty beans give the avatar click handlers objects to read before the first response
        // arrives. onPostHandle or the offline branch replaces them.
        self = new StepRankBean();
        first = new StepRankBean();
        // The lists must exist before setAdapter, because getCount and getView read list.
        list = new ArrayList<StepRankBean>();
        city_avg = new ArrayList<CityAvg>();// 同城top3 的list 初始化
        city_per = new ArrayList<CityPer>();
        club_avg = new ArrayList<ClubAvg>();// 沙龙top3 的list 初始化
        club_per = new ArrayList<ClubPer>();
        club_num = new ArrayList<ClubNum>();
        // One adapter instance for the activity's life. Tab switches only change showType and call
        // notifyDataSetChanged.
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        // Row clicks do nothing. Taps on a nationwide row go through the listeners that getView
        // sets on its rank text and avatar.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

            }
        });
    }

    /**
     * Inflates the list header once and keeps references to its views. The header scrolls with the
     * list and holds the leader card and the in-list tab row.
     */
    private void addHeadView() {
        // Inflated with no parent, and addHeaderView then places it in the list.
        View mHeadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ranking_item_head, null);
        // 第一名选手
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
        // The header tabs register the same listener as the *_top tabs, so either row switches the
        // view.
        ll_club = (LinearLayout) mHeadView.findViewById(R.id.ll_club);
        ll_club.setOnClickListener(this);
        ll_nation = (LinearLayout) mHeadView.findViewById(R.id.ll_nation);
        ll_nation.setOnClickListener(this);
        ll_area = (LinearLayout) mHeadView.findViewById(R.id.ll_area);
        ll_area.setOnClickListener(this);
        im_nation = (ImageView) mHeadView.findViewById(R.id.im_nation);
        im_area = (ImageView) mHeadView.findViewById(R.id.im_area);
        im_club = (ImageView) mHeadView.findViewById(R.id.im_club);
        // The header takes list positions ahead of the adapter rows. onScroll relies on this when
        // it checks firstVisibleItem.
        listView.addHeaderView(mHeadView);
    }

    /**
     * 获取榜单数据
     */
    private void getRankData() {
        // pageNum is incremented before the request, so the first request asks for page 1. A
        // failed request moves it back (see onPostHandle).
        pageNum++;
        // Sends the logged-in user's id and the page number, both as strings. The request code
        // 5025 is the value that onPostHandle switches on.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
        map.put("pageNum", pageNum + "");
        // StepRankingServiceReturn names the type that onPostHandle casts the response to.
        http.httpRequest(5025, map, false, StepRankingServiceReturn.class, true, false);
    }

    /**
     * Fills the list body according to showType. The club and same-city tabs use a single row
     * holding one large panel, while the nationwide tab uses one row per entry in list. Every row
     * inflates the same layout containing all three panels, and getView hides the two that are not
     * needed.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Club ("1") and same-city ("3") return one row for their panel. Nationwide ("2") returns
         * list.size(), for example 20 after two full pages.
         */
        @Override
        public int getCount() {
            System.out.println();
            if (showType.equals("1")) {
                return 1;
            } else if (showType.equals("2")) {
                return list.size();
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Indexes list directly by position.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are not told apart by id; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // First use of a row view: inflate the shared layout and cache every lookup in a
                // new ViewHolder.
                convertView = LayoutInflater.from(AllRankingIndexActivity.this).inflate(R.layout.listview_allranking_item, null);
                viewHolder = new ViewHolder();
                /**
                 * viewPager的控件
                 */
                // 俱乐部Viewpager item
                viewHolder.ranking_club = (LinearLayout) convertView.findViewById(R.id.ranking_club);
                // 全国Viewpager item
                viewHolder.ranking_nation = (RelativeLayout) convertView.findViewById(R.id.ranking_nation);
                // 同城Viewpager item
                viewHolder.ranking_area = (LinearLayout) convertView.findViewById(R.id.ranking_area);
                // 头像
                viewHolder.riv_icon = (RoundImageView) convertView.findViewById(R.id.riv_icon);
                // 排名
                viewHolder.tv_rankNo = (TextView) convertView.findViewById(R.id.tv_rankNo);
                // 名称
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                // 里程
                viewHolder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
                // 步数
                viewHolder.tv_step = (TextView) convertView.findViewById(R.id.tv_step);

                /**
                 * 俱乐部Viewpager 排名前三的里程数
                 */
                // 排名第一的俱乐部的里程
                viewHolder.tv_club_no1_km = (TextView) convertView.findViewById(R.id.tv_club_no1_km);
                // 排名第二的俱乐部的里程
                viewHolder.tv_club_no2_km = (TextView) convertView.findViewById(R.id.tv_club_no2_km);
                // 排名第三的俱乐部的里程
                viewHolder.tv_club_no3_km = (TextView) convertView.findViewById(R.id.tv_club_no3_km);

                /**
                 * 俱乐部Viewpager 排名前三的俱乐部名称
                 */
                // 排名第一的俱乐部的名称
                viewHolder.tv_club_no1_name = (TextView) convertView.findViewById(R.id.tv_club_no1_name);
                // 排名第二的俱乐部的名称
                viewHolder.tv_club_no2_name = (TextView) convertView.findViewById(R.id.tv_club_no2_name);
                // 排名第三的俱乐部的名称
                viewHolder.tv_club_no3_name = (TextView) convertView.findViewById(R.id.tv_club_no3_name);

                /**
                 * 俱乐部Viewpager 姟加参与俱乐部数量，动动步数，平均里程
                 **/
                // 参与俱乐部数量
                viewHolder.tv_join_clubs = (TextView) convertView.findViewById(R.id.tv_join_clubs);
                // 动动步数
                viewHolder.tv_avg_kms = (TextView) convertView.findViewById(R.id.tv_avg_kms);
                // 平均里程
                viewHolder.tv_mine_kms = (TextView) convertView.findViewById(R.id.tv_mine_kms);
                // 查看所有俱乐部
                viewHolder.bt_scan_club = (TextView) convertView.findViewById(R.id.bt_scan_club);

                /**
                 * 俱乐部Viewpager 计数器row1
                 */
                // 里程统计
                viewHolder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
                // 评论
                viewHolder.tv_comments = (TextView) convertView.findViewById(R.id.tv_comments);

                /**
                 * 俱乐部Viewpager 计数器row2
                 */
                // 运动人数累计统计
                viewHolder.iv_share2 = (ImageView) convertView.findViewById(R.id.iv_share2);
                // 第一排第一个 运动人数
                viewHolder.iv_persion11 = (TextView) convertView.findViewById(R.id.iv_persion11);
                // 第一排第一个 俱乐部名称
                viewHolder.tv_club_name11 = (TextView) convertView.findViewById(R.id.tv_club_name11);
                // 第一排第二个 运动人数
                viewHolder.iv_persion12 = (TextView) convertView.findViewById(R.id.iv_persion12);
                // 第一排第二个 俱乐部名称
                viewHolder.tv_club_name12 = (TextView) convertView.findViewById(R.id.tv_club_name12);
                // 第一排第三个 运动人数
                viewHolder.iv_persion13 = (TextView) convertView.findViewById(R.id.iv_persion13);
                // 第一排第三个 俱乐部名称
                viewHolder.tv_club_name13 = (TextView) convertView.findViewById(R.id.tv_club_name13);

                /**
                 * 俱乐部Viewpager 计数器row3
                 **/
                // 平均里程累积排行统计
                viewHolder.iv_share3 = (ImageView) findViewById(R.id.iv_share3);
                // 第二排第一个 平均里程
                viewHolder.iv_persion1 = (TextView) convertView.findViewById(R.id.iv_persion1);
                // 第二排第一个 俱乐部名称
                viewHolder.tv_club_name1 = (TextView) convertView.findViewById(R.id.tv_club_name1);
                // 第二排第二个 平均里程
                viewHolder.iv_persion2 = (TextView) convertView.findViewById(R.id.iv_persion2);
                // 第二排第二个 俱乐部名称
                viewHolder.tv_club_name2 = (TextView) convertView.findViewById(R.id.tv_club_name2);
                // 第二排第三个 平均里程
                viewHolder.iv_persion3 = (TextView) convertView.findViewById(R.id.iv_persion3);
                // 第二排第三个 俱乐部名称
                viewHolder.tv_club_name3 = (TextView) convertView.findViewById(R.id.tv_club_name3);

                /**
                 * 全国Viewpager
                 */
                // 评论
                viewHolder.tv_comment1s = (TextView) convertView.findViewById(R.id.tv_comment1s);

                /**
                 * 俱乐部Viewpager 榜单名字
                 **/
                // 平均里程前三甲
                viewHolder.tv_club_top3_laber = (TextView) convertView.findViewById(R.id.tv_club_top3_laber);
                // 运动人数前三甲
                viewHolder.tv_club_persons_laber = (TextView) convertView.findViewById(R.id.tv_club_persons_laber);
                // 运动人数占比前三甲
                viewHolder.tv_club_sport_persons_laber = (TextView) convertView.findViewById(R.id.tv_club_sport_persons_laber);

                /**
                 * 同城Viewpager Top3里程日布
                 */
                // 评论
                viewHolder.iv_area_share = (ImageView) convertView.findViewById(R.id.iv_area_share);
                // 第一排第一个 平均里程
                viewHolder.tv_area_no1_km = (TextView) convertView.findViewById(R.id.tv_area_no1_km);
                // 第一排第一个 平均里程名称
                viewHolder.tv_area_no1_name = (TextView) convertView.findViewById(R.id.tv_area_no1_name);
                // 第一排第二个 平均里程
                viewHolder.tv_area_no2_km = (TextView) convertView.findViewById(R.id.tv_area_no2_km);
                // 第一排第二个 平均里程名称
                viewHolder.tv_area_no2_name = (TextView) convertView.findViewById(R.id.tv_area_no2_name);
                // 第一排第三个 平均里程
                viewHolder.tv_area_no3_km = (TextView) convertView.findViewById(R.id.tv_area_no3_km);
                // 第一排第三个 平均里程名称
                viewHolder.tv_area_no3_name = (TextView) convertView.findViewById(R.id.tv_area_no3_name);

                /**
                 * 同城Viewpager 城市排名
                 */
                // 参与区域
                viewHolder.tv_join_areas = (TextView) convertView.findViewById(R.id.tv_join_areas);
                // 城市平均里程
                viewHolder.tv_avg_area_kms = (TextView) convertView.findViewById(R.id.tv_avg_area_kms);
                // 你的排名
                viewHolder.bt_area_rank_no = (TextView) convertView.findViewById(R.id.bt_area_rank_no);
                /**
                 * 同城Viewpager 评论及姟加统计
                 */
                // 评论
                viewHolder.tv_area_comments = (TextView) convertView.findViewById(R.id.tv_area_comments);

                /**
                 * 同城Viewpager 榜单显示weizhi
                 */
                // 计数器及平均里程累积排行统计
                viewHolder.iv_rank_area_city1 = (TextView) convertView.findViewById(R.id.iv_rank_area_city1);
                // The three same-city leaders are shown as city-name and mileage pairs, filled in
                // order from city_avg.
                viewHolder.iv_rank_area_km1 = (TextView) convertView.findViewById(R.id.iv_rank_area_km1);
                viewHolder.iv_rank_area_city2 = (TextView) convertView.findViewById(R.id.iv_rank_area_city2);
                viewHolder.iv_rank_area_km2 = (TextView) convertView.findViewById(R.id.iv_rank_area_km2);
                viewHolder.iv_rank_area_city3 = (TextView) convertView.findViewById(R.id.iv_rank_area_city3);
                viewHolder.iv_rank_area_km3 = (TextView) convertView.findViewById(R.id.iv_rank_area_km3);

                /**
                 * 同城Viewpager 当前城市排名
                 */
                // 参与区域
                viewHolder.tv_join_areas_city = (TextView) convertView.findViewById(R.id.tv_join_areas_city);
                // 城市平均里程
                viewHolder.tv_avg_area_kms_city = (TextView) convertView.findViewById(R.id.tv_avg_area_kms_city);
                // 你的排名
                viewHolder.bt_area_rank_no_city = (TextView) convertView.findViewById(R.id.bt_area_rank_no_city);

                /**
                 * 同城Viewpager 榜单
                 */
                // 同城内你的平均里程
                viewHolder.tv_mine_area_kms_city = (TextView) convertView.findViewById(R.id.tv_mine_area_kms_city);

                /**
                 * 同城Viewpager 统计评论及姟加
                 */
                // 评论
                viewHolder.tv_area_city_comments = (TextView) convertView.findViewById(R.id.tv_area_city_comments);

                /**
                 * 同城Viewpager 运动人数累计
                 */
                // 计数器及平均里程累积排行统计
                viewHolder.iv_area_city_share2 = (ImageView) convertView.findViewById(R.id.iv_area_city_share2);

                /**
                 * 同城Viewpager 运动人数累计的计数器第一排
                 */
                // 第一排第一个 运动人数
                viewHolder.iv_area_persion11 = (TextView) convertView.findViewById(R.id.iv_area_persion11);
                // 第一排第一个 运动人数名称
                viewHolder.tv_area_name11 = (TextView) convertView.findViewById(R.id.tv_area_name11);
                // 第一排第二个 运动人数
                viewHolder.iv_area_persion12 = (TextView) convertView.findViewById(R.id.iv_area_persion12);
                // 第一排第二个 运动人数名称
                viewHolder.tv_area_name12 = (TextView) convertView.findViewById(R.id.tv_area_name12);
                // 第一排第三个 运动人数
                viewHolder.iv_area_persion13 = (TextView) convertView.findViewById(R.id.iv_area_persion13);
                // 第一排第三个 运动人数名称
                viewHolder.tv_area_name13 = (TextView) convertView.findViewById(R.id.tv_area_name13);

                /**
                 * 同城Viewpager 平均里程累积排行计数器第二排
                 */
                // 第二排第一个 运动人数
                viewHolder.iv_area_persion1 = (TextView) convertView.findViewById(R.id.iv_area_persion1);
                // 第二排第一个 运动人数名称
                viewHolder.tv_area_name1 = (TextView) convertView.findViewById(R.id.tv_area_name1);
                // 第二排第二个 运动人数
                viewHolder.iv_area_persion2 = (TextView) convertView.findViewById(R.id.iv_area_persion2);
                // 第二排第二个 运动人数名称
                viewHolder.tv_area_name2 = (TextView) convertView.findViewById(R.id.tv_area_name2);
                // 第二排第三个 运动人数
                viewHolder.iv_area_persion3 = (TextView) convertView.findViewById(R.id.iv_area_persion3);
                // 第二排第三个 运动人数名称
                viewHolder.tv_area_name3 = (TextView) convertView.findViewById(R.id.tv_area_name3);

                /**
                 * 同城 统计当前Viewpager 评论及姟加 统计
                 */
                // 评论
                viewHolder.tv_area_comment2s = (TextView) convertView.findViewById(R.id.tv_area_comment2s);

                /**
                 * 同城 TITLE 平均里程排名版 前三甲
                 */
                // 前三甲
                viewHolder.tv_area_city_top3_laber = (TextView) convertView.findViewById(R.id.tv_area_city_top3_laber);
                // 运动人数前三甲
                viewHolder.tv_area_sport_persons_laber = (TextView) convertView.findViewById(R.id.tv_area_sport_persons_laber);

                /**
                 * 同城 TITLE 平均里程排名版
                 **/
                // 平均里程排名版 排名
                viewHolder.bt_area_rank_laber_city = (TextView) convertView.findViewById(R.id.bt_area_rank_laber_city);

                // Stores the holder on the view, so a recycled view skips the lookups on its next
                // bind.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Nothing is bound until the nationwide list holds at least one row, even for the club
            // and same-city panels. Until then the row is returned with whatever visibility and
            // text it already had.
            if (list.size() > 0) {
                // Club panel. getCount gives this tab exactly one row, so it binds only at
                // position 0.
                if (showType.equals("1") && position == 0) {
                    viewHolder.ranking_nation.setVisibility(View.GONE);
                    viewHolder.ranking_club.setVisibility(View.VISIBLE);
                    viewHolder.ranking_area.setVisibility(View.GONE);
                    /*************************** 俱乐部 ************************/
                    viewHolder.tv_join_clubs.setText(getResources().getString(R.string.gpsline_join_clubs).toString().replace("0", clubCount));

                    // Shows self's steps and mileage through the same "0"-placeholder templates
                    // used in the header.
                    viewHolder.tv_avg_kms.setText(getResources().getString(R.string.gpsline_today_steps).toString().replace("0", self.getSteps()));
                    viewHolder.tv_mine_kms.setText(getResources().getString(R.string.gpsline_mine_kms).toString().replace("0", self.getMileage()));
                    // A new listener on each bind opens ClubRankingIndexActivity with no extras.
                    viewHolder.bt_scan_club.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AllRankingIndexActivity.this, ClubRankingIndexActivity.class);
                            startActivity(intent);
                        }
                    });
                    // 前三名俱乐部的名称和里程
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
                    // 符合条件俱乐部数量前三名---数值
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
                    // 平均里程累积排行前三名---数值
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
                    // 头标
                    if (menus != null && menus.size() > 0) {
                        viewHolder.tv_club_top3_laber.setText(menus.get(0).getMenuName() + "平均里程前三甲");
                        viewHolder.tv_club_persons_laber.setText(menus.get(0).getMenuName() + "运动人数前三甲");
                        viewHolder.tv_club_sport_persons_laber.setText(menus.get(0).getMenuName() + "运动人数占比前三甲");
                        viewHolder.tv_join_clubs.setText(viewHolder.tv_join_clubs.getText().toString().replace("俱乐部", menus.get(0).getMenuName()));
                        viewHolder.bt_scan_club.setText(viewHolder.bt_scan_club.getText().toString().replace("俱乐部", menus.get(0).getMenuName()));
                    }
                    /*************************** 俱乐部 ************************/
                } else if (showType.equals("3") && position == 0) {
                    viewHolder.ranking_club.setVisibility(View.GONE);
                    viewHolder.ranking_nation.setVisibility(View.GONE);
                    viewHolder.ranking_area.setVisibility(View.VISIBLE);
                    // 同城累积前三名---数值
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
                    // cityName comes from the latest response or the cache.
                    viewHolder.tv_join_areas_city.setText("您当前位于" + cityName);
                    viewHolder.tv_avg_area_kms_city.setText(getResources().getString(R.string.gpsline_today_steps).toString().replace("0", self.getSteps()));
                    viewHolder.tv_mine_area_kms_city.setText(getResources().getString(R.string.gpsline_mine_kms).toString().replace("0", self.getMileage()));
                    // The user's city rank goes through the gpsline_mine_rank template with its
                    // "0" placeholder.
                    viewHolder.bt_area_rank_no_city.setText(getResources().getString(R.string.gpsline_mine_rank).toString().replace("0", self.getCityRanking()));
                    // 同城平均里程累积排行前三名---数值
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
                    // 头标
                    if (menus != null && menus.size() > 2) {
                        viewHolder.tv_area_city_top3_laber.setText("平均里程前三甲(" + menus.get(2).getMenuName() + ")");
                        viewHolder.tv_area_sport_persons_laber.setText("运动人数前三甲(" + menus.get(2).getMenuName() + ")");
                        viewHolder.bt_area_rank_laber_city.setText(menus.get(2).getMenuName() + "排名: ");
                    }

                } else {
                    viewHolder.ranking_club.setVisibility(View.GONE);
                    viewHolder.ranking_area.setVisibility(View.GONE);
                    viewHolder.ranking_nation.setVisibility(View.VISIBLE);
                    // Positions 0 and 1 get the gps_ranking_no2 and gps_ranking_no3 badges. Every
                    // other row clears its background to 0 so a recycled view does not keep a
                    // badge from an earlier row.
                    if (position == 0) {
                        viewHolder.tv_rankNo.setBackgroundResource(R.drawable.gps_ranking_no2);
                    } else if (position == 1) {
                        viewHolder.tv_rankNo.setBackgroundResource(R.drawable.gps_ranking_no3);
                    } else {
                        viewHolder.tv_rankNo.setBackgroundResource(0);
                    }

                    // Tapping the rank passes that row's user id to ToHisDynamicActivity.
                    // list.get(position) runs at click time, so it reads list as it is then.
                    viewHolder.tv_rankNo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToHisDynamicActivity(list.get(position).getUserId());
                        }
                    });

                    // The rank text comes straight from the bean, with no template.
                    viewHolder.tv_rankNo.setText(list.get(position).getRanking());
                    // 头像
                    if (AbStrUtil.isEmpty(list.get(position).getImgUrl())) {
                        viewHolder.riv_icon.setImageResource(R.drawable.head);
                        viewHolder.riv_icon.setBackgroundResource(R.drawable.head);
                    } else {
                        ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), viewHolder.riv_icon, MyValueFix.waterfall);
                    }

                    // The avatar gets the same tap behavior as the rank text.
                    viewHolder.riv_icon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToHisDynamicActivity(list.get(position).getUserId());
                        }
                    });
                    viewHolder.tv_name.setText(list.get(position).getNickname());
                    // Same "0"-placeholder templates as the header, applied to this row's mileage
                    // and steps.
                    viewHolder.tv_km.setText(getResources().getString(R.string.gpsline_today_km).toString().replace("0", list.get(position).getMileage()));
                    viewHolder.tv_step.setText(getResources().getString(R.string.gpsline_today_step).toString().replace("0", list.get(position).getSteps()));
                }
            }
            return convertView;
        }
    }

    /**
     * Holds the looked-up views for all three panels of listview_allranking_item, so a recycled
     * row can skip findViewById. There is one holder per row view, stored in its tag.
     */
    static class ViewHolder {
        /**
         * 全国Viewpager
         */
        // 全国Viewpager item
        public RelativeLayout ranking_nation;
        // 俱乐部Viewpager item
        public LinearLayout ranking_club;
        // 同城Viewpager item
        public LinearLayout ranking_area;
        /**
         * Views of a nationwide row: avatar, rank, name, mileage and steps.
         */
        RoundImageView riv_icon;
        TextView tv_rankNo, tv_name, tv_km, tv_step;
        TextView tv_comment1s;

        /**
         * 俱乐部Viewpager 排名前三的里程
         */
        // 排名第一的俱乐部的里程
        TextView tv_club_no1_km;
        // 排名第二的俱乐部的里程
        TextView tv_club_no2_km;
        // 排名第三的俱乐部的里程
        TextView tv_club_no3_km;

        /**
         * 俱乐部Viewpager 排名前三的名称
         */
        // 排名第一的俱乐部的名称
        TextView tv_club_no1_name;
        // 排名第二的俱乐部的名称
        TextView tv_club_no2_name;
        // 排名第三的俱乐部的名称
        TextView tv_club_no3_name;

        /**
         * 俱乐部Viewpager 姟加参与俱乐部数量，动动步数，平均里程
         **/
        // 参与俱乐部数量
        TextView tv_join_clubs;
        // 动动步数
        TextView tv_avg_kms;
        // 平均里程
        TextView tv_mine_kms;
        // 查看所有俱乐部
        TextView bt_scan_club;

        /**
         * 俱乐部Viewpager 计数器row1
         */
        // 里程统计
        ImageView iv_share;
        // 评论
        TextView tv_comments;

        /**
         * 俱乐部Viewpager 计数器row2
         */
        // 运动人数累计统计
        ImageView iv_share2;
        // 第一排第一个 运动人数
        TextView iv_persion11;
        // 第一排第一个 运动人数名称
        TextView tv_club_name11;
        // 第一排第二个 运动人数
        TextView iv_persion12;
        // 第一排第二个 运动人数名称
        TextView tv_club_name12;
        // 第一排第三个 运动人数
        TextView iv_persion13;
        // 第一排第三个 运动人数名称
        TextView tv_club_name13;

        /**
         * 俱乐部Viewpager 计数器row3
         */
        // 平均里程累积排行统计
        ImageView iv_share3;
        // 第二排第一个 运动人数
        TextView iv_persion1;
        // 第二排第一个 运动人数名称
        TextView tv_club_name1;
        // 第二排第二个 运动人数
        TextView iv_persion2;
        // 第二排第二个 运动人数名称
        TextView tv_club_name2;
        // 第二排第三个 运动人数
        TextView iv_persion3;
        // 第二排第三个 运动人数名称
        TextView tv_club_name3;

        /**
         * 俱乐部Viewpager 榜单名字
         **/
        // 平均里程前三甲
        TextView tv_club_top3_laber;
        // 运动人数前三甲
        TextView tv_club_persons_laber;
        // 运动人数占比前三甲
        TextView tv_club_sport_persons_laber;

        /**
         * 同城Viewpager Top3里程日布
         */
        // 评论
        ImageView iv_area_share;
        // 第一排第一个 平均里程
        TextView tv_area_no1_km;
        // 第一排第一个 平均里程名称
        TextView tv_area_no1_name;
        // 第一排第二个 平均里程
        TextView tv_area_no2_km;
        // 第一排第二个 平均里程名称
        TextView tv_area_no2_name;
        // 第一排第三个 平均里程
        TextView tv_area_no3_km;
        // 第一排第三个 平均里程名称
        TextView tv_area_no3_name;

        /**
         * 同城Viewpager 城市排名
         */
        // 参与区域
        TextView tv_join_areas;
        // 城市平均里程
        TextView tv_avg_area_kms;
        // 城市平均里程排名 你的排名
        TextView bt_area_rank_no;
        // 评论
        TextView tv_area_comments;
        // 计数器及平均里程累积排行统计
        TextView iv_rank_area_city1;
        /**
         * Paired with iv_rank_area_city1: name and mileage of the three same-city leaders from
         * city_avg.
         */
        TextView iv_rank_area_km1;
        TextView iv_rank_area_city2;
        TextView iv_rank_area_km2;
        TextView iv_rank_area_city3;
        TextView iv_rank_area_km3;

        /**
         * 同城Viewpager 当前城市排名
         */
        // 参与区域
        TextView tv_join_areas_city;
        // 城市平均里程
        TextView tv_avg_area_kms_city;
        // 城市平均里程排名 你的排名
        TextView bt_area_rank_no_city;

        /**
         * 同城Viewpager 榜单
         */
        // 同城内你的平均里程
        TextView tv_mine_area_kms_city;

        /**
         * 同城Viewpager 统计评论及姟加
         */
        // 评论
        TextView tv_area_city_comments;

        /**
         * 同城Viewpager 运动人数累计
         */
        // 计数器及平均里程累积排行统计
        ImageView iv_area_city_share2;

        /**
         * 同城Viewpager 运动人数累计的计数器第一排
         */
        // 第一排第一个 运动人数
        TextView iv_area_persion11;
        // 第一排第一个 运动人数名称
        TextView tv_area_name11;
        // 第一排第二个 运动人数
        TextView iv_area_persion12;
        // 第一排第二个 运动人数名称
        TextView tv_area_name12;
        // 第一排第三个 运动人数
        TextView iv_area_persion13;
        // 第一排第三个 运动人数名称
        TextView tv_area_name13;

        /**
         * 同城Viewpager 运动人数累积排行统计计数器第二排
         */
        // 第二排第一个 运动人数
        TextView iv_area_persion1;
        // 第二排第一个 运动人数名称
        TextView tv_area_name1;
        // 第二排第二个 运动人数
        TextView iv_area_persion2;
        // 第二排第二个 运动人数名称
        TextView tv_area_name2;
        // 第二排第三个 运动人数
        TextView iv_area_persion3;
        // 第二排第三个 运动人数名称
        TextView tv_area_name3;

        /**
         * 同城 统计当前Viewpager 评论及姟加 统计
         */
        // 评论
        TextView tv_area_comment2s;

        /**
         * 同城 TITLE平均里程排名版本 前三甲
         */
        // 前三甲
        TextView tv_area_city_top3_laber;
        // 运动人数前三甲
        TextView tv_area_sport_persons_laber;
        /**
         * 同城 TITLE 平均里程排名版本
         **/
        // 平均里程排名版 排名
        TextView bt_area_rank_laber_city;
    }

    /**
     * Handles both tab rows and the two avatars. Each tab case sets showType, shows that tab's
     * indicator in both tab rows and hides the other two, and shows mRl_mine only for the
     * nationwide tab. It then sets load-more and notifies the adapter so getCount and getView run
     * again with the new type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_mine_icon:
                // The user's own avatar opens with self's id, which is the empty bean's id until
                // data arrives.
                ToHisDynamicActivity(self.getUserId());
                break;
            case R.id.ll_club_top:
            case R.id.ll_club:
                // Club tab: load-more is off because the panel is a single row.
                showType = "1";
                im_area.setVisibility(View.INVISIBLE);
                im_area_checked_top.setVisibility(View.INVISIBLE);
                im_nation.setVisibility(View.INVISIBLE);
                im_nation_checked_top.setVisibility(View.INVISIBLE);
                // 小标题
                im_club.setVisibility(View.VISIBLE);
                im_club_checked_top.setVisibility(View.VISIBLE);
                mRl_mine.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_nation_top:
            case R.id.ll_nation:
                // Nationwide tab: load-more follows canLoadMore from the last page received, so it
                // is off after a page of 7 rows and on after a page of 10.
                showType = "2";
                im_area.setVisibility(View.INVISIBLE);
                im_area_checked_top.setVisibility(View.INVISIBLE);
                im_nation.setVisibility(View.VISIBLE);
                im_nation_checked_top.setVisibility(View.VISIBLE);
                // 小标题
                im_club.setVisibility(View.INVISIBLE);
                im_club_checked_top.setVisibility(View.INVISIBLE);
                mRl_mine.setVisibility(View.VISIBLE);
                myAdapter.notifyDataSetChanged();

                if (canLoadMore) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_area_top:
            case R.id.ll_area:
                // Same-city tab: a single-row panel, so load-more is off and the user's row is
                // hidden.
                showType = "3";
                im_area.setVisibility(View.VISIBLE);
                im_area_checked_top.setVisibility(View.VISIBLE);
                im_nation.setVisibility(View.INVISIBLE);
                im_nation_checked_top.setVisibility(View.INVISIBLE);
                // 小标题
                im_club.setVisibility(View.INVISIBLE);
                im_club_checked_top.setVisibility(View.INVISIBLE);
                mRl_mine.setVisibility(View.GONE);
                listView.setPullLoadEnable(false);
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.riv_no1_head:
                // The leader's avatar opens with first's user id.
                ToHisDynamicActivity(first.getUserId());
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // 清理list
        list.clear();
        city_avg.clear();// 清除同城top3的list
        city_per.clear();
        club_avg.clear();// 清除沙龙top3的list
        club_per.clear();
        club_num.clear();

        list = null;
        city_avg = null;
        city_per = null;
        club_avg = null;
        club_per = null;
        club_num = null;
        super.onDestroy();
    }

    /**
     * The single callback for the results of http. Only request 5025 is handled, and the handling
     * keeps pageNum matched to the pages that have actually loaded.
     */
    @Override
    protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object obj1, Object obj2) {
        // A failed request stops the refresh and shows the failure toast. The response is parsed
        // only on success.
        if (!isSuccess) {
            listView.stopRefresh();
            // Rolling pageNum back makes the next load ask for the same page again. At pageNum 2,
            // a failed request for page 3 leaves it at 2, so a retry asks for page 3 again. The >
            // 0 check keeps it from going below zero.
            if (requestType == 5025 && pageNum > 0) {
                pageNum--;
            }
            CustomToast.getInstance(this).showToast("获取排行榜失败！");
        } else {
            switch (requestType) {
                case 5025:
                    // Ends the pull-to-refresh animation before the data is applied.
                    listView.stopRefresh();
                    StepRankingServiceReturn retValue = (StepRankingServiceReturn) response;

                    // A successful call with no response body shows a failure toast and changes
                    // nothing.
                    if (retValue != null) {
                        // self is replaced whole. The parent tab activity, when it is a
                        // WristStrapTabActivity, receives the new rank.
                        this.self = retValue.getDataFromServer().getReturnValue().getSelf();
                        // 设置自己的名次刷新提醒页面的名次
                        if (getParent() instanceof WristStrapTabActivity) ((WristStrapTabActivity) getParent()).SetRank(self.getRanking());
                        this.first = retValue.getDataFromServer().getReturnValue().getFirst();
                        if (retValue.getDataFromServer().getReturnValue().getClubCount() != null) {
                            this.clubCount = retValue.getDataFromServer().getReturnValue().getClubCount();
                        }
                        if (retValue.getDataFromServer().getReturnValue().getUser_num() != null) {
                            this.user_num = retValue.getDataFromServer().getReturnValue().getUser_num();
                        }

                        this.cityName = retValue.getDataFromServer().getReturnValue().getCityName();

                        // Same avatar rule as the offline path: an empty URL gives the head
                        // drawable as background.
                        if (AbStrUtil.isEmpty(this.first.getImgUrl())) {
                            this.mRiv_no1_head.setBackgroundResource(R.drawable.head);
                        } else {
                            ImageLoader.getInstance().displayImage(this.first.getImgUrl(), this.mRiv_no1_head, MyValueFix.waterfall);
                        }
                        if (AbStrUtil.isEmpty(this.self.getImgUrl())) {
                            this.mRiv_mine_icon.setBackgroundResource(R.drawable.head);
                        } else {
                            ImageLoader.getInstance().displayImage(this.self.getImgUrl(), this.mRiv_mine_icon, MyValueFix.waterfall);
                        }
                        this.mTv_mine_name.setText(this.self.getNickname());
                        this.mtv_mine_km.setText(this.getResources().getString(R.string.gpsline_today_km).toString().replace("0", this.self.getMileage()));
                        this.mTv_mine_step.setText(this.getResources().getString(R.string.gpsline_today_step).toString().replace("0", this.self.getSteps()));
                        this.mTv_mine_rankNo.setText(this.self.getRanking());
                        // Only this path fills the leader's total mileage and steps. The offline
                        // path leaves those two views as laid out.
                        this.mTv_total_No1km.setText(this.getResources().getString(R.string.gpsline_total_km).toString().replace("0", this.first.getTotalMileage()));
                        this.mTv_total_No1step.setText(this.getResources().getString(R.string.gpsline_total_step).toString().replace("0", this.first.getTotalSteps()));
                        this.mTv_No1user_name.setText(this.first.getNickname());
                        // user_num replaces the "10000" placeholder, as in onCreate.
                        this.mTv_today_No1rank.setText(this.getResources().getString(R.string.gpsline_total_nums).toString().replace("10000", this.user_num + ""));
                        this.mTv_today_No1step.setText(this.first.getSteps() + "步");
                        this.mTv_today_No1km.setText(this.first.getMileage() + "公里");

                        // Appends this page to list without removing duplicates, which is why
                        // onRefresh empties list first. The multiple-of-10 test sets canLoadMore.
                        // The footer changes at once only on the nationwide tab; the other tabs
                        // keep load-more off, and onClick applies the flag when the user switches.
                        if (retValue.getDataFromServer().getReturnValue().getList() != null && retValue.getDataFromServer().getReturnValue().getList().size() > 0) {
                            this.list.addAll(retValue.getDataFromServer().getReturnValue().getList());
                            if (retValue.getDataFromServer().getReturnValue().getList().size() % 10 != 0) {
                                this.canLoadMore = false;
                                if (showType.equals("2")) {
                                    listView.setPullLoadEnable(false);
                                }
                            } else {
                                this.canLoadMore = true;
                                if (showType.equals("2")) {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                        }
                        // The top-three lists are replaced by this page's values and not merged,
                        // so the panels show the newest reply.
                        city_avg = retValue.getDataFromServer().getReturnValue().getCity_avg();
                        city_per = retValue.getDataFromServer().getReturnValue().getCity_per();
                        club_avg = retValue.getDataFromServer().getReturnValue().getClub_avg();
                        club_per = retValue.getDataFromServer().getReturnValue().getClub_per();
                        club_num = retValue.getDataFromServer().getReturnValue().getClub_num();
                        // Redraws the rows with the appended list and the new top-three data.
                        myAdapter.notifyDataSetChanged();
                        // Only page 1 supplies the tab captions and updates the cache, and later
                        // pages keep the menus from page 1. Captions go to index 0 club, 1
                        // nationwide and 2 same-city, each set in both tab rows with 排名 appended.
                        // Any further menus are ignored.
                        if (pageNum == 1) {
                            menus = retValue.getDataFromServer().getReturnValue().getMenus();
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
                                        default:
                                            break;
                                    }
                                }
                            }
                            // Caches the whole page-1 response, which onCreate parses when
                            // offline. The offline list therefore holds only that first page.
                            PreferencesToolkits.setRankingData(this, new Gson().toJson(retValue));
                        }
                    } else {
                        CustomToast.getInstance(this).showToast("获取数据失败！");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Only the scroll position matters here, so changes in scroll state are ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // scroll在滑动过程中不断调用这个方法 第一个参数view：正在滑动的ListView或GridView；第二个参数firstVisibleItem：表示在当前屏幕第一个可见的Item是第几项（下标为0是第一项）；
    // 第三个参数visibleItemCount：当前一个显示了Item的数量；第四个参数totalItemCount：表示ListView的Item总数量
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstChild = listView.getChildAt(0);
        // When item 1 is at the top, the negative of its top offset is how far it has moved up.
        // Past 180 dp, converted by ToolKits.dip2px, the row appears. For example, if 180 dp comes
        // to 540 px and the child's top is -600, temp is 600 and the row is shown.
        if (firstChild != null && firstVisibleItem == 1) {
            int top = firstChild.getTop();
            int temp = -top;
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
