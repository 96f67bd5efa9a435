/*
 * Copies the "H5_TITLE" and "H5_URL" extras into "titleName" and "webUrl" on its own intent. This
 * happens before super.onCreate runs, so the base browser activity sees them there.
 */
package com.ixdarix.knowchat.activity.provide;

import android.os.Bundle;

import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;

/**
 * 荣誉查询与申请网页：标题取 "H5_TITLE"，地址取 "H5_URL"，由通用网页页显示
 */
public class HonorQueryWebviewActivity extends BaseBrowserH5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("titleName", getIntent().getStringExtra("H5_TITLE"));
        getIntent().putExtra("webUrl", getIntent().getStringExtra("H5_URL"));
        super.onCreate(savedInstanceState);
    }
}
