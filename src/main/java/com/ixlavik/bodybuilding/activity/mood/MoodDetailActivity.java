/*
 * Shows one mood post, held in the static MoodIndexActivity.mShowEntity, and lets the user like
 * it, comment on it, reply to or delete comments, message its author or report it. onCreate wires
 * the views, binds the post fields, then requests the liker list and the first page of comments.
 * Server replies are handled in onPostHandle, which switches on the same request type numbers
 * passed to http.httpRequest. Comment paging uses the pagecommDate cursor. After a like, a new
 * comment or a deletion, the counters on the shared static entity are changed in place and
 * bindView redraws the header from it.
 */
package com.ixlavik.bodybuilding.activity.mood;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.common.CreateCommentActivity;
import com.ixlavik.bodybuilding.activity.common.ZanViewActivity;
import com.ixlavik.bodybuilding.activity.my.PersonalActivity;
import com.ixlavik.bodybuilding.adapter.mood.MoodLookCommentAdapter;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.model.comm.Comment;
import com.ixlavik.bodybuilding.model.comm.CommentList;
import com.ixlavik.bodybuilding.model.comm.Zan;
import com.ixlavik.bodybuilding.model.comm.ZanList;
import com.ixlavik.bodybuilding.model.mood.MoodDetailEntity;
import com.ixlavik.bodybuilding.model.mood.MoodPraiseList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.ixlavik.bodybuilding.view.dialog.ConfirmOrCancelDialog;
import com.ixlavik.bodybuilding.view.dialog.MoodDetailDialog;
import com.ixlavik.bodybuilding.view.xlistview.XListView;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.ui.view.ChatBarActivity;
import com.obdeno.chat.ui.view.TempChatBarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardavik.api.ChatFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心情详情
 * 
 */
