/*
 * setAdapter wraps the given adapter in Rows and hands that to the pull-to-refresh list base. Each
 * row holds two equal-width cells taken from consecutive items. Clicks are wired on each cell, so
 * the listener gets the item's view and id rather than the row's.
 */
package com.ixlavik.pbl.huewu.pla.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ixlavik.bodybuilding.view.xlistview.XListView;

/**
 * A list that lays its adapter's items out in two columns, row by row, with pull-down refresh
 * and load-more. Item clicks report the item's position counted after the list's headers.
 */
public class PLA_AdapterView<T extends ListAdapter> extends XListView {
	private static final int COLUMNS = 2;
	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new Rows(adapter));
	}

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	/** Groups the items into rows of COLUMNS cells. */
	private class Rows extends BaseAdapter {
		private final ListAdapter items;

		Rows(ListAdapter items) {
			this.items = items;
			items.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// Rounds up: 5 items make 3 rows, and the last row holds one item.
			return (items.getCount() + COLUMNS - 1) / COLUMNS;
		}

		@Override
		public Object getItem(int row) {
			// A row stands for its first item.
			return items.getItem(row * COLUMNS);
		}

		@Override
		public long getItemId(int row) {
			// Row ids are the row indexes, not the items' ids.
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView = new LinearLayout(parent.getContext());
			for (int c = 0; c < COLUMNS; c++) {
				final int i = row * COLUMNS + c;
				View cell;
				if (i < items.getCount()) {
					// A new cell is built every time; convertView is not reused.
					cell = items.getView(i, null, rowView);
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnItemClickListener != null) {
								// Adds the header count, which the pull header makes at least one,
								// so item 0 is reported as position 1.
								mOnItemClickListener.onItemClick(PLA_AdapterView.this, v,
										getHeaderViewsCount() + i, items.getItemId(i));
							}
						}
					});
				} else {
					// An empty filler keeps a lone last item at half the width.
					cell = new View(parent.getContext());
				}
				rowView.addView(cell, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			return rowView;
		}
	}
}
