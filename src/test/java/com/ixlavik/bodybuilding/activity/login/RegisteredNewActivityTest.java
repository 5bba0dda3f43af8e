/*
 * Checks registration in three tests. The invitation code screen passes a typed or empty code on.
 * The wizard asks for and checks an SMS code, registers with the invitation code, then takes body
 * type, nickname, sex and a gallery head. An existing user takes a photo, crops it and uploads it
 * before completing the profile. MediaStoreScan answers the media store calls the camera path
 * makes, and awaitShown waits for a step's view.
 */
package com.ixlavik.bodybuilding.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.common.CutPicActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

@RunWith(RobolectricTestRunner.class)
public class RegisteredNewActivityTest extends LoginScreens {

	/** The media store: its pictures, and the file scan that a camera intent for a file passes through. */
	public static class MediaStoreScan extends SMSObserverTest.SmsStore {
		/**
		 * Static and shared by every test in the run; query returns one row per path.
		 */
		public static final List<String> pictures = new ArrayList<String>();

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row holds one value, so it matches a one-column projection.
			MatrixCursor c = new MatrixCursor(projection);
			for (String picture : pictures) {
				c.addRow(new Object[] { picture });
			}
			return c;
		}
	}

	/**
	 * Waits until the view with that id is visible.
	 */
	private static void awaitShown(final Activity a, final int id) throws Exception {
		TestBackend.await(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
	}

	@Test
	public void invitationCodeGoesToRegistration() {
		InvitationCodeActivity screen = Robolectric.setupActivity(InvitationCodeActivity.class);
		((TextView) screen.findViewById(R.id.invitation_code_edt)).setText("INV7");
		screen.findViewById(R.id.register_at_once).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(RegisteredNewActivity.class, shadowOf(next).getIntentClass());
		assertEquals("INV7", next.getStringExtra("invitationCode"));
		screen.findViewById(R.id.invitation_code_skip).performClick();
		// Skipping passes an empty invitation code rather than none.
		assertEquals("", shadowOf(screen).getNextStartedActivity().getStringExtra("invitationCode"));
	}

	@Test
	public void theWizardRegistersTheUserWithBodyTypeNameSexAndHead() throws Exception {
		// Replies in order of the wizard: code request, code check, registration giving userId 99,
		// and the profile update that logs in.
		backend.reply(1000, "{}").reply(10010, "{}").reply(1004, "{\"userId\":\"99\"}")
				.reply(1006, "{\"loginEntity\":{\"userId\":\"99\",\"mobile\":\"13900000000\"}}");
		final RegisteredNewActivity screen = Robolectric.buildActivity(RegisteredNewActivity.class,
				new Intent().putExtra("invitationCode", "INV7")).setup().get();
		((TextView) screen.findViewById(R.id.register_name_edt)).setText("13900000000");
		// The first click asks for the code; the second, after the code is typed, checks it and
		// registers.
		screen.findViewById(R.id.register_btn).performClick();
		TestBackend.await(() -> backend.last("1000") != null);
		((TextView) screen.findViewById(R.id.register_pass_edt)).setText("135790");
		screen.findViewById(R.id.register_btn).performClick();
		// The second step shows once registration has succeeded.
		awaitShown(screen, R.id.view2);
		assertEquals("135790", backend.last("10010").param("vailCode"));
		assertEquals("INV7", backend.last("1004").param("invitionCode"));

		// This body type is sent as healthStatus "3".
		screen.findViewById(R.id.width3).performClick();
		((TextView) screen.findViewById(R.id.nickName)).setText("Lee");
		// This choice is sent as sex "1".
		screen.findViewById(R.id.sex4).performClick();
		screen.findViewById(R.id.userHeadView).performClick();
		Gallery heads = (Gallery) screen.findViewById(R.id.head_gallery);
		// The gallery item at position 45 is sent as head_man5.jpg.
		heads.performItemClick(null, 45, 45);
		screen.findViewById(R.id.ok).performClick();
		// Confirms the profile and submits it with the 1006 request.
		screen.findViewById(R.id.view5_ok).performClick();

		assertEquals(FindActivity.class, shadowOf(awaitNext(screen)).getIntentClass());
		assertEquals("Lee", backend.last("1006").param("nickName"));
		assertEquals("1", backend.last("1006").param("sex"));
		assertEquals("3", backend.last("1006").param("healthStatus"));
		assertEquals("head_man5.jpg", backend.last("1006").param("userHeadPath"));
		assertEquals("13900000000", new Configuration(screen).getString("userId"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anExistingUserTakesAPhotoCropsAndUploadsItAndFinishes() throws Exception {
		backend.reply(1006, "{\"loginEntity\":{\"userId\":\"42\",\"mobile\":\"13800000000\"}}");
		// An empty entity that the upload fills in; its big picture path is awaited below.
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
		final RegisteredNewActivity screen = Robolectric.buildActivity(RegisteredNewActivity.class,
				new Intent().putExtra("page", 2).putExtra("userId", "42")).setup().get();
		screen.findViewById(R.id.userHeadView).performClick();
		screen.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes a 300 by 200 JPEG as newpic.jpg in external storage before the camera result
		// comes back.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "newpic.jpg")));
		// No data comes with the result, so the picture has to be found on storage.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

		Intent cut = shadowOf(screen).getNextStartedActivity();
		// The crop screen is built from the intent started for it, and its result is handed back
		// by hand below.
		CutPicActivity crop = Robolectric.buildActivity(CutPicActivity.class, cut).setup().get();
		crop.findViewById(R.id.login_cut_pic_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		shadowOf(screen).receiveResult(cut, Activity.RESULT_OK, null);
		// The upload is done once the signed-in user has a big picture path; the upload request
		// carries userId 42.
		TestBackend.await(() -> BodyBuildingUtil.mLoginEntity.getBigpicPath() != null);
		assertEquals("42", backend.last("upload").param("userId"));

		((TextView) screen.findViewById(R.id.nickName)).setText("Wu");
		screen.findViewById(R.id.ok).performClick();
		screen.findViewById(R.id.view5_ok).performClick();
		assertEquals(FindActivity.class, shadowOf(awaitNext(screen)).getIntentClass());
		// An uploaded photo is sent with headFromType "2" and a path under upload/, and with no
		// body type chosen healthStatus is empty.
		assertEquals("2", backend.last("1006").param("headFromType"));
		assertTrue(backend.last("1006").param("userHeadPath").contains("upload/"));
		assertEquals("", backend.last("1006").param("healthStatus"));
	}
}
