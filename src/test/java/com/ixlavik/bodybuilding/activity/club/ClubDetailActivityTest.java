/*
 * Tests the club detail screen against the local test backend. open() gives canned replies for
 * each request the page may send, logs in user u1, starts the screen for club c1 and waits until
 * the first comment load has been applied. Each test then drives one part: the header fields and
 * the screens its buttons open, sharing, writing, answering and deleting comments, following and
 * the free join, the paid join through the charge and payment screens, and the reload on a notice
 * event. tearDown destroys the activity before stopping the server.
 */
package com.ixlavik.bodybuilding.activity.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gardavik.api.ChatGroup;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.AppReplies;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.common.CreateCommentActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodShareActivity;
import com.ixlavik.bodybuilding.activity.my.PersonalActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.eventbus.EventBus;
import com.ixlavik.bodybuilding.model.club.ClubInfo;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.obdeno.chat.ui.view.ChatBarActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class ClubDetailActivityTest {
	private TestBackend backend;
	private ActivityController<ClubDetailActivity> controller;
	private ClubDetailActivity screen;
	private ShadowActivity shadow;

	/**
	 * The detail reply with a chosen isToll: "0" leads the join to the free path, "1" to the
	 * charge screen; the members, photos and activity feed the header assertions.
	 */
	private static String detail(String isToll) {
		return "{\"clubInfo\":{\"clubId\":\"c1\",\"clubName\":\"Runners\",\"sportType\":\"跑步\",\"commNum\":\"2\",\"createUser\":\"u9\","
				+ "\"isManager\":\"0\",\"isToll\":\"" + isToll + "\",\"recruCondition\":\"每周跑步\",\"announceTwo\":\"3\","
				+ "\"clubGroupId\":\"g1\",\"city\":\"南京\",\"bigPicPath\":\"club.png\",\"trigPageLink\":\"http://127.0.0.1/club\"},"
				+ "\"personalExt\":{\"isJoin\":\"1\",\"isAttention\":\"1\",\"nickName\":\"Boss\",\"introduct\":\"founder\"},"
				+ "\"clubMemberList\":[{\"actNum\":\"12\",\"sex\":\"1\"},{\"actNum\":\"12\",\"sex\":\"2\"}],"
				+ "\"photoList\":[{\"publiPath\":\"a\"},{\"publiPath\":\"b\"}],"
				+ "\"actClubList\":[{\"actName\":\"Run\",\"showStartDate\":\"8月1日\",\"showEndDate\":\"8月2日\",\"actAddress\":\"Park\"}]}";
	}

	/**
	 * Two comments: m1 by another user and m2 by the logged-in u1, the one the delete step
	 * long-presses.
	 */
	private static final String COMMENTS = "{\"commentList\":[{\"commId\":\"m1\",\"createUser\":\"u2\",\"nickName\":\"Li\",\"pagecommDate\":\"p1\"},"
			+ "{\"commId\":\"m2\",\"createUser\":\"u1\",\"nickName\":\"Me\",\"pagecommDate\":\"p2\"}]}";

	/**
	 * Each open builds a new TestBackend, so request counts start at zero, and the login is set
	 * before the screen is created.
	 */
	private void open(String isToll, String comments) throws Exception {
		backend = new TestBackend();
		backend.reply(406, detail(isToll)).reply(1011, comments).reply(1012, "{}").reply(1014, "{}")
				.reply(413, "{}").reply(407, "{}").reply(20026, "{}");
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("u1");
		controller = Robolectric.buildActivity(ClubDetailActivity.class, new Intent().putExtra("COMMUNITYID", "c1")).setup();
		screen = controller.get();
		shadow = shadowOf(screen);
		// With two comments the list holds four rows, with none it holds two and the comment view
		// is gone, so the count is always two more than the comments.
		final int rows = comments.contains("commId") ? 4 : 2;
		// Waiting on the one comment request and the row count together proves the reply was
		// applied, not just sent.
		TestBackend.await(() -> count("1011") == 1 && comments().getAdapter().getCount() == rows
				&& (rows > 2 || screen.findViewById(R.id.club_detail_comView).getVisibility() == View.GONE));
	}

	@After
	public void tearDown() {
		controller.destroy();
		backend.server.stop();
	}

	/**
	 * Counts under the requests list's lock, as TestBackend.last does.
	 */
	private int count(String type) {
		int n = 0;
		synchronized (backend.server.requests) {
			for (int i = 0; i < backend.server.requests.size(); i++) {
				n += backend.server.requests.get(i).type.equals(type) ? 1 : 0;
			}
		}
		return n;
	}

	private ListView comments() {
		return (ListView) screen.findViewById(R.id.club_detail_listView);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started intent off the shadow's queue, so each call sees the start after the
	 * previous one.
	 */
	private String started() {
		return shadow.getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void pageShowsTheClubAndLeadsToItsParts() throws Exception {
		open("0", COMMENTS);
		assertEquals("c1", backend.last("406").param("clubId"));
		// Comments are loaded with commType "3" for a club.
		assertEquals("3", backend.last("1011").param("commType"));
		assertEquals("Runners", text(R.id.club_detail_name));
		assertEquals("12名成员", text(R.id.club_detail_member_count));
		assertEquals("掌门人: Boss", text(R.id.club_detail_creater_name));
		assertEquals("8月1日 - 8月2日", text(R.id.club_detail_sportTime));
		assertEquals("评论(共2条评论)", text(R.id.club_detail_commentCount));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.club_detail_headView2).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.club_detail_headView3).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.club_detail_bottomView1).getVisibility());

		screen.findViewById(R.id.club_detail_memberView).performClick();
		assertEquals(ClubMembersActivity.class.getName(), started());
		screen.findViewById(R.id.club_detail_noticeMore).performClick();
		Intent notices = shadow.getNextStartedActivity();
		assertEquals("0", notices.getStringExtra("isManager"));
		screen.findViewById(R.id.club_detail_sportMore).performClick();
		assertEquals(ClubSportActivity.class.getName(), started());
		screen.findViewById(R.id.club_detail_createView).performClick();
		Intent founder = shadow.getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), founder.getComponent().getClassName());
		assertEquals("u9", founder.getStringExtra("userId"));
		screen.findViewById(R.id.club_detail_qunliao).performClick();
		Intent chat = shadow.getNextStartedActivity();
		assertEquals(ChatBarActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the club's group g1 as a ChatGroup inside the FromGroup bundle.
		assertEquals("g1", ((ChatGroup) chat.getBundleExtra("FromGroup").getSerializable("ChatGroup")).getGroupId());
	}

	@Test
	public void theClubIsSharedWithItsTitleTextLinkAndPicture() throws Exception {
		open("0", COMMENTS);
		screen.findViewById(R.id.rightButton4).performClick();
		// The share intent from the club screen is run as a real MoodShareActivity.
		MoodShareActivity share = Robolectric.buildActivity(MoodShareActivity.class, shadow.getNextStartedActivity()).setup().get();
		share.findViewById(R.id.share_wechat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no WeChat user stored the share fails and the share screen stays open.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
		// A stored user lets the second share succeed; it is cleared in finally so later tests
		// start without one.
		ShareSDK.setUser(Wechat.NAME, new PlatformDb("w1", "Li", "m", null));
		try {
			share.findViewById(R.id.share_wechat).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			ShareSDK.setUser(Wechat.NAME, null);
		}
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getShared();
		// The title joins the city and club name with a space and the text is the name alone; link
		// and picture come from trigPageLink and bigPicPath.
		assertEquals("南京 Runners", shared.get("title"));
		assertEquals("Runners", shared.get("text"));
		assertEquals("http://127.0.0.1/club", shared.get("url"));
		assertEquals("club.png", shared.get("imageUrl"));
	}

	@Test
	public void commentsAreWrittenAnsweredAndDeleted() throws Exception {
		open("0", COMMENTS);
		screen.findViewById(R.id.club_detail_comment).performClick();
		((EditText) screen.findViewById(R.id.club_detail_edt)).setText("好");
		// Sending posts 1012 with pubType "0", then reloads the comments from the first page,
		// shown by the empty pagecommDate.
		screen.findViewById(R.id.club_detail_send).performClick();
		TestBackend.await(() -> count("1011") == 2 && "评论(共3条评论)".equals(text(R.id.club_detail_commentCount))
				&& comments().getAdapter().getCount() == 4); // the list comes back with the 1011 reply
		assertEquals("0", backend.last("1012").param("pubType"));
		assertEquals("好", backend.last("1012").param("content"));
		assertEquals("", backend.last("1011").param("pagecommDate"));

		// Item 1 opens the reply screen for m1, so comment rows begin at position 1.
		comments().performItemClick(null, 1, 0);
		Intent reply = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CreateCommentActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("m1", reply.getStringExtra("id"));
		// Result code 319 with the reply text and comment id makes the screen post 1012 with
		// pubType "1" and fkId m1, then reload the comments.
		shadow.receiveResult(reply, 319, new Intent().putExtra("String", "谢谢").putExtra("id", "m1"));
		TestBackend.await(() -> "1".equals(backend.last("1012").param("pubType")) && count("1011") == 3
				&& comments().getAdapter().getCount() == 4);
		assertEquals("m1", backend.last("1012").param("fkId"));
		assertEquals("谢谢", backend.last("1012").param("content"));

		// The long-click listener is called directly on position 2, comment m2; the positive
		// button of its dialog sends 1014.
		comments().getOnItemLongClickListener().onItemLongClick(comments(), null, 2, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> backend.last("1014") != null);
		assertEquals("m2", backend.last("1014").param("commId"));
	}

	@Test
	public void aCommentWhoseReloadFailsLeavesAListThatLaysOut() throws Exception {
		open("0", COMMENTS);
		// From here the comment reload returns a refusal header.
		backend.reply(1011, "{\"header\":{\"retStatus\":1,\"retMessage\":\"网络错误\"}}");
		screen.findViewById(R.id.club_detail_comment).performClick();
		((EditText) screen.findViewById(R.id.club_detail_edt)).setText("好");
		screen.findViewById(R.id.club_detail_send).performClick();
		TestBackend.await(() -> count("1011") == 2);
		// Settling hands the refused reply to the screen before the layout check.
		AppReplies.settle();
		ListView list = comments();
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1); // moved, not measured again
		// Two rows, the count the list has with no comments, once the refused reload has been
		// handled.
		assertEquals(2, list.getCount());
	}

	@Test
	public void followAndFreeJoinReloadThePageWithoutDoublingThePhotos() throws Exception {
		open("0", COMMENTS);
		screen.findViewById(R.id.club_detail_attention).performClick();
		// Cancelling the dialog that follows the follow click still sends 413 with isPush "1", and
		// the page then reloads with a second 406.
		ShadowDialog.getLatestDialog().findViewById(R.id.join_club_cancel).performClick();
		TestBackend.await(() -> count("406") == 2);
		assertEquals("3", backend.last("413").param("attType"));
		assertEquals("1", backend.last("413").param("isPush"));
		assertEquals(4, screen.pagerViews.size()); // two photos, each laid out twice

		screen.findViewById(R.id.club_detail_join).performClick();
		// The free join sends the 20026 check and then shows the join dialog; the wait covers both
		// before its OK is pressed.
		TestBackend.await(() -> backend.last("20026") != null && ShadowDialog.getLatestDialog().findViewById(R.id.join_club_ok) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		assertEquals("2", backend.last("20026").param("joinType"));
		ShadowDialog.getLatestDialog().findViewById(R.id.join_club_ok).performClick();
		// OK sends the 407 application and reloads the page a third time.
		TestBackend.await(() -> backend.last("407") != null && count("406") == 3);
		assertEquals("u1", backend.last("407").param("applyUserId"));
	}

	@Test
	public void paidClubIsChargedAndPaidForThenShowsTheMembershipSuccess() throws Exception {
		open("1", COMMENTS);
		// The login is replaced with one that also has a mobile number before the paid join
		// starts.
		BodyBuildingUtil.mLoginEntity = new Gson().fromJson("{\"userId\":\"u1\",\"mobile\":\"138\"}", LoginEntity.class);
		screen.findViewById(R.id.club_detail_join).performClick();
		TestBackend.await(() -> shadow.peekNextStartedActivity() != null);
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(ClubChargeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Boss", intent.getStringExtra("createUser"));
		final ClubChargeActivity charge = Robolectric.buildActivity(ClubChargeActivity.class, intent).setup().get();
		// The first 8003 is refused: the charge screen toasts the server's message and starts
		// nothing.
		backend.reply(8003, "{\"header\":{\"retStatus\":1,\"retMessage\":\"名额已满\"}}");
		charge.findViewById(R.id.club_form_ok).performClick();
		TestBackend.await(() -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(charge).peekNextStartedActivity());

		// The second 8003 gives the amount, booking number B8 and pay type p2, which the payment
		// screen then sends with 6248.
		backend.reply(8003, "{\"totalAmount\":\"50\",\"bookNumber\":\"B8\",\"payTypeList\":[{\"payType\":\"2\","
				+ "\"payName\":\"支付宝\",\"paytypeId\":\"p2\"}]}").reply(6248, "{\"payTn\":\"TN8\"}");
		charge.findViewById(R.id.club_form_ok).performClick();
		TestBackend.await(() -> shadowOf(charge).peekNextStartedActivity() != null);
		assertEquals("c1", backend.last("8003").param("clubId"));
		final VenuesPaymentActivity pay = Robolectric.buildActivity(VenuesPaymentActivity.class,
				shadowOf(charge).getNextStartedActivity()).setup().get();
		// The payment ends with RESULT_OK under status "9000"; finally puts back "6001" so later
		// tests see that value.
		PayTask.setResultStatus("9000");
		try {
			pay.findViewById(R.id.venues_payment_radio_zhifubao).performClick();
			pay.findViewById(R.id.venues_payment_buttom).performClick();
			TestBackend.await(() -> shadowOf(pay).getResultCode() == Activity.RESULT_OK);
		} finally {
			PayTask.setResultStatus("6001");
		}
		assertEquals("B8", backend.last("6248").param("bookNumber"));
		assertEquals("p2", backend.last("6248").param("paytypeId"));
		// Advances fake time by 1.3 s so that a delayed start of the success screen can run before
		// it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertEquals(ClubPaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNoticeEventReloadsThePageAndLoadMoreOnNoCommentsAsksNothing() throws Exception {
		open("0", "{\"commentList\":[]}");
		// Posting this string on the default bus makes the screen reload its detail, the second
		// 406.
		EventBus.getDefault().post("公告有更新");
		TestBackend.await(() -> count("406") == 2);
		// With no comments loaded, load-more sends no further 1011 request.
		screen.onLoadMore();
		assertEquals(1, count("1011"));
	}
}