public class MoodDetailActivity extends BaseActivity implements
		View.OnClickListener , XListView.IXListViewListener{
	private View back;
	private ImageView rightBtn;
	private TextView send, tvName, tvAge, tvDistance, tvContent, tvTime, tvForm,
			tvFriends, tvComment, tvPraise,topTitle;
	private EditText editText;
	private RoundImageView topHead, head1, head2, head3, head4, head5,
			head6, head7;
	private ImageView showImg;
	private View commentView;
	private XListView listView;
	private MoodLookCommentAdapter mLookCommentAdapter;
	/**
	 * Comments loaded so far, in page order. The adapter is built on this list and notified after
	 * changes, so the list is only cleared or appended, never reassigned.
	 */
	private List<Comment> commentList;
	/**
	 * Paging cursor sent with each comment request: empty asks for the first page, and onLoadMore
	 * sets it to the pagecommDate of the last loaded comment.
	 */
	private String pagecommDate = "";
	/**
	 * Last liker list received from request 9001.
	 */
	private ZanList zl;
	private HttpManger http;
	/**
	 * Set only by a request 10005 reply.
	 */
	private List<MoodPraiseList> praiseList;
	/**
	 * Is -1 when the starting intent has no "type" extra.
	 */
	private int type;
	/**
	 * Kept as a field so the dialog's own button listeners can dismiss it.
	 */
	ConfirmOrCancelDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MetricsUtil.getCurrentWindowMetrics(this);
		setContentView(R.layout.activity_mood_detail);
		commentList = new ArrayList<Comment>();
		http = new HttpManger(this, bHandler, this);
		type = getIntent().getIntExtra("type", -1);
		findViews();
		// Both requests are issued together, and their replies can arrive in either order; they
		// update separate views.
		getZanData();
		getCommData();
	}

	private void findViews() {
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(getString(R.string.ydrj));
		rightBtn = (ImageView) findViewById(R.id.rightButton);
		rightBtn.setOnClickListener(this);
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		send = (TextView) findViewById(R.id.mood_detail_send);
		send.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.mood_detail_mEditTextContent);
		// The filter cuts typed or pasted text at 100 characters, so the watcher below and the
		// send check work against that cap.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Toasts on every text change that leaves the box at 100 or more characters, e.g.
				// reaching the 100th character, but not deleting from 100 down to 99.
				if (editText.getText().toString().length() >= 100) {
					CustomToast.getInstance(MoodDetailActivity.this).showToast(
							"亲，评论最多可以输入100个字哦~");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		topHead = (RoundImageView) findViewById(R.id.mood_detail_top_head);
		topHead.setFocusable(true);
		topHead.setFocusableInTouchMode(true);
		showImg = (ImageView) findViewById(R.id.mood_detail_img);
		tvName = (TextView) findViewById(R.id.mood_detail_name);
		tvAge = (TextView) findViewById(R.id.mood_detail_age);
		tvDistance = (TextView) findViewById(R.id.mood_detail_distance);
		tvContent = (TextView) findViewById(R.id.mood_detail_content);
		tvTime = (TextView) findViewById(R.id.mood_detail_time);
		tvForm = (TextView) findViewById(R.id.mood_detail_from);
		tvFriends = (TextView) findViewById(R.id.mood_detail_like);
		tvComment = (TextView) findViewById(R.id.mood_detail_comment);
		tvPraise = (TextView) findViewById(R.id.mood_detail_praise);
		commentView = (View) findViewById(R.id.mood_detail_CommentView);
		try {
			// Scales the image to a width of 1020 keeping the post's aspect ratio, with integer
			// math after multiplying: width 600 and height 800 give 800*1020/600 = 1360. A zero
			// side skips the resize to avoid dividing by zero, and unparsable or missing sizes are
			// caught and leave the layout unchanged.
			int width = Integer.parseInt(MoodIndexActivity.mShowEntity.getWidth());
			int heigth = Integer.parseInt(MoodIndexActivity.mShowEntity.getHeight());
			if (width != 0 && heigth != 0)
				MetricsUtil.setLayoutParams(showImg, 1020, heigth * 1020
						/ width);
		} catch (Exception e) {
		}
		head1 = (RoundImageView) findViewById(R.id.mood_detail_head1);
		head1.setOnClickListener(this);
		head2 = (RoundImageView) findViewById(R.id.mood_detail_head2);
		head2.setOnClickListener(this);
		head3 = (RoundImageView) findViewById(R.id.mood_detail_head3);
		head3.setOnClickListener(this);
		head4 = (RoundImageView) findViewById(R.id.mood_detail_head4);
		head4.setOnClickListener(this);
		head5 = (RoundImageView) findViewById(R.id.mood_detail_head5);
		head5.setOnClickListener(this);
		head6 = (RoundImageView) findViewById(R.id.mood_detail_head6);
		head6.setOnClickListener(this);
		head7 = (RoundImageView) findViewById(R.id.mood_detail_head7);
		head7.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.mood_detail_listView);
		// Only load-more paging is used, which is why onRefresh is empty.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mLookCommentAdapter = new MoodLookCommentAdapter(this, commentList);
		listView.setAdapter(mLookCommentAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// List positions are one above commentList indexes, so position 1 is the first
					// comment; the long-click check uses the same offset. Tapping your own comment
					// does nothing, while tapping another's opens the reply screen with request
					// code 319. Any exception from the lookup, such as a position outside the
					// list, is ignored.
					if(!commentList.get(position-1).getCreateUser().equals(BodyBuildingUtil.mLoginEntity.getUserId())){
				Intent it = new Intent(MoodDetailActivity.this,
						CreateCommentActivity.class);
				// Prefills the reply with the target's nickname and passes the comment id, which
				// comes back with the result and becomes the reply's fkId.
				it.putExtra("str", "回复 "
						+ commentList.get(position - 1).getNickName() + ":");
				it.putExtra("id", commentList.get(position - 1)
						.getCommId());
				it.putExtra("type", 319);
				startActivityForResult(it, 319);
					}
				} catch (Exception e) {
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Only the current user's own comments offer deletion. The handler returns true in
				// every case, which consumes the long press, so the regular item click does not
				// also fire.
				if(position >= 1 && position <= commentList.size() && commentList.get(position - 1).getCreateUser().equals(BodyBuildingUtil.mLoginEntity.getUserId())){
				dialog = new ConfirmOrCancelDialog(MoodDetailActivity.this,
						"是否删除该评论", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismissAlertDialog();
								// Delete request 1014 takes the comment id. Its success reply
								// reloads comments from the first page and lowers the comment
								// count.
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("commId", commentList.get(position - 1)
										.getCommId());
								map.put("commType", "1000");
								http.httpRequest(
										1014, map,
										false, null, true, false);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismissAlertDialog();
							}
						});
				}
				return true;
			}
		});
		bindView();
		// Opens the full liker list for this album; the inline row shows at most seven avatars.
		findViewById(R.id.mood_detail_head_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MoodDetailActivity.this,
								ZanViewActivity.class);
						intent.putExtra("albumId", MoodIndexActivity.mShowEntity.getAlbumId());
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 319 result carries the reply text in the "String" extra and the parent comment id in
		// "id". Both are sent as request 1012 with pubType "1" and fkId set to the parent. A
		// top-level comment from the send button uses pubType "0" and an empty fkId.
		switch (resultCode) {
		case 319:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("fkId", data.getStringExtra("id"));
			map.put("commType", "1000");
			map.put("content", data.getStringExtra("String"));
			map.put("position", "");
			map.put("bycommUserid", "");
			map.put("albumId", MoodIndexActivity.mShowEntity.getAlbumId());
			map.put("pubType", "1");
			http.httpRequest(1012, map, false, null,
					true, false);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills the header from the shared entity. It runs again after each counter change, so the
	 * text always follows the entity's current values. Each call also replaces the avatar click
	 * listener.
	 */
	private void bindView() {
		ImageLoader.getInstance().displayImage(
				MoodIndexActivity.mShowEntity.getUsersmallPath(), topHead,
				MyValueFix.optionsDefault);
		// Sex "1" shows 男 with one color, and any other value, including an empty one, shows 女
		// with the other.
		if (MoodIndexActivity.mShowEntity.getSex().equals("1")) {
			tvAge.setText("男 " + MoodIndexActivity.mShowEntity.getAge());
			tvAge.setTextColor(Color.parseColor("#C3DE99"));
		}
		else {
			tvAge.setText("女 " + MoodIndexActivity.mShowEntity.getAge());
			tvAge.setTextColor(Color.parseColor("#F4BDB6"));
		}
			
		// An empty or null distance is shown as it is. Otherwise "km" is appended, e.g. "2.3"
		// becomes "2.3km".
		if (MoodIndexActivity.mShowEntity.getDistance() == null
				|| MoodIndexActivity.mShowEntity.getDistance().equals(""))
			tvDistance.setText(MoodIndexActivity.mShowEntity.getDistance());
		else
			tvDistance.setText(MoodIndexActivity.mShowEntity.getDistance() + "km");
		ImageLoader.getInstance().displayImage(
				MoodIndexActivity.mShowEntity.getBigpicPath(), showImg,
				MyValueFix.optionsDefault);
		tvName.setText(MoodIndexActivity.mShowEntity.getNickName());
		tvContent.setText(MoodIndexActivity.mShowEntity.getTopic());
		tvForm.setText(MoodIndexActivity.mShowEntity.getLabel());
		tvTime.setText(MoodIndexActivity.mShowEntity.getShowDate() + "前");
		tvComment.setText("评论(" + MoodIndexActivity.mShowEntity.getCommNum() + ")");
		tvPraise.setText("喜欢(" + MoodIndexActivity.mShowEntity.getChanNum() + ")");
		// With chanNum 7 and names "A,B", the text reads "A,B等7人喜欢", and with 3 it reads "A,B
		// 3人喜欢". A count of 0 leaves the text as it was. A null or empty count shows only the name
		// list.
		if (MoodIndexActivity.mShowEntity.getChanNum() != null
				&& !MoodIndexActivity.mShowEntity.getChanNum().equals("")) {
			if (Integer.parseInt(MoodIndexActivity.mShowEntity.getChanNum()) >= 5) {
				tvFriends.setText( MoodIndexActivity.mShowEntity
						.getPraiseUserList()
						+ "等" + MoodIndexActivity.mShowEntity.getChanNum() + "人喜欢");
			} else if (Integer.parseInt(MoodIndexActivity.mShowEntity.getChanNum()) > 0) {
				tvFriends.setText(MoodIndexActivity.mShowEntity.getPraiseUserList()
						+ " " + MoodIndexActivity.mShowEntity.getChanNum() + "人喜欢");
			}
		} else
			tvFriends.setText(MoodIndexActivity.mShowEntity.getPraiseUserList());
		topHead.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the author's profile only when anonyStatus is "1". Other values, which the
				// letter option reports as an anonymous post, make the tap do nothing.
				if(MoodIndexActivity.mShowEntity.getAnonyStatus().equals("1")){
					Intent intent = new Intent(MoodDetailActivity.this,PersonalActivity.class);
					intent.putExtra("userId", MoodIndexActivity.mShowEntity.getRelUserId());
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Sends like request 214 for this album. It is only called when praFlag is "1", and the
	 * success reply updates the entity locally rather than refetching the post.
	 */
	private void priase() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("albumId", MoodIndexActivity.mShowEntity.getAlbumId());
		map.put("praAddress", "10");
		map.put("addFlag", "");
		map.put("praiseType", "1");
		http.httpRequest(214, map, false, null, true, false);
	}

	/**
	 * 获取点赞用户列表
	 */
	private void getZanData() {
		// Asks for up to 20 likers from the start, since createDate is empty. The 9001 reply fills
		// up to seven avatar slots.
		Map<String, String> map = new HashMap<String, String>();
		map.put("albumId", MoodIndexActivity.mShowEntity.getAlbumId());
		map.put("createDate", "");
		map.put("psize", "20");
		http.httpRequest(9001, map, false,
				ZanList.class, true, false);
	}

	/**
	 * 获取评论
	 */
	private void getCommData() {
		// Asks for 20 comments after the current cursor. A reply with fewer than 20 is taken as
		// the last page.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("commType", "1000");
		map.put("fkId", MoodIndexActivity.mShowEntity.getAlbumId());
		map.put("pagecommDate", pagecommDate);
		map.put("pageSize", "20");
		http.httpRequest(1011, map, false,
				CommentList.class, true, false);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean isSuccess, int status, Object retCode, Object message) {
		super.onPostHandle(requestType, response, isSuccess, status, retCode,
				message);
		if (isSuccess) {
			switch (requestType) {
			// Setting praFlag to "0" makes the next like attempt show "已喜欢" instead of sending
			// again. The count treats empty as 0, so "" becomes "1" and "4" becomes "5". Your own
			// nickname is then added to the comma-separated liker names, and the likers are
			// refetched for the avatars.
			case 214:
				MoodIndexActivity.mShowEntity.setPraFlag("0");
				MoodIndexActivity.mShowEntity.setChanNum(""
						+ ((AbStrUtil.isEmpty(MoodIndexActivity.mShowEntity.getChanNum()) ? 0
								: Integer.parseInt(MoodIndexActivity.mShowEntity.getChanNum())) + 1));
				if (AbStrUtil.isEmpty(MoodIndexActivity.mShowEntity.getPraiseUserList()))
					MoodIndexActivity.mShowEntity.setPraiseUserList(BodyBuildingUtil.mLoginEntity.getNickname());
				else
					MoodIndexActivity.mShowEntity
							.setPraiseUserList(MoodIndexActivity.mShowEntity.getPraiseUserList()
									+ "," + BodyBuildingUtil.mLoginEntity.getNickname());
				bindView();
				getZanData();
				CustomToast.getInstance(MoodDetailActivity.this).showToast(
						"喜欢成功！");
				break;
			// After posting, the count is raised and the list is cleared and the cursor reset
			// before refetching. Without this, page one would be appended after the comments
			// already shown.
			case 1012:
				MoodIndexActivity.mShowEntity.setCommNum(""
						+ (Integer.parseInt(MoodIndexActivity.mShowEntity.getCommNum()) + 1));
				bindView();
				commentList.clear();
				pagecommDate="";
				listView.setPullLoadEnable(true);
				getCommData();
				editText.setText("");
				hideSoftInputFromWindow();
				break;
			// The local commentList here is the server reply and hides the field, so the field is
			// reached through this.commentList.
			case 1011: {
				CommentList commentList = (CommentList) response;
				List<Comment> mCommentList = commentList.getCommentList();
				if (mCommentList != null && mCommentList.size() > 0) {
					commentView.setVisibility(View.VISIBLE);
					this.commentList.addAll(mCommentList);
					int totalHeight = 0;
					// Gives the list a fixed height equal to all measured rows plus the dividers
					// between them. For example, three rows of 120px with a 2px divider give 360 +
					// 2*2 = 364.
					for (int i = 0; i < mLookCommentAdapter.getCount(); i++) {
						View listItem = mLookCommentAdapter.getView(i, null,
								listView);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = listView.getLayoutParams();
					params.height = totalHeight + listView.getDividerHeight()
							* (mLookCommentAdapter.getCount() - 1);
					// A short page ends paging. A full page of 20 keeps load-more on and adds
					// height from MetricsUtil.getCurrentTextSize of 100*CURRENT_DENSITY/160, which
					// is 100 at density 160.
					if (mCommentList.size() < 20) {
						listView.setPullLoadEnable(false);
					} else {
						params.height += MetricsUtil.getCurrentTextSize((int) (
								100.0 * MetricsUtil.CURRENT_DENSITY / 160.0));
					}
					listView.setLayoutParams(params);
				}else{
					// An empty page hides the comment section only when nothing is loaded at all,
					// so earlier pages stay visible.
					if(this.commentList.size()==0){
					commentView.setVisibility(View.GONE);
					}
					listView.setPullLoadEnable(false);
				}
				if (mLookCommentAdapter != null)
					mLookCommentAdapter.notifyDataSetChanged();
				listView.stopLoadMore();
				break;
			}
			// Reloads from the first page as after posting, then lowers the comment count by one.
			case 1014:
				commentList.clear();
				pagecommDate="";
				listView.setPullLoadEnable(true);
				getCommData();
				MoodIndexActivity.mShowEntity.setCommNum(""
						+ (Integer.parseInt(MoodIndexActivity.mShowEntity.getCommNum())-1));
				bindView();
				break;
			case 9001:
				zl = (ZanList) response;
				if (zl.getPraiseList() != null && zl.getPraiseList().size() > 0) {
					ViewUtil.bindView(
							findViewById(R.id.mood_detail_head_more),
							zl.getPraiseList().size());
					// Only indexes 0 to 6 have a matching avatar view. Later likers fall through
					// the switch, and slots beyond the list length keep whatever they showed
					// before.
					for (int i = 0; i < zl.getPraiseList().size(); i++) {
						switch (i) {
						case 0:
							ViewUtil.bindView(
									findViewById(R.id.mood_detail_head1), ((Zan) zl
											.getPraiseList().get(i))
											.getSmallPicPath());
							break;
						case 1:
							ViewUtil.bindView(
									findViewById(R.id.mood_detail_head2), ((Zan) zl
											.getPraiseList().get(i))
											.getSmallPicPath());
							break;
						case 2:
							ViewUtil.bindView(
									findViewById(R.id.mood_detail_head3), ((Zan) zl
											.getPraiseList().get(i))
											.getSmallPicPath());
							break;
						case 3:
							ViewUtil.bindView(
									findViewById(R.id.mood_detail_head4), ((Zan) zl
											.getPraiseList().get(i))
											.getSmallPicPath());
							break;
						case 4:
							ViewUtil.bindView(
									findViewById(R.id.mood_detail_head5), ((Zan) zl
											.getPraiseList().get(i))
											.getSmallPicPath());
							break;
						case 5:
							ViewUtil.bindView(
									findViewById(R.id.mood_detail_head6), ((Zan) zl
											.getPraiseList().get(i))
											.getSmallPicPath());
							break;
						case 6:
							ViewUtil.bindView(
									findViewById(R.id.mood_detail_head7), ((Zan) zl
											.getPraiseList().get(i))
											.getSmallPicPath());
							break;
						}
					}
				}
				break;

			case 10005: {
				MoodDetailEntity detailEntity = (MoodDetailEntity) response;
				praiseList = detailEntity.getPraiseList();
				break;
			}
			}
		} else {
			// A failed request shows the server message when there is one; otherwise nothing is
			// shown.
			if (message != null)
				CustomToast.getInstance(MoodDetailActivity.this).showToast(
						message.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mood_detail_send: //发表评论
			// Rejects empty input before sending. A successful 1012 reply clears the box and hides
			// the keyboard.
			if(AbStrUtil.isEmpty(editText.getText().toString())){
				CustomToast.getInstance(MoodDetailActivity.this).showToast("请输入评论内容");
				return ;
			}
			if (editText.getText().toString().length() > 100) {
				CustomToast.getInstance(this).showToast("评论最多100个字");
				return;
			}
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("fkId", "");
			map.put("commType", "1000");
			map.put("content", editText.getText().toString());
			map.put("position", "");
			map.put("bycommUserid", "");
			map.put("albumId", MoodIndexActivity.mShowEntity.getAlbumId());
			map.put("pubType", "0");
			http.httpRequest(1012, map, false, null,
					true, false);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.rightButton:
			// The dialog reports which option was tapped by its string id, and each branch below
			// handles one of them.
			MoodDetailDialog dialog = new MoodDetailDialog(this,
					new MoodDetailDialog.MoodDetailListener() {
						@Override
						public void refreshPriorityUI(String clickBtn) {
							if (clickBtn.equals("rl_mood_letter")) {
								// Messaging your own post only shows a toast. A non-anonymous
								// author opens ChatBarActivity when they are already a chat
								// friend, checked as userId@CHAT_DOMAIN, and TempChatBarActivity
								// otherwise. Either way a ChatFriend built from the post is
								// passed.
								if (MoodIndexActivity.mShowEntity.getRelUserId().equals(
										BodyBuildingUtil.mLoginEntity.getUserId())) {
									CustomToast.getInstance(
											MoodDetailActivity.this).showToast(
											"亲，照镜子就可以了哦~");
								} else if(MoodIndexActivity.mShowEntity.getAnonyStatus().equals("1")){
									Intent intent = null;
									if (ChatSRV.getInstance().isMyFrined(
											MoodDetailActivity.this,MoodIndexActivity.mShowEntity.getRelUserId() + "@" + com.ixlavik.bodybuilding.config.Constants.CHAT_DOMAIN)) {
										intent = new Intent(
												MoodDetailActivity.this,
												ChatBarActivity.class);
									} else {
										intent = new Intent(
												MoodDetailActivity.this,
												TempChatBarActivity.class);
									}
									ChatFriend cf = new ChatFriend();
									cf.setNickName(MoodIndexActivity.mShowEntity.getNickName());
									cf.setHeadIcon(MoodIndexActivity.mShowEntity
											.getUsersmallPath());
									cf.setFriendId(MoodIndexActivity.mShowEntity.getRelUserId());
									intent.putExtra("ChatFriend", cf);
									startActivity(intent);
								}else{
									CustomToast.getInstance(
											MoodDetailActivity.this).showToast(
											"对方匿名发布~");
								}
							} else if (clickBtn.equals("rl_mood_praise")) {
								// Likes only while praFlag is "1". After a successful like the 214
								// handler sets it to "0".
								if (MoodIndexActivity.mShowEntity.getPraFlag().equals("1"))
									priase();
								else
									CustomToast.getInstance(
											MoodDetailActivity.this).showToast(
											"已喜欢");
							} else if (clickBtn.equals("rl_mood_report")) {// 举报
								Intent intent = new Intent(
										MoodDetailActivity.this,
										MoodReportActivity.class);
								// The report screen is keyed by showId, not albumId.
								intent.putExtra("showId",
										MoodIndexActivity.mShowEntity.getShowId());
								startActivity(intent);
							}
						}
					});
			Window dialogWindow = dialog.getWindow();
			// Pins the dialog to the bottom of the screen. The attributes are read and written
			// back unchanged around the gravity call.
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setAttributes(lp);
			dialog.show();
			break;
		}

	}

	/**
	 * Left empty because pull-to-refresh is turned off in findViews.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// With no comments loaded, nothing is requested. Otherwise the cursor moves to the last
		// loaded comment, so the next page follows it.
		if(!commentList.isEmpty()){
			pagecommDate=commentList.get(commentList.size()-1).getPagecommDate();
			getCommData();
		}
	}
}
