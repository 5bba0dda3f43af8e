/*
 * Builds the request that asks the server for one page of the current user's cloud sync data. The
 * local user's id, the page number and the device's time zone offset in minutes go into a JSON
 * object. That object is serialised into the string payload of a DataFromClient with fixed
 * processor, dispatch and action ids.
 */
package com.mimetra.rtring_c.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eva.epc.core.dto.DataFromClient;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.mimetra.utils.TimeZoneHelper;

public class HttpCloudSyncHelper
{
	/**
	 * 生成一个用于向服务器请求当前用户云端同步数据的参数.
	 * 
	 * @param context
	 *            上下文
	 * @param page
	 *            请求的页码
	 * @return
	 */
	public static DataFromClient GenerateCloudSyncParams(Context context,
			int page)
	{
		// 提交给服务器的同步请求参数
		JSONObject timeParams = new JSONObject();
		// 赋值
		timeParams.put("user_id", BodyBuildingApplication.getInstance(context)
				.getLocalUserInfoProvider().getUser_id());
		timeParams.put("page", page);
		// The offset is stored as a string, so it appears quoted in the JSON text.
		timeParams.put("clientTimezoneOffsetInMinute",
				String.valueOf(TimeZoneHelper.getTimeZoneOffsetMinute()));
		DataFromClient df = DataFromClient.n().setProcessorId(1010)
				.setJobDispatchId(11)
				.setActionId(12)
				.setNewData(JSON.toJSONString(timeParams));
		return df;
	}
	
	
}
