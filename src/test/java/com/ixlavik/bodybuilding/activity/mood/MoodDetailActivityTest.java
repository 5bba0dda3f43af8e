/*
 * Robolectric tests of MoodDetailActivity, which shows the post held in the static
 * MoodIndexActivity.mShowEntity. The TestBackend answers with two likers (9001), two comments
 * (1011) and empty successes for the like, comment-write and delete requests. The signed-in user
 * u1 wrote comment m2, and u2 wrote m1 and the post. setUp waits until the liker count and the
 * comment list are filled. Each test then drives the right-hand menu, the liker list or the
 * comment box, and checks the requests sent and the screens started.
 */
package com.ixlavik.bodybuilding.activity.mood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.api.ChatFriend;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.common.CreateCommentActivity;
import com.ixlavik.bodybuilding.activity.common.ZanViewActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.model.mood.ShowEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdeno.chat.ui.view.TempChatBarActivity;

@RunWith(RobolectricTestRunner.class)
public class MoodDetailActivityTest {
	private TestBackend backend;
	private MoodDetailActivity screen;
	private ShadowActivity shadow;

	@Before
	public void setUp() throws Exception {
		// The detail and liker screens load images through the ImageLoader singleton, so it is set
		// up before either starts.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		backend = new TestBackend();
		backend.reply(9001, "{\"praiseList\":[{\"smallPicPath\":\"x\"},{\"smallPicPath\":\"y\"}]}")
				.reply(1011, "{\"commentList\":[{\"commId\":\"m1\",\"createUser\":\"u2\",\"nickName\":\"Li\",\"pagecommDate\":\"p1\"},"
						+ "{\"commId\":\"m2\",\"createUser\":\"u1\",\"nickName\":\"Me\",\"pagecommDate\":\"p2\"}]}")
				.reply(1012, "{}").reply(1014, "{}").reply(214, "{}");
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		BodyBuildingUtil.mLoginEntity.setUserId("u1");
		BodyBuildingUtil.mLoginEntity.setNickname("Me");
		// The post must be in place before the screen starts. chanNum 4 gives "喜欢(4)", commNum 2
		// gives two comments, and praFlag and the existing liker name feed the like line.
		MoodIndexActivity.mShowEntity = new Gson().fromJson("{\"albumId\":\"a1\",\"relUserId\":\"u2\",\"anonyStatus\":\"1\","
				+ "\"praFlag\":\"1\",\"chanNum\":\"4\",\"commNum\":\"2\",\"praiseUserList\":\"Li\",\"showId\":\"s1\",\"sex\":\"1\","
				+ "\"age\":\"20\",\"nickName\":\"Wang\"}", ShowEntity.class);
		screen = Robolectric.setupActivity(MoodDetailActivity.class);
		shadow = shadowOf(screen);
		// "2" is the number of likers in the 9001 reply. The 4 list rows are the two comments plus
		// a leading and a trailing row.
		TestBackend.await(() -> "2".equals(text(R.id.mood_detail_head_more)) && comments().getAdapter().getCount() == 4);
	}

	@After
	public void tearDown() {
		backend.server.stop();
	}

	private int count(String type) {
		int n = 0;
		// Requests are counted while holding the list's lock.
		synchronized (backend.server.requests) {
			for (int i = 0; i < backend.server.requests.size(); i++) {
				n += backend.server.requests.get(i).type.equals(type) ? 1 : 0;
			}
		}
		return n;
	}

