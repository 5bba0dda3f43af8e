/*
 * Works as a loader with no layout of its own. onCreate sends request 204. onPostHandle parses the
 * reply with Gson into the two shapes it needs and starts the next screen for result.
 * onActivityResult closes this screen when that one returns, so it is never left showing empty.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlavik.bodybuilding.activity.JoinSportAndClubHtmlActivity;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.sport.SportDetail;
import com.ixlavik.bodybuilding.model.sport.SportUserDesEntity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;

/**
 * 活动详情：按 actId（或传入的 sport 的 actId）以请求 204 载入活动及其发起人（回复的 activityInfo 即
 * SportDetail 与 SportUserDesEntity），再打开 SportDetailActivity（sport, sud），isShowHtml 时打开 H5 页
 * JoinSportAndClubHtmlActivity（isForm "1", sport）；那个界面返回时关闭。载入被拒时显示服务器的消息。
 */
public class SportDetail2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String actId = getIntent().getStringExtra("actId");
		if (actId == null) {
			// Used only when actId is absent; then the sport extra must be present or this line
			// throws.
			actId = ((Sport) getIntent().getSerializableExtra("sport")).getActId();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("actId", actId);
		// Asking for a raw JsonObject lets the same body be mapped twice below, once per model
		// class.
		new HttpManger(this, bHandler, this).httpRequest(204, map, false, JsonObject.class, true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		if (!ok) {
			if (message != null) {
				CustomToast.getInstance(this).showToast(message.toString());
			}
			// A refused load also closes the screen, since there is nothing to show.
			finish();
			return;
		}
		Gson gson = new Gson();
		JsonObject body = (JsonObject) response;
		Intent intent;
		// The H5 path gets only isForm and sport, with no sud extra.
		if (getIntent().getBooleanExtra("isShowHtml", false)) {
			intent = new Intent(this, JoinSportAndClubHtmlActivity.class).putExtra("isForm", "1");
		} else {
			intent = new Intent(this, SportDetailActivity.class).putExtra("sud",
					gson.fromJson(body, SportUserDesEntity.class).getActivityInfo());
		}
		// Added on both paths, after the branch has chosen the target screen.
		intent.putExtra("sport", gson.fromJson(body, SportDetail.class).getActivityInfo());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes for any result code, including a cancel from the detail screen.
		finish();
	}
}
