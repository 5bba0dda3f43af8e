/*
 * Walks RegisteredTestActivity from start to finish against TestBackend. The steps are choosing a
 * body type, asking for a code, registering, picking a head in ImagesMainActivity, and submitting
 * the profile. Replies for request types 1000, 10010, 1004 and 1006 are queued first. Each step
 * waits on the view or the recorded request it depends on, because the screen's requests answer
 * asynchronously. The test checks that the width2 choice reaches request 1006 as healthStatus 2,
 * and that the head upload uses the user id 88 from the 1004 reply.
 */
package com.ixlavik.bodybuilding.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.images.ImagesMainActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;

@RunWith(RobolectricTestRunner.class)
public class RegisteredTestActivityTest extends LoginScreens {

	@Test
	public void theOlderRegistrationKeepsTheChosenBodyTypeAndUploadsTheHead() throws Exception {
		backend.reply(1000, "{}").reply(10010, "{}").reply(1004, "{\"userId\":\"88\"}")
				.reply(1006, "{\"loginEntity\":{\"userId\":\"88\",\"mobile\":\"13700000000\"}}");
		// A temporary PNG listed through MediaStoreScan gives ImagesMainActivity a single item at
		// position 0.
		File picture = File.createTempFile("head", ".png");
		Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(picture));
		RegisteredNewActivityTest.MediaStoreScan.pictures.add(picture.getPath());
		Robolectric.setupContentProvider(RegisteredNewActivityTest.MediaStoreScan.class, MediaStore.AUTHORITY);

		final RegisteredTestActivity screen = Robolectric.setupActivity(RegisteredTestActivity.class);
		screen.findViewById(R.id.width2).performClick();
		((TextView) screen.findViewById(R.id.register_name_edt)).setText("13700000000");
		screen.findViewById(R.id.login_verification_code).performClick();
		// The code request must have been recorded before the screen goes on to registering.
		TestBackend.await(() -> backend.last("1000") != null);
		((TextView) screen.findViewById(R.id.register_pass_edt)).setText("112233");
		screen.findViewById(R.id.register_btn).performClick();
		// view3 becoming visible marks registration as done and the profile page as showing.
		TestBackend.await(() -> screen.findViewById(R.id.view3).getVisibility() == View.VISIBLE);
		// The text typed into register_pass_edt is what request 10010 carries as vailCode.
		assertEquals("112233", backend.last("10010").param("vailCode"));

		screen.findViewById(R.id.userHeadView).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The user id 88 from the 1004 reply is passed to the picker in its intent.
		assertEquals("88", pick.getStringExtra("userId"));
		final ImagesMainActivity images = Robolectric.buildActivity(ImagesMainActivity.class, pick).setup().get();
		((ListView) images.findViewById(R.id.login_album_list)).performItemClick(null, 0, 0);
		// The picker finishes asynchronously after the item click. Its result code and result
		// intent are then delivered to the screen by hand, as Robolectric does not chain them.
		TestBackend.await(() -> images.isFinishing());
		shadowOf(screen).receiveResult(pick, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());

		((TextView) screen.findViewById(R.id.nickName)).setText("Ma");
		screen.findViewById(R.id.ok).performClick();
		// Submitting the profile finishes the screen only after the 1006 reply, so the request
		// assertions come after this wait.
		TestBackend.await(() -> screen.isFinishing());
		assertEquals("2", backend.last("1006").param("healthStatus"));
		assertEquals("88", backend.last("upload").param("userId"));
		assertTrue(backend.last("1006").param("userHeadPath").contains("upload/"));
		assertEquals(FindActivity.class, shadowOf(shadowOf(screen).getNextStartedActivity()).getIntentClass());
	}
}
