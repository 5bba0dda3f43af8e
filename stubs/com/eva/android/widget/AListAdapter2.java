/*
 * Replacement for the EVA framework's com.eva.android.widget.AListAdapter2: a list adapter over
 * listData whose rows subclasses inflate from itemResId.
 */
package com.eva.android.widget;

import java.util.ArrayList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class AListAdapter2<T> extends BaseAdapter {
	protected Activity context;
	protected ArrayList<T> listData = new ArrayList<T>();
	protected LayoutInflater layoutInflater;
	protected int itemResId;

	public AListAdapter2(Activity context, int itemResId) {
		this.context = context;
		this.itemResId = itemResId;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public Activity getContext() {
		return context;
	}

	public ArrayList<T> getListData() {
		return listData;
	}

	/** A null list shows no rows. */
	public void setListData(ArrayList<T> listData) {
		this.listData = listData == null ? new ArrayList<T>() : listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
