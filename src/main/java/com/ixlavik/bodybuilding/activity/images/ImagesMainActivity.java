package com.ixlavik.bodybuilding.activity.images;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.common.AlbumActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.model.ChatUploadImg;
import com.ixlavik.bodybuilding.net.HttpSubmitForm;
import com.ixlavik.bodybuilding.view.CustomToast;

/**
 * Picks a picture as the head picture of the user (extra userId, else the signed-in user) and
 * uploads it; returns the result code given as extra type, with the uploaded addresses
 * (ChatUploadImg) as extra data.
 */
public class ImagesMainActivity extends AlbumActivity {
	/** The picture picked for the step share card (type 1103); it is not uploaded. */
	public static String stepShareIcon;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10000) {
				ChatUploadImg img = (ChatUploadImg) msg.obj;
				if (BodyBuildingUtil.mLoginEntity != null) {
					BodyBuildingUtil.mLoginEntity.setBigpicPath(img.getBigpicpath());
					BodyBuildingUtil.mLoginEntity.setSmallpicPath(img.getSmallpicpath());
					BodyBuildingUtil.mLoginEntity.setQrbigpicPath(img.getQrbigpicpath());
					BodyBuildingUtil.mLoginEntity.setQrsmallpicPath(img.getQrsmallpicpath());
				}
				setResult(getIntent().getIntExtra("type", RESULT_OK), new Intent().putExtra("data", img));
				finish();
			} else {
				CustomToast.getInstance(ImagesMainActivity.this).showToast(getString(R.string.txscsb));
			}
		}
	};

	@Override
	protected void onPick(String path) {
		if (getIntent().getIntExtra("type", 0) == 1103) {
			stepShareIcon = path;
			finish();
			return;
		}
		String userId = getIntent().hasExtra("userId") ? getIntent().getStringExtra("userId")
				: BodyBuildingUtil.mLoginEntity.getUserId();
		new HttpSubmitForm(handler, Constants.UPLOAD_PIC_URL, path, userId, userId, "0", "person", "0", this).start();
	}
}
