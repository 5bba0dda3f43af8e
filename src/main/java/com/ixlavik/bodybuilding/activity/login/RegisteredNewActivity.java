/*
 * Runs a five-page sign-up wizard inside one layout: view1 takes a mobile number and an SMS code,
 * view2 a weight choice, view3 a nickname and sex, view4 an avatar picker, and view5 the final
 * confirm. Page changes go through toOtherPage, which slides the panes and updates the top marker
 * and title. currentViewPage tracks the page for the back key, keyboard handling and saved state.
 * Network calls go through HttpManger and return in onPostHandle, which chains code verification,
 * account creation and, when the number already exists, a sign-in fallback. Avatar photos from the
 * camera or album are read from one file, uploaded through HttpSubmitForm and reported to
 * mHandler, which fills the shared login entity.
 */
package com.ixlavik.bodybuilding.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.common.AlbumActivity;
import com.ixlavik.bodybuilding.activity.common.CutPicActivity;
import com.ixlavik.bodybuilding.adapter.main.HeadImageAdapter;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.config.Configuration;
import com.ixlavik.bodybuilding.config.Constants;
import com.ixlavik.bodybuilding.database.DataBaseManager;
import com.ixlavik.bodybuilding.model.ChatUploadImg;
import com.ixlavik.bodybuilding.model.login.CreateRegisterUser;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.net.HttpSubmitForm;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.util.images.HeadImageUtil;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.ixlavik.bodybuilding.view.LoadingDialog;
import com.ixlavik.bodybuilding.view.RoundImageView;
import com.obdeno.chat.service.ChatSRV;
import com.obdeno.chat.utils.HDCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册/登录
 */
public class RegisteredNewActivity extends Login2MainActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {
	/**
	 * Directory for the avatar file. filepathimg is built from it and picname in onCreate, and
	 * again before an album result is read, so the upload and the preview decode use the same
	 * file.
	 */
	private String filepath = Environment.getExternalStorageDirectory() + "/myheader";
	private String filepathimg = "";
	private String picname = "newpic";

	// 请求码
	private static final int PHOTO_REQUEST_CAMERA = 11;
	// 从照片中选择
	private static final int PHOTO_REQUEST_ALBUM = 12;
	/**
	 * Handler message that opens the soft keyboard for the current page. It is sent 500 ms after
	 * each onResume.
	 */
	private static final int MSG_SHOW_SOFT_KEYBOARD = 111;
	/**
	 * currentUserType values. NEED_COMPLETE is set when the activity opens on page 2, and it keeps
	 * the back control hidden whenever view3 is shown again.
	 */
	private static final int NEW_USER = 13 ;
	private static final int NEED_COMPLETE = 14 ;
	/**
	 * currentBtnMode values for register_btn. The TextWatcher on registerPass picks
	 * BTN_MODE_REGISTER only when the code field holds exactly 6 characters.
	 */
	private static final int BTN_MODE_GET_CODE = 1 ;
	private static final int BTN_MODE_REGISTER = 2 ;
	
	private ImageView image1, image2, image3;// 顶部指示器

	private ImageView width1, width2, width3, width4;// 水平指示器
	private ImageView sex1, sex2;// 性别指示器
	private ImageView bg;// 顶部指示器滑动的背景图

	private TextView sex3, sex4, sex5;// 性别滑块视图

	/* 注册视图 */
	private View userHeadView;
	/**
	 * The five wizard panes in order. showWhichView leaves one of them visible, while toOtherPage
	 * keeps two visible during its 800 ms slide.
	 */
	private View view1, view2, view3, view4, view5;
	private Button register_btn, view5OK;
	private Button ok;
	private TextView clause;
	private RoundImageView headImage;
	private EditText registerName, registerPass;
	private TextView registerBack, passwordDelete, nameDelete;
	private RelativeLayout rootView;
	private TextView nickName;
	private Gallery headGallery;
	private HeadImageAdapter headAdapter;

	/* 选择头像视图 */
	private TextView gallery, camera;

	/* 头像 */
	private Bitmap[] bitmapArray;

	private LoadingDialog dialog;
	private String userId;
	private String invitationCode;
	private CreateRegisterUser createRegisterUser;
	private String time = "";

	private boolean isCustomImage = false;

	/**
	 * Avatar source sent with the profile, per the handler's comment: 1 for a built-in head, 2 for
	 * the camera, 3 for the album. A gallery click sets 1 and a camera result sets 2. A successful
	 * upload turns anything except 2 into 3.
	 */
	private String headFromType = "1";
	private String userHeadPath = "";

	private HttpManger http;

	private int currentBtnMode = BTN_MODE_GET_CODE;
	private int currentUserType = NEW_USER;
	/** 当前视图 */
	private int currentViewPage;

	/**
	 * healthStatus codes sent with the profile. widthSelect holds the code of the weight tile
	 * picked on view2, or null if none was picked, in which case an empty string is sent.
	 */
	private String widthCZ = "1";
	private String widthPS = "2";
	private String widthZC = "3";
	private String widthWM = "4";

	private String widthSelect;

