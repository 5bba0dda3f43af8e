/*
 * Shows a paged list of sport activities with a picture gallery above it, built on a base activity
 * that supplies the list view, the gallery and the http helper. buildAdapter registers fields
 * whose FieldMap fix callbacks fill the left and right halves of each list row, and onPostHandle
 * loads the responses to request types 201 and 202 into the list adapter and the gallery adapter.
 * Paging depends on shared fields: createData holds the createDate of the last loaded item, and
 * pnum holds the page number when a price order is chosen. sportlist_params collects the filter,
 * keyword and sort values from the popup callbacks and is sent again with every list request.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.SCPVBaseActivity;
import com.ixlavik.bodybuilding.adapter.PSAdapter;
import com.ixlavik.bodybuilding.adapter.sport.SportIndexAdapter;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.fix.FieldMap;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.sport.SportList;
import com.ixlavik.bodybuilding.model.sport.SportPic;
import com.ixlavik.bodybuilding.model.sport.SportPicList;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * 运动界面
 */
public class SportIndexActivity extends SCPVBaseActivity {

	// SportList 参数 经度、纬度、分页、排序、运动类型

	HashMap<String, String> sportlist_params;
	/**
	 * Created in buildAdapter; the gallery click listener reads the clicked picture from it by
	 * position.
	 */
	public PSAdapter galleryAdapter;
	/**
	 * An empty value marks a first page, so onPostHandle replaces the list instead of appending to
	 * it.
	 */
	String createData = "";
	/**
	 * Set by OnComprehensive; when true, load-more pages by pnum instead of by the createDate
	 * cursor.
	 */
	boolean ispriceOrder = false;
	private int pnum;
	/**
	 * Both status callbacks share this value and return it unchanged when the view they are given
	 * is not their own half.
	 */
	String mResult = "";//活动状态文字的存储

