/*
 * Holds a fixed array of bitmaps and one selected position. setSelectItem redraws only when that
 * position actually changes. getView sizes every image to 80 dp square.
 */
package com.ixlavik.bodybuilding.adapter.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The built-in head pictures in an endless Gallery: position p shows picture p % count, and the
 * selected one is shown full and the others faded.
 */
public class HeadImageAdapter extends BaseAdapter {

	private final Context context;
	private final Bitmap[] bitmaps;
	/**
	 * A raw Gallery position, not an array index; it starts at 0.
	 */
	private int selectItem;

	public HeadImageAdapter(Context context, Bitmap[] bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}

	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE positions let the gallery scroll on and on. With 5 bitmaps, position
		// 13 shows bitmap 3.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return bitmaps[position % bitmaps.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// 80 dp converted to pixels: at density 2.0 this is 160.
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new Gallery.LayoutParams(size, size));
		view.setImageBitmap(bitmaps[position % bitmaps.length]);
		// Compared with the raw position, so only that one position is full and other positions
		// showing the same bitmap stay faded.
		view.setAlpha(position == selectItem ? 1f : 0.5f);
		return view;
	}
}
