/*
 * Shows the amount of the last successful top-up, read from RechargeActivity.rechAmount. On
 * confirm it routes the user by two static flags of MyWalletActivity: with no pay password set it
 * offers a dialog leading to phone binding or password setup, and otherwise it opens the wallet or
 * the gesture lock screen.
 */
package com.ixlavik.bodybuilding.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.gesturelock.GestureLockActivity;
import com.ixlavik.bodybuilding.activity.my.TiePhoneActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.dialog.JoinClubDialog;

/**
 * 我的钱包---充值页面---到账明细
 * 
 */
public class RechargeDetailActivity extends BaseActivity {

	private TextView amountInfo;
	private Button btnConfirm;
	private TextView cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_recharge_detail);
		findViews();
	}

	private void findViews() {
		ViewUtil.bindView(findViewById(R.id.top_title), "充值详情");
		// The title bar's back view is hidden, leaving confirm as the on-screen way forward.
		findViewById(R.id.back).setVisibility(View.GONE);
		cardInfo = (TextView) findViewById(R.id.recharge_detail_cardInfo);
		amountInfo = (TextView) findViewById(R.id.recharge_detail_amountInfo);
		btnConfirm = (Button) findViewById(R.id.recharge_detail_confirm);
		amountInfo.setText("¥ " + RechargeActivity.rechAmount);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "0" here leads to the prompt to set a pay password. Only the dialog's positive
				// choice, reported as join_club_ok, goes on to checkIsBindPhone; the other choice
				// leaves this screen as it is.
				if (MyWalletActivity.isPayPswUsed.equals("0")) {
					JoinClubDialog jDialog = new JoinClubDialog(
							RechargeDetailActivity.this, R.style.dialog_exit,
							"成功设置支付密码后才能正常使用哦！", "1", "算了吧", "好的",
							new JoinClubDialog.JoinClubListener() {

								@Override
								public void refreshPriorityUI(String dialogName) {
									if (dialogName.equals("join_club_ok")) {
										checkIsBindPhone();
									}
								}
							});
					Window dialogWindow = jDialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow
					.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);

					dialogWindow.setAttributes(lp);
					jDialog.show();
				} else {
					// A gesture flag of "1" opens the wallet; any other value opens
					// GestureLockActivity with type "2" and closes this screen.
					if (MyWalletActivity.isGustUnlockPswUsed.equals("1")) {
						Intent intent = new Intent(RechargeDetailActivity.this,
								MyWalletActivity.class);
						startActivity(intent);
						Gc();
					} else {
						Intent intent = new Intent(RechargeDetailActivity.this,
								GestureLockActivity.class);
						intent.putExtra("type", "2");
						startActivity(intent);
						finish();
					}

				}
			}
		});
	}
	
	/**
	 * A non-empty mobile on the login entity leads to AddBankCardActivity with type "4" and isForm
	 * "3". Otherwise TiePhoneActivity opens with type "2" and isForm "4". Either way this screen
	 * finishes.
	 */
	private void checkIsBindPhone() {
		if (BodyBuildingUtil.mLoginEntity.getMobile() != null
				&& !BodyBuildingUtil.mLoginEntity.getMobile().equals("")) {
			// 已验证手机号码，可设置支付密码
			Intent intent = new Intent(
					RechargeDetailActivity.this,
					AddBankCardActivity.class);
			intent.putExtra("type", "4");
			intent.putExtra("isForm", "3");
			startActivity(intent);
			finish();
		}

		else {
			// 未验证手机号码，提示设置手机号码
			Intent intent = new Intent(RechargeDetailActivity.this,
					TiePhoneActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("isForm", "4");
			startActivity(intent);
			finish();

		}

	}
}
