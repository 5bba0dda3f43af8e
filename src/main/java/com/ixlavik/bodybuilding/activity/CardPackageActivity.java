/*
 * Shows the logged-in user's card package as a web page. onCreate builds the HttpManger with the
 * inherited bHandler, binds the views and sets the title, then calls getData. getData sends
 * request type 12001 with the user id and operateFlag "2" and names CardVloume as the result
 * class. The reply comes back through onPostHandle, which loads the returned url into the WebView
 * or toasts the error text.
 */
package com.ixlavik.bodybuilding.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;

public class CardPackageActivity extends BaseActivity {
    private TextView topTitle;

    private HttpManger http;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_card_package);
        // http must be assigned before getData runs at the end of onCreate, because getData calls
        // it directly.
        http = new HttpManger(this,bHandler,this);
        mWebView=(WebView)findViewById(R.id.card_package_img);
        topTitle=(TextView)findViewById(R.id.top_title);
        topTitle.setText("我的卡包");
        getData();
    }
    
    private void getData() {
        HashMap map = new HashMap();
        // Reads the user id from the shared static login entity, so a user must already be logged
        // in when this screen opens.
        map.put("userId", BodyBuildingUtil.mLoginEntity.getUserId());
        map.put("operateFlag", "2");
        http.httpRequest(12001, map, false, CardVloume.class, true, false);

    }

    @Override
    protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object obj1, Object obj2) {
        super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
        // On success the response is cast to CardVloume,
        // and a null or empty url leaves the WebView unloaded.
        if (isSuccess) {
            CardVloume cardvolune=(CardVloume)response;
            if(!(null==cardvolune.getUrl()||cardvolune.getUrl().equals(""))){
                mWebView.loadUrl(cardvolune.getUrl());
            }
        } else {
            // obj2 carries the failure text; when it is null the failure shows nothing.
            if (null != obj2) {
                CustomToast.getInstance(this).showToast(obj2.toString());
            }
        }
    }

    /**
     * Result type passed to the 12001 request; only its url field is read.
     */
    public class CardVloume{
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        
    } 
}
