/*
 * Presents a share model and sends it to the platform whose button was pressed. The model is read
 * once in onCreate and reused for each share. This activity sets itself as the platform's
 * listener, so completion, error and cancel come back to the three callbacks.
 */
package com.ixlavik.bodybuilding.activity.mood;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.share.ShareModel;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shares the title, text, link and picture of the "shareModel" it is handed on QQ, WeChat or Weibo
 * through ShareSDK's Platform.share: the screen finishes with RESULT_OK once the share completes,
 * and tells of the failure otherwise.
 */
public class MoodShareActivity extends Activity implements View.OnClickListener, PlatformActionListener {

	private ShareModel shareModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_share);
		// The SDK is set up here, before any getPlatform call in onClick.
		ShareSDK.initSDK(this);
		// The "shareModel" extra must be present, because its getters run straight away.
		shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
		((TextView) findViewById(R.id.top_title)).setText(shareModel.getSite());
		((TextView) findViewById(R.id.share_title)).setText(shareModel.getTitle());
		((TextView) findViewById(R.id.share_text)).setText(shareModel.getText());
		((TextView) findViewById(R.id.share_url)).setText(shareModel.getUrl());
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_wechat).setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the QQ and WeChat buttons maps to Weibo; only the three share
		// buttons carry this listener.
		String name = v.getId() == R.id.share_qq ? QQ.NAME : v.getId() == R.id.share_wechat ? Wechat.NAME : SinaWeibo.NAME;
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(this);
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(shareModel.getTitle());
		params.setText(shareModel.getText());
		params.setUrl(shareModel.getUrl());
		params.setImageUrl(shareModel.getImageUrl());
		platform.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// An error leaves the screen open, so the same platform or another one can be tried again.
		Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * A cancelled share does nothing: no message appears and the screen stays open.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
	}
}
