/*
 * Shows a paged list of clubs fetched for the stored location. The list supports pull-to-refresh,
 * load-more, a filter screen, a create-club button and a tap that opens a club's detail. onCreate
 * builds the views and sends request 401 for page 1, and onPostHandle appends each returned page
 * to clubList, which the adapter reads directly. Refresh and a filter result both clear that list
 * and reset pnum to 1 before asking again, while load-more raises pnum first. The filter values
 * sportType and codeMx stay in fields and go with every later request, including load-more pages,
 * which are sent as 401.
 */
package com.ixlavik.bodybuilding.activity.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.model.community.Community;
import com.ixlavik.bodybuilding.model.community.CommunityList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.listviewanimations.swinginadapters.AnimationAdapter;
import com.ixlavik.bodybuilding.view.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.ixlavik.bodybuilding.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 俱乐部首页
 */
public class ClubIndexActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private XListView listView;
    /**
     * Shared with ClubAdapter as the same object; it is only cleared or appended to, never
     * replaced, so the adapter always sees the current rows.
     */
    private List<Community> clubList;

    private ClubAdapter adapter;

    private HttpManger http;

    private View imageToast; // 空白提示

    /**
     * The list the animation wrapper is attached to; findViews points it at listView before
     * setBottomAdapter runs.
     */
    private XListView mCurrentListView;

    // 筛选返回参数
    private String codeMx = "1";
    /**
     * Sent with every request; onActivityResult replaces both this and codeMx, falling back to ""
     * and "1" when the filter result leaves them out.
     */
    private String sportType = "";

    private ImageView createClub; // 创建俱乐部
    private ImageView rightBtn; // 右上筛选按钮

    /**
     * One-based page number sent as pnum. onLoadMore raises it before sending, a failed reply
     * lowers it back, and refresh and filtering reset it to 1.
     */
    private int pnum = 1;

    private boolean isScreening = false; // 是否进行过筛选

    @Override
    protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	setContentView(R.layout.activity_club);
    	// Replies come back through onPostHandle, keyed by the request type passed to httpRequest.
    	http = new HttpManger(this, bHandler, this);
    	findViews();
    	initListeners();
    	getData(401);
    }

    private void findViews() {
        // Created before the adapter at the line below, which keeps this same list.
        clubList = new ArrayList<Community>();

        // 网络数据回来后如果集合中没有数据，则显示该空白框，否则令其消失
        imageToast = (View) findViewById(R.id.imageToast);
        ViewUtil.bindView(findViewById(R.id.top_title), "俱乐部");
        rightBtn = (ImageView) findViewById(R.id.rightButton);
        rightBtn.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.club_listView);
        listView.setXListViewListener(this);
        // Load-more starts enabled; onPostHandle switches it off once a page comes back with fewer
        // than 10 clubs.
        listView.setPullLoadEnable(true);
        mCurrentListView = listView;
        adapter = new ClubAdapter(ClubIndexActivity.this, clubList);
        // The adapter must exist before this wraps it.
        setBottomAdapter();
        createClub = (ImageView) findViewById(R.id.create_club);
        createClub.setOnClickListener(this);
    }

    /**
     * 设置Adapter
     * 
     * @description 用底部滑入动画包装数据适配器并设置到列表
     */
    private void setBottomAdapter() {

        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(
        		adapter, 300);
        // The list gets the animating wrapper, but data changes are still announced on the inner
        // ClubAdapter.
        animAdapter.setAbsListView(mCurrentListView);
        mCurrentListView.setAdapter(animAdapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // List positions are one ahead of clubList indexes, so row position 1 opens
                // clubList.get(0).
                Intent intent = new Intent(ClubIndexActivity.this,
                        ClubDetailActivity.class);
                intent.putExtra("COMMUNITYID",
                        clubList.get(position - 1).getClubId());
                // Only the value "1" makes the detail screen show HTML; every other value sends
                // false.
                if (clubList.get(position - 1).getIsUserHtml().equals("1")) {
                    intent.putExtra("isShowHtml", true);
                } else {
                    intent.putExtra("isShowHtml", false);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one page request from the stored geoLng/geoLat, the current filter and page pnum with
     * 10 per page. For example, after two load-mores pnum is 3, so the server is asked for the
     * third block of 10.
     */
    private void getData(int requestType) {
		Configuration mConfiguration = new Configuration(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("longiTude", mConfiguration.getString("geoLng"));
		params.put("latiTude", mConfiguration.getString("geoLat"));
		params.put("sportType", sportType);
		params.put("codeMx", codeMx);
		// Must agree with the "< 10" tests in onPostHandle, which treat a shorter page as the last
		// one.
		params.put("psize", "10");
		params.put("pnum", pnum + "");
		http.httpRequest(requestType, params, false, CommunityList.class, true,
				false);
    }

    /**
     * Replies 401 and 425 are handled the same way: append the page, update the load-more switch,
     * stop both animations and pick the list or the empty placeholder.
     */
    @Override
    protected void onPostHandle(int requestType, Object response,
            boolean isSuccess, int errorCode, Object obj1, Object obj2) {
        super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
        // Only a success carries a parsed response. A failure only shows the message in obj2.
        if (isSuccess) {
            switch (requestType) {
            case 401: // 首页
                CommunityList communitylist = (CommunityList) response;
                List<Community> list = communitylist.getCommunityList();
                // A page of 7 is appended and load-more turns off. A page of exactly 10 leaves it
                // on, so the next pull asks for pnum + 1. A null or empty page also turns it off.
                if ((null != list) && (list.size() > 0)) {
                    clubList.addAll(list);
                    // 不足10条时关闭上拉加载
                    if (list.size() < 10) {
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    listView.setPullLoadEnable(false);
                }
                // 数据更新
                adapter.notifyDataSetChanged();
                // Both stop calls run whichever gesture started the request, so the header or
                // footer animation always ends.
                listView.stopLoadMore();
                listView.stopRefresh();
                // Decided on the whole accumulated list, not on this page, so an empty last page
                // keeps earlier rows visible.
                if (clubList.size() > 0) {
                    imageToast.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    imageToast.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                break;
            case 425: // 筛选
                CommunityList communitylist1 = (CommunityList) response;
                List<Community> list1 = communitylist1.getCommunityList();
                if ((null != list1) && (list1.size() > 0)) {
                    clubList.addAll(list1);
                    // 不足10条时关闭上拉加载
                    if (list1.size() < 10) {
                        listView.setPullLoadEnable(false);
                    }
                } else {
                    listView.setPullLoadEnable(false);
                }
                // 数据更新
                adapter.notifyDataSetChanged();
                listView.stopLoadMore();
                listView.stopRefresh();
                if (clubList.size() > 0) {
                    imageToast.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    imageToast.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        } else {
            // A failed request ends the refresh and undoes the page step of a load-more, which is
            // the only request sent with pnum above 1.
            if (pnum > 1) {
                pnum--;
            }
            listView.stopLoadMore();
            listView.stopRefresh();
            if (null != obj2) {
                CustomToast.getInstance(ClubIndexActivity.this).showToast(
                        obj2.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 10003: // 筛选返回
            // If the filter screen returns no Intent, reading its extras throws. The empty catch
            // then swallows it and the old filter and rows stay.
            try {
                Bundle bundle = data.getExtras();
                sportType = bundle.getString("sportType", "");
                codeMx = bundle.getString("codeMx", "1");
                // The title becomes the chosen sport name followed by 俱乐部.
                ViewUtil.bindView(findViewById(R.id.top_title),
                        bundle.getString("sportName", "") + "俱乐部");
                // The page is reset and old rows are dropped before the request, so the first
                // filtered page replaces them instead of being appended.
                pnum = 1;
                clubList.clear();
                adapter.notifyDataSetChanged();
                getData(425);

                isScreening = true;
            } catch (Exception e) {

            }

            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.create_club: // 创建俱乐部
            Intent intent = new Intent(ClubIndexActivity.this,
                    ClubCreateActivity.class);
            startActivity(intent);
            break;
        case R.id.rightButton: // 筛选
            Intent intent1 = new Intent(ClubIndexActivity.this,
                    ClubScreeningActivity.class);
            // Request code 10003 is the one onActivityResult matches.
            startActivityForResult(intent1, 10003);
            break;
        default:
            break;
        }
    }

    /**
     * Caches the row's image view in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private ImageView img;

    }

    /**
     * Reads the list passed in, which is clubList itself, so rows change only after
     * notifyDataSetChanged.
     */
    private class ClubAdapter extends BaseAdapter {
        private Context context;
        private List<Community> list;

        public ClubAdapter(Context context, List<Community> list) {
            MetricsUtil.getCurrentWindowMetrics(context);// 计算屏幕尺寸
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, not club ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_club_index_list, parent, false);
                holder.img = (ImageView) convertView
                        .findViewById(R.id.item_club_index_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Height is reapplied on every bind, for new and recycled rows alike.
            MetricsUtil.setHeightLayoutParams(holder.img, 610);
            // Binds the club's big picture path to the row's image.
            ViewUtil.bindView(holder.img, list.get(position).getBigPicPath());
            return convertView;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh turns load-more back on, because a short earlier page may have switched it off,
        // then restarts from page 1 with an empty list.
        listView.setPullLoadEnable(true);
        clubList.clear();
        adapter.notifyDataSetChanged();
        pnum = 1;
        getData(401);

    }

    @Override
    public void onLoadMore() {
        // The page is raised before sending; if the reply fails, onPostHandle lowers it again so
        // the same page is retried.
        pnum++;
        getData(401);
    }
}
