/*
 * Traces three step additions through DBManager's pending-slot queries, an upload mark and the day
 * totals.
 */
package com.obdeno.meetwalk.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Steps go into 5-minute slots; uploaded slots leave the pending count but stay in the day. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	@Test
	public void slotsCountUntilUploadedAndTheDayKeepsThemAll() throws Exception {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
		long nine = f.parse("2026-12-16 09:01:00").getTime();
		db.addSteps(nine, 30);
		db.addSteps(nine + 3 * 60000, 20); // 09:04, same slot
		db.addSteps(nine + 5 * 60000, 7); // 09:06, next slot

		// At 09:07 two slots are pending: 09:00 with 30+20=50 and 09:05 with 7, which makes a
		// pending total of 57.
		List<PhoneData> pending = db.query5MinuteStepService("2026-12-16 09:07:00");
		assertEquals(2, pending.size());
		assertEquals("2026-12-16 09:00:00", pending.get(0).getStartTime());
		assertEquals("50", pending.get(0).getSteps());
		assertEquals(57, db.query5MinuteStep("2026-12-16 09:07:00"));

		// After only the 09:00 slot is marked uploaded, adding 5 at 09:02 leaves 5 new steps in
		// that slot plus 7 in the next, so 12 are pending.
		db.updateValue(pending.subList(0, 1));
		db.addSteps(nine + 60000, 5); // 09:02 again, after the upload
		assertEquals(12, db.query5MinuteStep("2026-12-16 09:07:00"));
		// The day still counts uploaded steps: 50+5+7=62. Its 09:00 slot reads 55, and the day has
		// two slots.
		assertEquals(62, db.queryDayStep("2026-12-16 09:07:00", true));
		List<PhoneData> day = db.queryDay5MinuteStepService("2026-12-16 00:00:00");
		assertEquals(2, day.size());
		assertEquals("55", day.get(0).getSteps());
		// A day with no rows reads 0.
		assertEquals(0, db.query5MinuteStep("2026-12-17 09:00:00"));
	}
}