	/** 软键盘弹出时按钮在窗体中的纵向位置 */
	private int btnOffset = 0;
    /**
     * Window y positions of register_btn (view1) and ok (view3), cached by the keyboard listener.
     * A value of 0 means the position has not been measured yet.
     */
    private int okBtnOffset = 0;
	/** 当前注册的布局监听 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
	/** 头像个数 */
	private int[] resIds = { R.drawable.head_man0, R.drawable.head_man1,
			R.drawable.head_man2, R.drawable.head_man3, R.drawable.head_man4,
			R.drawable.head_man5, R.drawable.head_man6, R.drawable.head_man7,
			R.drawable.head_man8, R.drawable.head_man9, R.drawable.head_man10,
			R.drawable.head_man11, R.drawable.head_man12, R.drawable.head_man13,
			R.drawable.head_man14, R.drawable.head_man15, R.drawable.head_man16,
			R.drawable.head_man17, R.drawable.head_man18, R.drawable.head_man19,
			R.drawable.head_man20, R.drawable.head_man21, R.drawable.head_man22,
			R.drawable.head_man23, R.drawable.head_man24, R.drawable.head_man25,
			R.drawable.head_man26, R.drawable.head_man27, R.drawable.head_man28,
			R.drawable.head_man29, R.drawable.head_man30, R.drawable.head_man31,
			R.drawable.head_man32, R.drawable.head_man33, R.drawable.head_man34,
			R.drawable.head_man35, R.drawable.head_man36, R.drawable.head_man37,
			R.drawable.head_man38, R.drawable.head_man39 };

	/**
	 * Runs on the main thread and serves two sources: the delayed keyboard message and the upload
	 * results, since this handler is passed to HttpSubmitForm. Every message first closes the
	 * loading dialog, which onActivityResult opens before an upload.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case MSG_SHOW_SOFT_KEYBOARD:// 显示软键盘
				// Only pages 0 and 2 have text inputs. On any other page the message only closes
				// the dialog.
				switch (currentViewPage) {
				case 0:// 显示帐号帧视图时，显示帐号输入框软键盘
					// Registering the layout listener for register_btn replaces the one kept in
					// keyboardLayoutListener, so only the current page's button is scrolled into
					// view.
					controlKeyboardLayout(rootView, register_btn);
					showSoftInputFromWindow(registerName);
					break;
				case 2:// 显示昵称框视图时，显示昵称输入框软键盘
					nickName.requestFocus();
					showSoftInputFromWindow(nickName);
					controlKeyboardLayout(rootView, ok);
					// In complete mode view3 is the first page, so the back control is hidden
					// here.
					if (currentUserType == NEED_COMPLETE) {
						registerBack.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
				break;
			// Upload success. The message object carries the server paths, which are copied into
			// the shared BodyBuildingUtil.mLoginEntity; view5_ok later reads the big picture path
			// from it for userHeadPath.
			case 10000:// 头像上传成功
				if (!"2".equals(headFromType)) {
					// 头像来源：1：系统头像；2：相机；3.相册
					headFromType = "3";
				}
				// isUpHead is what lets the ok button on view3 advance to view5. It is set even
				// when the message object is null.
				isUpHead = true;
				ChatUploadImg uploadImg = (ChatUploadImg) msg.obj;
				if (uploadImg != null) {
					BodyBuildingUtil.mLoginEntity.setBigpicPath(uploadImg
							.getBigpicpath());
					BodyBuildingUtil.mLoginEntity.setSmallpicPath(uploadImg
							.getSmallpicpath());
					BodyBuildingUtil.mLoginEntity.setQrbigpicPath(uploadImg
							.getQrbigpicpath());
					BodyBuildingUtil.mLoginEntity.setQrsmallpicPath(uploadImg
							.getQrsmallpicpath());
					ViewUtil.bindView(findViewById(R.id.imageValue),
							BodyBuildingUtil.mLoginEntity.getQrsmallpicPath());
					// The preview is decoded from the local file that was uploaded, not from the
					// returned paths.
					Bitmap bm = BitmapFactory.decodeFile(filepathimg);
					if (bm != null) {
						headImage.setImageBitmap(HeadImageUtil
								.toRoundBitmap(bm));
						findViewById(R.id.userHead)
								.setVisibility(View.GONE);
					}
				}
				break;
			case 10001:// 头像上传失败
				CustomToast.getInstance(RegisteredNewActivity.this).showToast(
						getResources().getString(R.string.txscsb));
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Sex code sent as "sex". setSex only toggles between "1" and "2", so this starting value
	 * decides which tap animates first.
	 */
	private String userSex = "2";
	private ChatUploadImg uploadImg = null;
	/**
	 * Set by a built-in head click or by an upload success, and never cleared in this class, so
	 * returning to view4 does not reset it.
	 */
	boolean isUpHead = false;

	/**
	 * Order matters here. filepathimg is built before any upload, bitmapArray is built before
	 * initView hands it to the gallery adapter, and initView runs before showWhichView touches the
	 * panes. The "page" extra (default 0) picks the first pane: page 2 switches to complete mode,
	 * and page 0 attaches the keyboard listener for register_btn at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2_new);
		filepathimg = filepath + "/" + picname + ".jpg";
		http = new HttpManger(this, bHandler, this);
		ShareSDK.initSDK(this);
		bitmapArray = getBitmapArray();
		initView();
		currentViewPage = getIntent().getIntExtra("page", 0);
		userId = getIntent().getStringExtra("userId");
		invitationCode = getIntent().getStringExtra("invitationCode");
		showWhichView();
		if(currentViewPage == 2){
			currentUserType = NEED_COMPLETE;
		} else if(currentViewPage == 0){
			controlKeyboardLayout(rootView, register_btn);
		}
	}

	/**
	 * The keyboard is requested through a 500 ms delayed message each time the activity comes back
	 * to the foreground, including on return from the camera or album activity.
	 */
	@Override
	protected void onResume() {
		mHandler.sendEmptyMessageDelayed(MSG_SHOW_SOFT_KEYBOARD, 500);
		super.onResume();
	}
	