	private ListView comments() {
		return (ListView) screen.findViewById(R.id.mood_detail_listView);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the right-hand menu dialog and taps its entry with the given id.
	 */
	private void menu(int id) {
		screen.findViewById(R.id.rightButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void postShowsItsLikersAndIsLiked() throws Exception {
		assertEquals("a1", backend.last("9001").param("albumId"));
		assertEquals("1000", backend.last("1011").param("commType"));
		assertEquals("喜欢(4)", text(R.id.mood_detail_praise));
		menu(R.id.rl_mood_praise);
		// One like raises 4 to 5 and sends praiseType 1. The like line then adds the user's
		// nickname after the existing liker.
		TestBackend.await(() -> "喜欢(5)".equals(text(R.id.mood_detail_praise)));
		assertEquals("1", backend.last("214").param("praiseType"));
		assertEquals("Li,Me等5人喜欢", text(R.id.mood_detail_like));
		menu(R.id.rl_mood_praise);
		// A second like tap must leave 5. The main looper is idled so that any posted update has
		// run before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("喜欢(5)", text(R.id.mood_detail_praise));

		menu(R.id.rl_mood_letter);
		Intent letter = shadow.getNextStartedActivity();
		assertEquals(TempChatBarActivity.class.getName(), letter.getComponent().getClassName());
		// The chat is opened with the post's author, relUserId u2.
		assertEquals("u2", ((ChatFriend) letter.getSerializableExtra("ChatFriend")).getFriendId());
		menu(R.id.rl_mood_report);
		Intent report = shadow.getNextStartedActivity();
		assertEquals(MoodReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("s1", report.getStringExtra("showId"));
	}

	@Test
	public void aLikeCountsFromNoneWhenTheCountIsMissing_aLongPressOnTheHeaderOrFooterIsIgnored() throws Exception {
		// With chanNum null, a like counts from 0 and shows "喜欢(1)".
		MoodIndexActivity.mShowEntity.setChanNum(null);
		menu(R.id.rl_mood_praise);
		TestBackend.await(() -> "喜欢(1)".equals(text(R.id.mood_detail_praise)));
		assertEquals("喜欢(1)", text(R.id.mood_detail_praise));

		android.app.Dialog shown = ShadowAlertDialog.getLatestDialog();
		// Positions 0 and 3 are the leading and trailing rows of the four-row list. Long-pressing
		// them must open no dialog, so the latest dialog stays the same object.
		comments().getOnItemLongClickListener().onItemLongClick(comments(), null, 0, 0);
		comments().getOnItemLongClickListener().onItemLongClick(comments(), null, 3, 0);
		assertEquals(shown, ShadowAlertDialog.getLatestDialog());
	}

	private static String likers(int from, int to) {
		StringBuilder json = new StringBuilder("{\"praiseList\":[");
		for (int i = from; i < to; i++) {
			// Entry i has createDate "z"+i; for example, likers(0, 20) gives 20 entries ending
			// with z19.
			json.append(i > from ? "," : "").append("{\"smallPicPath\":\"h").append(i).append("\",\"createDate\":\"z").append(i).append("\"}");
		}
		return json.append("]}").toString();
	}

	@Test
	public void likersAreListedPageByPage() throws Exception {
		screen.findViewById(R.id.mood_detail_head_more).performClick();
		Intent likers = shadow.getNextStartedActivity();
		assertEquals(ZanViewActivity.class.getName(), likers.getComponent().getClassName());
		backend.reply(9001, likers(0, 20));
		final ZanViewActivity zan = Robolectric.buildActivity(ZanViewActivity.class, likers).setup().get();
		final ListView list = (ListView) zan.findViewById(R.id.zan_listView);
		// 20 likers plus two extra rows gives 22.
		TestBackend.await(() -> list.getAdapter().getCount() == 22);
		assertEquals("a1", backend.last("9001").param("albumId"));
		// The first page is asked for with an empty createDate. The next page passes the last
		// liker's date, z19, with page size 20.
		assertEquals("", backend.last("9001").param("createDate"));
		backend.reply(9001, likers(20, 21));
		zan.onLoadMore();
		TestBackend.await(() -> list.getAdapter().getCount() == 23);
		assertEquals("z19", backend.last("9001").param("createDate"));
		assertEquals("20", backend.last("9001").param("psize"));
	}

	@Test
	public void commentsAreWrittenAnsweredAndDeleted() throws Exception {
		((EditText) screen.findViewById(R.id.mood_detail_mEditTextContent)).setText("赞");
		// Sending a comment posts pubType 0, raises the count from 2 to 3 and reloads the
		// comments. The reload gets the same two-comment reply, so the list stays at 4 rows.
		screen.findViewById(R.id.mood_detail_send).performClick();
		TestBackend.await(() -> "评论(3)".equals(text(R.id.mood_detail_comment)) && count("1011") == 2
				&& comments().getAdapter().getCount() == 4);
		assertEquals("0", backend.last("1012").param("pubType"));
		assertEquals("a1", backend.last("1012").param("albumId"));

		// Position 1 is comment m1, written by another user, so tapping it opens the answer screen
		// for a result.
		comments().performItemClick(null, 1, 0);
		Intent reply = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CreateCommentActivity.class.getName(), reply.getComponent().getClassName());
		// Request code 319 with the text and the comment id m1 must lead to a 1012 request with
		// pubType 1 and fkId m1.
		shadow.receiveResult(reply, 319, new Intent().putExtra("String", "谢谢").putExtra("id", "m1"));
		TestBackend.await(() -> "1".equals(backend.last("1012").param("pubType")) && count("1011") == 3
				&& comments().getAdapter().getCount() == 4);
		assertEquals("m1", backend.last("1012").param("fkId"));

		// Position 2 is m2, the signed-in user's own comment. Confirming the dialog sends a 1014
		// request for it.
		comments().getOnItemLongClickListener().onItemLongClick(comments(), null, 2, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.await(() -> backend.last("1014") != null);
		assertEquals("m2", backend.last("1014").param("commId"));
	}
}
