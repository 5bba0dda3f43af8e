package com.ixlavik.bodybuilding.activity.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.share.ShareModel;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class MoodShareActivityTest {

	@After
	public void tearDown() {
		ShareSDK.setUser(Wechat.NAME, null);
	}

	@Test
	public void sharingNeedsThePlatformsUser() {
		ShareModel model = new ShareModel();
		model.setTitle("南京 Runners");
		model.setSite("俱乐部");
		MoodShareActivity screen = Robolectric.buildActivity(MoodShareActivity.class,
				new Intent().putExtra("shareModel", model)).setup().get();
		assertEquals("南京 Runners", ((TextView) screen.findViewById(R.id.share_title)).getText().toString());

		screen.findViewById(R.id.share_wechat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		ShareSDK.setUser(Wechat.NAME, new PlatformDb("w1", "Li", "m", null));
		screen.findViewById(R.id.share_wechat).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}
}