	/**
	 * The back key mirrors register_back. It walks one page back, hiding the keyboard when leaving
	 * view3 and reapplying the complete-mode rule for the back control when returning to view3. On
	 * view1, or when no pane is visible, the default handling runs; every other case consumes the
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (view2.getVisibility() == View.VISIBLE) {// 体重选择
				currentViewPage = 0;
				toOtherPage(view2, view1, false);
			} else if (view3.getVisibility() == View.VISIBLE) {// 昵称、性别输入
				currentViewPage = 1;
				hideSoftInputFromWindow();
				toOtherPage(view3, view2, false);
			} else if (view4.getVisibility() == View.VISIBLE) {// 头像选择
				currentViewPage = 2;
				if(currentUserType == NEED_COMPLETE){
					registerBack.setVisibility(View.GONE);
				} else {
					registerBack.setVisibility(View.VISIBLE);
				}
				toOtherPage(view4, view3, false);
			} else if (view5.getVisibility() == View.VISIBLE) {
				currentViewPage = 2;
				if(currentUserType == NEED_COMPLETE){
					registerBack.setVisibility(View.GONE);
				} else {
					registerBack.setVisibility(View.VISIBLE);
				}
				toOtherPage(view5, view3, false);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * 重新进入时，显示相应页面
	 */
	private void showWhichView() {
		// Shows only the pane for currentViewPage 0 to 4 and hides the rest, without animation.
		// Any other value leaves the visibilities unchanged.
		switch (currentViewPage) {
		case 0:
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
			break;
		case 1:
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
			break;
		case 2:
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
			break;
		case 3:
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.VISIBLE);
			view5.setVisibility(View.GONE);
			break;
		case 4:
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes all 40 built-in heads up front for the gallery adapter. Index i matches resIds[i]
	 * and the head_man<i> name that onItemClick sends as userHeadPath.
	 */
	private Bitmap[] getBitmapArray() {
		Bitmap[] bm = new Bitmap[resIds.length];
		for (int i = 0; i < resIds.length; i++) {
			bm[i] = BitmapFactory.decodeResource(getResources(), resIds[i]);
		}
		return bm;
	}

	/**
	 * 控制软键盘对布局的影响
	 * 
	 * @param root
	 * @param scrollToView
	 */
	private void controlKeyboardLayout(final View root,
			final View scrollToView) {
		// Fires on every global layout and treats more than 100 px of root height below the
		// visible frame as an open keyboard. It then scrolls root up so that the bottom of
		// scrollToView meets the bottom of the frame. Example: root height 1920 and frame bottom
		// 1100 give 820 hidden px; a 120 px button at y 1500 gives a scroll of 1500 + 120 - 1100 =
		// 520.
		ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				// 获取root在窗体的可视区域
				root.getWindowVisibleDisplayFrame(rect);
				// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
				int rootInvisibleHeight = root.getRootView().getHeight()
						- rect.bottom;
				// 若不可视区域高度大于100，则键盘显示
				if (rootInvisibleHeight > 100) {
					int[] location = new int[2];
					// 获取scrollToView在窗体的坐标
					if(view1.getVisibility() == View.VISIBLE){
						// The button's window position changes once root is scrolled, so the first
						// measured y is cached per page and reused afterwards. If neither view1
						// nor view3 is visible, location stays at 0.
						if(btnOffset == 0){
							scrollToView.getLocationInWindow(location);
						} else {
							location[1] = btnOffset;
						}
					} else if(view3.getVisibility() == View.VISIBLE){
						if(okBtnOffset == 0){
							scrollToView.getLocationInWindow(location);
						} else {
							location[1] = okBtnOffset ;
						}
					}
					// 计算root滚动高度，使scrollToView在可见区域
					int srollHeight = (location[1] + scrollToView.getHeight())
							- rect.bottom;
					root.scrollTo(0, srollHeight);
					if(view1.getVisibility() == View.VISIBLE){
						btnOffset = location[1];
					} else if(view3.getVisibility() == View.VISIBLE){
						okBtnOffset = location[1];
					}
				} else {
					// 键盘隐藏
					root.scrollTo(0, 0);
				}
			}
		};
		// Only one listener is kept. The previous one is removed before the new one is added, so
		// switching pages does not leave two listeners scrolling root.
		if (keyboardLayoutListener != null) {
			root.getViewTreeObserver().removeGlobalOnLayoutListener(
					keyboardLayoutListener);
		}
		keyboardLayoutListener = onGlobalLayoutListener;
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				onGlobalLayoutListener);
	}

	/* 初始化视图及绑定事件 */
	void initView() {
		rootView = (RelativeLayout) findViewById(R.id.root_view);
		bg = (ImageView) findViewById(R.id.bg);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		image3 = (ImageView) findViewById(R.id.image3);

		width1 = (ImageView) findViewById(R.id.width1);
		width2 = (ImageView) findViewById(R.id.width2);
		width3 = (ImageView) findViewById(R.id.width3);
		width4 = (ImageView) findViewById(R.id.width4);

		sex1 = (ImageView) findViewById(R.id.sex1);
		sex2 = (ImageView) findViewById(R.id.sex2);
		sex3 = (TextView) findViewById(R.id.sex3);
		sex4 = (TextView) findViewById(R.id.sex4);
		sex5 = (TextView) findViewById(R.id.sex5);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view5 = findViewById(R.id.view5);

		register_btn = (Button) findViewById(R.id.register_btn);
		registerBack = (TextView) findViewById(R.id.register_back);
		registerBack.setOnClickListener(this);
		registerName = (EditText) findViewById(R.id.register_name_edt);
		// Shows the clear button for the number field only while the field has text.
		registerName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (registerName.length() > 0) {
					nameDelete.setVisibility(View.VISIBLE);
					nameDelete.setOnClickListener(RegisteredNewActivity.this);
				} else {
					nameDelete.setVisibility(View.INVISIBLE);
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
		registerPass = (EditText) findViewById(R.id.register_pass_edt);
		// Drives register_btn from the code field. Exactly 6 characters switches to register mode
		// with the register label. Any other length returns to get-code mode, and the label is
		// reset only when no countdown timer is running, so a running countdown keeps showing its
		// seconds.
		registerPass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (registerPass.length() > 0) {
					passwordDelete.setVisibility(View.VISIBLE);
					passwordDelete.setOnClickListener(RegisteredNewActivity.this);
				} else {
					passwordDelete.setVisibility(View.INVISIBLE);
				}
				if (registerPass.length() == 6) {
					register_btn.setText("注 册");
					register_btn.setClickable(true);
					currentBtnMode = BTN_MODE_REGISTER;
				} else {
					if (timer == null) {
						register_btn.setText("获取\n验证码");
					}
					if (registerPass.length() == 0 && timer == null) {
						register_btn.setText("获取\n验证码");
					}
					currentBtnMode = BTN_MODE_GET_CODE;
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

		passwordDelete = (TextView) findViewById(R.id.password_delete);
		nameDelete = (TextView) findViewById(R.id.name_delete);
		gallery = (TextView) findViewById(R.id.gallery);
		gallery.setOnClickListener(this);
		camera = (TextView) findViewById(R.id.camera);
		camera.setOnClickListener(this);
		clause = (TextView) findViewById(R.id.clause_txt);
		clause.setOnClickListener(this);

		userHeadView = findViewById(R.id.userHeadView);
		headImage = (RoundImageView) findViewById(R.id.userHeadShow);

		nickName = (TextView) findViewById(R.id.nickName);
		ok = (Button) findViewById(R.id.ok);
		view5OK = (Button) findViewById(R.id.view5_ok);

		ok.setOnClickListener(this);
		view5OK.setOnClickListener(this);

		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);

		width1.setOnClickListener(this);
		width2.setOnClickListener(this);
		width3.setOnClickListener(this);
		width4.setOnClickListener(this);

		sex3.setOnClickListener(this);
		sex4.setOnClickListener(this);
		sex1.setOnClickListener(this);
		sex2.setOnClickListener(this);

		register_btn.setOnClickListener(this);
		userHeadView.setOnClickListener(this);

		headGallery = (Gallery) findViewById(R.id.head_gallery);
		headAdapter = new HeadImageAdapter(this, bitmapArray);
		headGallery.setAdapter(headAdapter);
		headGallery.setOnItemSelectedListener(this);
		headGallery.setOnItemClickListener(this);
		// Starts the selection at position 1073741823, the middle of the int range. onItemClick
		// maps any position back with position % 40, so this start corresponds to head 23.
		headGallery.setSelection((Integer.MAX_VALUE - 1) / 2);
	}

	/**
	 * 性别选择滑动动画处理
	 * 
	 * @param sex
	 */
	private void setSex(String sex) {
		// Only a change of value animates. The current value is flipped rather than set to the
		// argument, so any argument different from the current value toggles between "1" and "2".
		// The slider sex5 moves between the x positions of sex3 and sex4 over 500 ms and stays
		// there through setFillAfter. Its background, its text and the sex1/sex2 icons swap only
		// when the slide ends, although userSex changes at once.
		if (!userSex.equals(sex)) {
			if (userSex.equals("1")) {
				userSex = "2";
				TranslateAnimation animation = new TranslateAnimation(sex4
						.getX(), sex3.getX(), sex3.getTop(), sex3.getTop());
				animation.setFillAfter(true);
				animation.setDuration(500);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						sex5.setBackgroundResource(R.drawable.re_sex_women);
						sex5.setText("女");
						sex1.setImageResource(R.drawable.re_sex_2_1);
						sex2.setImageResource(R.drawable.re_sex_1_2);
					}
				});
				sex5.startAnimation(animation);
			} else if (userSex.equals("2")) {
				userSex = "1";
				TranslateAnimation animation = new TranslateAnimation(sex3
						.getX(), sex4.getX(), sex3.getTop(), sex3.getTop());
				animation.setFillAfter(true);
				animation.setDuration(500);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						sex5.setBackgroundResource(R.drawable.re_sex_men);
						sex5.setText("男");
						sex1.setImageResource(R.drawable.re_sex_2_2);
						sex2.setImageResource(R.drawable.re_sex_1_1);
					}
				});
				sex5.startAnimation(animation);
			}
		}
	}

	/**
	 * 由视图fromView到视图toView转换的控制处理
	 * 
	 * @param fromView
	 *            当前视图
	 * @param toView
	 *            目标视图
	 * @param isLeftToRight
	 *            true 从右到左，false 从左到右
	 */
	private void toOtherPage(final View fromView, final View toView,
			boolean isLeftToRight) {
		// Slides fromView out and toView in at the same time over 800 ms, each by its own width.
		// With isLeftToRight true, fromView leaves toward -1 and toView enters from +1; false
		// mirrors both directions.
		AnimationSet animationSet1 = new AnimationSet(true);
		float toXValue = 1.0f;
		if (isLeftToRight) {
			toXValue = -1.0f;
		}
		TranslateAnimation translateAnimation1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, toXValue,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation1.setDuration(800);
		animationSet1.addAnimation(translateAnimation1);
		animationSet1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The end listener hides fromView and sets toView visible again. Until then both
				// panes are visible.
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
			}
		});
		fromView.startAnimation(animationSet1);
		// toView has to be visible before its animation starts, because a GONE view is not drawn.
		toView.setVisibility(View.VISIBLE);
		float fromXValue = -1.0f;
		if (isLeftToRight) {
			fromXValue = 1.0f;
		}
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromXValue,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		translateAnimation.setDuration(800);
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
				// After the incoming slide, the bg marker moves between the x positions of image1
				// to image3 for the steps between view1, view2 and view3. The step from view2 to
				// view3 also focuses the nickname field and attaches the keyboard listener to ok.
				if (fromView == view1 && toView == view2) {
					// 页面由view1->view2时，上方标记滑动指示
					TranslateAnimation animation1 = new TranslateAnimation(bg
							.getX(), image2.getX(), bg.getTop(), image1
							.getTop());
					animation1.setFillAfter(true);
					animation1.setDuration(500);
					bg.startAnimation(animation1);
				} else if (fromView == view2 && toView == view3) {
					// 页面由view2->view3时，上方标记滑动指示
					nickName.requestFocus();
					showSoftInputFromWindow(nickName);
					controlKeyboardLayout(rootView, ok);
					TranslateAnimation animation2 = new TranslateAnimation(
							image2.getX(), image3.getX(), bg.getTop(), image1
									.getTop());
					animation2.setFillAfter(true);
					animation2.setDuration(500);
					bg.startAnimation(animation2);
				} else if (fromView == view3 && toView == view2) {
					// 页面由view3->view2时，上方标记滑动指示
					TranslateAnimation animation3 = new TranslateAnimation(
							image3.getX(), image2.getX(), image1.getTop(),
							bg.getTop());
					animation3.setFillAfter(true);
					animation3.setDuration(500);
					bg.startAnimation(animation3);
				}
				// The title text is set by destination id, and view5 shares view3's title.
				// Arriving at view1 also slides the marker back from image2.
				switch (toView.getId()) {
				case R.id.view1:
					// 页面置为view1时，上方标记滑动指示
					TranslateAnimation animation1 = new TranslateAnimation(
							image2.getX(), bg.getX(), image1.getTop(), bg
									.getTop());
					animation1.setFillAfter(true);
					animation1.setDuration(500);
					bg.startAnimation(animation1);
					ViewUtil.bindView(findViewById(R.id.title), "好！开始注册");
					break;
				case R.id.view3:
				case R.id.view5:
					ViewUtil.bindView(findViewById(R.id.title), "来！完善个人信息");
					break;
				case R.id.view4:
					ViewUtil.bindView(findViewById(R.id.title), "给自己建立一个形象吧");
					break;
				case R.id.view2:
					ViewUtil.bindView(findViewById(R.id.title), "嘿！一起来吧");
					break;
				default:
					break;
				}
			}
		});
		toView.startAnimation(animationSet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		/* 关于 条款 */
		case R.id.clause_txt:
			Intent intent = new Intent(this, ClauseActivity.class);
			startActivity(intent);
			break;

		/* 返回 */
		case R.id.register_back:
			// Walks one page back like the back key, but it uses isShown and finishes the activity
			// from view1.
			if (view1.isShown()) {
				finish();
			} else if (view2.isShown()) {
				currentViewPage = 0;
				toOtherPage(view2, view1, false);
			} else if (view3.isShown()) {
				currentViewPage = 1;
				hideSoftInputFromWindow();
				toOtherPage(view3, view2, false);
			} else if (view4.isShown()) {
				currentViewPage = 2;
				if(currentUserType == NEED_COMPLETE){
					registerBack.setVisibility(View.GONE);
				} else {
					registerBack.setVisibility(View.VISIBLE);
				}
				toOtherPage(view4, view3, false);
			} else if (view5.isShown()) {
				currentViewPage = 2;
				if(currentUserType == NEED_COMPLETE){
					registerBack.setVisibility(View.GONE);
				} else {
					registerBack.setVisibility(View.VISIBLE);
				}
				toOtherPage(view5, view3, false);
			}
			break;

		/* 清除帐号输入 */
		case R.id.name_delete:
			nameDelete.setVisibility(View.INVISIBLE);
			registerName.setText("");
			break;

		/* 清除验证码输入 */
		case R.id.password_delete:
			// Clearing the code also forces get-code mode and its label directly, even while a
			// countdown runs. The next timer tick then overwrites the label with the seconds.
			passwordDelete.setVisibility(View.INVISIBLE);
			registerPass.setText("");
			register_btn.setText("获取\n验证码");
			currentBtnMode = BTN_MODE_GET_CODE;
			break;

		/* 获取验证码 */
		case R.id.login_verification_code: {
			String codeTelNumStr = registerName.getText().toString();
			// Accepts 11 digits starting with 13, 14, 15, 17, 18 or 19. For example, 13912345678
			// matches as 139 followed by eight digits.
			String codeRegExp = "^((14[0-9])|(13[0-9])|(17[0-9])|(19[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
			Pattern codePattern = Pattern.compile(codeRegExp);
			Matcher codeMatcher = codePattern.matcher(codeTelNumStr);
			if (!AbStrUtil.isEmpty(codeTelNumStr) && codeTelNumStr.length() == 11
					&& codeMatcher.find()) {
				Map<String, String> codeMap = new HashMap<String, String>();
				hideSoftInputFromWindow();
				codeMap.put("mobileNumber", codeTelNumStr);
				codeMap.put("flag", "3");
				// Sends the number with flag "3" as request 1000. On success, onPostHandle locks
				// the button and starts downTime.
				http.httpRequest(1000, codeMap, false, null, true, false);
			} else {
				CustomToast.getInstance(this).showToast(
						getResources().getString(R.string.inputTel));
			}
			break;
		}

		/* 获取验证码/注册【合并为一个按钮，依据输入内容判断】 */
		case R.id.register_btn:
			switch (currentBtnMode) {
			case BTN_MODE_GET_CODE:
				// 判断电话号码格式
				String telNumStr = registerName.getText().toString();
				// Same number rule as the verification-code case.
				String regExp = "^((14[0-9])|(13[0-9])|(17[0-9])|(19[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
				Pattern p = Pattern.compile(regExp);
				Matcher m = p.matcher(telNumStr);
				if (!AbStrUtil.isEmpty(telNumStr) && telNumStr.length() == 11
						&& m.find()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobileNumber", telNumStr);
					map.put("flag", "3");
					http.httpRequest(1000, map, false, null, true, false);
					// Focus moves to the code field right away, before the response arrives.
					registerPass.requestFocus();
				} else {
					CustomToast.getInstance(this).showToast(
							getResources().getString(R.string.inputTel));
				}
				break;
			case BTN_MODE_REGISTER:
				// Register mode is reached only after the code field holds 6 characters, but
				// register() still checks both fields again.
				register();
				break;
			default:
				break;
			}
			break;

		/* 去登录 */
		case R.id.to_login:
			/** 跳转到登录页面 */
			Intent intentTo = new Intent(this, Login2NewActivity.class);
			startActivity(intentTo);
			break;

		/* 腾讯QQ授权接口调用 */
		case R.id.qq:
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;

		/* 微信授权接口调用 */
		case R.id.weixin:
			Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(weChat);

			break;

		/* 新浪微博授权接口调用 */
		case R.id.sina:
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;

		/* 调用相机 */
		case R.id.camera:
			// The camera writes its photo to newpic.jpg at the root of external storage. This is
			// the same path that the camera result passes on to CutPicActivity.
			Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "newpic.jpg")));
			startActivityForResult(it, PHOTO_REQUEST_CAMERA);
			break;

		/* 调用相册 */
		case R.id.gallery:
			Intent intent1 = new Intent(this, AlbumActivity.class);
			// AlbumActivity returns through PHOTO_REQUEST_ALBUM, where the image is read from
			// filepathimg.
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent1, PHOTO_REQUEST_ALBUM);
			break;

		/* 我的头像 */
		case R.id.userHeadView:
			// Page 3 is the avatar picker. The back control is shown here even in complete mode,
			// so view4 can always return to view3.
			currentViewPage = 3;
			isCustomImage = false;
			registerBack.setVisibility(View.VISIBLE);
			toOtherPage(view3, view4, true);
			hideSoftInputFromWindow();
			break;

		/* 性别选择 */
		case R.id.sex1:
			// sex1 and sex3 request "2", while sex2 and sex4 request "1". setSex ignores a tap on
			// the current value.
			setSex("2");
			break;
		case R.id.sex2:
			setSex("1");
			break;
		case R.id.sex4:
			setSex("1");
			break;
		case R.id.sex3:
			setSex("2");
			break;

		/* 昵称输入下一步 */
		case R.id.ok:
			// view3 advances after two checks. An empty nickname reopens the keyboard. With no
			// avatar yet (isUpHead false), the user is sent to view4 instead of view5.
			if (AbStrUtil.isEmpty(nickName.getText().toString())) {
				CustomToast.getInstance(this).showToast("请输入昵称");
				showSoftInputFromWindow(nickName);
				break;
			} else {
				if(!isUpHead){
					CustomToast.getInstance(this).showToast("请选择头像");
					currentViewPage = 3;
					isCustomImage = false;
					registerBack.setVisibility(View.VISIBLE);
					toOtherPage(view3, view4, true);
					hideSoftInputFromWindow();
					break;
				}
				currentViewPage = 4;
				registerBack.setVisibility(View.VISIBLE);
				toOtherPage(view3, view5, true);
				hideSoftInputFromWindow();
			}
			break;

		/* 体重选择 */
		case R.id.width1:
			// Each weight tile stores its code and moves to view3 at once, with no separate
			// confirm step.
			widthSelect = widthCZ;
			toOtherPage(view2, view3, true);
			currentViewPage = 2;
			break;
		case R.id.width2:
			widthSelect = widthPS;
			toOtherPage(view2, view3, true);
			currentViewPage = 2;
			break;
		case R.id.width3:
			widthSelect = widthZC;
			toOtherPage(view2, view3, true);
			currentViewPage = 2;
			break;
		case R.id.width4:
			widthSelect = widthWM;
			toOtherPage(view2, view3, true);
			currentViewPage = 2;
			break;

		/* 完成 */
		case R.id.view5_ok:
			// Final submit as request 1006, after userId is copied into the shared entity.
			// Built-in heads send their head_man<n>.jpg name; camera and album heads send the
			// uploaded big picture path, or an empty string. A weight that was never picked sends
			// an empty healthStatus.
			BodyBuildingUtil.mLoginEntity.setUserId(userId);
			Map<String, String> map = new HashMap<String, String>();
			map.put("nickName", nickName.getText().toString());
			map.put("sex", userSex);
			map.put("birthDay", "");
			map.put("userWeight", "");
			map.put("userHeight", "");
			map.put("headFromType", headFromType);
			if ("1".equals(headFromType)) {
				map.put("userHeadPath", userHeadPath);
			} else {
				String url = BodyBuildingUtil.mLoginEntity.getBigpicPath();
				if (AbStrUtil.isEmpty(url))
					url = "";
				map.put("userHeadPath", url);
			}
			Log.e("healthStatus", "healthStatus:" + widthSelect);
			map.put("healthStatus", widthSelect == null ? "" : widthSelect);
			http.httpRequest(1006, map, false, LoginEntity.class, true, false);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the number with the same pattern and requires a code of exactly 6 characters, then
	 * sends the number and code as request 10010. Its success in onPostHandle leads to account
	 * creation.
	 */
	private void register() {
		String telNumStr = registerName.getText().toString();
		String regExp = "^((14[0-9])|(13[0-9])|(17[0-9])|(19[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(telNumStr);
		if (!AbStrUtil.isEmpty(telNumStr) && telNumStr.length() == 11
				&& m.find()) {
			if (!registerPass.getText().toString().equals("")
					&& registerPass.getText().toString().length() == 6) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", registerName.getText().toString());
				map.put("vailCode", registerPass.getText().toString());
				http.httpRequest(10010, map, false, null, true, false);
			} else {
				CustomToast.getInstance(this).showToast("请正确输入短信验证码~");
			}
		} else {
			CustomToast.getInstance(this).showToast(
					getResources().getString(R.string.inputTel));
		}
	}

	/**
	 * Chains the sign-up requests. Request 1000 starts the countdown; 10010 (code accepted) sends
	 * 1004 to create the account; 1004 stores the new userId and moves to view2. On failure, a
	 * server text equal to the number-exists message triggers request 1007, which signs in with
	 * the same number instead. Any other error text is shown as a toast, and a null error is
	 * ignored.
	 */
	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean isSuccess, int count, Object resultObj, Object errorHandle) {
		super.onPostHandle(requestType, response, isSuccess, count,
				resultObj, errorHandle);
		if (isSuccess) {
			switch (requestType) {
			case 1000:
				// 获取验证码回调
				register_btn.setClickable(false);
				downTime();
				break;
			case 1004:
				// 新注册用户回调
				createRegisterUser = (CreateRegisterUser) response;
				if (createRegisterUser != null) {
					userId = createRegisterUser.getUserId();
					// Creates the shared entity if none exists, so the later steps that write into
					// it find an object.
					if (BodyBuildingUtil.mLoginEntity == null)
						BodyBuildingUtil.mLoginEntity = new LoginEntity();
					BodyBuildingUtil.mLoginEntity.setUserId(userId);
					currentViewPage = 1;
					toOtherPage(view1, view2, true);
				}
				break;
			case 1007:
				// 号码已存在时的自动登录回调
				hideSoftInputFromWindow();
				LoginEntity mLoginEntity = (LoginEntity) response;
				if (mLoginEntity != null) {
					// Stores the returned entity as the shared login and in the local database,
					// and saves the number and the entered code in Configuration. It then points
					// HDCache at the server and makes the chat service log in again.
					BodyBuildingUtil.mLoginEntity = mLoginEntity.getLoginEntity();
					new DataBaseManager(this).insertUserMessage(mLoginEntity.getLoginEntity());
					new Configuration(this).putString("userId", registerName.getText().toString());
					new Configuration(this).putString("USERPWSSWODR",registerPass.getText().toString());
					HDCache.getInstance(getApplicationContext()).setHeadIconBaseURL(
									Constants.SERVER_URL);
					ChatSRV.getInstance().reLogin(getApplicationContext());
				}
				break;
			case 10010:
				// 短信验证码校验回调
				hideSoftInputFromWindow();
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobile", registerName.getText().toString());
				// The account is created with a fixed password, the same one the sign-in fallback
				// below sends.
				map.put("password", "111111");
				map.put("flag", "1");
				// invitionCode is whatever the starting intent passed, which is null if the extra
				// was absent.
				map.put("invitionCode", invitationCode);
				http.httpRequest(1004, map, false, CreateRegisterUser.class,
						true, false);
				break;
			default:
				break;
			}
		} else {
			if (errorHandle != null) {
				if ("此号码已存在".equals(errorHandle.toString())) {
					/**
					 * 号码已存在时直接登录
					 */
					Map<String, String> map = new HashMap<String, String>();
					map.put("loginID", registerName.getText().toString());
					map.put("password", "111111");
					map.put("userType", "0");
					http.httpRequest(1007, map, false, LoginEntity.class,
							true, false);
				} else {
					CustomToast.getInstance(this).showToast(
							errorHandle.toString());
				}
			}
		}
	}

	/**
	 * Non-null only while a countdown runs. The TextWatcher reads it to decide whether it may
	 * reset the button label.
	 */
	private Timer timer;
	/**
	 * Seconds left in the countdown. It starts at 60 and is decremented only on the UI thread.
	 */
	private int recLen;

	/**
	 * 点击获取验证码后，开始倒计时
	 */
	private void downTime() {
		// Restarting cancels any running timer first, so a new code request never runs two
		// countdowns. The task fires at once and then every second, posting to the UI thread.
		// Ticks show 59 down to 0, and the 61st tick, at -1, cancels and clears the timer and
		// restores get-code mode.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		recLen = 60;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recLen--;
						if (recLen < 0 && timer != null) {
							timer.cancel();
							timer = null;
						}
						if (currentBtnMode == BTN_MODE_GET_CODE) {
							if (recLen < 0) {
								register_btn.setClickable(true);
								register_btn.setText("获取\n验证码");
								currentBtnMode = BTN_MODE_GET_CODE;
							} else {
								register_btn.setText(recLen + "");
								register_btn.setClickable(false);
							}
						} else {
							// If the code field reached 6 characters during the countdown, each
							// tick re-enables the button with the register label until the timer
							// stops.
							register_btn.setClickable(true);
							register_btn.setText("注 册");
						}
					}
				});
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so that no more ticks are posted after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/* 相册回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album and crop results share PHOTO_REQUEST_ALBUM. The image is always read from
		// filepathimg, not from data.
		switch (requestCode) {
		case PHOTO_REQUEST_ALBUM:
			filepathimg = filepath + "/" + picname + ".jpg";
			// 读取选取/裁剪后的图片并上传
			File f = new File(filepathimg);
			if (resultCode == RESULT_OK && f.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(filepathimg);
				if (bm == null) {
					// A file that cannot be decoded is deleted, and nothing is uploaded.
					f.delete();
				} else {
					// The dialog stays open until the next mHandler message, which dismisses it.
					dialog = new LoadingDialog(this);
					if (dialog != null) {
						dialog.show();
					}
					time = new Date().getTime() + "";
					// HttpSubmitForm is started with mHandler, whose 10000 and 10001 cases handle
					// the upload result.
					HttpSubmitForm httpSubmitForm = new HttpSubmitForm(mHandler,
							Constants.UPLOAD_PIC_URL, filepathimg, userId, userId,
							"0", "person", "0", this);

					httpSubmitForm.start();
				}
			}

			isCustomImage = true;
			// Any OK result returns to view3, even when the upload was skipped because the file
			// was missing or could not be decoded.
			if (resultCode == RESULT_OK) {
				currentViewPage = 2;
				if(currentUserType == NEED_COMPLETE){
					registerBack.setVisibility(View.GONE);
				} else {
					registerBack.setVisibility(View.VISIBLE);
				}
				toOtherPage(view4, view3, false);
			}
			break;
		/* 相机回调 */
		case PHOTO_REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// Camera photos first go through CutPicActivity, whose result comes back as
				// PHOTO_REQUEST_ALBUM. headFromType 2 is kept by the upload success case.
				headFromType = "2";
				String path = Environment.getExternalStorageDirectory()
						+ "/newpic.jpg";
				Intent intent = new Intent(this, CutPicActivity.class);

				intent.putExtra("bitmappath", path);
				startActivityForResult(intent, PHOTO_REQUEST_ALBUM);
			}
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Only highlights the centred head; picking a head needs a click.
		headAdapter.setSelectItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Saves the page and userId so a recreated activity returns to the same pane. The user type
	 * and invitation code are read again from the intent in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentViewPage",currentViewPage);
		outState.putString("userId", userId);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so the saved page overrides the intent's page before showWhichView
		// is applied again.
		currentViewPage = savedInstanceState.getInt("currentViewPage");
		userId = savedInstanceState.getString("userId");
		showWhichView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,

			long id) {
		// Maps the gallery position onto the 40 built-in heads with position % 40; for example,
		// position 1073741825 gives head 25. It records the head by name as a built-in head, shows
		// it rounded and returns to view3. isUpHead is set so that ok can move on to view5 without
		// an upload.
		headFromType = "1";
		userHeadPath = "head_man" + ((position) % resIds.length) + ".jpg";
		Bitmap bm = BitmapFactory.decodeResource(getResources(), resIds[(position) % resIds.length]);
		if (bm != null) {
			headImage.setImageBitmap(HeadImageUtil.toRoundBitmap(bm));
			findViewById(R.id.userHead).setVisibility(View.GONE);
		}
		currentViewPage = 2;
		if(currentUserType == NEED_COMPLETE){
			registerBack.setVisibility(View.GONE);
		} else {
			registerBack.setVisibility(View.VISIBLE);
		}
		toOtherPage(view4, view3, false);
		isUpHead = true;
	}

	/**
	 * Writes a drawable as a full-quality JPEG to filepathimg and returns that path, even when
	 * writing failed. mkdir creates only the last directory level if it is missing.
	 */
	private String createImage(int drawable) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawable);
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdir();
		}
		try {
			FileOutputStream fos = new FileOutputStream(filepathimg);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filepathimg;
	}
}
