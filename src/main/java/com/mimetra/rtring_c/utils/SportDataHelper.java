/*
 * Converts sport data read from the band into SportRecord objects whose start time is a UTC0
 * string. It builds one record per input item, in input order. An item whose conversion throws is
 * logged and left out, so the result can be shorter than the input.
 */
package com.mimetra.rtring_c.utils;

import android.util.Log;

import com.mimetra.android.bluetoothlegatt.proltrol.dto.LPSportData;
import com.mimetra.band.dto.SportRecord;
import com.mimetra.utils.TimeZoneHelper;

import java.util.ArrayList;
import java.util.List;

public class SportDataHelper
{
	private static final String TAG = SportDataHelper.class.getSimpleName();
	
	/**
	 * 将设备读取的运动数据转为开始时间为UTC0时区的运动记录.
	 * 
	 * @param original
	 *            设备读取的运动数据dto列表
	 * @return
	 */
	public static List<SportRecord> convertLPSportData(List<LPSportData> original)
	{
		List<SportRecord> upList = new ArrayList<SportRecord>();
		for (LPSportData sportData : original)
		{
			try
			{
				SportRecord sportRecord = new SportRecord();
				
				// 日期
				sportRecord
						.setDay_index(new StringBuilder(
								String.valueOf(sportData.getRefTime()))
								.toString());
				// Every record gets the fixed device id "1".
				sportRecord.setDevice_id("1");
				// 距离
				sportRecord
						.setDistance(new StringBuilder(String.valueOf(sportData
								.getDistance())).toString());
				// 运动时长
				sportRecord
						.setDuration(new StringBuilder(String
								.valueOf(sportData.getDuration() * 30))
								.toString());
				// 开始时间
				long startTime = sportData.getTimeStemp()*1000L + sportData.getRefTime() * 30L * 1000L;  
				// Start in milliseconds is the timestamp in seconds times 1000 plus 30 seconds per
				// refTime unit. For example, timestamp 1000 and refTime 2 give 1,000,000 + 60,000
				// = 1,060,000 ms, which is then formatted as UTC0 from local time.
				sportRecord
				.setStart_time(
						TimeZoneHelper.__getUTC0FromLocalTime("yyyy-MM-dd HH:mm:ss",startTime));
				// 步数
				sportRecord.setStep(""
						+ sportData.getSteps());
				//记录运动状态
				sportRecord.setState("" + sportData.getState());
				//记录每半小时步数
				sportRecord.setStepsPart("" + sportData.getStepsPart());
				//记录每半小时距离
				sportRecord.setDistancePart("" + sportData.getDistancePart());
				upList.add(sportRecord);
			}
			catch (Exception e)
			{
				// Only the failing item is dropped and the loop goes on. A null list is not caught
				// here and throws at the loop.
				Log.w(TAG, "运动数据时间转换成UTC时间时出错，_dt=", e);
			}
		}

		return upList;
	}
	
}
