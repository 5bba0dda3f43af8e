/*
 * Shows one club's detail page: cover photos, up to eight member heads, introduction, notices,
 * founder, latest activity and paged comments, with bottom actions to follow, join, comment or
 * open the group chat. onCreate reads the club id and requests the detail (action 406). Each
 * server reply arrives in onPostHandle, which switches on the action code, binds the views, and on
 * the first detail reply starts comment paging (1011). Posting, replying to or deleting a comment
 * (1012, 1014) clears the list and reloads it from the first page. Following, applying to join
 * (413, 407), returning from the HTML details screen and any String EventBus event reload the
 * detail. A task scheduled in onStart and shut down in onStop advances the photo pager through a
 * main-thread Handler, sharing currentItem with the pager's page listener.
 */
package com.ixlavik.bodybuilding.activity.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.JoinSportAndClubHtmlActivity;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.common.CreateCommentActivity;
import com.ixlavik.bodybuilding.activity.mood.MoodShareActivity;
import com.ixlavik.bodybuilding.activity.my.PersonalActivity;
import com.ixlavik.bodybuilding.adapter.mood.MoodLookCommentAdapter;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.eventbus.EventBus;
import com.ixlavik.bodybuilding.model.club.ActCommunityList;
import com.ixlavik.bodybuilding.model.club.ClubDetail;
import com.ixlavik.bodybuilding.model.club.ClubInfo;
import com.ixlavik.bodybuilding.model.club.ClubMemberList;
import com.ixlavik.bodybuilding.model.club.ClubPhoto;
import com.ixlavik.bodybuilding.model.club.PersonalExt;
import com.ixlavik.bodybuilding.model.comm.Comment;
import com.ixlavik.bodybuilding.model.comm.CommentList;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.share.ShareModel;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.MyViewPager;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.ixlavik.bodybuilding.view.dialog.ConfirmOrCancelDialog;
import com.ixlavik.bodybuilding.view.dialog.JoinClubDialog;
import com.ixlavik.bodybuilding.view.xlistview.XListView;
import com.obdeno.chat.ui.view.ChatBarActivity;
import com.gardavik.api.ChatGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 俱乐部详情
 * 
 */
