/*
 * Shows a list of ChatMessage as one TextView per row, with the text built by the static text(),
 * which other screens also use. When a handler is given, rows that are not text get a click
 * listener that opens a Pop menu. The listener passes the message, its position, the id of the row
 * above and the handler to PicListener or VoiceListener.
 */
package com.obdeno.chat.ui.adpater;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.api.ChatMessage;
import com.obdeno.chat.ui.listener.ChatCallBack;
import com.obdeno.chat.ui.listener.PicListener;
import com.obdeno.chat.ui.listener.VoiceListener;
import com.obdeno.chat.ui.util.Pop;
import com.obdeno.chat.utils.HDCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a conversation, one text each ("me: ..." or "sender: ..."). With a handler, a click on
 * a picture, video or voice row opens its menu (Pop with PicListener or VoiceListener), which
 * reports to that handler; voice plays through the context when it is a ChatCallBack.
 */
public class ChatDetailListAdapter2 extends BaseAdapter {

	private final Context context;
	private final Handler handler;
	/**
	 * Never null: the setter turns null into an empty list.
	 */
	private List<ChatMessage> list = new ArrayList<ChatMessage>();

	public ChatDetailListAdapter2(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setChatMsglList(List<ChatMessage> list) {
		// Does not notify the list view. The caller must call notifyDataSetChanged afterwards, as
		// ChatBarActivity's refresh does.
		this.list = list == null ? new ArrayList<ChatMessage>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getId();
	}

	/**
	 * Picture, voice and video messages show a bracketed tag in place of their content. Other
	 * types show their content. For example, a text from "u1" with content "hi" gives "u1: hi".
	 */
	public static String text(ChatMessage m) {
		String who = m.isFromMe() ? "我" : m.getFrom();
		switch (m.getType()) {
		case ChatMessage.TYPE_PIC:
			return who + ": [图片]";
		case ChatMessage.TYPE_VOICE:
			return who + ": [语音]";
		case ChatMessage.TYPE_VIDEO:
			return who + ": [视频]";
		default:
			return who + ": " + m.getContent();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView. Otherwise a new one is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		final ChatMessage m = list.get(position);
		view.setText(text(m));
		view.setPadding(20, 16, 20, 16);
		// Setting null on text rows also removes a listener left over on a recycled view.
		view.setOnClickListener(handler == null || m.getType() == ChatMessage.TYPE_TEXT ? null
				: new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The id of the row just above this one, or -1 for the first row.
						int previous = position > 0 ? list.get(position - 1).getId() : -1;
						if (m.getType() == ChatMessage.TYPE_VOICE) {
							// The first entry's label depends on the current HDCache.soundMode.
							// The voice listener is given the context as its player only when the
							// context implements ChatCallBack.
							Pop.getInstance().openPopupwin(context, v,
									new String[] { HDCache.soundMode ? "听筒" : "外放", "转发", "删除" }, true,
									new VoiceListener(context, m, position, previous, handler,
											context instanceof ChatCallBack ? (ChatCallBack) context : null));
						} else {
							// Every type that is neither text nor voice gets this menu, including
							// both pictures and videos.
							Pop.getInstance().openPopupwin(context, v, new String[] { "保存", "打开", "转发", "删除" },
									true, new PicListener(context, m, previous, handler));
						}
					}
				});
		return view;
	}
}
