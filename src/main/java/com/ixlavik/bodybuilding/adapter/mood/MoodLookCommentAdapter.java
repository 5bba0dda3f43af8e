/*
 * Inflates one item_mood_comment row per Comment. It fills the head picture, nick name, content
 * and show date through ViewUtil, fetching the comment once per row.
 */
package com.ixlavik.bodybuilding.adapter.mood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.model.comm.Comment;
import com.ixlavik.bodybuilding.util.ViewUtil;

import java.util.List;

/**
 * The comments under a club or a mood post: head picture, name, text and time of each.
 */
public class MoodLookCommentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held as given and never replaced. It must be non-null, because getCount reads its size
	 * directly.
	 */
	private List<Comment> mList;

	public MoodLookCommentAdapter(Context context, List<Comment> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and all four views are bound again so nothing from an earlier
		// comment stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mood_comment, parent, false);
		}
		Comment comment = mList.get(position);
		// The head uses the comment's small picture path.
		ViewUtil.bindView(convertView.findViewById(R.id.mood_comment_head), comment.getSmallPicPath());
		ViewUtil.bindView(convertView.findViewById(R.id.mood_comment_name), comment.getNickName());
		ViewUtil.bindView(convertView.findViewById(R.id.mood_comment_content), comment.getContent());
		ViewUtil.bindView(convertView.findViewById(R.id.mood_comment_time), comment.getShowDate());
		return convertView;
	}
}
