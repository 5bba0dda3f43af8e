/*
 * Handles taps on the pop-up menu for a voice chat message. The speaker and earpiece items play
 * the clip, forward opens LinkmanActivity with the message held in HDCache.forwordMSG, and delete
 * removes the message from the database. Playback itself is done by the caller's ChatCallBack, and
 * Pop.openPopupwin binds the window that onClick dismisses after every branch.
 */
package com.obdeno.chat.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlavik.bodybuilding.view.CustomToast;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.ui.view.LinkmanActivity;
import com.obdeno.chat.utils.HDCache;
import com.gardavik.api.ChatMessage;

import java.io.File;

/**
 * 点击聊天记录语音控制器
 */
public class VoiceListener implements PopListener {

    ChatMessage chatMessage; //消息
    int position;            //语音列表item位置
    PopupWindow pop;         //popup
    /**
     * Passed to ChatDBManger.updateMSG on delete; a value of -1 makes delete call clearRecent
     * instead.
     */
    private int lastMsgId;
    private Context mContext;
    private Handler handler;
    private ChatCallBack chatCallBack;

    public VoiceListener(Context mContext, ChatMessage chatMessage, int position, int lastMsgId, Handler handler, ChatCallBack chatCallBack) {
        this.chatMessage = chatMessage;
        this.position = position;
        this.lastMsgId = lastMsgId;
        this.mContext = mContext;
        this.handler = handler;
        this.chatCallBack = chatCallBack;
    }

    @Override
    public void onClick(View v) {
        String tag = v.getTag().toString();
        Log.d("wt", "VoiceListener-->tag=" + tag);

        // 外放 听筒
        if (tag.equals("外放") || tag.equals("听筒")) {
            // Both labels take the same path. Handler message 29 carries the inverse of
            // HDCache.soundMode, and the clip is then either played at once through chatCallBack
            // with its list position or downloaded first.
            File picfile = new File(chatMessage.getLocalPath());
            if (picfile.exists()) {
                Message msg = new Message();
                msg.what = 29;
                msg.obj = !HDCache.soundMode;
                if (handler != null)
                    handler.sendMessage(msg);
                chatCallBack.playVoices(picfile.getAbsolutePath(), position);
            } else {
                Message msg = new Message();
                msg.what = 29;
                msg.obj = !HDCache.soundMode;
                if (handler != null)
                    handler.sendMessage(msg);
                // The download goes to /sport/temp/save, and FileCallBack gets 1 here where
                // PicListener passes 0. chatCallBack is not called on this path.
                String absolutePath = HDCache.getPath(chatMessage.getURL(), "/sport/temp/save");
                ChatSRV.getInstance().downloadFile(mContext, chatMessage.getURL(), "/sport/temp/save", new FileCallBack(handler, absolutePath, 1));
            }
        } else if (tag.equals("转发")) {
            //转发
            Intent intent = new Intent(mContext, LinkmanActivity.class);
            HDCache.forwordMSG = chatMessage;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (tag.equals("删除")) {
            // 删除
            if (chatMessage.getId() > 0) {
                // Ids of 0 or less only show a toast that the message is still sending.
                boolean flag = true;
                // The recent-session entry is cleared or updated first, and the message row is
                // removed only if that step returns true.
                if (ChatDBManger.recentHasMsg(chatMessage.getId())) {
                    if (lastMsgId == -1) {
                        flag = ChatDBManger.clearRecent(chatMessage.getId());
                    } else {
                        flag = ChatDBManger.updateMSG(chatMessage.getId(), lastMsgId);
                    }
                    if (flag) {
                        ChatDBManger.clearOneMSG(chatMessage.getId());
                    }
                } else {
                    ChatDBManger.clearOneMSG(chatMessage.getId());
                }
            } else {
                CustomToast.getInstance(mContext).showToast("正在发送此消息，稍后再删除");
            }
            // Message 38 goes to the handler whether or not anything was deleted.
            if (handler != null)
                handler.sendEmptyMessage(38);
        }
        pop.dismiss();
    }

    @Override
    public void bindPop(PopupWindow pop) {
        this.pop = pop;
    }
}
