/*
 * Drives StepShareActivity's share-card controls in one run: the mood panel and a mood choice, the
 * pace metric's text colour on pager page 3, a silhouette picture chosen through
 * ImagesMainActivity, and the profile card dialog from the ranking list. The picture result is
 * simulated: an 8×4 PNG is written to a temp file, and its path is put in the static
 * ImagesMainActivity.stepShareIcon before the result is delivered.
 */
package com.obdeno.meetwalk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.images.ImagesMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The share card composer: mood, metric colours, silhouette with a picked picture, ranking card. */
@RunWith(RobolectricTestRunner.class)
public class StepShareActivityTest {

	@Test
	public void moodColoursAndSilhouettePicture() throws Exception {
		StepShareActivity screen = Robolectric.setupActivity(StepShareActivity.class);
		screen.findViewById(R.id.bq).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bqInfo).getVisibility());
		screen.findViewById(R.id.bq3).performClick();
		assertEquals("还好啦", ((TextView) screen.findViewById(R.id.bqTV)).getText().toString());
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(3, false);
		screen.findViewById(R.id.pace).performClick();
		// The selected pace text must be opaque black, 0xFF000000.
		assertEquals(0xFF000000, ((TextView) screen.findViewById(R.id.pace_text)).getCurrentTextColor());

		screen.findViewById(R.id.silhouette).performClick();
		screen.findViewById(R.id.photo).performClick();
		android.content.Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ImagesMainActivity.class.getName(), pick.getComponent().getClassName());
		// 1103 is both the type extra and the request code; the result is delivered with that code
		// and null data, so the path has to come from the static field.
		assertEquals(1103, pick.getIntExtra("type", 0));
		File picture = File.createTempFile("share", ".png");
		Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		ImagesMainActivity.stepShareIcon = picture.getPath();
		shadowOf(screen).receiveResult(pick, 1103, null);
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.jianyin_bg)).getDrawable()).getBitmap();
		// A width of 8 shows that the displayed bitmap was decoded from the picked file.
		assertEquals(8, shown.getWidth());

		ListView ranking = (ListView) screen.findViewById(R.id.item2ListView);
		// Tapping the head in the first ranking row must open a dialog that is showing.
		ranking.getAdapter().getView(0, null, ranking).findViewById(R.id.head).performClick();
		Dialog card = ShadowDialog.getLatestDialog();
		assertNotNull(card);
		assertEquals(true, card.isShowing());
	}
}
