/*
 * Shows one hotspot item: its title goes in the header and its large picture is loaded by
 * Universal Image Loader into the screen's image view.
 */
package com.ixlavik.bodybuilding.activity.hot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdeno.meetwalk.activity.base.MyHotSpotList;

/** One hotspot of the Find screen's pager: its title and picture (extra myHotPhotoData). */
public class HotPhotosActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_screen);
		// The extra must hold the hotspot object, because its getters are called at once.
		MyHotSpotList hotSpot = (MyHotSpotList) getIntent().getSerializableExtra("myHotPhotoData");
		((TextView) findViewById(R.id.top_title)).setText(hotSpot.getTitle());
		ImageLoader.getInstance().displayImage(hotSpot.getImgBigUrl(), (ImageView) findViewById(R.id.find_screen_img));
	}
}
