/*
 * Inflates a popup with a multiple-choice list of the sport types from resources and an "other"
 * text field. On OK it joins the checked rows' 1-based positions and their names into
 * comma-separated strings, hands them with the other text to the listener if one is set, and
 * closes. show drops it below a given view.
 */
package com.ixlavik.bodybuilding.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixlavik.bodybuilding.R;

/**
 * The type filter of a list page: several sport types and a free "other" type. OK hands on the
 * chosen codes and names, each comma-separated, and the other type.
 */
public class SportTypePop {
	/**
	 * Public, so callers can reach the popup directly.
	 */
	public PopupWindow pop;
	private final ListView listV;
	private final EditText otherE;
	private final String[] types;
	private OnPopResultListener onPopResultListener;

	public interface OnPopResultListener {
		void onResult(String codelist, String codename, String othername);
	}

	public SportTypePop(Context context) {
		View contentV = LayoutInflater.from(context).inflate(R.layout.find_sport_type_pop, null);
		pop = new PopupWindow(contentV, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable, here fully transparent, lets touches outside close the popup.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		types = context.getResources().getStringArray(R.array.find_sport_types);
		listV = (ListView) contentV.findViewById(R.id.find_type_list);
		listV.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, types));
		otherE = (EditText) contentV.findViewById(R.id.find_type_other);
		contentV.findViewById(R.id.find_type_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder codes = new StringBuilder(), names = new StringBuilder();
				SparseBooleanArray checked = listV.getCheckedItemPositions();
				for (int i = 0; i < types.length; i++) {
					// Only checked rows count; with none checked both strings stay empty.
					if (checked.get(i)) {
						// Codes are positions plus one, e.g. checking rows 0 and 2 gives "1,3" and
						// the names of those two rows.
						codes.append(codes.length() > 0 ? "," : "").append(i + 1);
						names.append(names.length() > 0 ? "," : "").append(types[i]);
					}
				}
				if (onPopResultListener != null) {
					onPopResultListener.onResult(codes.toString(), names.toString(), otherE.getText().toString());
				}
				// Closes even when no listener is set.
				pop.dismiss();
			}
		});
	}

	public void setOnPopResultListener(OnPopResultListener onPopResultListener) {
		this.onPopResultListener = onPopResultListener;
	}

	public void show(View v) {
		pop.showAsDropDown(v);
	}
}
