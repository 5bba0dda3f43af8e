/*
 * The activity only hosts a static nested adapter and sets no layout of its own.
 */
package com.ixlavik.bodybuilding.activity.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixlavik.bodybuilding.R;

/** Holds the adapter of the private-lesson cover flow of the alternative Find list. */
public class FindNewActivity extends Activity {

	/** The lesson covers, coach pictures taking turns. */
	public static class FancyCoverAdapter extends BaseAdapter {
		private static final int[] COVERS = { R.drawable.coach_boy_bg, R.drawable.coach_girl_bg };
		private final Context context;

		public FancyCoverAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The count is fixed at eight covers, whatever the data.
			return 8;
		}

		@Override
		public Object getItem(int position) {
			// Position modulo 2 alternates the two drawables: even positions give the boy cover
			// and odd ones the girl cover, so position 5 gives the girl.
			return COVERS[position % COVERS.length];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because this adapter only ever creates ImageViews.
			ImageView cover = convertView == null ? new ImageView(context) : (ImageView) convertView;
			// Gallery layout params are needed because the covers are children of a Gallery: the
			// height fills the gallery and the width follows the image.
			cover.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			cover.setImageResource(COVERS[position % COVERS.length]);
			return cover;
		}
	}
}
