/*
 * Shows a placeholder screen whose top title comes from the launching intent's "title" extra, or
 * is empty when that key is absent.
 */
package com.ixlavik.bodybuilding.activity;

import android.os.Bundle;

import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.util.ViewUtil;

public class DevelopIngActiviry extends BaseActivity {
    private String title;
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_develop);
        // The launching intent must carry an extras bundle, because getExtras() is dereferenced
        // without a null check.
        title = getIntent().getExtras().getString("title", "");
        findViews();
    }

    private void findViews() {
        ViewUtil.bindView(findViewById(R.id.top_title), title);
    }
}
