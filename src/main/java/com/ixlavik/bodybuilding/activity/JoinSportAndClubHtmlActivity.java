/*
 * Shows the HTML detail page of a sport activity or a club, chosen by the "isForm" extra, with a
 * join button underneath. "1" reads a Sport and "2" reads a ClubInfo from the intent; any other
 * value finishes the activity before any views are bound. For a free item the button sends an
 * eligibility check, request 20026. On success onPostHandle sends the join request, 206 for a
 * sport or 407 for a club, then toasts and finishes. For a paid item the button opens the matching
 * payment screen instead.
 */
package com.ixlavik.bodybuilding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.activity.club.ClubChargeActivity;
import com.ixlavik.bodybuilding.activity.sport.SportOrderConfirmActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.model.club.ClubInfo;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.util.MetricsUtil;
import com.ixlavik.bodybuilding.util.ViewUtil;
import com.ixlavik.bodybuilding.view.CustomToast;

import java.util.HashMap;
import java.util.Map;

public class JoinSportAndClubHtmlActivity extends BaseActivity {
    private WebView webView;
    private Button joinBtn;
    private TextView tvShow;
    private HttpManger http;
    private String isForm;
    private Sport sport;
    private ClubInfo clubInfo;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_join_sport_club);
        MetricsUtil.getCurrentWindowMetrics(this);
        // http must exist before findViews installs the button listener that sends requests
        // through it.
        http = new HttpManger(this, bHandler, this);
        initData();
        if (!isFinishing()) findViews();
    }

    private void initData() {
        // Defaults to "0" when the key is missing, which takes the finish branch. A missing extras
        // bundle is not handled.
        isForm = getIntent().getExtras().getString("isForm", "0");
        if (isForm.equals("1")) {
            sport = (Sport) getIntent().getSerializableExtra("sport");
        } else if (isForm.equals("2")) {
            clubInfo = (ClubInfo) getIntent().getSerializableExtra("clubInfo");
        } else {
            // finish() only schedules closing; onCreate then skips findViews.
            finish();
        }
    }

    private void findViews() {
        findViewById(R.id.rightButton).setVisibility(View.INVISIBLE);
        joinBtn = (Button) findViewById(R.id.club_sport_join);
        MetricsUtil.setLayoutParams(joinBtn, 402, 102);
        tvShow = (TextView) findViewById(R.id.club_sport_show);
        webView = (WebView) findViewById(R.id.club_sport_webview);

        // JavaScript is switched on so the loaded detail page can run its scripts and open
        // windows.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);// 是否加载图片
        webView.setWebChromeClient(new WebChromeClient());
        if (isForm.equals("1")) {// 体育活动
            ViewUtil.bindView(findViewById(R.id.top_title), "活动详情");
            // Assumes the Sport extra is present; a null sport or html url is not checked.
            webView.loadUrl(sport.getHtmlUrl());
            tvShow.setText("马上开始活动之行");
        } else if (isForm.equals("2")) {// 俱乐部
            ViewUtil.bindView(findViewById(R.id.top_title), "俱乐部详情");
            webView.loadUrl(clubInfo.getHtmlUrl());
            tvShow.setText("更多精彩等你来体验");
        }
        webView.setWebViewClient(new WebViewClient() { // 将页面在本webview中显示
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView, and returning true stops the system from
                // handling it.
                view.loadUrl(url);
                return true;
            }
        });

        joinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isForm.equals("1")) {// 体育活动
                    // An isToll of "0" means free. Example: a free sport calls checkJoin("1",
                    // actId), a successful 20026 reply calls joinSport, and a successful 206 reply
                    // toasts and closes the screen.
                    if (sport.getIsToll().equals("0")) {// 体育活动免费
                        checkJoin("1", sport.getActId());
                    } else {
                        // 收费
                        Intent intent = new Intent(JoinSportAndClubHtmlActivity.this, SportOrderConfirmActivity.class);
                        intent.putExtra("Sport", sport);
                        startActivity(intent);
                    }
                } else {// 俱乐部
                    // Reached only when isForm is "2", because findViews, which installs this
                    // listener, runs only for "1" or "2".
                    if (clubInfo.getIsToll().equals("0")) {// 俱乐部免费
                        checkJoin("2", clubInfo.getClubId());
                    } else {
                        // 收费
                        Intent intent = new Intent(JoinSportAndClubHtmlActivity.this, ClubChargeActivity.class);
                        intent.putExtra("clubInfo", clubInfo);
                        intent.putExtra("createUser", clubInfo.getNickName());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 是否可以参加
     * 
     * @param type
     */
    private void checkJoin(String type, String fkId) {

        HashMap map = new HashMap();
        // 加入类型 1－体育活动 2－俱乐部
        map.put("joinType", type);
        map.put("fkId", fkId);
        // No result class is given; onPostHandle uses only the success flag of this reply.
        http.httpRequest(20026, map, false, null, true, false);
    }

    /**
     * 加入俱乐部
     */
    private void joinClub() {
        Map<String, String> body = new HashMap<String, String>();
        body.put("clubId", clubInfo.getClubId());
        // The applicant is the logged-in user from the shared static login entity.
        body.put("applyUserId", BodyBuildingUtil.mLoginEntity.getUserId());
        http.httpRequest(407, body, false, null, false, false);
    }

    /**
     * 加入体育活动
     */
    private void joinSport() {
        HashMap map = new HashMap();
        map.put("actId", sport.getActId());
        // The join request carries both the activity id and its group id from the Sport extra.
        map.put("actGroupId", sport.getActGroupId());
        http.httpRequest(206, map, false, null, true, false);
    }

    @Override
    protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object obj1, Object obj2) {
        super.onPostHandle(requestType, response, isSuccess, errorCode, obj1, obj2);
        if (isSuccess) {
            switch (requestType) {
            case 407:// 加入俱乐部
                CustomToast.getInstance(this).showToast("您已成功加入俱乐部~");
                // Closing the screen after a successful join stops the user from submitting the
                // same join twice here.
                finish();
                break;
            case 206:// 加入体育活动
                CustomToast.getInstance(this).showToast("您已成功参加活动~");
                finish();
                break;
            case 20026:
                // Chooses the follow-up join the same way the click handler chose checkJoin's
                // type: sport for "1", club otherwise.
                if (isForm.equals("1")) {// 体育活动
                    joinSport();
                } else {
                    joinClub();
                }
                break;
            default:
                break;
            }
        } else {
            // obj2 carries the server's failure text; when it is null the failure is silent.
            if (null != obj2) {
                CustomToast.getInstance(this).showToast(obj2.toString());
            }
        }
    }
}
