/*
 * Handles taps on the pop-up menu for a picture or video chat message by matching the tapped
 * view's tag against the menu labels save, open, forward and delete. Pop.openPopupwin sets each
 * item's tag to its label and calls bindPop, so the window that onClick dismisses after every
 * branch is already stored.
 */
package com.obdeno.chat.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.ui.view.LinkmanActivity;
import com.obdeno.chat.utils.HDCache;
import com.gardavik.api.ChatMessage;

import java.io.File;

public class PicListener implements PopListener {

	private final String TAG = PicListener.class.getSimpleName();
	private Context context;
	private ChatMessage chatMessage;
	private PopupWindow pop;
	/**
	 * Passed to ChatDBManger.updateMSG on delete; a value of -1 makes delete call clearRecent
	 * instead.
	 */
	private int ps;
	private Handler handler;

	public PicListener(Context context, ChatMessage chatMessage, int ps,
			Handler handler) {
		this.context = context;
		this.chatMessage = chatMessage;
		this.ps = ps;
		this.handler = handler;
	}

	private final String imageUri = "file://";

	@Override
	public void onClick(View v) {
		String tag = v.getTag().toString();
		Log.d(TAG, "PicListener-->tag=" + tag);
		if (tag.equals("保存")) {
			File picfile = new File(chatMessage.getLocalPath());
			// An existing local file only produces a toast with its path. Otherwise the file is
			// downloaded to /sport/temp/save under the path HDCache.getPath derives, and
			// FileCallBack is given the handler, that path and 0.
			if (picfile.exists()) {
				CustomToast.getInstance(context).showToast(
						"文件已经保存在" + picfile.getAbsolutePath() + "中");
			} else {
				String absolutePath = HDCache.getPath(chatMessage.getURL(),
						"/sport/temp/save");
				Log.d(TAG, "下载图片:absolutePath:" + absolutePath);
				ChatSRV.getInstance().downloadFile(context,
						chatMessage.getURL(), "/sport/temp/save",
						new FileCallBack(handler, absolutePath, 0));
			}
		} else if (tag.equals("打开")) {
			Intent in = new Intent(Intent.ACTION_VIEW);
			String type = chatMessage.getType() == ChatMessage.TYPE_PIC ? "image/*" : "video/*";
			Uri uri;
			if (new File(chatMessage.getLocalPath()).exists()) {
				uri = Uri.parse(imageUri + chatMessage.getLocalPath());
			} else {
				uri = Uri
						.parse(Constants.SERVER_URL
								+ chatMessage.getURL());
			}
			in.setDataAndType(uri, type);
			// NEW_TASK lets startActivity work even when context is not an Activity.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		} else if (tag.equals("转发")) {
			Intent intent = new Intent(context, LinkmanActivity.class);
			HDCache.forwordMSG = this.chatMessage;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (tag.equals("删除")) {
			// An id of 0 or less shows a toast that the message is still sending. If the
			// recent-session list holds the message, that entry is cleared or updated first, and
			// the message row is removed only if that step returns true. Handler message 38
			// follows only this branch.
			if (chatMessage.getId() > 0) {
				boolean flag = true;
				if (ChatDBManger.recentHasMsg(chatMessage.getId())) {
					if (ps == -1) {
						flag = ChatDBManger.clearRecent(chatMessage.getId());
					} else {
						flag = ChatDBManger.updateMSG(chatMessage.getId(), ps);
					}
					if (flag) {
						ChatDBManger.clearOneMSG(chatMessage.getId());
					}
				} else {
					ChatDBManger.clearOneMSG(chatMessage.getId());
				}
				if (handler != null)
					handler.sendEmptyMessage(38);
			} else {
				CustomToast.getInstance(context).showToast("正在发送此消息，稍后再删除");
			}
		}
		pop.dismiss();
	}

	@Override
	public void bindPop(PopupWindow pop) {
		this.pop = pop;
	}

}
