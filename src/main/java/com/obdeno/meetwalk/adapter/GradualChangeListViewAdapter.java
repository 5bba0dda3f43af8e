/*
 * Binds a list of RecStranger entries to list rows, one row per element. getView inflates a row
 * only when no recycled view is passed in, keeps the row's children in a ViewHolder stored as the
 * view tag, and rebinds name, avatar, mileage, day count and sex on every call. A PK tap calls the
 * GradualChangeListener, so setGradualChangeListener must run before any PK button is tapped.
 */
package com.obdeno.meetwalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.obdeno.meetwalk.activity.StartStepToastActivity;
import com.obdeno.meetwalk.model.RecStranger;

import java.util.List;

public class GradualChangeListViewAdapter extends BaseAdapter {
	private List<RecStranger> list;
	private Context context;

	private GradualChangeListener listener;

	public void setGradualChangeListener(
			GradualChangeListener gradualChangeListener) {
		this.listener = gradualChangeListener;
	}

	public GradualChangeListViewAdapter(List<RecStranger> list, Context c) {
		this.list = list;
		context = c;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final RecStranger entity = list.get(position);
		ViewHolder viewHolder;
		// A null view means no row is available for reuse, so the layout is inflated and its
		// children looked up once; a recycled row reuses the holder kept in its tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.gradual_change_item_layout, parent,false);
			viewHolder = new ViewHolder();

			viewHolder.username = (TextView) v.findViewById(R.id.username);
			viewHolder.layout = v.findViewById(R.id.layout);
			viewHolder.headImage = (ImageView) v.findViewById(R.id.head_image);
			viewHolder.pkButton = (TextView) v.findViewById(R.id.pk_button);

			viewHolder.upvoteButton = (TextView) v
					.findViewById(R.id.upvote_button);
			viewHolder.totalMileage = (TextView) v
					.findViewById(R.id.total_mileage);
			viewHolder.totalDay = (TextView) v.findViewById(R.id.day);
			viewHolder.sex = (TextView) v.findViewById(R.id.sex);
			viewHolder.mileage = (TextView) v.findViewById(R.id.day_mileage);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		viewHolder.username.setText(entity.nickname);
		ViewUtil.bindView(viewHolder.headImage, entity.smallpicPath);
		ViewUtil.bindView(viewHolder.totalMileage, entity.totalMileage);
		ViewUtil.bindView(viewHolder.totalDay, entity.totalDay);

		// String concatenation turns a null mileage into the text null followed by km.
		ViewUtil.bindView(viewHolder.mileage, entity.mileage + "km");
		// Only the exact string 1 picks the male label; any other value, including null, shows the
		// female label.
		if ("1".equals(entity.sex)) {
			ViewUtil.bindView(viewHolder.sex, "男");
		} else {
			ViewUtil.bindView(viewHolder.sex, "女");
		}
		// Listeners are set again on every bind because a recycled row would otherwise keep
		// callbacks that captured an earlier position.
		viewHolder.headImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						StartStepToastActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", 2);
				context.startActivity(intent);
			}
		});
		viewHolder.upvoteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "赞  position == " + position,
						Toast.LENGTH_SHORT).show();
			}
		});
		viewHolder.pkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.refreshUI(position);
				Toast.makeText(context, "PK  position == " + position,
						Toast.LENGTH_SHORT).show();
			}
		});
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Rows from position 10 on stay in the list, but their layout is invisible and still takes
		// its space; the else branch is needed so a hidden recycled row shows again when it is
		// reused at a lower position.
		if (position > 9) {
			viewHolder.layout.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.layout.setVisibility(View.VISIBLE);
		}
		return v;
	}

	public class ViewHolder {
		public TextView username;
		// 附近-赞
		public TextView upvoteButton;
		// 附近-pk
		public TextView pkButton;
		// 头像
		public ImageView headImage;

		public View layout;
		private TextView totalMileage;
		private TextView totalDay;
		private TextView sex;
		private TextView mileage;
	}

	/**
	 * 刷新UI的接口
	 * 
	 */
	public interface GradualChangeListener {
		public void refreshUI(int position);
	}

}
