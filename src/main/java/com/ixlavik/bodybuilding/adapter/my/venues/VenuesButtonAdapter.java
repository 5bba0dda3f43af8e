/*
 * Draws each MyVenuesButton into a my_sport_operation_item cell, setting its icon, its label and
 * whether the cell is enabled. The list is held as given and never replaced.
 */
package com.ixlavik.bodybuilding.adapter.my.venues;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;

import java.util.List;

/**
 * Shows the buttons of a booked venue, each as its icon and label.
 */
public class VenuesButtonAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyVenuesButton> buttons;

	public VenuesButtonAdapter(Context context, List<MyVenuesButton> buttons) {
		this.mContext = context;
		this.buttons = buttons;
	}

	@Override
	public int getCount() {
		// The list must be non-null; each entry is one cell.
		return buttons.size();
	}

	@Override
	public Object getItem(int position) {
		return buttons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_sport_operation_item, parent, false);
		}
		MyVenuesButton button = buttons.get(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(button.drawable);
		((TextView) convertView.findViewById(R.id.label)).setText(button.label);
		// Set on every cell, so a recycled cell never keeps an earlier button's state. It is the
		// cell itself, not its image or label, that is enabled.
		convertView.setEnabled(button.enabled);
		return convertView;
	}
}
