/*
 * Builds one EditText per entry of extras, fills it from the intent and places it just above the
 * OK button. On OK it rebuilds the whole 1018 body from the signed-in user, then overwrites only
 * the keys of fields whose text differs from their starting extra. Subclasses reshape the screen
 * by reassigning title, extras, keys and hints in an instance initializer, which runs before
 * onCreate reads them. The body is kept in map so onPostHandle can copy the saved values back.
 */
package com.ixlavik.bodybuilding.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic profile: edits the star sign, orientation and area ("province city district") it is handed
 * and saves them with 1018, the update StepUserInfoActivity sends: the same keys, the signed-in
 * user's values with the changed fields overriding. Once saved, the signed-in user is updated and
 * stored and the screen returns RESULT_OK; a refused save shows the server's message and stays.
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Eighteen keys. onClick's values array gives one base value per key at the same index, so
	 * adding a key here needs a matching value there.
	 */
	private static final String[] KEYS = ("conStell sexUality movieHobby musicHobby storyHobby signature nickName sex birthDay "
			+ "userHeadPath height weight hobbyproject remark country province city district").split(" ");
	protected String title = "基本资料";
	/** The extras edited, the 1018 keys each is saved under (its space-separated parts), their hints. */
	protected String[] extras = { "conStellName", "sexUalityName", "areaName" };
	protected String[] keys = { "conStell", "sexUality", "province city district" };
	protected String[] hints = { "星座", "性取向", "地区" };
	/**
	 * Index-aligned with extras, keys and hints, which must all have the same length.
	 */
	private final List<EditText> inputs = new ArrayList<EditText>();
	private final Map<String, String> map = new HashMap<String, String>();
	private HttpManger http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_form);
		http = new HttpManger(this, bHandler, this);
		((TextView) findViewById(R.id.top_title)).setText(title);
		View ok = findViewById(R.id.club_form_ok);
		ViewGroup form = (ViewGroup) ok.getParent();
		for (int i = 0; i < extras.length; i++) {
			EditText input = new EditText(this);
			input.setHint(hints[i]);
			input.setText(getIntent().getStringExtra(extras[i]));
			// indexOfChild(ok) is read on each pass, so every new input goes right above the
			// button and the inputs keep the order of extras.
			form.addView(input, form.indexOfChild(ok));
			inputs.add(input);
		}
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		LoginEntity me = BodyBuildingUtil.mLoginEntity;
		String[] values = { me.getConStell(), me.getSexUality(), "", "", "", me.getSignature(), me.getNickname(), me.getSex(), "",
				"", me.getHeight(), me.getWeight(), me.getHobby(), "", "", "", "", "" };
		for (int i = 0; i < KEYS.length; i++) {
			map.put(KEYS[i], values[i] == null ? "" : values[i]);
		}
		for (int i = 0; i < extras.length; i++) {
			String text = inputs.get(i).getText().toString();
			// A missing extra compares as changed, so its field is always written. An untouched
			// area leaves province, city and district at their empty base values.
			if (!text.equals(getIntent().getStringExtra(extras[i]))) {
				String[] parts = keys[i].split(" ");
				// The limit keeps extra words in the last part: with three parts, "a b c d" gives
				// a, b and "c d", while "a" gives a and sets the other two to empty.
				String[] split = text.split(" ", parts.length);
				for (int j = 0; j < parts.length; j++) {
					map.put(parts[j], j < split.length ? split[j] : "");
				}
			}
		}
		http.httpRequest(1018, map, false, null, true, false);
	}

	@Override
	protected void onPostHandle(int type, Object response, boolean ok, int code, Object extra, Object message) {
		super.onPostHandle(type, response, ok, code, extra, message);
		if (!ok) {
			CustomToast.getInstance(this).showToast(message == null ? "修改失败" : message.toString());
			return;
		}
		// Only these three values are copied back into the signed-in user before it is stored.
		BodyBuildingUtil.mLoginEntity.setConStell(map.get("conStell"));
		BodyBuildingUtil.mLoginEntity.setSexUality(map.get("sexUality"));
		BodyBuildingUtil.mLoginEntity.setHobby(map.get("hobbyproject"));
		new DataBaseManager(this).insertUserMessage(BodyBuildingUtil.mLoginEntity);
		CustomToast.getInstance(this).showToast("修改成功");
		setResult(RESULT_OK);
		finish();
	}
}
