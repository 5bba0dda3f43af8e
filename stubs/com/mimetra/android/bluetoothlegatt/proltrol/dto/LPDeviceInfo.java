/*
 * Stand-in for the wristband SDK's com.mimetra.android.bluetoothlegatt.proltrol.dto.LPDeviceInfo:
 * what the band reports (version, battery) and the settings that BLEProvider.setAllDeviceInfo
 * writes to it. A new one is blank.
 */
package com.mimetra.android.bluetoothlegatt.proltrol.dto;

import java.util.ArrayList;
import java.util.List;

import com.rtring.buiness.logic.dto.Alarm;

public class LPDeviceInfo {
	/** Firmware version, or null when unknown. */
	public String version;
	/** Battery level in percent. */
	public int battery;

	/** 1 man, 2 woman, as the user entity's user_sex. */
	public int sex;
	/** Years, from the birth date. */
	public int age;
	/** Centimetres. */
	public int height;
	/** Kilograms. */
	public int weight;
	/** Steps a day. */
	public int stepGoal;
	public List<Alarm> alarms = new ArrayList<Alarm>();
	/** Long-sit reminder: seconds of sitting before it rings, 0 or less for off. */
	public int longSitInterval;
	/** Long-sit reminder window, seconds since midnight. */
	public int longSitStart, longSitEnd;
}
