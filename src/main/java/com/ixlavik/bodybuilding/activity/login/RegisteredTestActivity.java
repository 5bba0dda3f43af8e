/*
 * Runs a three-step sign-up screen whose panels view1, view2 and view3 slide in turn. Tapping a
 * body-type image stores its code in widthSelect, and toTelOrWidth(true) swaps view1 for view2
 * with matching promo text. In view2 the code button sends request 1000, and success starts a
 * 60-second countdown. The register button sends 10010; its success triggers 1004, whose result
 * puts userId into the shared BodyBuildingUtil.mLoginEntity and opens view3. There the OK button
 * needs a nickname and a chosen avatar before sending the profile as request 1006.
 */
package com.ixlavik.bodybuilding.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.images.ImagesMainActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.ChatUploadImg;
import com.ixlavik.bodybuilding.model.login.CreateRegisterUser;
import com.ixlavik.bodybuilding.model.login.LoginEntity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.AbStrUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户选择当前健康状况界面
 */
public class RegisteredTestActivity extends Login2MainActivity implements
		View.OnClickListener {
	private Button ok;
	private CreateRegisterUser userEntity;
	private String userId;
	private EditText registerName;
	private EditText registerPass;
	private Button register_btn;
	private TextView clause;
	private TextView qqLogin;
	private TextView weixinLogin;
	private TextView sianLogin;
	private TextView toLogin;
	private Button loginCode;
	private HttpManger http;
	private TextView widthText;
	private TextView nickName;
	private ImageView bg;
	private ImageView width1;
	private ImageView width2;
	private ImageView width3;
	private ImageView width4;
	private ImageView sex1;
	private ImageView sex2;
	private TextView sex3;
	private TextView sex4;
	private TextView sex5;
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private View view2;
	private View view1;
	private View view3;
	private String widthSelect;
	/**
	 * Body-type codes 1 to 4; the one tapped is copied into widthSelect and later sent unchanged
	 * as healthStatus.
	 */
	private String widthCZ = "1";
	private String widthPS = "2";
	private String widthZC = "3";
	private String widthWM = "4";
	/**
	 * Starts at "2", so the first tap on any sex control switches it to "1"; setSex only toggles
	 * between these two values.
	 */
	private String userSex = "2";
	/**
	 * Holds the last phone number rejected by the code button, so tapping again with the same bad
	 * number shows no second toast.
	 */
	private String text = "";
	private View userHeadView;
	private ChatUploadImg uploadImg = null;
	/**
	 * Set only in onActivityResult once an avatar has been bound; the OK button refuses to submit
	 * while it is false.
	 */
	boolean isUpHead = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2);
		// Responses to every httpRequest made here come back through onPostHandle, keyed by the
		// action number passed in.
		http = new HttpManger(this, bHandler, this);
		// Initialised before any click handler can call ShareSDK.getPlatform for the QQ, WeChat or
		// Weibo buttons.
		ShareSDK.initSDK(this);
		initView();
	}

	/**
	 * Looks up every widget and routes all clicks to this activity's onClick; it must run after
	 * setContentView, or the lookups find nothing.
	 */
	void initView() {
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
		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		view3 = (View) findViewById(R.id.view3);
		register_btn = (Button) findViewById(R.id.register_btn);
		loginCode = (Button) findViewById(R.id.login_verification_code);
		loginCode.setOnClickListener(this);
		registerName = (EditText) findViewById(R.id.register_name_edt);
		registerPass = (EditText) findViewById(R.id.register_pass_edt);
		qqLogin = (TextView) findViewById(R.id.qq);
		qqLogin.setOnClickListener(this);
		sianLogin = (TextView) findViewById(R.id.sina);
		sianLogin.setOnClickListener(this);
		weixinLogin = (TextView) findViewById(R.id.weixin);
		weixinLogin.setOnClickListener(this);
		toLogin = (TextView) findViewById(R.id.to_login);
		toLogin.setOnClickListener(this);
		clause = (TextView) findViewById(R.id.clause_txt);
		clause.setOnClickListener(this);
		userHeadView = findViewById(R.id.userHeadView);

		widthText = (TextView) findViewById(R.id.widthText);
		nickName = (TextView) findViewById(R.id.nickName);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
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
	}

	/**
	 * Flips userSex and slides the sex5 indicator between the x positions of sex3 and sex4 over
	 * 500 ms. The label, background and sex1/sex2 icons change only when the slide ends. A "1"
	 * moves it back to sex3 and shows the women drawable, while a "2" moves it to sex4 and shows
	 * the men drawable.
	 */
	private void setSex() {
		if (userSex.equals("1")) {
			userSex = "2";
			// The offsets are absolute pixel deltas taken from the two labels' current positions;
			// fill-after keeps sex5 at the end point, since the view itself is never moved.
			TranslateAnimation animation = new TranslateAnimation(
					sex4.getX(), sex3.getX(), (sex3.getTop()),
					(sex3.getTop()));
			animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
			animation.setDuration(500); // 动画持续时间
			animation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation anim) {
						}

						@Override
						public void onAnimationRepeat(Animation anim) {
						}

						@Override
						public void onAnimationEnd(Animation anim) {
							sex5.setBackgroundResource(R.drawable.re_sex_women);
							sex5.setText("女");
							sex1.setImageResource(R.drawable.re_sex_2_1);
							sex2.setImageResource(R.drawable.re_sex_1_2);
						}
					});
			sex5.startAnimation(animation); // 启动动画
		} else if (userSex.equals("2")) {

			userSex = "1";
			TranslateAnimation animation = new TranslateAnimation(
					sex3.getX(), sex4.getX(), (sex3.getTop()),
					(sex3.getTop()));
			animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
			animation.setDuration(500); // 动画持续时间
			animation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation anim) {
						}

						@Override
						public void onAnimationRepeat(Animation anim) {
						}

						@Override
						public void onAnimationEnd(Animation anim) {
							sex5.setBackgroundResource(R.drawable.re_sex_men);
							sex5.setText("男");
							sex1.setImageResource(R.drawable.re_sex_2_2);
							sex2.setImageResource(R.drawable.re_sex_1_1);
						}
					});
			sex5.startAnimation(animation); // 启动动画
		}
	}

	@SuppressLint("SimpleDateFormat")
	private int getCount(int start, int v) {
		int count = start;
		try {
			String date2 = "201505250000";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmm");
			long time = new Date().getTime();
			long time2 = simpleDateFormat.parse(date2).getTime();
			if (time > time2) {
				// The product is computed in long and then cast to int, so very large spans would
				// wrap.
				count = (int) (count + ((time - time2) / 1000 / 60 / 60 / 24 * v));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return count;
	}

	@SuppressLint("ResourceAsColor")
	private void setWidthText() {
		if (widthSelect.equals(widthCZ)) {
			int count = getCount(2500, 30);
			int count2 = getCount(300, 12);

			String s1 = "现在,\n" + count2 + "人正在线努力。";
			SpannableString spanableInfo = new SpannableString("已有" + count
					+ "人\"超重者\"加入了我们，");
			// The span starts at index 2, past the two leading characters, and covers exactly the
			// digits. For count 2800 it covers indices 2 to 6.
			spanableInfo.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#7fa33c"));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
				}
			}, 2, String.valueOf(count).length() + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			SpannableString spanableInfo2 = new SpannableString(count2
					+ "人正在线努力。");
			// Here the number comes first in the string, so the highlight runs from 0 to the digit
			// count.
			spanableInfo2.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#7fa33c"));
					ds.setUnderlineText(false); // 不显示下划线
				}

				@Override
				public void onClick(View widget) {
				}
			}, 0, String.valueOf(count2).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			widthText.setText("现在,");
			((TextView) findViewById(R.id.widthText1)).setText(spanableInfo);
			((TextView) findViewById(R.id.widthText2)).setText(spanableInfo2);
		} else if (widthSelect.equals(widthPS)) {
			widthText.setText("合理的运动、健康的饮食");
			widthText.setTextColor(Color.parseColor("#7fa33c"));
			((TextView) findViewById(R.id.widthText1)).setText("成就健硕身材");
			((TextView) findViewById(R.id.widthText2)).setText("我们有专业的团队为\"偏瘦者\"提供");
			((TextView) findViewById(R.id.text1)).setText("专业的运动建议");
		} else if (widthSelect.equals(widthZC)) {
			widthText.setText("透过丰富的");
			((TextView) findViewById(R.id.widthText1)).setText("体育休闲活动");
			((TextView) findViewById(R.id.widthText1))
					.setTextColor(Color.parseColor("#7fa33c"));
			((TextView) findViewById(R.id.widthText2)).setText("我们将帮助你持续保持");
			((TextView) findViewById(R.id.text1)).setText("最佳运动状态");
		} else if (widthSelect.equals(widthWM)) {
			// With start 30000 and 120 per day, 100 days in gives 42000.
			int count = getCount(30000, 120);

			String s = "让" + count + "成员分享您的成功经验";
			SpannableString spanableInfo = new SpannableString(s);
			spanableInfo.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#7fa33c"));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
				}
			}, 1, String.valueOf(count).length() + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			widthText.setText(spanableInfo);

			((TextView) findViewById(R.id.widthText1)).setText("此外,");
			((TextView) findViewById(R.id.widthText2)).setText("您还可以为他们提供");
			((TextView) findViewById(R.id.text1)).setText("有报酬的训练、比赛服务");
		}
	}

	@SuppressLint("ResourceAsColor")
	private void toTelOrWidth(boolean b) {
		AnimationSet animationSet;
		TranslateAnimation translateAnimation;
		if (b) {

			animationSet = new AnimationSet(true);
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			translateAnimation.setDuration(800);
			animationSet.addAnimation(translateAnimation);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					// Visibility is fixed only after the slide ends, because hiding view1 earlier
					// would cut its exit animation short.
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
					view3.setVisibility(View.GONE);
				}
			});
			view1.startAnimation(animationSet);
			// The text is filled before view2 becomes visible, so it never shows stale or empty
			// text.
			setWidthText();

			// Made visible before its animation starts, because an invisible view would not be
			// drawn while it slides in.
			view2.setVisibility(View.VISIBLE);
			animationSet = new AnimationSet(true);
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(1200);
			animationSet.addAnimation(translateAnimation);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {

					// After the new panel settles, the bg marker slides toward image2, and the
					// fill-after setting holds it there as the step indicator.
					TranslateAnimation animation = new TranslateAnimation(
							bg.getX(), image2.getX(), (bg.getTop()),
							(image1.getTop()));
					animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
					animation.setDuration(500); // 动画持续时间
					bg.startAnimation(animation);
					ViewUtil.bindView((findViewById(R.id.title)), "好！开始注册");
				}
			});
			view2.startAnimation(animationSet);

		} else {

			// The false branch is reached only from the 1004 success handler, after an account has
			// been created.
			animationSet = new AnimationSet(true);
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			translateAnimation.setDuration(800);
			animationSet.addAnimation(translateAnimation);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					view1.setVisibility(View.GONE);
					view3.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
				}
			});
			view2.startAnimation(animationSet);
			view3.setVisibility(View.VISIBLE);
			animationSet = new AnimationSet(true);
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(1200);
			animationSet.addAnimation(translateAnimation);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
				}

				@Override
				public void onAnimationRepeat(Animation anim) {
				}

				@Override
				public void onAnimationEnd(Animation anim) {
					ViewUtil.bindView((findViewById(R.id.title)), "来！完善个人信息");
					// Moves the marker on from image2 toward image3. The start and end values are
					// pixel deltas taken from the current layout positions of those views.
					TranslateAnimation animation = new TranslateAnimation(
							image2.getX(), image3.getX(), (bg.getTop()),
							(image1.getTop()));
					animation.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
					animation.setDuration(500); // 动画持续时间
					bg.startAnimation(animation);
				}
			});
			view3.startAnimation(animationSet);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// All four sex controls toggle the same state, so tapping any of them switches the
		// selection.
		switch (v.getId()) {
		case R.id.sex1:
			setSex();
			break;
		case R.id.sex2:
			setSex();
			break;
		case R.id.sex3:
			setSex();
			break;
		case R.id.sex4:
			setSex();
			break;
		case R.id.width1:
			widthSelect = widthCZ;
			toTelOrWidth(true);
			break;
		case R.id.width2:
			widthSelect = widthPS;
			toTelOrWidth(true);
			break;
		case R.id.width3:
			widthSelect = widthZC;
			toTelOrWidth(true);
			break;
		case R.id.width4:
			widthSelect = widthWM;
			toTelOrWidth(true);
			break;
		case R.id.ok:
			// The nickname is checked before the avatar, so a user missing both sees only the
			// nickname prompt.
			if (AbStrUtil.isEmpty(nickName.getText().toString())) {
				CustomToast.getInstance(RegisteredTestActivity.this).showToast(
						"请输入昵称");
				return;
			}
			if(!isUpHead){
				CustomToast.getInstance(RegisteredTestActivity.this).showToast(
						"请选择头像");
				return;
			}
			// Relies on mLoginEntity having been created by the 1004 success handler, which
			// happens before view3 can be reached.
			BodyBuildingUtil.mLoginEntity.setUserId(userId);
			Map<String, String> params = new HashMap<String, String>();
			params.put("nickName", nickName.getText().toString());
			params.put("sex", userSex);
			// Birthday, weight and height are sent as empty strings, because this screen collects
			// none of them.
			params.put("birthDay", "");
			params.put("userWeight", "");
			params.put("userHeight", "");
			String rul = BodyBuildingUtil.mLoginEntity.getBigpicPath();
			// A blank avatar path is normalised to "" so the parameter is always present in the
			// request.
			if (AbStrUtil.isEmpty(rul)) {
				rul = "";
			}
			params.put("userHeadPath", rul);
			Log.e("healthStatus", "healthStatus:" + widthSelect);
			params.put("healthStatus", "" + widthSelect);

			http.httpRequest(1006,
					params, false, LoginEntity.class, true, false);
			break;
		case R.id.userHeadView:
			// Opens the image picker with request code 1102 and this user's id; onActivityResult
			// acts on result code 1102.
			Intent crintent2 = new Intent(this,
					ImagesMainActivity.class);
			crintent2.putExtra("type", 1102);
			crintent2.putExtra("type2", 1);
			crintent2.putExtra("userId", userId);
			startActivityForResult(crintent2, 1102);
			break;
		case R.id.login_verification_code:
			String telNumStr = registerName.getText().toString();
			// The number passes when it is a known three-digit prefix plus eight digits, 11 in
			// all. For example, 13812345678 matches 138 followed by 12345678. In the 15x prefix,
			// the class rejects 4 and any non-digit.
			String regExp = "^((14[0-9])|(13[0-9])|(17[0-9])|(19[0-9])|(15[^4,\\D])|(18[0,1,2,5-9]))\\d{8}$";
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(telNumStr);
			// A number already rejected is ignored without a toast until the text changes.
			if (!text.equals(telNumStr)) {
				if (!AbStrUtil.isEmpty(telNumStr) && telNumStr.length() == 11
						&& m.find()) {
					Map<String, String> params2 = new HashMap<String, String>();
					hideSoftInputFromWindow();
					params2.put("mobileNumber", telNumStr);
					params2.put("flag", "3");
					http.httpRequest(
							1000,
							params2, false, null, true, false);
					// The break leaves before text is updated, so a valid number is never stored
					// as rejected.
					break;
				}
				// Reached only for an invalid number, which is remembered here to suppress a
				// repeat warning.
				text = telNumStr;
				CustomToast.getInstance(this).showToast(
						getResources().getString(R.string.inputTel));

			}
			break;
		case R.id.qq:
			// authorize is inherited from Login2MainActivity, so the third-party login flow is
			// handled there.
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		case R.id.weixin:
			Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(weChat);
			break;
		case R.id.sina:
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.register_btn:// 注册按钮
			register();
			break;
		case R.id.clause_txt:// 条款
			Intent intent = new Intent(RegisteredTestActivity.this,
					ClauseActivity.class);
			startActivity(intent);
			break;
		case R.id.to_login:// 转到登录页
			Intent intent1 = new Intent(RegisteredTestActivity.this,
					Login2MainActivity.class);
			startActivity(intent1);
			// Gc is inherited; it is called after starting the login screen.
			Gc();
			break;
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		// Checks the phone number with the same pattern as the code button, then requires exactly
		// six characters in the code field. Only then does it send action 10010.
		String telNumStr = registerName.getText().toString();
		String regExp = "^((14[0-9])|(13[0-9])|(17[0-9])|(19[0-9])|(15[^4,\\D])|(18[0,1,2,5-9]))\\d{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(telNumStr);

		if (!AbStrUtil.isEmpty(telNumStr) && telNumStr.length() == 11
				&& m.find()) {
			if (registerPass.getText().toString().equals("")
					|| registerPass.getText().toString().length() != 6) {
				CustomToast.getInstance(this).showToast("请正确输入短信验证码~");
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", registerName.getText().toString());
			params.put("vailCode", registerPass.getText().toString());
			http.httpRequest(10010,
					params, false, null, true, false);
		} else {
			CustomToast.getInstance(this).showToast(
					getResources().getString(R.string.inputTel));
		}
	}

	@Override
	protected void onPostHandle(int action, Object result, boolean isSuccess,
			int pageNumber, Object cache, Object other) {
		super.onPostHandle(action, result, isSuccess, pageNumber, cache, other);
		// Failures show the message carried in other when there is one; success moves to the next
		// step of the chain 1000, 10010, 1004.
		if (isSuccess == true) {
			switch (action) {
			case 1000:
				// Greys out and disables the code button until downTime re-enables it, to prevent
				// repeat requests during the countdown.
				loginCode.setBackgroundResource(R.drawable.verification_hui);
				loginCode.setClickable(false);
				downTime();
				break;
			case 10010:
				// A successful code check triggers a second request, 1004, that creates the
				// account from the mobile number with the constant password value and flag 1.
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", registerName.getText().toString());
				params.put("password", "111111");
				params.put("flag", "1");
				http.httpRequest(1004,
						params, false, CreateRegisterUser.class, true, false);
				break;
			case 1004:
				userEntity = (CreateRegisterUser) result;
				// A null result leaves the user on view2, with no panel change.
				if (userEntity != null) {
					userId = userEntity.getUserId();
					// Creates the shared login entity when it is absent, so later steps can call
					// setUserId and read the avatar path from it.
					if (BodyBuildingUtil.mLoginEntity == null)
						BodyBuildingUtil.mLoginEntity = new LoginEntity();
					BodyBuildingUtil.mLoginEntity.setUserId(userId);
					toTelOrWidth(false);
				}
				break;
			}
		} else {
			if (other != null) {
				CustomToast.getInstance(RegisteredTestActivity.this).showToast(
						other.toString());
			}
		}
	}

	private Timer timer;

	private int recLen;

	/**
	 * Counts down 60 seconds on the code button. The Timer fires at once and then every 1000 ms,
	 * and each tick is posted to the UI thread because it touches views. The first tick shows
	 * "59s". After 60 ticks recLen drops below zero, and the timer is then cancelled and the
	 * button restored.
	 */
	private void downTime() {
		timer = new Timer();
		recLen = 60;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						recLen--;
						if (recLen < 0) {
							timer.cancel();
							loginCode
									.setBackgroundResource(R.drawable.verification_green);
							loginCode.setClickable(true);
							loginCode.setText("获取\n验证码");
						} else {
							loginCode.setText(recLen + "s");
						}
					}
				});

			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that no ticks are posted to views after the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode, so any activity that finishes with 1102
		// is treated as an avatar change.
		switch (resultCode) {
		case 1102: // 修改头像
			try {
				// 获取头像地址
				String url =  BodyBuildingUtil.mLoginEntity.getBigpicPath();
				
				ViewUtil.bindHead((findViewById(R.id.userHeadShow)),
						url, BodyBuildingUtil.mLoginEntity.getSex());
				// If binding throws, the empty catch skips this line and isUpHead stays false, so
				// the OK button keeps asking for an avatar.
				isUpHead = true;
				uploadImg = (ChatUploadImg) data.getSerializableExtra("data");
				
			} catch (Exception e) {
			}
			break;
		}
	}
	
}
