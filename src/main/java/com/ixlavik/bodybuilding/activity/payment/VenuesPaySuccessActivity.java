/*
 * Shows a fixed confirmation after a venue payment, with the title "支付成功" and the text "预定成功!".
 * The back control, tips and divider line are hidden, and the 拼场 button is made invisible but
 * still sized. A click on either button opens its target screen and closes this one, so Back does
 * not return here.
 */
package com.ixlavik.bodybuilding.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;
import com.ixlavik.bodybuilding.activity.venues.FightableVenuesActivity;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;

/**
 * 场馆支付成功
 * 
 *
 */
public class VenuesPaySuccessActivity extends BaseActivity implements OnClickListener {
    private HttpManger http;
    private TextView topTitle;
    private View back;
    
	//传入的type值
	private String type;
	//预约成功
	private TextView tvInfo;
	//按钮：拼场
	private Button btnPinchang;
	//按钮：我的订单
	private Button btnDingdan;
	//提示
	private TextView tips;
	

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_venues_pay_success);
        
        http = new HttpManger(this, bHandler, this);
        
        try {
			// If the intent has no extras, getExtras returns null; the exception is caught and
			// type stays null.
			Bundle b = getIntent().getExtras();
            type = b.getString("type", "");
        } catch (Exception e) {
        }
        
        MetricsUtil.getCurrentWindowMetrics(this);
        
        initView();        
        
        getData();
    }
	
    private void getData() {
		
    }
	
    private void initView() {
    	topTitle = ((TextView) findViewById(R.id.top_title));
    	topTitle.setText("支付成功");

        back = findViewById(R.id.back);
        back.setVisibility(View.GONE);
		btnPinchang = (Button)findViewById(R.id.success_pay_pinchang);
		btnDingdan = (Button)findViewById(R.id.success_pay_dingdan);
		btnPinchang.setOnClickListener(this);
		btnDingdan.setOnClickListener(this);
		tips = (TextView)findViewById(R.id.success_pay_tips);
		tvInfo = (TextView)findViewById(R.id.success_pay_txt);
		tvInfo.setText("预定成功!");
		// INVISIBLE keeps the button's space in the layout, unlike GONE, and an invisible view
		// does not receive clicks.
		btnPinchang.setVisibility(View.INVISIBLE);
		tips.setVisibility(View.GONE);
		MetricsUtil.setMargins(btnPinchang, 0, 190, 0, 0);
		findViewById(R.id.success_pay_line).setVisibility(View.GONE);
		MetricsUtil.setLayoutParams(btnPinchang, 940, 135);
		MetricsUtil.setLayoutParams(btnDingdan, 935, 127);

    }
    
	/**
	 * Each case calls finish() after starting its target, so this screen is removed from the back
	 * stack.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reached only if the button is made visible again, because initView hides it.
		case R.id.success_pay_pinchang:
			Intent intent = new Intent(this,FightableVenuesActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.success_pay_dingdan:
			Intent intent2 = new Intent(this,MyOrderFormActivity.class);
			startActivity(intent2);
			finish();
			break;

		default:
			break;
		}
	}
	
}
