/*
 * Drives the registration screen's head-picture flow through the album picker and the cropper,
 * checking that the cropped picture comes back, is uploaded, and is later sent with the profile.
 * Robolectric records started activities instead of launching them, so the first test takes each
 * started intent, builds the next activity from it, and feeds each result code back by hand. The
 * picture reaches the album through the MediaStoreScan provider from RegisteredNewActivityTest,
 * whose static pictures list every test here shares. The second test checks that a cancelled pick
 * brings up no new dialog, even with a file already at myheader/newpic.jpg.
 */
package com.ixlavik.bodybuilding.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.activity.common.AlbumActivity;
import com.ixlavik.bodybuilding.activity.common.CutPicActivity;
import com.ixlavik.bodybuilding.activity.main.FindActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

/** The head picture chosen from the album: AlbumActivity, CutPicActivity, then the upload. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredNewAlbumHeadTest extends LoginScreens {

	@After
	public void clearPictures() {
		// The list is static and outlives each test, so a path left here would still be listed by
		// the album in a later test run in the same JVM.
		RegisteredNewActivityTest.MediaStoreScan.pictures.clear();
	}

	@Test
	public void aPictureFromTheAlbumIsCroppedUploadedAndSent() throws Exception {
		// The reply for request type 1006 is queued before the screen starts. Replacing the static
		// login entity means the await below passes only once this test's upload has set the big
		// picture path.
		backend.reply(1006, "{\"loginEntity\":{\"userId\":\"42\",\"mobile\":\"13800000000\"}}");
		BodyBuildingUtil.mLoginEntity = new LoginEntity();
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg");
		picture.getParentFile().mkdirs();
		Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(picture));
		// Listing the file's path through the provider makes it item 0 in the album list clicked
		// below.
		RegisteredNewActivityTest.MediaStoreScan.pictures.add(picture.getPath());
		Robolectric.setupContentProvider(RegisteredNewActivityTest.MediaStoreScan.class, MediaStore.AUTHORITY);
		// The userId extra of 42 is the id the upload request is expected to carry.
		final RegisteredNewActivity screen = Robolectric.buildActivity(RegisteredNewActivity.class,
				new Intent().putExtra("page", 2).putExtra("userId", "42")).setup().get();
		screen.findViewById(R.id.userHeadView).performClick();
		screen.findViewById(R.id.gallery).performClick();

		// The same intent is used again below, when the album's result is delivered to the screen.
		Intent albumIntent = shadowOf(screen).getNextStartedActivity();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
		shadowOf((ListView) album.findViewById(R.id.login_album_list)).performItemClick(0);
		Intent cut = shadowOf(album).getNextStartedActivity();
		// The album hands the chosen file to the cropper by its path under the bitmappath extra.
		assertEquals(picture.getPath(), cut.getStringExtra("bitmappath"));
		CutPicActivity crop = Robolectric.buildActivity(CutPicActivity.class, cut).setup().get();
		crop.findViewById(R.id.login_cut_pic_ok).performClick();
		// The cropper's result code goes to the album, which must then finish with RESULT_OK. That
		// code is in turn delivered to the registration screen, and doing so starts the upload.
		shadowOf(album).receiveResult(cut, shadowOf(crop).getResultCode(), null);
		assertTrue(album.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		shadowOf(screen).receiveResult(albumIntent, shadowOf(album).getResultCode(), null);
		// The upload runs off the main thread, so the test polls until the login entity holds a
		// big picture path.
		TestBackend.await(() -> BodyBuildingUtil.mLoginEntity.getBigpicPath() != null);
		assertEquals("42", backend.last("upload").param("userId"));

		((TextView) screen.findViewById(R.id.nickName)).setText("Wu");
		screen.findViewById(R.id.ok).performClick();
		screen.findViewById(R.id.view5_ok).performClick();
		assertEquals(FindActivity.class, shadowOf(awaitNext(screen)).getIntentClass());
		// A head picked from the album is expected as headFromType 3, with the uploaded path from
		// the earlier step as userHeadPath.
		assertEquals("3", backend.last("1006").param("headFromType"));
		assertTrue(backend.last("1006").param("userHeadPath").contains("upload/"));
	}

	@Test
	public void aCancelledPickUploadsNoEarlierPicture() throws Exception {
		File earlier = new File(Environment.getExternalStorageDirectory(), "myheader/newpic.jpg");
		earlier.getParentFile().mkdirs();
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(earlier));
		RegisteredNewActivity screen = Robolectric.buildActivity(RegisteredNewActivity.class,
				new Intent().putExtra("page", 2).putExtra("userId", "42")).setup().get();
		screen.findViewById(R.id.userHeadView).performClick();
		screen.findViewById(R.id.gallery).performClick();
		// The latest dialog is captured before the cancel; assertSame then shows that
		// RESULT_CANCELED shows no new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}
