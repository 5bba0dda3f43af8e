package com.ixlavik.bodybuilding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlavik.bodybuilding.fix.FieldMap;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that binds items by reflection: each field added with addField is read from
 * the item (through its getter, else the field itself), passed through its FieldMap's fix and
 * put into the view with the given id by ViewUtil.bindView.
 */
public class PSAdapter extends BaseAdapter {
	protected Context mContext;
	/** The items. An ArrayList, so it can travel in an Intent. */
	public ArrayList<Object> mVaules = new ArrayList<Object>();
	/** Whether getView may reuse the view it is handed. */
	public boolean isReuse = true;
	public int mResource;
	private final List<FieldMap> fields = new ArrayList<FieldMap>();

	public PSAdapter(Context context, int resource) {
		mContext = context;
		mResource = resource;
	}

	public void addField(String field, int viewId) {
		fields.add(new FieldMap(field, viewId));
	}

	public void addField(FieldMap fieldMap) {
		fields.add(fieldMap);
	}

	public void setData(List<?> data) {
		mVaules.clear();
		addData(data);
	}

	public void addData(List<?> data) {
		if (data != null) {
			mVaules.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mVaules.size();
	}

	@Override
	public Object getItem(int position) {
		return mVaules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = isReuse && convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(mResource, parent, false);
		bindView(view, position, getItem(position));
		return view;
	}

	/** Binds every added field of item into its view under itemView. */
	public void bindView(View itemView, int position, Object item) {
		for (FieldMap fieldMap : fields) {
			Object value = fieldMap.fix(itemView, position, read(item, fieldMap.field), item);
			ViewUtil.bindView(itemView.findViewById(fieldMap.viewId), value);
		}
	}

	private static Object read(Object item, String name) {
		if (item == null) {
			return null;
		}
		try {
			Method getter = item.getClass().getMethod(
					"get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
			return getter.invoke(item);
		} catch (Exception e) {
			// no getter: read the field
		}
		for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(item);
			} catch (Exception e) {
				// look in the superclass
			}
		}
		return null;
	}
}
