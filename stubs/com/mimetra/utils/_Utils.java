/*
 * Replacement for the maker's com.mimetra.utils._Utils. Its time helpers (getHourBySeconds,
 * getMinuteBySeconds) are those of the app's own ToolKits.
 */
package com.mimetra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.mimetra.rtring_c.utils.ToolKits;

public class _Utils extends ToolKits {
	/**
	 * The steps a day to aim for at the age that a "yyyy-MM-dd HH:mm:ss" birth date gives: 12000
	 * under 18, 10000 to 40, 8000 to 60, 6000 above; 10000 for a date that does not read.
	 */
	public static int getDefultGoalByBirthdate(String birthdate) {
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(birthdate));
		} catch (ParseException e) {
			return 10000;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR))
			age--;
		if (age < 18)
			return 12000;
		if (age <= 40)
			return 10000;
		if (age <= 60)
			return 8000;
		return 6000;
	}
}
