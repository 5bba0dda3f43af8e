/*
 * Shown after an activity payment succeeds: it hides the top bar's back and right buttons and
 * offers two exits. btnBack just finishes, and scanOther opens SportIndexPBLActivity and then
 * finishes, so the user lands on the activity list. onPostHandle only delegates to the base class.
 */
package com.ixlavik.bodybuilding.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.net.HttpManger;

/**
 * 
 * 活动支付成功
 * 
 */
public class SportPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private View back;
    private View rightButton;
    private Button btnBack, scanOther;
    private HttpManger http;
    private Sport sport;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_sport_pay_sucess);
        
        http=new HttpManger(this, bHandler, this);
        
        back = findViewById(R.id.back);
        rightButton = findViewById(R.id.rightButton);
        // INVISIBLE hides the buttons but keeps their space in the layout, unlike GONE, so the
        // title bar does not shift.
        back.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        
        btnBack=(Button) findViewById(R.id.btnBack);
        scanOther=(Button) findViewById(R.id.scanOther);
        btnBack.setOnClickListener(this);
        scanOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is matched by view identity against the stored buttons; a click from any other
        // view does nothing.
        if(v==btnBack){
            this.finish();
        }else if(v==scanOther){
            Intent in = new Intent(SportPaySuccessActivity.this, SportIndexPBLActivity.class); 
            startActivity(in); 
            this.finish();
        }
    }

    @Override
    protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object obj1, Object obj2) {
        super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
    }
}