	@Override
	public void initView() {
		super.initView();
		super.listV.setDividerHeight(0);
		// getData, doSearch and the popup callbacks all write into this map, so initView must run
		// before them.
		sportlist_params = new HashMap<String, String>();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void buildAdapter(XListView listV, Gallery gallery) {
		// A gallery tap opens the detail screen with the picture's fkId as actId and type 0.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				SportPic pic = (SportPic) galleryAdapter.getItem(position);
				Intent it = new Intent(getApplicationContext(),
						SportDetailIndexActivity.class);
				it.putExtra("actId", pic.getFkId());
				it.putExtra("type", 0);
				startActivity(it);
			}
		});
		// Each field is registered for both the plain view ids and the "2" ids; the fix callbacks
		// below bind the plain ids inside R.id.left and the "2" ids inside R.id.right.
		adapter = new SportIndexAdapter(getApplicationContext(),
				R.layout.sport_item_sport_index);
		adapter.addField("actSmallPicPath", R.id.pic);
		adapter.addField("actSmallPicPath", R.id.pic2);
		adapter.addField("actName", R.id.title);
		adapter.addField("actName", R.id.title2);
		adapter.addField("startDate", R.id.date);
		adapter.addField("startDate", R.id.date2);

		try {
			adapter.addField(new FieldMap("status", R.id.status) {

				@Override
				public Object fix(View itemV, Integer position, Object o,
						Object jo) {

					// Only the left container gets a full bind here; for any other view the last
					// status text is returned and nothing is changed.
					if (itemV.getId() != R.id.left) {
						return mResult;
					}

					Sport sport = (Sport) jo;
					ViewUtil.bindView(itemV.findViewById(R.id.area),
							sport.getDistrict() + " " + sport.getActAddress());
					ViewUtil.bindView(itemV.findViewById(R.id.distance),
							sport.getDistance() + "km");
					itemV.findViewById(R.id.pic_type).setVisibility(
							sport.getIsOfficial().equals("0") ? View.VISIBLE
									: View.GONE);

					String result = "";
					// The status must be numeric or parseInt throws. For example "1" gives "进行中"
					// and red styling, and a value outside 0 to 2 leaves the text empty and the
					// styling untouched.
					int status = Integer.parseInt(o.toString());
					sportTypeButtonManager(status, itemV);

					switch (status) {
					case 0:
						result = "招募中";
						break;
					case 1:
						result = "进行中";
						break;
					case 2:
						result = "已结束";
						break;
					}
					// An isToll of "0" shows free; otherwise perCost "30" is shown as "30元/人".
					if (sport.getIsToll().equals("0")) {
						ViewUtil.bindView(itemV.findViewById(R.id.perCost),
								"免费");
					} else {
						ViewUtil.bindView(itemV.findViewById(R.id.perCost),
								sport.getPerCost() + "元/人");
					}
					ViewUtil.bindView(itemV.findViewById(R.id.type),
							sport.getSportType());
					ViewUtil.bindView(itemV.findViewById(R.id.count),
							sport.getActivityNum() + "/" + sport.getMaxNum());
					// The value is stored before it is returned, so later calls that skip binding
					// return the same text.
					mResult = result;
					return mResult;
				}
			});
		} catch (Exception e) {
		}

		try {
			adapter.addField(new FieldMap("status", R.id.status2) {

				@Override
				public Object fix(View itemV, Integer position, Object o,
						Object jo) {

					// Mirrors the left callback for the R.id.right container and its "2" views.
					if (itemV.getId() != R.id.right) {
						return mResult;
					}
					Sport sport = (Sport) jo;
					ViewUtil.bindView(itemV.findViewById(R.id.area2),
							sport.getDistrict() + " " + sport.getActAddress());
					ViewUtil.bindView(itemV.findViewById(R.id.distance2),
							sport.getDistance() + "km");
					itemV.findViewById(R.id.pic_type2).setVisibility(
							sport.getIsOfficial().equals("0") ? View.VISIBLE
									: View.GONE);
					String result = "";
					int status = Integer.parseInt(o.toString());
					sportTypeButtonManager(status, itemV);

					switch (status) {
					case 0:
						result = "招募中";
						break;
					case 1:
						result = "进行中";
						break;
					case 2:
						result = "已结束";
						break;
					}
					if (sport.getIsToll().equals("0")) {
						ViewUtil.bindView(itemV.findViewById(R.id.perCost2),
								"免费");
					} else {
						ViewUtil.bindView(itemV.findViewById(R.id.perCost2),
								sport.getPerCost() + "元/人");
					}
					ViewUtil.bindView(itemV.findViewById(R.id.type2),
							sport.getSportType());
					ViewUtil.bindView(itemV.findViewById(R.id.count2),
							sport.getActivityNum() + "/" + sport.getMaxNum());
					mResult = result;
					return result;
				}
			});
		} catch (Exception e) {
		}

		listV.setAdapter(adapter);

		((SportIndexAdapter) adapter)
				.setOnItemClickListener(new SportIndexAdapter.OnItemClickListener() {

					// A row tap passes the whole Sport, serialized under "sport", while a gallery
					// tap passes only an actId.
					@Override
					public void onItemClick(Object obj) {
						Sport sport = (Sport) obj;
						Intent it = new Intent(getApplicationContext(),
								SportDetailIndexActivity.class);
						Bundle mBundle = new Bundle();

						mBundle.putSerializable("sport", sport);
						it.putExtras(mBundle);
						it.putExtra("type", 0);
						startActivity(it);
					}
				});

		galleryAdapter = new PSAdapter(getApplicationContext(),
				R.layout.item_gallery);
		galleryAdapter.addField("bigPicPath", R.id.pic);

		gallery.setAdapter(galleryAdapter);
	}

	@Override
	public void getData() {
		// The coordinates come from stored configuration. The page size of 10 must match the check
		// in onPostHandle that decides whether more pages exist.
		Configuration mConfiguration = new Configuration(this);
		sportlist_params.put("longiTude", mConfiguration.getString("geoLng"));
		sportlist_params.put("latiTude", mConfiguration.getString("geoLat"));
		sportlist_params.put("psize", "10");
		sportlist_params.put("createDate", createData);
		sportlist_params.put("sportTypeList", "");
		sportlist_params.put("otherSportType", "");
		// This default sort type stays until OnComprehensive replaces it.
		sportlist_params.put("sortType", "1001");
		sportlist_params.put("queryKeyWord", "");

		http.httpRequest(201, sportlist_params, false, SportList.class, true,
				false);
	}

	@Override
	public void doSearch() {
		// Clearing the cursor makes the response replace the list. pnum is only sent when the
		// order is by price.
		pnum = 1;
		createData = "";
		sportlist_params.put("createDate", createData);
		if (ispriceOrder) {
			sportlist_params.put("pnum", pnum + "");
		}
		http.httpRequest(201, sportlist_params, false, SportList.class, true,
				false);
	}

	@Override
	public void doLoadMore() {
		// In price order pnum moves forward, so after a search the first load-more sends "2".
		// Otherwise the createDate of the last loaded item is sent as the cursor.
		if (ispriceOrder) {
			pnum++;
			sportlist_params.put("pnum", pnum + "");
			http.httpRequest(201, sportlist_params, false, SportList.class,
					true, false);
		} else {
			sportlist_params.put("createDate", createData);

			http.httpRequest(201, sportlist_params, false, SportList.class,
					true, false);
		}
	}

	@Override
	public void getTopPic() {
		HashMap<String, String> map = new HashMap<String, String>();
		http.httpRequest(202, map, false, SportPicList.class, true, false);
	}

	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean isSuccess, int errorCode, Object dialog, Object extra) {
		super.onPostHandle(requestType, response, isSuccess, errorCode, dialog,
				extra);
		// The list animation is stopped before the success check, so it also ends when a request
		// fails.
		listV.stopAnim();
		// Responses are parsed only on success.
		if (isSuccess)
			switch (requestType) {
			case 201:// sport index page

				SportList splist = (SportList) response;
				List<Sport> list = splist.getActivityEntityList();

				// createData is empty only for a first page or just after doSearch; any later page
				// is appended.
				if (createData.equals(""))
					adapter.setData(list);
				else
					adapter.addData(list);

				if (list == null || list.size() == 0){
					listV.setPullLoadEnable(false);
					listV.setPulltoLoadEnable(false);
				}
				else {
					// The last item's createDate becomes the next cursor. Exactly 10 items keeps
					// pull-to-load on, while 7 items, for example, means the end has been reached.
					Sport sport = list.get(list.size() - 1);
					createData = sport.getCreateDate();
					if (list.size() == 10) {
						listV.setPullLoadEnable(true);
						listV.setPulltoLoadEnable(true);
					} else {
						listV.setPullLoadEnable(false);
						listV.setPulltoLoadEnable(false);
					}
				}

				break;

			case 202:// sport index top picture
				SportPicList spplist = (SportPicList) response;
				List<SportPic> piclist = spplist.getFocusActivityEntityList();
				galleryAdapter.setData(piclist);

				break;
			}
	}

	/**
	 * Styles the type and status views of a row half by status. findViewById on a left container
	 * finds no "2" views, so the null checks skip the half that is absent.
	 */
	public void sportTypeButtonManager(int status, View itemV) {
		TextView leftT = ((TextView) itemV.findViewById(R.id.type));
		TextView rightT = ((TextView) itemV.findViewById(R.id.status));
		TextView leftT2 = ((TextView) itemV.findViewById(R.id.type2));
		TextView rightT2 = ((TextView) itemV.findViewById(R.id.status2));

		switch (status) {
		case 0:// 招募中
			if (leftT != null) {
				leftT.setBackgroundResource(R.drawable.green_left);
				leftT.setTextColor(getResources().getColor(
						R.color.sport_index_green));
			}
			if (rightT != null) {
				rightT.setBackgroundResource(R.drawable.green_right);
			}

			if (leftT2 != null) {
				leftT2.setBackgroundResource(R.drawable.green_left);
				leftT2.setTextColor(getResources().getColor(
						R.color.sport_index_green));
			}
			if (rightT2 != null) {
				rightT2.setBackgroundResource(R.drawable.green_right);
			}
			break;
		case 1:// 进行中
			if (leftT != null) {
				leftT.setBackgroundResource(R.drawable.red_left);
				leftT.setTextColor(getResources().getColor(
						R.color.sport_index_red));
			}
			if (rightT != null) {
				rightT.setBackgroundResource(R.drawable.red_right);
			}

			if (leftT2 != null) {
				leftT2.setBackgroundResource(R.drawable.red_left);
				leftT2.setTextColor(getResources().getColor(
						R.color.sport_index_red));
			}
			if (rightT2 != null) {
				rightT2.setBackgroundResource(R.drawable.red_right);
			}
			break;
		case 2:// 已结束
			if (leftT != null) {
				leftT.setBackgroundResource(R.drawable.grey_left);
				leftT.setTextColor(getResources().getColor(R.color.text_grey));
			}
			if (rightT != null) {
				rightT.setBackgroundResource(R.drawable.grey_right);
			}

			if (leftT2 != null) {
				leftT2.setBackgroundResource(R.drawable.grey_left);
				leftT2.setTextColor(getResources().getColor(R.color.text_grey));
			}
			if (rightT2 != null) {
				rightT2.setBackgroundResource(R.drawable.grey_right);
			}
			break;
		}
	}

	@Override
	public void onTypePopResult(String codelist, String codename, String othername) {
		// Only the parameters change here; no request is sent, so the filter takes effect with the
		// next getData or doSearch.
		sportlist_params.put("sportTypeList", codelist);
		sportlist_params.put("otherSportType", othername);
	}

	@Override
	public void OnSearchImageClickResult(String keyword) {
		sportlist_params.put("queryKeyWord", keyword);
	}

	@Override
	public void OnComprehensive(String type, String name) {
		sportlist_params.put("sortType", type);
		ViewUtil.bindView(findViewById(R.id.order_text), name);
		// Price order is detected from the display name containing "价格", not from the sort type
		// code.
		if (name.contains("价格"))
			ispriceOrder = true;
		else
			ispriceOrder = false;
	}

}
