/*
 * Shows one stored system message (sender avatar, name and text) and uses the numeric flag in the
 * message to set up one or two buttons. Depending on the flag, the buttons accept a friend request
 * through the chat cache, send an audit decision or a detail query through HttpManger, open a club
 * or venue screen, or just close the screen. Requests go out with numeric codes, and onPostHandle
 * switches on those same codes to pick the next screen and delete the local copy of the message.
 * The message arrives as the serializable extra "msgItem", and its date is the key used whenever
 * it is deleted through DataBaseManager. Fetched details reach other screens through static fields
 * on AppointmentsIndexActivity and MoodIndexActivity.
 */
package com.ixlavik.bodybuilding.activity.sysmsg;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsDetailActivity;
import com.ixlavik.bodybuilding.activity.appointments.AppointmentsIndexActivity;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.club.ClubDetailActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodDetailActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodIndexActivity;
import com.ixlavik.bodybuilding.activity.venues.VenuesNewDetailsActivity;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.SystemMessageBaen;
import com.ixlavik.bodybuilding.model.mood.ShowEntity;
import com.ixlavik.bodybuilding.model.sport.QueryActivityMemberAuditStatus;
import com.ixlavik.bodybuilding.model.yue.SportEntityList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.LoadingDialog;
import com.obdeno.chat.utils.HDCache;
import com.gardavik.api.ApiClient;

import java.util.HashMap;

public class SysMessageDetailActivity extends BaseActivity {

	private ImageView userHead;
	private TextView userName;
	private TextView message;
	private Button button1;
	private Button button2;
	/**
	 * Message passed in by the caller. Its userId field carries a different id per type (actId,
	 * clubId, COMMUNITYID, appointId, showId or a venue id), and its date is the deletion key.
	 */
	private SystemMessageBaen msgItem;
	/**
	 * Parsed from msgItem's flag. It stays -1 when parsing fails, which sends initView to its
	 * default branch.
	 */
	private int msgType = -1;
	/**
	 * Created in onCreate before initView attaches any listener, so every button handler can use
	 * it.
	 */
	private HttpManger http;

