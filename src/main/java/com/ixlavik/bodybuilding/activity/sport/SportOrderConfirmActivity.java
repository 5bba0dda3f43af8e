/*
 * Confirms joining a sport activity that is passed in as the "Sport" serializable extra. Without
 * that extra, onCreate finishes at once. Otherwise initView fills the summary views and wires the
 * submit button, which sends request type 510 with the activity's id, name, per-person cost and
 * max count, expecting an OrderForm. onPostHandle opens the order list when the returned total
 * reads as zero or empty, and opens VenuesPaymentActivity with the amount, book number and pay
 * types otherwise; a failure shows obj2 as a toast.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.my.MyOrderFormActivity;
import com.ixlavik.bodybuilding.activity.payment.VenuesPaymentActivity;
import com.ixlavik.bodybuilding.fix.MyValueFix;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.venues.OrderForm;
import com.ixlavik.bodybuilding.model.venues.PayType;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动确认订单
 * 
 * 
 */
public class SportOrderConfirmActivity extends BaseActivity {

    private Button btnSubmitOrder;

    private View rightButton;

    private TextView top_title;

    private HttpManger http;

    private Sport sport;
    
    private ImageView pic;
    private TextView actName;
    private TextView time;
    private TextView address;
    private TextView cos;
    private TextView creater;

    static final int ORDER_CONFRIM = 111301;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_sport_order_confirm);

        http = new HttpManger(this, bHandler, this);

        sport = (Sport) getIntent().getSerializableExtra("Sport");
        if (sport == null) {
            finish();
            // The return stops initView from running with a null sport, since every view setup
            // below reads from it.
            return;
        }

        initView();

    }

    private void initView() {
        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("订单确认");
        rightButton = findViewById(R.id.rightButton);
        rightButton.setVisibility(View.GONE);
        btnSubmitOrder = (Button) findViewById(R.id.btn_submit_order);
        btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> body = new HashMap<String, Object>();
                // paySource "1" and an empty goodId are always sent as fixed values.
                body.put("paySource", "1");
                body.put("actId", sport.getActId());
                body.put("actName", sport.getActName());
                // The per-person cost is sent as "totalAmount"; the amount actually used afterward
                // is the one the server returns in the OrderForm.
                body.put("totalAmount", sport.getPerCost());
                body.put("goodId", "");
                body.put("maxNum", sport.getMaxNum());
                http.httpRequest(510, body, false, OrderForm.class, true, false);
            }
        });
        
        pic = (ImageView) findViewById(R.id.pic);
        actName = (TextView) findViewById(R.id.actName);
        time = (TextView) findViewById(R.id.time);
        address = (TextView) findViewById(R.id.address);
        cos = (TextView) findViewById(R.id.cost);
        creater = (TextView) findViewById(R.id.creater);
        
        ImageLoader.getInstance().displayImage(sport.getActSmallPicPath(), pic, MyValueFix.optionsDefault);
        actName.setText("活动："+sport.getActName());
        time.setText("时间："+sport.getStartDate()+"-"+sport.getEndDate());
        address.setText("地点："+sport.getCity()+sport.getDistrict()+sport.getActAddress());
        creater.setText("创建者："+sport.getNickName());
        cos.setText("费用："+sport.getPerCost()+"/人");
    }

    @Override
    protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object obj1, Object obj2) {
        super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
        // The response is read as an OrderForm only on success. Otherwise obj2 is shown as
        // a message.
        if (isSuccess) {
            switch (requestType) {
                case 510:
                    OrderForm order = (OrderForm) response;
                    String totalAmount = order.getTotalAmount();
                    String bookNumber = order.getBookNumber();
                    List<PayType> payTypeList = order.getPayTypeList();
                    // Whether payment is needed is decided by comparing strings. Only "0", "0.0",
                    // ".0", "0.00" and "" count as free, so another spelling of zero, such as
                    // "0.000", goes to payment.
                    if (totalAmount.equals("0") || totalAmount.equals("0.0") || totalAmount.equals(".0")
                            || totalAmount.equals("") || totalAmount.equals("0.00")) {//不需要支付
                        CustomToast.getInstance(SportOrderConfirmActivity.this).showToast("您已成功参加活动~");
                        Intent intent2 = new Intent(SportOrderConfirmActivity.this, MyOrderFormActivity.class);
                        startActivity(intent2);
                        Gc();
                        
                    } else {
                        Intent intent = new Intent(SportOrderConfirmActivity.this, VenuesPaymentActivity.class);
                        intent.putExtra("totalAmount", totalAmount);
                        intent.putExtra("bookNumber", bookNumber);
                        // The cast is needed because putExtra wants a Serializable; it succeeds at
                        // runtime only if the returned list's class is Serializable.
                        intent.putExtra("payTypeList", (Serializable) payTypeList);
                        intent.putExtra("payType", "pay_sport");
                        intent.putExtra("sport", sport);
                        startActivity(intent);
                        // Finishing after starting the payment screen takes this screen off the
                        // back stack; the free path above starts the order list without calling
                        // finish here.
                        finish();
                    }

                    break;

                default:
                    break;
            }
        } else {
            CustomToast.getInstance(SportOrderConfirmActivity.this).showToast(String.valueOf(obj2));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
