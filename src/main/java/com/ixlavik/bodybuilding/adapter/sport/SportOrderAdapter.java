/*
 * Single-choice list over CodemxEntity items that uses each entity's visible flag as the selection
 * mark. getView shows the check image for entities whose flag is set. Clicking a row sets the flag
 * on that entity, clears it on all others and redraws. getChecked then scans the list for the
 * marked entity, so the selection lives in the entities themselves, in the list the caller passed
 * in.
 */
package com.ixlavik.bodybuilding.adapter.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.CodemxEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运动类型单选适配器
 */
public class SportOrderAdapter extends BaseAdapter {
	Context mcontext;
	private List<CodemxEntity> codemxList;
	LayoutInflater mLayoutInflater;
	EditText otherE;
	private boolean isShowOther;
	private boolean isRadio = true;

	public SportOrderAdapter(Context context, List<CodemxEntity> list) {
		this.mcontext = context;
		this.codemxList = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		if (codemxList == null) {
			return 0;
		}
		return codemxList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;
		// Rows are reused through convertView, but the text, check visibility and click listener
		// are all set again for the new position.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.sport_item_type_pop,
					null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(codemxList.get(position).getCodemxValue());
		ImageView checkI = (ImageView) convertView.findViewById(R.id.check);
		if (codemxList.get(position).isVisible()) {
			checkI.setVisibility(View.VISIBLE);
		} else {
			checkI.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind, so a click selects the position captured in
		// mPosition for the latest bind of that row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < codemxList.size(); i++) {
					if (i == mPosition) {
						codemxList.get(i).setVisible(true);
					} else {
						codemxList.get(i).setVisible(false);
					}
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Returns the last entity whose flag is set, or null if none is set; after a click through
	 * getView only one is set. The list must be non-null, since iterator is called on it.
	 */
	public CodemxEntity getChecked() {
		List<CodemxEntity> temps = new ArrayList<CodemxEntity>();
		CodemxEntity codemxEntity = null;
		Iterator<CodemxEntity> iterator = codemxList.iterator();
		while (iterator.hasNext()) {
			CodemxEntity codemxEntity2 = iterator.next();
			if (codemxEntity2.isVisible()) {
				codemxEntity = codemxEntity2;
			}
		}
		return codemxEntity;
	}
}