	/**
	 * 防止重复请求
	 */
	boolean isChick = true;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_sys_msg_detail);
		setTitle("系统消息");
		// bHandler is inherited from BaseActivity. The codes passed to http.httpRequest below are
		// the ones onPostHandle switches on.
		http = new HttpManger(SysMessageDetailActivity.this, bHandler,
				SysMessageDetailActivity.this);
		msgItem = (SystemMessageBaen) getIntent().getSerializableExtra(
				"msgItem");
		// A missing or non-numeric flag throws here and is logged. msgType then stays -1, so
		// initView shows the message without buttons.
		try {
			msgType = Integer.parseInt(msgItem.getFlag());
		} catch (Exception e) {
			Log.e("SysMessageDetail", "invalid message flag", e);
		}
		// A null msgItem also fails inside the try above and is logged. initView is then skipped
		// and only the bare layout shows.
		if (msgItem != null) {
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// The image and both texts are bound before the switch, so they show for every flag,
		// including flags that configure no button.
		userHead = (ImageView) findViewById(R.id.userHead);
		ViewUtil.bindView(userHead, msgItem.getUserHead());

		userName = (TextView) findViewById(R.id.userName);
		ViewUtil.bindView(userName, msgItem.getUserName());

		message = (TextView) findViewById(R.id.message);
		ViewUtil.bindView(message, msgItem.getMessage());

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		// 根据消息类型设置按钮
		switch (msgType) {
		// Type 0 is a friend request. Accepting goes through the chat cache rather than
		// HttpManger, so onPostHandle never sees it, and the outcome is reported to the caller
		// only through the activity result code.
		case 0:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("通过");
			button2.setText("拒绝");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only this button reads isChick. Nothing in this class sets it back to true,
					// so after one attempt further taps are ignored for this instance.
					if (isChick) {
						final LoadingDialog dialog = new LoadingDialog(
								SysMessageDetailActivity.this);
						dialog.show();
						// The flag is cleared before the call, so a second tap does nothing.
						isChick = false;
						HDCache.getInstance(SysMessageDetailActivity.this).agreeAddFriend(
								msgItem.getUserId(),
								new ApiClient.OperateCallback() {

									@Override
									public void onSuccess() {
										if (dialog != null) {
											dialog.dismiss();
										}
										System.out.println("同意加好友成功");
										// 通过后删除系统表中此条消息
										new DataBaseManager(SysMessageDetailActivity.this).deleteSystemMessage(msgItem.getDate());
										// 标识是否同意添加好友成功
										Intent intent2 = new Intent(SysMessageDetailActivity.this, SysMessageDetailActivity.class);
										// The result intent carries no extras, so the caller can
										// tell the outcomes apart only by code: 99 here versus 98
										// in onFailure.
										SysMessageDetailActivity.this.setResult(99, intent2);
										finish();
									}

									@Override
									public void onFailure(String errorMsg) {
										if (dialog != null) {
											dialog.dismiss();
										}
										System.out.println("同意加好友失败");
										// 标识是否同意添加好友成功
										Intent intent2 = new Intent(SysMessageDetailActivity.this, SysMessageDetailActivity.class);
										// On failure the stored message is not deleted and stays
										// in the local table.
										SysMessageDetailActivity.this.setResult(98, intent2);
										finish();
									}
								}
						);
					}
				}

			});
			// Rejecting only removes the local message; nothing is sent to the chat cache or the
			// server.
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 拒绝后删除系统表中此条消息
					DataBaseManager dbManager = new DataBaseManager(
							SysMessageDetailActivity.this);
					dbManager.deleteSystemMessage(msgItem.getDate());
					finish();
				}
			});
			break;
		// Type 1 sends userId as actId and fromUserId as applyUserId under request code 1017. The
		// 通过 button sends auditStatus "1" and 拒绝 sends "2", and both parse the reply as
		// QueryActivityMemberAuditStatus.
		case 1:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("通过");
			button2.setText("拒绝");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> tempHashMap = new HashMap<>();
					tempHashMap.put("actId", msgItem.getUserId());
					tempHashMap.put("applyUserId", msgItem.getFromUserId());
					tempHashMap.put("auditStatus", "1");
					http.httpRequest(1017,
							tempHashMap, false,
							QueryActivityMemberAuditStatus.class, true, false);
					Log.e("通过", "actMemid:" + msgItem.getFromUserId());
				}
			});
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> tempHashMap = new HashMap<>();
					tempHashMap.put("actId", msgItem.getUserId());
					tempHashMap.put("applyUserId", msgItem.getFromUserId());
					tempHashMap.put("auditStatus", "2");
					http.httpRequest(1017,
							tempHashMap, false,
							QueryActivityMemberAuditStatus.class, true, false);
				}
			});
			break;
		// Types 2 to 5 and 10 to 16 show a single 确定 button that closes the screen without
		// deleting the stored message.
		case 2:
			button1.setVisibility(View.VISIBLE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			button2.setVisibility(View.GONE);
			break;
		case 3:
			button1.setVisibility(View.VISIBLE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			button2.setVisibility(View.GONE);
			break;
		case 4:
			button1.setVisibility(View.VISIBLE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			button2.setVisibility(View.GONE);
			break;
		case 5:
			button1.setVisibility(View.VISIBLE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			button2.setVisibility(View.GONE);
			break;
		// Type 8 has the same shape as type 1 but sends clubId and request code 405 with no
		// response class. On success onPostHandle returns to SysMessageActivity.
		case 8:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("同意");
			button2.setText("拒绝");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> tempHashMap = new HashMap<>();
					tempHashMap.put("clubId", msgItem.getUserId());
					tempHashMap.put("applyUserId", msgItem.getFromUserId());
					tempHashMap.put("auditStatus", "1");
					http.httpRequest(405, tempHashMap,
							false, null, true, false);
				}
			});
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> tempHashMap = new HashMap<>();
					tempHashMap.put("clubId", msgItem.getUserId());
					tempHashMap.put("applyUserId", msgItem.getFromUserId());
					tempHashMap.put("auditStatus", "2");
					http.httpRequest(405, tempHashMap,
							false, null, true, false);
				}
			});
			break;
		// Type 9 opens the club screen with userId as the COMMUNITYID extra and then closes this
		// one. The message is not deleted on this path.
		case 9:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			button1.setText("查看社团");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SysMessageDetailActivity.this,
							ClubDetailActivity.class);
					intent.putExtra("COMMUNITYID", msgItem.getUserId());
					startActivity(intent);
					finish();
				}
			});
			break;
		case 10:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case 11:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case 12:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case 13:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case 15:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		case 16:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.GONE);
			button1.setText("确定");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		// 预约详情
		case 17:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("查看");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> tempHashMap = new HashMap<String, String>();
					tempHashMap.put("appointId", msgItem.getUserId());
					http.httpRequest(1031, tempHashMap,
							false, SportEntityList.class, true, false);
				}
			});
			button2.setText("返回");
			// Every 返回 button in types 17 to 22 deletes the stored message before closing, unlike
			// the 确定 buttons of the notice types.
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返回时删除系统表中此条消息
					DataBaseManager dbManager = new DataBaseManager(
							SysMessageDetailActivity.this);
					dbManager.deleteSystemMessage(msgItem.getDate());
					finish();
				}
			});
			break;

		case 18:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("查看");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> tempHashMap = new HashMap<String, String>();
					tempHashMap.put("appointId", msgItem.getUserId());
					http.httpRequest(1031, tempHashMap,
							false, SportEntityList.class, true, false);
				}
			});
			button2.setText("返回");
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返回时删除系统表中此条消息
					DataBaseManager dbManager = new DataBaseManager(
							SysMessageDetailActivity.this);
					dbManager.deleteSystemMessage(msgItem.getDate());
					finish();
				}
			});
			break;

		// Types 19 to 21 all query code 1032 with userId as showId. Only type 19 also logs the
		// message fields before sending.
		case 19:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("查看");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("msgItem.getUserId()", "getUserId():"
							+ msgItem.getUserId());
					Log.e("msgItem.getUserId()", "getMessage():"
							+ msgItem.getMessage());
					Log.e("msgItem.getUserId()", "getShowdate():"
							+ msgItem.getShowdate());
					Log.e("msgItem.getUserId()", "getUserHead():"
							+ msgItem.getUserHead());
					Log.e("msgItem.getUserId()", "getUserName():"
							+ msgItem.getUserName());
					HashMap<String, String> tempHashMap = new HashMap<String, String>();
					tempHashMap.put("showId", msgItem.getUserId());
					http.httpRequest(1032, tempHashMap, false,
							ShowEntity.class, true, false);

				}
			});
			button2.setText("返回");
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返回时删除系统表中此条消息
					DataBaseManager dbManager = new DataBaseManager(
							SysMessageDetailActivity.this);
					dbManager.deleteSystemMessage(msgItem.getDate());
					finish();
				}
			});
			break;

		case 20:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("查看");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> tempHashMap = new HashMap<String, String>();
					tempHashMap.put("showId", msgItem.getUserId());
					http.httpRequest(1032, tempHashMap, false,
							ShowEntity.class, true, false);

				}
			});
			button2.setText("返回");
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返回时删除系统表中此条消息
					DataBaseManager dbManager = new DataBaseManager(
							SysMessageDetailActivity.this);
					dbManager.deleteSystemMessage(msgItem.getDate());
					finish();
				}
			});
			break;
		case 21:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("查看");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> tempHashMap = new HashMap<String, String>();
					tempHashMap.put("showId", msgItem.getUserId());
					http.httpRequest(1032, tempHashMap, false,
							ShowEntity.class, true, false);

				}
			});
			button2.setText("返回");
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返回时删除系统表中此条消息
					DataBaseManager dbManager = new DataBaseManager(
							SysMessageDetailActivity.this);
					dbManager.deleteSystemMessage(msgItem.getDate());
					finish();
				}
			});
			break;
		case 22:
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button1.setText("查看");
			button1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SysMessageDetailActivity.this,
							VenuesNewDetailsActivity.class);
					// The venue id is the part of userId before the first '$'. For example
					// "12$north" splits into ["12", "north"] and passes "12"; an id with no '$' is
					// passed whole.
					intent.putExtra("VenuesId",
							msgItem.getUserId().split("\\$")[0]);
					// Unlike the other 查看 buttons, this one neither finishes the screen nor
					// deletes the message, so this screen stays underneath the venue screen.
					startActivity(intent);
				}
			});
			button2.setText("返回");
			button2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 返回时删除系统表中此条消息
					DataBaseManager dbManager = new DataBaseManager(
							SysMessageDetailActivity.this);
					dbManager.deleteSystemMessage(msgItem.getDate());
					finish();
				}
			});
			break;
		// Unlisted flags, including -1 from a failed parse and values such as 6, 7 and 14, leave
		// both buttons as the layout defines them, with no listener set here.
		default:
			break;
		}
	}

	/**
	 * Handles results for the request codes the buttons send. Only the success branch acts: it
	 * picks the next screen by code and then deletes the stored message, even for codes not
	 * listed. A failure shows the text in extraTag when there is one.
	 */
	@Override
	protected void onPostHandle(int method, Object data, boolean success,
			int count, Object tag, Object extraTag) {
		super.onPostHandle(method, data, success, count, tag, extraTag);
		if (success) {
			// Default target for codes 405 and 1017; codes 1031 and 1032 replace it with a detail
			// screen.
			Intent intent = new Intent(SysMessageDetailActivity.this,
					SysMessageActivity.class);
			switch (method) {
			// Both 405 and 1017 come from the approve and reject buttons, and both return to the
			// message list.
			case 405:
				startActivity(intent);
				finish();
				break;
			case 1017:
				startActivity(intent);
				finish();
                break;
			case 1031:
				// The appointment is passed on through the static
				// AppointmentsIndexActivity.sportEntity rather than an intent extra. When it is
				// null no screen opens, but this one still finishes.
				AppointmentsIndexActivity.sportEntity = ((SportEntityList) data)
						.getSportEntity();
				if (AppointmentsIndexActivity.sportEntity == null) {
				} else {
					intent = new Intent(SysMessageDetailActivity.this,
							AppointmentsDetailActivity.class);
					startActivity(intent);
				}

				finish();

				break;
			case 1032:
				// Same hand-off as 1031, through the static MoodIndexActivity.mShowEntity. A null
				// entity opens nothing, and the screen finishes either way.
				MoodIndexActivity.mShowEntity = ((ShowEntity) data)
						.getShowEntity();
				Log.e("MoodIndexActivity.mShowEntity",
						"getFkId:" + (MoodIndexActivity.mShowEntity != null
								? MoodIndexActivity.mShowEntity.getAlbumId() : null));
				Log.e("MoodIndexActivity.mShowEntity",
						"getFkId:" + ((ShowEntity) data).getAlbumId());
					if (MoodIndexActivity.mShowEntity == null) {

					} else {
						intent = new Intent(SysMessageDetailActivity.this,
								MoodDetailActivity.class);
						startActivity(intent);
					}
					finish();
			// Case 1032 has no break, so control falls into default, which only breaks; the effect
			// is the same as ending the case there.
			default:
				break;
			}
			// Runs after every successful response, even though finish() was already called in
			// each listed case. finish only schedules the close, so this deletion still happens.
			DataBaseManager dbManager = new DataBaseManager(
					SysMessageDetailActivity.this);
			dbManager.deleteSystemMessage(msgItem.getDate());
		} else if (extraTag != null) {
			// A failure without extraTag passes silently. In every failure case the message stays
			// stored.
			CustomToast.getInstance(SysMessageDetailActivity.this).showToast(
					extraTag.toString());
		}
	}
}
