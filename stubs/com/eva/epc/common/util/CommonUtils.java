/* Replacement for the EVA framework's com.eva.epc.common.util.CommonUtils: text checks. */
package com.eva.epc.common.util;

public class CommonUtils {
	public static boolean isStringEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Only digits, at least one. */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/** The whole number the text of o reads as; 0 when it reads as none. */
	public static int getIntValue(Object o) {
		try {
			return Integer.parseInt(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
