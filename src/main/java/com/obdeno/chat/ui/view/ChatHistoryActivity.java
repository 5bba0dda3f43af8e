/*
 * Shows the full message history with one friend or one group, taken from the intent, in a list
 * with page buttons, a page label, a search entry and a delete-all button. onCreate loads the
 * messages and the page count before building the list, so the adapter starts with the loaded
 * list. The field postion holds the first visible row; the scroll listener and the buttons both
 * write it, and getPage turns it into the page label. Search hands the list to Search2Activity
 * through HDCache.cms, and a row index sent back in the result is selected.
 */
package com.obdeno.chat.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.obdeno.chat.database.chat.ChatDBManger;
import com.obdeno.chat.ui.adpater.ChatDetailListAdapter2;
import com.obdeno.chat.utils.HDCache;
import com.gardavik.api.ApiClient;
import com.gardavik.api.ChatFriend;
import com.gardavik.api.ChatGroup;
import com.gardavik.api.ChatMessage;

import java.util.List;

/**
 *  用户与好友或群组的聊天记录
 */
public class ChatHistoryActivity extends BaseActivity implements
        View.OnClickListener {
    private ApiClient apiClient;
    /**
     * 好友
     */
    private ChatFriend chatFriend;

    /**
     * 群组
     */
    private ChatGroup chatGroup;
    private RelativeLayout searchRL;
    /**
     * Vertical position of the search bar when it is tapped; the chat bar slides up by this amount
     * and slides back by the same amount on return.
     */
    private float y;
    private LinearLayout chatView;

    private ListView listview;

    private List<ChatMessage> mChatMsglList; // 所有的历史记录

    /**
     * Page count set in getHistory, never below 1.
     */
    private int PageSize;

    private TextView page;

    private ChatDetailListAdapter2 chatDetailListAdapter;

    /**
     * Index of the first visible row, used as the base for paging and the page label.
     */
    private int postion;

    /**
     * Rows per page.
     */
    private int PAGENUM = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_chat_history_activity);
        apiClient = HDCache.getInstance(this.getApplicationContext());
        // initDate runs before initView because initView passes mChatMsglList to the adapter.
        initDate();
        initTitle();
        initView();
    }

    private int getPage(int p) {
        // Rows 0 to 9 are page 1, so row 25 gives 25/10+1 = 3. Before the adapter exists the
        // result is 1.
        return chatDetailListAdapter != null ? p / PAGENUM + 1 : 1;
    }

    private void initView() {
        page = (TextView) findViewById(R.id.history_page);

        chatView = (LinearLayout) findViewById(R.id.chat_bar_view);

        searchRL = (RelativeLayout) findViewById(R.id.hd_search);

        searchRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                y = searchRL.getY();

                // Moves the chat bar up by the search bar's offset, and fillAfter keeps it there
                // until onActivityResult plays the reverse.
                TranslateAnimation a = new TranslateAnimation(0f, 0f, 0f, -y);
                a.setDuration(500);
                a.setFillAfter(true);
                a.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(),
                                Search2Activity.class);
                        // The message list reaches Search2Activity through this static field
                        // rather than through the intent.
                        HDCache.cms = mChatMsglList;
                        startActivityForResult(intent, 100);
                        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
                    }
                });
                chatView.startAnimation(a);
            }
        });

        listview = (ListView) findViewById(R.id.chat_bat_activity_xListView);

        chatDetailListAdapter = new ChatDetailListAdapter2(this, null);
        chatDetailListAdapter.setChatMsglList(mChatMsglList);
        listview.setAdapter(chatDetailListAdapter);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                System.out.println("历史记录：" + firstVisibleItem + "|"
                        + visibleItemCount + "|" + totalItemCount);

                ChatHistoryActivity.this.postion = firstVisibleItem;

                // The label is capped at PageSize. With 25 messages (3 pages) and row 24 first
                // visible, it reads 3/3.
                ChatHistoryActivity.this.page.setText((getPage(postion) > PageSize ? PageSize
                        : getPage(postion))
                        + "/" + PageSize);
            }
        });

        // 翻页按钮
        findViewById(R.id.history_frist_btn).setOnClickListener(this);

        findViewById(R.id.history_forward_btn).setOnClickListener(this);

        findViewById(R.id.history_backward_btn).setOnClickListener(this);

        findViewById(R.id.history_last_btn).setOnClickListener(this);

        findViewById(R.id.history_delete_btn).setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initDate() {
        chatFriend = (ChatFriend) this.getIntent().getSerializableExtra(
                "ChatFriend");
        // A friend extra takes precedence, and the group extra is read only when it is missing.
        // getHistory needs one of the two.
        if (chatFriend == null) {
            chatGroup = (ChatGroup) this.getIntent().getSerializableExtra(
                    "ChatGroup");
        }
        getHistory();
    }

    private void initTitle() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.generic_title_name)).setText("聊天记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getHistory() {
        String id;
        if (chatFriend != null) {
            // Friend histories are keyed by HDCache.getID of the friend id and group histories by
            // the raw group id, and delete uses the same keys.
            id = HDCache.getID(chatFriend.getFriendId());
            mChatMsglList = apiClient.getAllMessages(id);
        } else {
            id = chatGroup.getGroupId();
            mChatMsglList = apiClient.getGroupAllMessages(id);
        }

        // PageSize = size/10, rounded up, with a minimum of 1. For example, 25 messages give 3
        // pages; 9 or a null list give 1.
        if (mChatMsglList != null && mChatMsglList.size() / PAGENUM > 0) {
            PageSize = (mChatMsglList.size() + PAGENUM - 1) / PAGENUM;
        } else {
            PageSize = 1;
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.history_frist_btn:

                if (listview != null) {
                    // Jumps to the top and resets postion, so the label reads 1/PageSize.
                    this.listview.setSelection(0);
                    postion = 0;
                }
                page.setText(getPage(postion) + "/" + PageSize);

                break;

            case R.id.history_forward_btn:

                // forward moves toward earlier rows and backward toward later ones, each by one
                // page. onScroll may also rewrite postion once the list moves.
                forward();
                page.setText(getPage(postion) + "/" + PageSize);

                break;
            case R.id.history_backward_btn:

                backward();
                page.setText(getPage(postion) + "/" + PageSize);

                break;
            case R.id.history_last_btn:

                if (listview != null) {
                    this.listview
                            .setSelection(chatDetailListAdapter == null ? 0
                                    : chatDetailListAdapter.getCount());
                    // postion becomes the last row, so the label shows the last page.
                    postion = chatDetailListAdapter == null ? 0
                            : Math.max(chatDetailListAdapter.getCount() - 1, 0);
                }

                // With 25 rows postion is 24, so the label reads 24/10+1 = 3.
                page.setText(getPage(postion) + "/" + PageSize);

                break;
            case R.id.history_delete_btn:

                try {
                    // Clears the stored messages and the recent-session entry for whichever of
                    // friend or group is set, passing false to deleteRecentSession for the friend
                    // and true for the group.
                    if (chatFriend != null) {
                        ChatDBManger.clearMSG(HDCache.getID(chatFriend
                                .getFriendId()));
                        apiClient.deleteRecentSession(HDCache.getID(chatFriend
                                .getFriendId()), false);
                    }
                    if (chatGroup != null) {
                        ChatDBManger.clearMSG(chatGroup.getGroupId());
                        apiClient.deleteRecentSession(chatGroup.getGroupId(),
                                true);
                    }
                    // The reload, adapter refresh and success toast are posted to a Handler
                    // created on this thread, so they run after the click returns. Exceptions
                    // thrown inside the posted code do not reach the catch below.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            getHistory();
                            chatDetailListAdapter.setChatMsglList(mChatMsglList);
                            chatDetailListAdapter.notifyDataSetChanged();
                            CustomToast.getInstance(ChatHistoryActivity.this)
                                    .showToast("删除历史记录成功...");
                        }
                    });
                } catch (Exception e) {
                    CustomToast.getInstance(this).showToast("删除历史记录失败...");
                }

                break;

        }
    }

    private void forward() {

        // Moves up a page only if the result stays at 0 or above. For example, 15 goes to 5, and
        // 10 to 0.
        if (postion - PAGENUM >= 0) {
            postion = postion - PAGENUM;
            if (listview != null) {
                listview.setSelection(postion);
            }
        }
    }

    private void backward() {

        if (chatDetailListAdapter == null) {
            return;
        }

        // Moves down a page only if the new index is still below the adapter count. With 25 rows,
        // 10 goes to 20, but 20 stays because 30 is not below 25.
        if (postion + PAGENUM < chatDetailListAdapter.getCount()) {
            postion = postion + PAGENUM;
            if (listview != null) {
                listview.setSelection(postion);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Slides the chat bar back from -y to 0, for every result and whatever the request code.
        TranslateAnimation a1 = new TranslateAnimation(0f, 0f, -y, 0f);
        a1.setDuration(500);
        a1.setFillAfter(true);
        chatView.startAnimation(a1);
        super.onActivityResult(requestCode, resultCode, data);
        // "From" defaults to -1. Any row from 0 on moves the selection.
        if (data != null && data.getIntExtra("From", -1) >= 0) {
            listview.setSelection(data.getIntExtra("From", -1));
        }
    }

}
