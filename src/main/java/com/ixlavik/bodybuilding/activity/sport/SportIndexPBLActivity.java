/*
 * Shows a paged, pull-to-refresh list of sport activities from the server, and lets the user open
 * one, filter the list or create a new one. getData builds the request from the saved location,
 * the paging cursor (createData and pnum) and the filter fields, then sends request type 201.
 * onPostHandle takes the SportList and replaces the adapter rows when createData is empty, or
 * appends them otherwise. It then moves createData to the last item's create date and sets hasMore
 * when a full page of 10 came back. onRefresh and a returned filter both reset createData and pnum
 * before calling getData, so the next response replaces the rows instead of appending them.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.sport.SportList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.pbl.example.android.bitmapfun.util.ImageFetcher;
import com.ixlavik.pbl.huewu.pla.lib.internal.PLA_AdapterView;
import com.ixlavik.pbl.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SportIndexPBLActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    private XListView mAdapterView = null;
    private SportsAdapter adapter;
    /**
     * The same map is reused for every request, and getData overwrites all eight keys each time,
     * so no value from an earlier page or filter is left behind.
     */
    HashMap<String, String> sportlist_params;
    /**
     * Paging cursor: empty means the first page, otherwise it holds the createDate of the last
     * loaded Sport. Besides being sent as "createDate", it decides in onPostHandle whether rows
     * are replaced or appended.
     */
    String createData = "";
    boolean ispriceOrder = false;
    /**
     * Page number sent as "pnum", starting at 1; only onLoadMore increments it, and a refresh or a
     * new filter resets it to 1.
     */
    private int pnum = 1;
    /**
     * Set true only when the last non-empty response held exactly 10 items; onLoadMore reads it to
     * decide whether to request another page.
     */
    boolean hasMore = false;
    private static final int SCREEN_RESULT = 102;

    private String sportType = "";

    /**
     * The defaults "1" for sortType and timeType match the fallbacks used when reading the filter
     * result in onActivityResult.
     */
    private String sortType = "1";
    private String  timeType = "1";

    private ImageFetcher mImageFetcher;

    public HttpManger http;

    private View rightButton;

    private View back;
    private TextView topTitle;

    private View createSport;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_sport_index);
        initView();

        // Created before getData runs at the end of onCreate, because getData sends through this
        // object.
        http = new HttpManger(this, bHandler);
        sportlist_params = new HashMap<String, String>();
        mAdapterView = (XListView) findViewById(R.id.list);
        // Pull-to-load starts enabled; onPostHandle turns it off once a short or empty page comes
        // back.
        mAdapterView.setPullLoadEnable(true);
        mAdapterView.setPullRefreshEnable(true);
        mAdapterView.setXListViewListener(this);
        adapter = new SportsAdapter();

        mImageFetcher = new ImageFetcher(SportIndexPBLActivity.this, 240);
        mImageFetcher.setLoadingImage(R.drawable.empty_photo);

        mAdapterView.setAdapter(adapter);

        mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from the clicked position to index sportList, so position 1
                // opens row 0.
                Sport sport = adapter.getSportList().get(position - 1);

                Intent intent = new Intent(SportIndexPBLActivity.this, SportDetail2Activity.class);
                intent.putExtra("actId", sport.getActId());
                // isShowHtml is true only when getIsUserHtml() is "0"; any other value sends
                // false.
                if (sport.getIsUserHtml().equals("0")) {
                    intent.putExtra("isShowHtml", true);
                } else {
                    intent.putExtra("isShowHtml", false);
                }
                startActivity(intent);
            }
        });

        // First load: createData is "" and pnum is 1, so the response replaces the empty adapter
        // list.
        getData();
    }

    private void initView() {
        back = findViewById(R.id.back);
        rightButton = findViewById(R.id.rightButton);
        back.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("活动");
        createSport = findViewById(R.id.createSport);
        createSport.setOnClickListener(this);
    }

    /**
     * Sends the current state as request type 201, expecting a SportList; the answer arrives later
     * in onPostHandle. Longitude and latitude are the strings stored under "geoLng" and "geoLat"
     * in Configuration.
     */
    public void getData() {
        Configuration mConfiguration = new Configuration(this);
        sportlist_params.put("longiTude", mConfiguration.getString("geoLng"));
        sportlist_params.put("latiTude", mConfiguration.getString("geoLat"));
        // The page size of 10 must agree with the list.size() == 10 check in onPostHandle, which
        // decides whether more pages exist.
        sportlist_params.put("psize", "10");
        sportlist_params.put("createDate", createData);
        sportlist_params.put("sportType", sportType);
        sportlist_params.put("pnum", String.valueOf(pnum));
        sportlist_params.put("sortType", sortType);
        sportlist_params.put("timeType", timeType);
        http.httpRequest(201, sportlist_params, false, SportList.class, true, false);
    }

    @Override
    protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object obj1, Object obj2) {
        super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
        // The response is read as a SportList only on success. The other path leaves the
        // list and paging state unchanged.
        if (isSuccess) {
            SportList splist = (SportList) response;
            List<Sport> list = splist.getActivityEntityList();
            // The cursor is still empty only for a first load, a refresh or a new filter, so the
            // rows are replaced; a non-empty cursor means a later page, which is appended.
            if (createData.equals("")) {
                adapter.refresh(list);
            } else {
                adapter.loadMore(list);
            }

            // Example: a page of 10 sets hasMore and keeps pull-to-load on, and a page of 7 clears
            // hasMore and disables it. An empty or null page disables pull-to-load but leaves
            // hasMore and createData unchanged.
            if (list != null && list.size() != 0) {
                Sport sport = list.get(list.size() - 1);
                // Moving the cursor to the last item's date is what lets the next getData continue
                // after this page.
                createData = sport.getCreateDate();
                if (list.size() == 10) {
                    hasMore = true;
                    mAdapterView.setPullLoadEnable(true);
                } else {
                    hasMore = false;
                    mAdapterView.setPullLoadEnable(false);
                }
            } else {
                mAdapterView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // With no more pages, no request is sent and only the loading indicator is stopped.
        if (hasMore) {
            pnum++;
            getData();
        } else {
            mAdapterView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor before getData makes onPostHandle call refresh, replacing the rows
        // instead of appending to them.
        createData = "";
        pnum = 1;
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            Intent intent = new Intent(SportIndexPBLActivity.this, SportScreeningActivity.class);
            intent.putExtra("type", 1);
            // The chosen filters come back in onActivityResult under SCREEN_RESULT.
            startActivityForResult(intent, SCREEN_RESULT);
        } else if (v == back) {
            onBackPressed();
        } else if (v == createSport) {
            Intent intent = new Intent(SportIndexPBLActivity.this, SportCreateNewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SCREEN_RESULT:
                try {
                    Bundle bundle = data.getExtras();
                    sportType = bundle.getString("sportType", "");

                    // A missing key falls back to the field's starting default, so an incomplete
                    // result resets that filter instead of keeping the previous choice.
                    sortType = bundle.getString("sortType", "1");


                    timeType = bundle.getString("timeType", "1");

                    // Resetting the cursor and page makes the filtered first page replace the
                    // current rows.
                    createData = "";
                    pnum = 1;
                    getData();
                } catch (Exception e) {
                    // no filter result returned; keep the current list
                }

                break;

            default:
                break;
        }
    }

    /**
     * Holds the rows shown in the list. The activity changes them only through refresh and
     * loadMore, and each of these also stops the matching XListView indicator.
     */
    private class SportsAdapter extends BaseAdapter {
        private List<Sport> sportList = new ArrayList<Sport>();

        class ViewHolder {
            ImageView sportStatu; //活动状态图片
            TextView sportType; //活动小分类
            TextView sportName; //活动名称
            TextView sportTime; //活动时间
            TextView sportAddress;//活动地址
            TextView sportDescription;//活动描述
            ImageView sportImage; //活动大图片
            TextView sportCreater;//活动发起者
            TextView sportJoinerAndDis;
        }

        public SportsAdapter() {
            super();
        }

        public List<Sport> getSportList() {
            return sportList;
        }

        public void refresh(List<Sport> sports) {
            // The rows are cleared even for a null list, and the view is always notified and the
            // refresh indicator always stopped.
            sportList.clear();
            if (sports != null) {
                sportList.addAll(sports);
            }
            notifyDataSetChanged();
            mAdapterView.stopRefresh();
        }

        /**
         * A null list leaves the rows and the load-more indicator as they are, while an empty list
         * still notifies the view and stops the indicator.
         */
        public void loadMore(List<Sport> sports) {
            if (sports != null) {
                sportList.addAll(sports);
                notifyDataSetChanged();
                mAdapterView.stopLoadMore();
            }

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Sport sport = (Sport) sportList.get(position);
            ViewHolder holder;
            // Views are inflated and looked up once per new row and kept in the tag, so a recycled
            // convertView skips the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(SportIndexPBLActivity.this).inflate(R.layout.item_sport_index, parent, false);
                holder = new ViewHolder();
                holder.sportStatu = (ImageView) convertView.findViewById(R.id.sportStatu);
                holder.sportType = (TextView) convertView.findViewById(R.id.sportType);
                holder.sportName = (TextView) convertView.findViewById(R.id.sportName);
                holder.sportTime = (TextView) convertView.findViewById(R.id.sportTime);
                holder.sportAddress = (TextView) convertView.findViewById(R.id.sportAddress);
                holder.sportDescription = (TextView) convertView.findViewById(R.id.sportDescription);
                holder.sportImage = (ImageView) convertView.findViewById(R.id.sportImage);
                holder.sportCreater = (TextView) convertView.findViewById(R.id.sportCreater);
                holder.sportJoinerAndDis = (TextView) convertView.findViewById(R.id.sportJoinerAndDis);
                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();

            // Only the status values "0", "1" and "2" set an icon here.
            String status = sport.getStatus();

            // status icon drawables referenced by resource id
            if ("0".equals(status)) {
                ImageLoader.getInstance().displayImage("drawable://2130839680", holder.sportStatu);
            } else if ("1".equals(status)) {
                ImageLoader.getInstance().displayImage("drawable://2130839679", holder.sportStatu);
            } else if ("2".equals(status)) {
                ImageLoader.getInstance().displayImage("drawable://2130839678", holder.sportStatu);
            }

            setSportTypeImage(sport, holder.sportType);
            holder.sportName.setText(sport.getActName());
            // Start and end are joined with "-", so "09:00" and "11:00" show as "09:00-11:00".
            holder.sportTime.setText(sport.getStartDate() + "-" + sport.getEndDate());
            holder.sportAddress.setText(sport.getDistrict() + " " + sport.getActAddress());
            holder.sportDescription.setText(sport.getActDescription());
            ImageLoader.getInstance().displayImage(sport.getActBigPicPath(), holder.sportImage);
            holder.sportCreater.setText("发起者：" + sport.getNickName());
            holder.sportJoinerAndDis.setText("参与者(" + sport.getActivityNum() + "/" + sport.getMaxNum() + ")丨距离("
                                                     + sport.getDistance() + "km)");

            return convertView;
        }

        private void setSportTypeImage(Sport sport, TextView view) {
            String type = sport.getSportType();

            // The background is picked at random on every bind, not from the sport type, so the
            // same row can change color when it is redrawn. getRand returns 0 to 17, so
            // SPORT_TYPE_IMG_IDS needs at least 18 entries.
            view.setBackgroundResource(Constants.SPORT_TYPE_IMG_IDS[getRand()]);

            view.setText(type);

        }

        private int getRand() {
            // A new Random is made on each call, and nextInt(18) yields a value from 0 to 17
            // inclusive.
            Random rand = new Random();

            int m = rand.nextInt(18);

            return m;
        }

        @Override
        public int getCount() {
            return sportList.size();
        }

        @Override
        public Object getItem(int position) {
            return (Object) sportList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position in sportList.
            return position;
        }
    }
}
