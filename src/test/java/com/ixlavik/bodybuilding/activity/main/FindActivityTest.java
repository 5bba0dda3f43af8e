/*
 * Tests FindActivity with TestBackend replies for request types 1021, 1034, 6601, 6025 and 1025.
 * Around it are a login entity for user 42 with a nickname, a saved city name, a bindable
 * StepService and OfflineImages. start() builds the screen and waits until the rank text, the
 * weather in the zoom header and the update dialog are all present, so each test begins after each
 * first reply has been applied. Tests check the rows, header and news list, and what pulling down
 * refreshes. They also check where the top bar, bottom bar and entry grid lead, the chat mark
 * polled every 20 seconds, and news paging.
 */
package com.ixlavik.bodybuilding.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlavik.bodybuilding.OfflineImages;
import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.base.PrivateRules;
import com.ixlavik.bodybuilding.activity.coach.CoachIndexActivity;
import com.ixlavik.bodybuilding.activity.search.SearchActivtiy;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.fragment.MyFragment2;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.view.PullToZoomListView;
import com.ixlavik.bodybuilding.view.dialog.UpdateDialog;
import com.ixlavik.bodybuilding.view.xlistview.XListView;
import com.ixlavik.zxing.QRResultSuccessActivity;
import com.ixlavik.zxing.zxing.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.ui.view.ChatViewActivity;
import com.obdeno.meetwalk.gsensor.StepService;
import com.mimetra.rtring_c.logic.main.WristStrapTabActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {
	private TestBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = new TestBackend();
		// featureList has three entries, and only the first has a name and URL. The test expects
		// payType 4 in the sport entry to show as AA制 in the social row.
		backend.reply(1021, "{\"homeFocusEntityList\":[{\"homepicPath\":\"http://127.0.0.1/home.jpg\"}],"
				+ "\"showFocusList\":[{\"hotId\":\"h1\",\"label\":\"晨跑\"}],"
				+ "\"featureList\":[{\"featureName\":\"健康自测\",\"picLinkUrl\":\"http://127.0.0.1/t.html\",\"featureType\":\"1\"},"
				+ "{\"featureType\":\"2\"},{\"featureType\":\"3\"}],"
				+ "\"sportEntityList\":[{\"nickName\":\"小王\",\"subject\":\"一起跑步\",\"attNum\":\"3\",\"payType\":\"4\",\"sex\":\"1\"}]}")
				.reply(1034, "{\"weather_data\":[{\"dayPictureUrl\":\"http://127.0.0.1/d.png\",\"nightPictureUrl\":\"http://127.0.0.1/n.png\","
						+ "\"weather\":\"晴\",\"temperature\":\"20℃\"}],\"pm25\":\"35\"}")
				.reply(6601, "{\"focusList\":[{\"title\":\"马拉松\",\"imgBigUrl\":\"http://127.0.0.1/m.jpg\"}],"
						+ "\"newsList\":[{\"title\":\"新闻一\"},{\"title\":\"新闻二\"}]}")
				.reply(6025, "{\"success\":true,\"dataFromServer\":{\"returnValue\":{\"rank_no\":\"5\",\"user_num\":\"100\",\"steps\":\"5000\",\"mileage\":\"3.5\"}}}")
				.reply(1025, "{\"downloadpath\":\"http://127.0.0.1/app.apk\",\"curVersion\":2,\"remark\":\"更快更稳\"}");
		// User id 42 is expected in the 6025 request and the profile intent. The nickname is
		// expected on the step panel.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("42");
		BodyBuildingUtil.mLoginEntity.setNickname("跑者");
		// With this saved name, the first weather request is expected to carry cityCode 320100.
		new Configuration(RuntimeEnvironment.getApplication()).putString("cityName", "南京");
		// The pedometer service the screen binds to.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), StepService.class),
				Robolectric.buildService(StepService.class).create().get().onBind(new Intent()));
		OfflineImages.start();
	}

	@After
	public void tearDown() throws Exception {
		AppReplies.settle();
		backend.server.stop();
		// ImageLoader is a process-wide singleton; destroying it keeps its state from carrying
		// into the next test.
		ImageLoader.getInstance().destroy();
	}

	/**
	 * Collects TextView texts depth-first in child order. Other leaf views add nothing. It returns
	 * the list passed in, so calls can nest inside assertions.
	 */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The rank text comes from rank_no 5 and user_num 100 in the 6025 reply. The weather text
	 * joins weather and temperature from the 1034 reply, and the dialog is the update offer from
	 * the 1025 reply.
	 */
	private FindActivity start() throws Exception {
		final FindActivity find = Robolectric.setupActivity(FindActivity.class);
		TestBackend.await(() -> "5th of 100".equals(text(find, R.id.main_find_stop_step_hour_text))
				&& texts(((View) ((PullToZoomListView) find.findViewById(R.id.listview)).getHeaderView().getParent()), new ArrayList<String>()).contains("晴 20℃")
				&& ShadowDialog.getLatestDialog() != null);
		return find;
	}

	/**
	 * Unwrapping the HeaderViewListAdapter drops the zoom header, so row 0 is the entry grid and
	 * row 1 the social row.
	 */
	private static ListAdapter rows(FindActivity find) {
		return ((HeaderViewListAdapter) ((PullToZoomListView) find.findViewById(R.id.listview)).getAdapter()).getWrappedAdapter();
	}

	@Test
	public void theFindScreenShowsStepsRankWeatherHeaderMoodsMeetSportsAndHotspots() throws Exception {
		FindActivity find = start();
		PullToZoomListView list = (PullToZoomListView) find.findViewById(R.id.listview);

		assertEquals("5000", text(find, R.id.main_find_stop_step_count_text));
		assertEquals("3.5", text(find, R.id.main_find_stop_step_km_text));
		assertEquals("跑者", text(find, R.id.main_find_stop_step_icon_text));
		List<String> weather = texts((View) list.getHeaderView().getParent(), new ArrayList<String>());
		// The message prints the collected texts when the check fails.
		assertTrue(weather.toString(), weather.contains("南京") && weather.contains("PM2.5 35"));
		assertEquals("320100", backend.last("1034").param("cityCode"));
		assertEquals("42", backend.last("6025").param("userId"));
		assertEquals("10", backend.last("6601").param("pageSize"));

		View grid = rows(find).getView(0, null, list);
		assertEquals("健康自测", ((TextView) grid.findViewById(R.id.dynamic_text_3)).getText().toString());
		assertEquals("赛事", ((TextView) grid.findViewById(R.id.dynamic_text_1)).getText().toString());
		View social = rows(find).getView(1, null, list);
		assertEquals(View.VISIBLE, social.findViewById(R.id.hotView).getVisibility());
		assertTrue(texts(social, new ArrayList<String>()).containsAll(java.util.Arrays.asList("晨跑", "小王", "一起跑步", "AA制")));

		XListView news = (XListView) find.findViewById(R.id.hot_listview_one);
		assertEquals(2, ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("马拉松", text(find, R.id.hotspot_pager_title));
	}

	@Test
	public void aRefreshShowsTheNewFocusItems_andDropsTheFeaturesMoodsAndSectionsItNoLongerHolds() throws Exception {
		// This first 6601 reply has no focusList, so the focus pager starts hidden.
		backend.reply(6601, "{\"newsList\":[{\"title\":\"新闻一\"}]}");
		final FindActivity find = start();
		final PullToZoomListView list = (PullToZoomListView) find.findViewById(R.id.listview);
		final View grid = rows(find).getView(0, null, list);
		final View social = rows(find).getView(1, null, list);
		assertEquals(View.GONE, find.findViewById(R.id.vierpager_layout).getVisibility());

		// The refreshed 1021 reply has no featureList, showFocusList or sportEntityList, and the
		// refreshed 6601 reply now brings a focus item.
		backend.reply(1021, "{\"homeFocusEntityList\":[{\"homepicPath\":\"http://127.0.0.1/home.jpg\"}]}")
				.reply(6601, "{\"focusList\":[{\"title\":\"马拉松\"}],\"newsList\":[]}");
		long t = SystemClock.uptimeMillis();
		// A DOWN followed 50 ms later by a 175-pixel downward MOVE (y from 100 to 275) is the pull
		// that starts a refresh. pullingTheListDownRefreshesEverything uses the same gesture.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 275, 0));
		TestBackend.await(() -> "马拉松".equals(text(find, R.id.hotspot_pager_title))
				&& rows(find).getView(1, social, list).findViewById(R.id.hotView).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, find.findViewById(R.id.vierpager_layout).getVisibility());
		assertEquals(View.GONE, social.findViewById(R.id.meetView).getVisibility());
		// Rebinding the grid with the refreshed data empties the third feature's text.
		rows(find).getView(0, grid, list);
		assertEquals("", ((TextView) grid.findViewById(R.id.dynamic_text_3)).getText().toString());
		// Clearing first means the null check sees only what the next two clicks start: neither
		// the emptied feature slot nor the mood entry opens a screen.
		shadowOf(find).clearNextStartedActivities();
		grid.findViewById(R.id.dynamic_icon_3).performClick();
		social.findViewById(R.id.find_fragment3_showmood1).performClick();
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void aNewerVersionIsOfferedOnce() throws Exception {
		FindActivity find = start();
		UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(update.getWindow().getDecorView(), new ArrayList<String>()).contains("更快更稳"));
		update.findViewById(R.id.find_update_ok).performClick();
		// The OK button starts an intent whose data is the downloadpath from the 1025 reply.
		assertEquals("http://127.0.0.1/app.apk", shadowOf(find).getNextStartedActivity().getDataString());
	}

	@Test
	public void pullingTheListDownRefreshesEverything() throws Exception {
		FindActivity find = start();
		PullToZoomListView list = (PullToZoomListView) find.findViewById(R.id.listview);
		// Requests are counted before the pull, so only those sent by the refresh are inspected.
		int before = backend.server.requests.size();
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 275, 0));
		// At least four new requests are awaited; more may arrive, so containsAll is used rather
		// than an exact list.
		TestBackend.await(() -> backend.server.requests.size() >= before + 4);
		List<String> again = new ArrayList<String>();
		for (int i = before; i < backend.server.requests.size(); i++) {
			again.add(backend.server.requests.get(i).type);
		}
		assertTrue(again.toString(), again.containsAll(java.util.Arrays.asList("1021", "1034", "6601", "6025")));
	}

	@Test
	public void theTopBarLeadsToSearchProfileBandCityAndScan_onlyAScanResultOpensTheScanResult() throws Exception {
		FindActivity find = start();
		find.findViewById(R.id.content).performClick();
		assertEquals(SearchActivtiy.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());

		find.findViewById(R.id.title).performClick();
		assertEquals(CitySelectActivity.class.getName(), shadowOf(find).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Result code 333 with a code extra, as CitySelectActivity returns it, makes the screen
		// request weather again for that code.
		shadowOf(find).receiveResult(new Intent(find, CitySelectActivity.class), 333, new Intent().putExtra("code", "320500"));
		TestBackend.await(() -> "320500".equals(backend.last("1034").param("cityCode")));
		assertEquals("320500", backend.last("1034").param("cityCode"));

		find.findViewById(R.id.sys).performClick();
		Intent scan = shadowOf(find).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// A scan result with RESULT_OK opens QRResultSuccessActivity with the same result string.
		shadowOf(find).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "qmjs://club/9"));
		Intent shown = shadowOf(find).getNextStartedActivity();
		assertEquals(QRResultSuccessActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("qmjs://club/9", shown.getStringExtra("result"));

		find.findViewById(R.id.find3_top_head2).performClick();
		assertEquals("42", shadowOf(find).getNextStartedActivity().getStringExtra("userId"));
		find.findViewById(R.id.arc_menu2).performClick();
		Intent band = shadowOf(find).getNextStartedActivity();
		assertEquals(WristStrapTabActivity.class.getName(), band.getComponent().getClassName());
		assertEquals("1", band.getStringExtra("gpsLineFLg"));

		find.findViewById(R.id.title).performClick();
		Intent city = shadowOf(find).getNextStartedActivityForResult().intent;
		// A city result with RESULT_OK and no code must start nothing; clearing first makes the
		// null check meaningful.
		shadowOf(find).clearNextStartedActivities();
		shadowOf(find).receiveResult(city, Activity.RESULT_OK, new Intent());
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void theBottomBarLeadsToChatRankingAndMy() throws Exception {
		FindActivity find = start();
		find.findViewById(R.id.new_bottom_chat).performClick();
		assertEquals(ChatViewActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		find.findViewById(R.id.new_bottom_jifen).performClick();
		assertEquals(AllRankingActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		find.findViewById(R.id.new_bottom_my).performClick();
		assertEquals(MyFragment2.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theEntryGridOpensItsScreens() throws Exception {
		FindActivity find = start();
		PullToZoomListView list = (PullToZoomListView) find.findViewById(R.id.listview);
		View grid = rows(find).getView(0, null, list);
		grid.findViewById(R.id.find_fragment3_top_coach).performClick();
		assertEquals(CoachIndexActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
		grid.findViewById(R.id.dynamic_icon_3).performClick();
		Intent feature = shadowOf(find).getNextStartedActivity();
		assertEquals(PrivateRules.class.getName(), feature.getComponent().getClassName());
		assertEquals("健康自测", feature.getStringExtra("title"));
		assertEquals("http://127.0.0.1/t.html", feature.getStringExtra("url"));
	}

	@Test
	public void theChatTabMarksUnreadMessages_checkedEvery20Seconds() throws Exception {
		// An unread message from 7 is stored before start, so the chat tab opens with the marked
		// drawable.
		ChatDBManger.open(RuntimeEnvironment.getApplication());
		ChatDBManger.insertMSG("7", false, false, "7", 0, "你好", null, null, System.currentTimeMillis(), false);
		FindActivity find = start();
		RadioButton chat = (RadioButton) find.findViewById(R.id.new_bottom_chat);
		// Index 1 of the relative compound drawables is the top drawable.
		assertEquals(R.drawable.main_chat_check_point, shadowOf(chat.getCompoundDrawablesRelative()[1]).getCreatedFromResId());

		ChatDBManger.markRead("7");
		// Advancing the main looper 20 seconds runs the next unread check, which now finds the
		// message read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(R.drawable.main_chat_check, shadowOf(chat.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
	}

	@Test
	public void newsLoadTheNextPageWhilePagesComeBackFull_anEmptyPageEndsThePaging() throws Exception {
		// Ten news items fill a page, matching the pageSize 10 seen in the request, so a footer
		// click asks for page 2.
		StringBuilder news = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			news.append(i > 0 ? "," : "").append("{\"title\":\"新闻").append(i).append("\"}");
		}
		backend.reply(6601, "{\"focusList\":[],\"newsList\":[" + news + "]}");
		FindActivity find = start();
		final XListView list = (XListView) find.findViewById(R.id.hot_listview_one);
		final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		TestBackend.await(() -> adapter.getWrappedAdapter().getCount() == 10);

		backend.reply(6601, "{\"focusList\":[],\"newsList\":[]}");
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// Waits until page 2 has been requested and the loading dialog has closed again.
		TestBackend.await(() -> "2".equals(backend.last("6601").param("pageNum")) && !find.loadingDialog.isShowing());
		// After the empty page, another footer click must send nothing. Settling the replies lets
		// any request it made be recorded before counting: one 6601 from start plus page 2 gives
		// 2, and the list stays at 10.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		AppReplies.settle();
		assertEquals(2, backend.server.requests.stream().filter(r -> r.type.equals("6601")).count());
		assertEquals(10, adapter.getWrappedAdapter().getCount());
	}
}