public class ClubDetailActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	/**
	 * Requests are sent with an integer action code; the reply for each code comes back through
	 * onPostHandle, so every code used here needs a matching case there.
	 */
	private HttpManger http;
	private ImageView rightButton;
	private View topView;// 第一张图布局
	private ImageView topImg;// 第一张图
	private MyViewPager viewPager;
	private TextView pageCount;// 图片集合数量
	private View memberView;// 成员布局
	private RoundImageView memHead1,memHead2,memHead3,memHead4,memHead5,memHead6,memHead7,memHead8;// 成员图片
	private ImageView headBg1,headBg2,headBg3,headBg4,headBg5,headBg6,headBg7,headBg8;// 性别
	private TextView memCount;// 成员数量
	private View headView1,headView2,headView3,headView4,headView5,
	headView6,headView7,headView8;
	private ImageView clubBadge;// 俱乐部标示
	private TextView clubName,clubType,clubIntroduce;// 俱乐部、运动类型、介绍
	private Button moreInfo,btnAttention,btnJoin;// 详情、关注、加入按钮
	private TextView notice1,notice2,notice3;//公告
	private View noticeMore;//更多公告
	private View createView;// 创始人布局
	private ImageView createHead;// 创始人头像
	private TextView createName,createInfo;// 创始人姓名、介绍
	private Button moreCreateInfo;// 更多创始人信息按钮
	private ImageView sportIcon,sportMore2;// 运动项目图标、更多布局
	private View sportMore;
	private TextView sportName,sportTime,sportAddress;// 运动项目名称、时间、地址
	private View sportView,sportView2;// 运动项目布局
	private XListView listView;// 评论列表
	private MoodLookCommentAdapter mLookCommentAdapter;//评论列表适配器
	private TextView comCount;//评论数
	private  View comView;// 评论布局
	/**
	 * Pages handed to the photo pager adapter; rebuilt on each detail bind and reused cyclically
	 * by position modulo size.
	 */
	List<View> pagerViews = new ArrayList<View>();
	/**
	 * Paging cursor for comments: empty asks for the first page, otherwise it holds the
	 * pagecommDate of the last comment already loaded.
	 */
	private String pagecommDate = "";
	/**
	 * Local comment total shown in the header; seeded from the server in bindViews, then adjusted
	 * by one on each successful post or delete instead of refetched.
	 */
	private int strCount=0;
	/**
	 * Id of the comment being replied to, set on item click and read back in onActivityResult when
	 * the reply text returns.
	 */
	private String commId="";
	private ConfirmOrCancelDialog dialog;
	private Button btnComment,btnChat,btnSend;// 评论、群聊、发送
	private View bottomView1,bottomView2,bottomView3;// 默认、编辑布局
	private EditText comEdt;// 评论编辑框
	/**
	 * Runs on a fresh single-thread executor created in each onStart and shut down in onStop.
	 */
	private ScrollTask scrollTask;
	private ScheduledExecutorService sechExecutorService;
	/**
	 * True until the first detail reply, so comments are fetched once; later detail reloads leave
	 * the comment list alone.
	 */
	private boolean isFirst=true;
	/**
	 * Created on the main thread, so ScrollTask can move the pager from its background thread by
	 * posting the target page here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(msg.arg1);
		}
	};
	private  Message ms;
	/**
	 * Next page the auto-scroll will show; written by ScrollTask and by onPageSelected, both under
	 * the viewPager lock.
	 */
	private int currentItem;
	private String clubId;
	private List<Comment> commentList;
	private List<ActCommunityList> actClubList;
	private List<ClubPhoto> photoList;
	private ClubInfo clubInfo;
	private List<ClubMemberList> clubMemberList;
	private PersonalExt personalExt;
	/**
	 * When set by the caller, the join button opens the HTML details screen instead of the join
	 * check.
	 */
	private  boolean isShowHtml;
	/**
	 * Set only when a comment is sent from the bottom edit bar, so a successful post also slides
	 * the bar back; replies posted through onActivityResult leave it unset.
	 */
	private boolean isNeedAni=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The adapter and commentList must exist before findViews binds the list, and views must
		// be found before getData's reply can bind them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_detail);

		// Registered here and unregistered in onDestroy; onEventMainThread below is the receiver.
		EventBus.getDefault().register(this);
		MetricsUtil.getCurrentWindowMetrics(this);

		commentList = new ArrayList<Comment>();
		http=new HttpManger(this,bHandler,this);
		// Club id passed by the caller; every request on this page is keyed by it.
		clubId=getIntent().getStringExtra("COMMUNITYID");
		isShowHtml=getIntent().getBooleanExtra("isShowHtml", false);
		findViews();
		initListener();
		getData();
		controlKeyboardLayouts(findViewById(R.id.club_detail_rootView), findViewById(R.id.chat_bottom_layout));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Any String posted on the bus triggers a full detail reload, whatever its content.
	 */
	public void onEventMainThread(String event) {
		getData();
	}

	private void initListener() {

		// Positions are offset by one against commentList (position 0 is not a comment, see the
		// long-click guard), hence position - 1 throughout.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				try {
					// Tapping someone else's comment opens the reply editor; tapping your own does
					// nothing. An out-of-range position throws and the catch swallows it.
					if (!commentList.get(position - 1).getCreateUser().equals(BodyBuildingUtil.mLoginEntity.getUserId())) {
						Intent intent = new Intent(ClubDetailActivity.this, CreateCommentActivity.class);
						intent.putExtra("str", "回复 " + commentList.get(position - 1).getNickName() + ":");
						intent.putExtra("id", commentList.get(position - 1).getCommId());
						commId = commentList.get(position - 1).getCommId();
						intent.putExtra("type", 319);
						startActivityForResult(intent, 319);
					}
				} catch (Exception e) {

				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				// Rejects position 0 and anything past the list, e.g. with 5 comments only
				// positions 1 to 5 map to indices 0 to 4.
				if (position < 1 || position > commentList.size()) {
					return false;
				}
				// Only the author of a comment is offered deletion; it goes out as action 1014,
				// and the reply to that code reloads the list.
				if (commentList.get(position - 1).getCreateUser().equals(BodyBuildingUtil.mLoginEntity.getUserId())) {
				dialog = new ConfirmOrCancelDialog(ClubDetailActivity.this, "是否删除该评论", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissAlertDialog();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("commId",commentList.get(position - 1).getCommId() );
						map.put("commType", "3");
						http.httpRequest(1014, map, false, null, true, false);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismissAlertDialog();
					}
				});
			}
				// Returns true whether or not the dialog was shown, so the long press is consumed
				// and the short click listener does not fire for it.
				return true;
			}
		});
	}

	private void findViews() {
		ViewUtil.bindView(findViewById(R.id.top_title), "俱乐部");
		// 右按钮
		rightButton = (ImageView) findViewById(R.id.rightButton4);
		ImageView share = (ImageView) findViewById(R.id.rightButton);
		share.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		// 俱乐部封面
		topView = findViewById(R.id.club_detail_topView);
		// Gives the top view focus at start so no other focusable view, such as the comment box,
		// holds it when the page opens.
		topView.setFocusable(true);
		topView.setFocusableInTouchMode(true);
		topView.requestFocus();
		topImg = (ImageView) findViewById(R.id.club_detail_topImg);
		viewPager = (MyViewPager) findViewById(R.id.club_detail_topImg_gallery);
		MetricsUtil.setHeightLayoutParams(topView, 610);
		pageCount = (TextView) findViewById(R.id.club_detail_topImgCount);

		// 俱乐部成员
		memberView = findViewById(R.id.club_detail_memberView);
		memberView.setOnClickListener(this);
		MetricsUtil.setHeightLayoutParams(memberView, 128);
		memHead1 = (RoundImageView) findViewById(R.id.club_detail_head1);
		headBg1 = (ImageView) findViewById(R.id.club_detail_headBg1);
		memHead2 = (RoundImageView) findViewById(R.id.club_detail_head2);
		headBg2 = (ImageView) findViewById(R.id.club_detail_headBg2);
		memHead3 = (RoundImageView) findViewById(R.id.club_detail_head3);
		headBg3 = (ImageView) findViewById(R.id.club_detail_headBg3);
		memHead4 = (RoundImageView) findViewById(R.id.club_detail_head4);
		headBg4 = (ImageView) findViewById(R.id.club_detail_headBg4);
		memHead5 = (RoundImageView) findViewById(R.id.club_detail_head5);
		headBg5 = (ImageView) findViewById(R.id.club_detail_headBg5);
		memHead6 = (RoundImageView) findViewById(R.id.club_detail_head6);
		headBg6 = (ImageView) findViewById(R.id.club_detail_headBg6);
		memHead7 = (RoundImageView) findViewById(R.id.club_detail_head7);
		headBg7 = (ImageView) findViewById(R.id.club_detail_headBg7);
		memHead8 = (RoundImageView) findViewById(R.id.club_detail_head8);
		headBg8 = (ImageView) findViewById(R.id.club_detail_headBg8);
		memCount = (TextView) findViewById(R.id.club_detail_member_count);
		headView1=findViewById(R.id.club_detail_headView1);
		headView2=findViewById(R.id.club_detail_headView2);
		headView3=findViewById(R.id.club_detail_headView3);
		headView4=findViewById(R.id.club_detail_headView4);
		headView5=findViewById(R.id.club_detail_headView5);
		headView6=findViewById(R.id.club_detail_headView6);
		headView7=findViewById(R.id.club_detail_headView7);
		headView8=findViewById(R.id.club_detail_headView8);
		// Member slots start INVISIBLE, keeping their space in the row; bindMemberViews reveals
		// one per returned member.
		headView1.setVisibility(View.INVISIBLE);
		headView2.setVisibility(View.INVISIBLE);
		headView3.setVisibility(View.INVISIBLE);
		headView4.setVisibility(View.INVISIBLE);
		headView5.setVisibility(View.INVISIBLE);
		headView6.setVisibility(View.INVISIBLE);
		headView7.setVisibility(View.INVISIBLE);
		headView8.setVisibility(View.INVISIBLE);

		// 俱乐部内容
		clubBadge = (ImageView) findViewById(R.id.club_detail_badge);
		clubName = (TextView) findViewById(R.id.club_detail_name);
		clubType = (TextView) findViewById(R.id.club_detail_sportType);
		clubIntroduce = (TextView) findViewById(R.id.club_detail_introduce);
		moreInfo = (Button) findViewById(R.id.club_detail_moreIntroduce);
		moreInfo.setOnClickListener(this);
		// The expand button stays hidden until bindViews measures the introduction and finds it
		// longer than INTRODUCE_CONTENT_DESC_MAX_LINE lines.
		moreInfo.setVisibility(View.GONE);
		MetricsUtil.setLayoutParams(moreInfo, 124, 42);
		// 公告
		notice1 = (TextView) findViewById(R.id.club_detail_notice1);
		notice2 = (TextView) findViewById(R.id.club_detail_notice2);
		notice3 = (TextView) findViewById(R.id.club_detail_notice3);
		noticeMore = findViewById(R.id.club_detail_noticeMore);
		noticeMore.setOnClickListener(this);
		
		// 俱乐部创建者
		createView = findViewById(R.id.club_detail_createView);
		createView.setOnClickListener(this);
		createHead = (ImageView) findViewById(R.id.club_detail_creater_pic);
		createName = (TextView) findViewById(R.id.club_detail_creater_name);
		createInfo = (TextView) findViewById(R.id.club_detail_creater_info);
		moreCreateInfo = (Button) findViewById(R.id.club_detail_creater_infoMore);
		moreCreateInfo.setOnClickListener(this);
		moreCreateInfo.setVisibility(View.GONE);
		MetricsUtil.setLayoutParams(moreCreateInfo, 124, 42);

		// 俱乐部活动布局
		sportIcon = (ImageView) findViewById(R.id.club_detail_sportIcon);
		sportMore = findViewById(R.id.club_detail_sportMore);
		sportMore.setOnClickListener(this);
		sportName = (TextView) findViewById(R.id.club_detail_sportName);
		sportTime = (TextView) findViewById(R.id.club_detail_sportTime);
		sportAddress = (TextView) findViewById(R.id.club_detail_sportAddress);
		sportView = findViewById(R.id.club_detail_sportView1);// 存在
		sportMore2 = (ImageView) findViewById(R.id.club_detail_sportMore2);
		sportMore2.setOnClickListener(this);
		sportView2 = findViewById(R.id.club_detail_sportView2);// 不存在

		// 评论联系人列表
		listView = (XListView) findViewById(R.id.club_detail_listView);
		// Pull-down refresh is off, so onRefresh is never needed; pull-up loading calls
		// onLoadMore, which advances the comment cursor.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mLookCommentAdapter=new MoodLookCommentAdapter(ClubDetailActivity.this,commentList);
		listView.setAdapter(mLookCommentAdapter);
		comCount = (TextView) findViewById(R.id.club_detail_commentCount);
		comView=findViewById(R.id.club_detail_comView);
		 
		// 底部布局
		bottomView1 = findViewById(R.id.club_detail_bottomView1);
		bottomView2 = findViewById(R.id.club_detail_bottomView2);
		bottomView3 = findViewById(R.id.club_detail_bottomView3);
		// 默认布局
		btnAttention = (Button) findViewById(R.id.club_detail_attention);
		MetricsUtil.setLayoutParams(btnAttention,242, 98);
		btnJoin = (Button) findViewById(R.id.club_detail_join);
		MetricsUtil.setLayoutParams(btnJoin,242, 98);
		btnComment = (Button) findViewById(R.id.club_detail_comment);
		MetricsUtil.setLayoutParams(btnComment,242, 98);
		btnChat = (Button) findViewById(R.id.club_detail_qunliao);
		MetricsUtil.setLayoutParams(btnChat,242, 98);
		btnSend = (Button) findViewById(R.id.club_detail_send);
		btnComment.setOnClickListener(this);
		btnChat.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		comEdt = (EditText) findViewById(R.id.club_detail_edt);
		// Caps input at 100 characters; the watcher below warns once the text reaches that length.
		comEdt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
		comEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The send button doubles as a close button: with empty text it reads 返回 and
					// onClick slides the edit bar away instead of sending.
					if (comEdt.getText().toString().equals("")) {
						btnSend.setText("返回");
					} else {
						btnSend.setText("发送");
					}

					if (comEdt.getText().toString().length() >= 100) {
						CustomToast.getInstance(ClubDetailActivity.this).showToast("亲，评论最多可以输入100个字哦~");
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
	}

	/**
	 * 发表评论
	 */
	private void sendComment() {

		if(comEdt.getText().toString().length()>100){
			CustomToast.getInstance(ClubDetailActivity.this).showToast("评论最多100个字");
		}else{
			HashMap<String, String> map = new HashMap<String, String>();
			// A new top-level comment is attached to the club itself (fkId is the club id) with
			// pubType 0; replies use pubType 1 and the parent comment id.
			map.put("fkId", clubId);
			map.put("commType", "3");
			map.put("content", comEdt.getText().toString());
			map.put("position", "");// 位置
			map.put("bycommUserid", "");// 被评论人
			map.put("albumId", "");
			map.put("pubType", "0");
			http.httpRequest(1012, map, false, null, true, false);
		}
	}

	/**
	 * 获取数据
	 */
	private void getData(){
		Map<String, String> body = new HashMap<String, String>();
        body.put("clubId", clubId);
        // Action 406 returns a ClubDetail; its handler in onPostHandle binds every section.
        http.httpRequest(406, body, false, ClubDetail.class, true,false);
	}

	/**
	 * 获取评论
	 */
	private void getComData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("commType", "3");
		map.put("fkId", clubId);
		// An empty cursor fetches the newest page; onLoadMore sets it to the last loaded comment's
		// date to get the next page.
		map.put("pagecommDate", pagecommDate);
		// Page size 20 is also the threshold in the 1011 handler: a page shorter than 20 is
		// treated as the last one.
		map.put("pageSize", "20");
		http.httpRequest(1011, map, false,
				CommentList.class, true, false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostHandle(int action, Object response, boolean isSuccess,int errorCode, Object handle, Object tag) {
		super.onPostHandle(action, response, isSuccess, errorCode, handle, tag);
		// Codes handled: 406 club detail, 1011 comment page, 1012 comment or reply posted, 1014
		// comment deleted, 413 follow, 407 join application, 20026 join check.
		if (isSuccess) {
			switch (action) {
			case 406:
				ClubDetail clubDetail=(ClubDetail) response;
				photoList=clubDetail.getPhotoList();
				clubMemberList=clubDetail.getClubMemberList();
				clubInfo=clubDetail.getClubInfo();
				personalExt=clubDetail.getPersonalExt();
				actClubList=clubDetail.getActClubList();
				bindTopView();
				bindMemberViews();
				bindViews();
				// Only the first detail reply starts comment paging; reloads after follow or join
				// keep the current comment list.
				if (isFirst) {
					getComData();
					isFirst=false;
				}
				break;
			case 1011:
				// New page is appended; the list's height is then set to the sum of its rows so
				// the whole list is laid out at full size rather than scrolling inside its own
				// bounds.
				List<Comment> mCommentList=((CommentList)response).getCommentList();
				if (mCommentList!=null&&mCommentList.size()>0) {
					 comView.setVisibility(View.VISIBLE);
					 commentList.addAll(mCommentList);
					 // Measures every row, not just the new ones, because the height is replaced,
					 // not increased.
					 int totalHeight = 0;
					 for (int i = 0; i < mLookCommentAdapter.getCount(); i++) {
					 View listItem = mLookCommentAdapter.getView(i, null, listView);
					 listItem.measure(0, 0);
					 totalHeight+= listItem.getMeasuredHeight();
					 }
					 ViewGroup.LayoutParams params = listView.getLayoutParams();
					 // Adds one divider between each pair of rows, e.g. 3 rows of 120 px with a 2
					 // px divider give 360 + 2 × 2 = 364.
					 params.height = totalHeight + (listView.getDividerHeight() * (mLookCommentAdapter.getCount() - 1));
					 // A short page means no more comments, so load-more is turned off; a full
					 // page of 20 gets extra height added via MetricsUtil from the density,
					 // keeping load-more on.
					 if (mCommentList.size()<20) {
						 listView.setPullLoadEnable(false);
					 }else {
					 params.height = (int) (params.height + MetricsUtil.getCurrentTextSize((int) (100.0 * MetricsUtil.CURRENT_DENSITY / 160.0)));
					 }
					 listView.setLayoutParams(params);
				}else {
					// An empty page hides the comment section only when nothing was loaded before;
					// either way no further pages are requested.
					if (commentList.size() == 0) {
						comView.setVisibility(View.GONE);
					}
					listView.setPullLoadEnable(false);
				}
				if (mLookCommentAdapter != null) {
					mLookCommentAdapter.notifyDataSetChanged();
				}
				listView.stopLoadMore();
				break;
			case 1012:{
				// Count is bumped locally, then the list is cleared and refetched from the first
				// page so the new comment appears in server order.
				strCount++;
				ViewUtil.bindView(comCount,"评论(共"+strCount+"条评论)");
				// The adapter is notified right after clearing so the list shows no stale rows
				// before the first page returns.
				commentList.clear();
				mLookCommentAdapter.notifyDataSetChanged();
				pagecommDate = "";
				listView.setPullLoadEnable(true);
				getComData();
				comEdt.setText("");
				// peekDecorView is null before the window's decor exists; the keyboard is hidden
				// only when there is a window token to use.
				if (getWindow().peekDecorView() != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
				}
				// Only a post sent from the edit bar slides it back; the flag is cleared so the
				// next post starts fresh.
				if (isNeedAni) {
					turnToSend(false);
					isNeedAni=false;
				}
			}
				break;
			case 1014:
				// Mirrors the 1012 case: the count drops by one and comments reload from the first
				// page.
				strCount--;
				ViewUtil.bindView(comCount, "评论(共" + strCount + "条评论)");
				commentList.clear();
				mLookCommentAdapter.notifyDataSetChanged();
				pagecommDate = "";
				listView.setPullLoadEnable(true);
				getComData();
				break;
			// Following the club changes isAttention, so the detail is refetched and
			// setAttentionBtn rebinds the button.
			case 413:
				getData();
				break;
			// A join application changes isJoin, so the detail is refetched and bindViews switches
			// the bottom bar.
			case 407:
				getData();
				break;
				case 20026:{
					// Join check passed: a club with istoll "1" goes to ClubChargeActivity with
					// the club and founder name; otherwise a confirmation dialog is shown when
					// isJoin is "1".
					if(clubInfo.getIstoll().equals("1")){
						Intent intent = new Intent(ClubDetailActivity.this,ClubChargeActivity.class);
						intent.putExtra("clubInfo",clubInfo);
						intent.putExtra("createUser",personalExt.getNickName());
						startActivity(intent);
					}else{
						if(personalExt.getIsJoin().equals("1")){
							JoinClubDialog dialog = new JoinClubDialog(ClubDetailActivity.this,
									R.style.dialog_exit,clubInfo.getRecruCondition(),"2","算了吧","好的",new JoinClubDialog.JoinClubListener() {
								@Override
								public void refreshPriorityUI(String command) {
									if(command.equals("join_club_ok")){
										Map<String, String> body = new HashMap<String, String>();
										body.put("clubId",clubId);
										body.put("applyUserId",BodyBuildingUtil.mLoginEntity.getUserId());
										// Confirming sends the application as action 407 with the
										// club and current user ids; the reply reloads the detail.
										http.httpRequest(407,body,false, null, false, false);
									}
								}
							});
							Window dialogWindow = dialog.getWindow();
							WindowManager.LayoutParams lp = dialogWindow.getAttributes();
							dialogWindow.setGravity(Gravity.CENTER);
							dialogWindow.setAttributes(lp);
							dialog.show();
						}
					}
				}
				break;
			default:
				break;
			}
		} else {
			// A failed comment page still ends the load-more; the cursor is unchanged, so the next
			// pull-up asks for the same page.
			if (action == 1011) {
				listView.stopLoadMore();
			}
			if (null != tag) {
				CustomToast.getInstance(this).showToast(tag.toString());
			}
		}
	}

	/**
	 * 检查加入俱乐部的条件
	 */
	private void checkJoin() {
			// Asks the server whether the user may join this club (joinType 2); the 20026 case in
			// onPostHandle acts on the answer.
			HashMap<String, String> map = new HashMap<>();
			map.put("joinType", "2");
			map.put("fkId", clubId);
			http.httpRequest(20026, map,false,null,true, false);
	}

	/**
	 * 绑定view
	 */
	private void bindViews() {
		// isJoin "0" shows only bottomView2; "2" shows bottomView1 with a disabled 审核中 join
		// button; any other value shows bottomView1 with an active join button plus the follow
		// button.
		if (personalExt.getIsJoin().equals("0")) {
			bottomView2.setVisibility(View.VISIBLE);
		} else {
			if (personalExt.getIsJoin().equals("2")) {
				btnJoin.setText("审核中");
				btnJoin.setClickable(false);
				bottomView1.setVisibility(View.VISIBLE);
				setAttentionBtn();
			} else {
				// With isShowHtml the join button opens JoinSportAndClubHtmlActivity with request
				// code 10002; on return onActivityResult reloads the detail.
				if(isShowHtml){
					btnJoin.setText("更多详情");
					btnJoin.setClickable(false);
					bottomView1.setVisibility(View.VISIBLE);
					btnJoin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clubInfo.setNickName(personalExt.getNickName());
							Intent intent = new Intent(ClubDetailActivity.this, JoinSportAndClubHtmlActivity.class);
							intent.putExtra("isForm", "2");
							intent.putExtra("clubInfo", clubInfo);
							startActivityForResult(intent, 10002);
						}
					});
				}else{
					// Without isShowHtml the join button runs checkJoin, which goes through the
					// 20026 check before any application is sent.
					bottomView1.setVisibility(View.VISIBLE);
					btnJoin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							checkJoin();
						}
					});
				}
				setAttentionBtn();
			}
		}

		// An empty comment count is shown as 0; any other value is parsed as an integer and seeds
		// strCount.
		if (clubInfo.getCommNum().equals("")) {
			ViewUtil.bindView(comCount, "评论(共0条评论)");
			strCount=0;
		}else{
			ViewUtil.bindView(comCount, "评论(共" + clubInfo.getCommNum() + "条评论)");
			strCount=Integer.parseInt(clubInfo.getCommNum());
		}


		ViewUtil.bindView(clubBadge, clubInfo.getBadgePath());
		ViewUtil.bindView(clubName, clubInfo.getClubName());
		ViewUtil.bindView(clubType, "(" + clubInfo.getSportType() + ")");
		ViewUtil.bindView(clubIntroduce, clubInfo.getIntroduce());
		// Measured only while the expand button is hidden, so after it has been shown the
		// introduction is not re-measured on later reloads.
		if (clubInfo.getIntroduce()!=null&&!clubInfo.getIntroduce().equals("")&&moreInfo.getVisibility()==View.GONE) {
			// Posted so it runs after the text is laid out; before layout getLayout() can return
			// null and the line count is unknown.
			clubIntroduce.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Up to 3 lines show in full; a longer introduction is cut to 3 lines with
						// an ellipsis and the expand button appears in the collapsed state.
						if (clubIntroduce.getLayout().getLineCount() <= INTRODUCE_CONTENT_DESC_MAX_LINE) {
							moreInfo.setVisibility(View.GONE);
						} else {
							clubIntroduce.setMaxLines(INTRODUCE_CONTENT_DESC_MAX_LINE);
							clubIntroduce.requestLayout();
							clubIntroduce.setEllipsize(TextUtils.TruncateAt.END);
							moreInfo.setVisibility(View.VISIBLE);
							mState = SHRINK_UP_STATE;
							moreInfo.setText("展开详情");
						}
					} catch (Exception e) {
						// If measuring fails the full text is shown with no expand button.
						moreInfo.setVisibility(View.GONE);
						clubIntroduce.setMaxLines(Integer.MAX_VALUE);
						clubIntroduce.requestLayout();
					}
				}
			});
		}
		ViewUtil.bindView(notice1,clubInfo.getAnnounceOne());
		ViewUtil.bindView(notice2,"最近有"+clubInfo.getAnnounceTwo()+"名小伙伴加入俱乐部，热烈欢迎");
		ViewUtil.bindView(notice3,clubInfo.getAnnounceThree());
		ViewUtil.bindView(createHead, personalExt.getPubliPath());
		ViewUtil.bindView(createName, "掌门人: " + personalExt.getNickName());
		ViewUtil.bindView(createInfo, personalExt.getIntroduct());
		// Hidden on every bind, so the founder's introduction, unlike the club's, is re-measured
		// each time the detail reloads.
		moreCreateInfo.setVisibility(View.GONE);
		if (personalExt.getIntroduct()!=null&&!personalExt.getIntroduct().equals("")&&moreCreateInfo.getVisibility()==View.GONE) {
			createInfo.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Same collapse rule as the introduction, with a limit of 8 lines and its
						// own static toggle state.
						if (createInfo.getLayout().getLineCount() <= CREATOR_CONTENT_DESC_MAX_LINE) {
							moreCreateInfo.setVisibility(View.GONE);
						} else {
							createInfo.setMaxLines(CREATOR_CONTENT_DESC_MAX_LINE);
							createInfo.requestLayout();
							createInfo.setEllipsize(TextUtils.TruncateAt.END);
							moreCreateInfo.setVisibility(View.VISIBLE);
							state = SHRINK_UP_STATE;
							moreCreateInfo.setText("展开详情");
						}
					} catch (Exception e) {}
				}
			});
		}
		// Only the first activity in the list is shown; with none, the empty placeholder view
		// replaces it.
		if (actClubList!=null&&actClubList.size()>0) {
			sportView.setVisibility(View.VISIBLE);
			sportView2.setVisibility(View.GONE);
			ViewUtil.bindView(sportIcon, actClubList.get(0).getActBigPicPath());
			ViewUtil.bindView(sportName, actClubList.get(0).getActName());
			ViewUtil.bindView(sportTime, actClubList.get(0).getShowStartDate()+" - "+actClubList.get(0).getShowEndDate());
			ViewUtil.bindView(sportAddress, actClubList.get(0).getActAddress());
		}else {
			sportView2.setVisibility(View.VISIBLE);
			sportView.setVisibility(View.GONE);
		}
	}

	// 设置关注按钮
	private void setAttentionBtn(){
		// isAttention "0" means already followed: the button reads 已关注 and is disabled; otherwise
		// tapping it opens the follow dialog.
		if(personalExt.getIsAttention().equals("0")){
			btnAttention.setText("已关注");
			btnAttention.setClickable(false);
		}else {
			btnAttention.setText("关注");
			btnAttention.setClickable(true);
			btnAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both dialog buttons follow the club (action 413); "join_club_ok" sends
					// isPush 0 and "join_club_cancel" sends isPush 1, as the inline notes label
					// that flag.
					JoinClubDialog dialog = new JoinClubDialog(ClubDetailActivity.this,R.style.dialog_exit,"俱乐部将推送消息给你","1","默默关注","好的",new JoinClubDialog.JoinClubListener() {
						@Override
						public void refreshPriorityUI(String command) {
							if(command.equals("join_club_ok")){
								Map<String, String> body = new HashMap<String, String>();
								body.put("attType","3");
								body.put("fkId", clubId);
								body.put("byattUserid", "");
								body.put("isPush", "0");//是否推送
								http.httpRequest(413, body, false, null, true,false);
							}else if(command.equals("join_club_cancel")){
								Map<String, String> body = new HashMap<String, String>();
								body.put("attType","3");
								body.put("fkId", clubId);
								body.put("byattUserid", "");
								body.put("isPush", "1");//是否推送
								http.httpRequest(413, body, false, null, true,false);
							}
						}
					});
					dialog.show();
				}
			});
		}
	}
	/**
	 * 绑定俱乐部成员view
	 */
	private void bindMemberViews(){
		// The total member count is read from the first entry's getActNum, not from the list size.
		if (clubMemberList!=null&&clubMemberList.size()>0) {
			ViewUtil.bindView(memCount, clubMemberList.get(0).getActNum() + "名成员");
			// Each of the first eight members fills one fixed slot; entries past index 7 fall to
			// default and are not shown. Sex "1" gets the blue ring, any other value the red one.
			for (int i = 0; i < clubMemberList.size(); i++) {
				switch (i) {
				case 0:
					ViewUtil.bindView(memHead1,clubMemberList.get(i).getBigPicPath());
					headView1.setVisibility(View.VISIBLE);
					if (clubMemberList.get(i).getSex().equals("1")) {
						headBg1.setImageResource(R.drawable.head_blue);
					} else {
						headBg1.setImageResource(R.drawable.head_red);
					}
					break;
				case 1:
					ViewUtil.bindView(memHead2,clubMemberList.get(i).getBigPicPath());
					headView2.setVisibility(View.VISIBLE);
					if (clubMemberList.get(i).getSex().equals("1")) {
						headBg2.setImageResource(R.drawable.head_blue);
					} else {
						headBg2.setImageResource(R.drawable.head_red);
					}
					break;
				case 2:
					ViewUtil.bindView(memHead3,clubMemberList.get(i).getBigPicPath());
					headView3.setVisibility(View.VISIBLE);
					if (clubMemberList.get(i).getSex().equals("1")) {
						headBg3.setImageResource(R.drawable.head_blue);
					} else {
						headBg3.setImageResource(R.drawable.head_red);
					}
					break;
				case 3:
					ViewUtil.bindView(memHead4,clubMemberList.get(i).getBigPicPath());
					headView4.setVisibility(View.VISIBLE);
					if (clubMemberList.get(i).getSex().equals("1")) {
						headBg4.setImageResource(R.drawable.head_blue);
					} else {
						headBg4.setImageResource(R.drawable.head_red);
					}
					break;
				case 4:
					ViewUtil.bindView(memHead5,clubMemberList.get(i).getBigPicPath());
					headView5.setVisibility(View.VISIBLE); 
					if (clubMemberList.get(i).getSex().equals("1")) {
						headBg5.setImageResource(R.drawable.head_blue);
					} else {
						headBg5.setImageResource(R.drawable.head_red);
					}
					break;
				case 5:
					ViewUtil.bindView(memHead6,clubMemberList.get(i).getBigPicPath());
					headView6.setVisibility(View.VISIBLE);
					if (clubMemberList.get(i).getSex().equals("1")) {
						headBg6.setImageResource(R.drawable.head_blue);
					} else {
						headBg6.setImageResource(R.drawable.head_red);
					}
					break;
				case 6:
					ViewUtil.bindView(memHead7,clubMemberList.get(i).getBigPicPath());
					headView7.setVisibility(View.VISIBLE);
					if (clubMemberList.get(i).getSex().equals("1")) {
						headBg7.setImageResource(R.drawable.head_blue);
					} else {
						headBg7.setImageResource(R.drawable.head_red);
					}
					break;
				case 7:
					ViewUtil.bindView(memHead8,clubMemberList.get(i).getBigPicPath());
					headView8.setVisibility(View.VISIBLE);
					if (clubMemberList.get(i).getSex().equals("1")) {
						headBg8.setImageResource(R.drawable.head_blue);
					} else {
						headBg8.setImageResource(R.drawable.head_red);
					}
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * 绑定俱乐部第一张图
	 */
	private void bindTopView(){
		// No photos hide the cover area; one photo is shown as a still image with counter "1 / 1";
		// two or more go into the endless pager.
		if (photoList!=null&&photoList.size()>0) {
			topView.setVisibility(View.VISIBLE);
			if (photoList.size()==1) {
				topImg.setVisibility(View.VISIBLE);
				setImageBackground(0, 1);
				viewPager.setVisibility(View.GONE);
				ViewUtil.bindView(topImg, photoList.get(0).getPubliPath());
			}else {
				topImg.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);

			// Listener is attached before the adapter, so the first selected page also updates the
			// counter.
			initViewPagerListener();
			if (photoList != null && photoList.size() != 0) {
				LayoutInflater inflater = LayoutInflater.from(this);
				pagerViews.clear();
				// Two photos are laid out twice, so neighbouring pager slots never share a view.
				int viewCount = photoList.size() == 2 ? 4 : photoList.size();
				// Each pager view shows photo i mod count, e.g. with 2 photos the four views show
				// photos 0, 1, 0, 1.
				for (int i = 0; i < viewCount; i++) {
				View view = inflater.inflate(R.layout.item_cmnt_viewpager,	viewPager, false);
				ImageView iv = (ImageView) view.findViewById(R.id.community_focus_image);
				MetricsUtil.setHeightLayoutParams(iv, 610);
				ViewUtil.bindView(iv, photoList.get(i % photoList.size()).getPubliPath());
				pagerViews.add(view);
			}
			viewPager.setVisibility(View.VISIBLE);
		}
		viewPager.setAdapter(new MyViewPagerAdapter(pagerViews));// 设置填充ViewPager页面的适配器
		// Starts far from position 0 so the user can swipe backward too; e.g. 3 views give 300,
		// and 300 mod 3 = 0 shows the first photo.
		viewPager.setCurrentItem(pagerViews.size() * 100);// 设置默认选中页
		currentItem = pagerViews.size() * 100;
			}
		}else {
			topView.setVisibility(View.GONE);
		}
	}
	/**
	 * Endless pager adapter: positions run to Integer.MAX_VALUE and map onto the shared view list
	 * by position modulo its size.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;// 无限循环
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Views are not removed here; instantiateItem detaches and re-adds each reused view
		 * itself.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		/**
		 * The same view serves every position with the same remainder, so it is first removed from
		 * the pager (wherever it was) and then added back, avoiding adding a view that already has
		 * a parent.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).removeView(mListViews.get(position
					% mListViews.size()));
			((ViewPager) container).addView(mListViews.get(position
					% mListViews.size()), 0);
			// 添加页卡
			View view = mListViews.get(position % mListViews.size());
			return mListViews.get(position % mListViews.size());// 返回该对象，作为key
		}
	}
	@Override
	public void onStart() {
		// A new executor is needed each time because a shut-down executor cannot accept new tasks.
		scrollTask = new ScrollTask();
		sechExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First move after 1 second, then one page every 4 seconds.
		sechExecutorService.scheduleAtFixedRate(scrollTask, 1, 4, TimeUnit.SECONDS);
		super.onStart();
	}
	@Override
	public void onStop() {
		// Stops auto-scrolling while the activity is not visible; onStart schedules it again.
		sechExecutorService.shutdown();
		super.onStop();
	}
	/**
	 * Sends currentItem to the main-thread handler, which selects that page, then advances it; it
	 * runs off the main thread and never touches the pager directly.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// Locks on the pager to share currentItem with onPageSelected, so a manual swipe and
			// the timer do not interleave their updates.
			synchronized (viewPager) {
				ms = handler.obtainMessage();
				ms.arg1 = currentItem;
				handler.sendMessage(ms);
				currentItem++;
			}
		}
	}

	private void initViewPagerListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps currentItem one past the selected page, as ScrollTask does, so
				// auto-scrolling continues from the page the user left.
				synchronized (viewPager) {
					currentItem = arg0 + 1;
				}
				// Counter uses the photo index, e.g. page 301 with 3 photos gives index 1 and
				// shows "2 / 3".
				setImageBackground(arg0 % photoList.size(),	photoList.size());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Shows a 1-based "current / total" counter; selectItems is 0-based.
	 */
	private void setImageBackground(int selectItems, int pageSize) {
		ViewUtil.bindView(pageCount, String.valueOf(selectItems + 1) + " / " + pageSize);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 319 returns reply text from CreateCommentActivity; 10002 returns from the HTML details
		// screen and reloads the detail.
		switch (requestCode) {
		case 319:
			// If the reply screen was closed without a result, data is null and the call on it
			// throws, so the catch drops it and nothing is posted.
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("fkId", commId);
				map.put("commType", "3");
				// A reply is keyed by the parent comment id (fkId) with the club id in albumId and
				// pubType 1.
				map.put("content", data.getStringExtra("String"));
				map.put("position", "");// 位置
				map.put("bycommUserid","");// 被评论人
				map.put("albumId", clubId);
				map.put("pubType", "1");// 0评论、1、回复
				http.httpRequest(1012, map, false,null, true, false);
			} catch (Exception e) {

			}
			break;
		case 10002:
			getData();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Requires clubInfo from the detail reply for the chat, notice, founder, activity and
		// share cases.
		switch (v.getId()) {
		// 默认底部布局
		case R.id.club_detail_comment:// 评论按钮
			 turnToSend(true);
			break;
		case R.id.club_detail_qunliao:
			// Opens the club's chat group only when the club has a group id; otherwise the user
			// gets a toast.
			if (!AbStrUtil.isEmpty(clubInfo.getClubGroupId())) {
				ChatGroup mChatGroup = new ChatGroup();
				mChatGroup.setGroupId(clubInfo.getClubGroupId());
				Bundle bundle = new Bundle();
				bundle.putSerializable("ChatGroup", mChatGroup);
				intent = new Intent(ClubDetailActivity.this, ChatBarActivity.class);
				intent.putExtra("FromGroup", bundle);
				startActivity(intent);
			}else {
				CustomToast.getInstance(ClubDetailActivity.this).showToast("该俱乐部聊天群组暂未开通~  ");
			}
			break;
		case R.id.club_detail_send:
			// With text the comment is posted and the bar slides back after success; with empty
			// text the bar slides back at once.
			if (!comEdt.getText().toString().equals("")) {
				isNeedAni = true;
				sendComment();
			} else {
				turnToSend(false);
			}
			break;
		case R.id.club_detail_memberView:
			intent = new Intent(this, ClubMembersActivity.class);
			intent.putExtra("clubId", clubId);
			startActivity(intent);
			break;
		case R.id.club_detail_moreIntroduce:// 展开收起
			// mState is static and shared by every instance of this activity. It is reset to
			// collapsed when the introduction is truncated, so the first tap expands.
			if (mState == SPREAD_STATE) {
				clubIntroduce.setMaxLines(INTRODUCE_CONTENT_DESC_MAX_LINE);
				clubIntroduce.requestLayout();
				mState = SHRINK_UP_STATE;
				moreInfo.setText("展开详情");
			} else if (mState == SHRINK_UP_STATE) {
				clubIntroduce.setMaxLines(Integer.MAX_VALUE);
				clubIntroduce.requestLayout();
				mState = SPREAD_STATE;
				moreInfo.setText("收起详情");
			}
			break;
		case R.id.club_detail_noticeMore:
			intent = new Intent(this, ClubNoticeActivity.class);
			intent.putExtra("clubId", clubId);
			intent.putExtra("isManager", clubInfo.getIsManager());
			startActivity(intent);
			break;
		case R.id.club_detail_createView:
			if (!AbStrUtil.isEmpty(clubInfo.getCreateUser())) {
				intent = new Intent(this, PersonalActivity.class);
				intent.putExtra("userId", clubInfo.getCreateUser());
				startActivity(intent);
			}
			break;
		case R.id.club_detail_creater_infoMore:// 展开收起
			// state is static, like mState, and is reset to collapsed when the text is truncated.
			if (state == SPREAD_STATE) {
				createInfo.setMaxLines(CREATOR_CONTENT_DESC_MAX_LINE);
				createInfo.requestLayout();
				state = SHRINK_UP_STATE;
				moreCreateInfo.setText("展开详情");
			} else if (state == SHRINK_UP_STATE) {
				createInfo.setMaxLines(Integer.MAX_VALUE);
				createInfo.requestLayout();
				state = SPREAD_STATE;
				moreCreateInfo.setText("收起详情");
			}
			break;
		case R.id.club_detail_sportMore:
			intent = new Intent(this, ClubSportActivity.class);
			intent.putExtra("clubId", clubId);
			intent.putExtra("isManager", clubInfo.getIsManager());
			startActivity(intent);
			break;
		case R.id.club_detail_sportMore2:
			intent = new Intent(this, ClubSportActivity.class);
			intent.putExtra("clubId", clubId);
			intent.putExtra("isManager", clubInfo.getIsManager());
			startActivity(intent);
			break;
		// Builds the share payload from the club info and hands it to MoodShareActivity.
		case R.id.rightButton4:{
			ShareModel shareModel=new ShareModel();
			shareModel.setTitle(clubInfo.getCity()+" "+clubInfo.getClubName());
			shareModel.setTitleUrl(clubInfo.getTrigPageLink());
			shareModel.setUrl(clubInfo.getTrigPageLink());
			shareModel.setText(clubInfo.getClubName());
			shareModel.setImageUrl(clubInfo.getBigPicPath());
			shareModel.setSite("俱乐部");
			shareModel.setSiteUrl(clubInfo.getTrigPageLink());
			shareModel.setType(3);
			shareModel.setWeChatTitle(clubInfo.getClubName());
			shareModel.setWeChatText(clubInfo.getIntroduce());
			intent=new Intent(this, MoodShareActivity.class);
			intent.putExtra("shareModel", shareModel);
			startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 动画切换显示隐藏
	 * @param show
     */
	private void turnToSend(boolean show) {
		// Bottom bars swap by sliding: true moves bottomView2 up out of place and bottomView3 up
		// from below into place; false reverses both. Each slide lasts 400 ms.
		if (show) {
			AnimationSet animationSet = new AnimationSet(true);
			// Offsets are fractions of the view's own height: Y from 0 to -1 moves it up by its
			// full height.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
			translateAnimation.setDuration(400);
			animationSet.addAnimation(translateAnimation);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Visibility is settled only when the slide-out ends, so the outgoing view
					// stays visible while it moves.
					bottomView1.setVisibility(View.GONE);
					bottomView2.setVisibility(View.GONE);
					bottomView3.setVisibility(View.VISIBLE);
				}
			});
			bottomView2.startAnimation(animationSet);
			// Made visible before its animation starts so the slide-in is seen.
			bottomView3.setVisibility(View.VISIBLE);
			AnimationSet animationSet2 = new AnimationSet(true);
			TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF,
					0);
			translateAnimation2.setDuration(400);
			animationSet2.addAnimation(translateAnimation2);
			animationSet2.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});

			bottomView3.startAnimation(animationSet2);
		} else {
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					1.0f);
			translateAnimation.setDuration(400);
			animationSet.addAnimation(translateAnimation);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Leaves bottomView2 showing, whatever it showed before the edit bar opened.
					bottomView1.setVisibility(View.GONE);
					bottomView2.setVisibility(View.VISIBLE);
					bottomView3.setVisibility(View.GONE);
				}
			});

			bottomView3.startAnimation(animationSet);
				// Shown immediately so it can slide down into place while bottomView3 slides out.
				bottomView2.setVisibility(View.VISIBLE);
			AnimationSet animationSet2 = new AnimationSet(true);
			TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF,
					0);
			translateAnimation2.setDuration(400);
			animationSet2.addAnimation(translateAnimation2);
			animationSet2.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});

			bottomView2.startAnimation(animationSet2);
		}
	}
	/**
	 * Shared toggle values for the introduction and founder expand buttons.
	 */
	private final static int SHRINK_UP_STATE = 1;// 收起
	private final static int SPREAD_STATE = 2;// 展开
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	private static int mState = SHRINK_UP_STATE;
	/**
	 * Line limit before the club introduction is collapsed; the founder text uses
	 * CREATOR_CONTENT_DESC_MAX_LINE.
	 */
	private final static int INTRODUCE_CONTENT_DESC_MAX_LINE = 3;


	/**
	 * Pull-down refresh is disabled in findViews, so nothing is needed here.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// With no comments loaded there is no cursor to advance, so no request is made.
		if (!commentList.isEmpty()) {
			// Next page starts after the last loaded comment; its pagecommDate becomes the cursor
			// sent by getComData.
			pagecommDate = commentList.get(commentList.size() - 1).getPagecommDate();
			getComData();
		}
	}

	// 默认布局收缩变量
	private static int state = SHRINK_UP_STATE;
	/**
	 * Line limit before the founder's introduction is collapsed.
	 */
	private final static int CREATOR_CONTENT_DESC_MAX_LINE = 8;


}
