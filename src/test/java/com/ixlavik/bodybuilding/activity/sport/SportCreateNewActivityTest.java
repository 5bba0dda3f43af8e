/*
 * Follows the create path from the activity list's create button into SportCreateNewActivity,
 * whose first user row shows the signed-in creator. It then rejects an empty submit, takes a range
 * from SportLookActivity, and makes a final submit whose 205 request carries the name, cost and
 * range. Each started screen is built from its queued intent, and the range result is handed back
 * by hand with receiveResult.
 */
package com.ixlavik.bodybuilding.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.TestBackend;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.login.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SportCreateNewActivityTest extends SportBackendTest {

	@Test
	public void createsAnActivityUnderItsCreatorWithTheRangePickedInTheLookScreen() throws Exception {
		// The nickname and age set here are what the creator row must show below.
		BodyBuildingUtil.mLoginEntity = new Gson().fromJson("{\"userId\":\"1\",\"nickname\":\"Li\",\"age\":\"28\",\"sex\":\"2\"}",
				LoginEntity.class);
		// reply returns the backend, so calls chain. 201 gives the list no rows, and 205 answers
		// the create request with an empty body.
		backend.reply(201, "{\"activityEntityList\":[]}").reply(205, "{}");
		SportIndexPBLActivity list = Robolectric.setupActivity(SportIndexPBLActivity.class);
		list.findViewById(R.id.createSport).performClick();
		final SportCreateNewActivity create = Robolectric.buildActivity(SportCreateNewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		View fields = create.findViewById(R.id.sport_create_fields);
		// Runs posted main-thread work so the users list holds its rows before its first child is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View creator = ((ListView) create.findViewById(R.id.sport_create_users)).getChildAt(0);
		assertEquals("Li", ((TextView) creator.findViewById(R.id.launchUserName)).getText().toString());
		assertEquals("28", ((TextView) creator.findViewById(R.id.launchUserAge)).getText().toString());

		create.findViewById(R.id.sport_create_submit).performClick();
		assertEquals("请填写活动名称", ShadowToast.getTextOfLatestToast());
		// The missing name is refused before any request, so no 205 has reached the backend.
		assertNull(backend.last("205"));

		((EditText) fields.findViewWithTag("actName")).setText("夜跑");
		((EditText) fields.findViewWithTag("perCost")).setText("0");
		create.findViewById(R.id.sport_create_range).performClick();
		// The range button starts SportLookActivity for a result. Its intent is used both to build
		// that screen and as the request key for receiveResult.
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		SportLookActivity look = Robolectric.buildActivity(SportLookActivity.class, pick).setup().get();
		// When opened, image1 is shown and image2 hidden. Tapping view2 picks the other option and
		// closes the screen.
		assertEquals(View.VISIBLE, look.findViewById(R.id.image1).getVisibility());
		assertEquals(View.GONE, look.findViewById(R.id.image2).getVisibility());
		look.findViewById(R.id.view2).performClick();
		assertTrue(look.isFinishing());
		shadowOf(create).receiveResult(pick, shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());
		// The picked option returns as this label on the form and, in the 205 request, as range 2.
		assertEquals("可见范围：组织", ((TextView) create.findViewById(R.id.sport_create_range)).getText().toString());

		create.findViewById(R.id.sport_create_submit).performClick();
		// The screen closes only after the 205 reply, so this wait also covers the request being
		// sent.
		TestBackend.await(() -> create.isFinishing());
		assertEquals("夜跑", backend.last("205").param("actName"));
		assertEquals("0", backend.last("205").param("perCost"));
		assertEquals("2", backend.last("205").param("range"));
	}
}
