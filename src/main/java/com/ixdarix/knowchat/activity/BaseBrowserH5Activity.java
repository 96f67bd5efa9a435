/*
 * Web page screen that reads its title and address from the launching intent, turns on JavaScript
 * and loads the page; launch builds that intent. The back key walks the page history unless the
 * intent asked for close. The WebView is destroyed before the activity goes.
 */
package com.ixdarix.knowchat.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 通用网页页面：标题取 "titleName"，地址取 "webUrl"（或 "webURL"）
 */
public class BaseBrowserH5Activity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_browser_h5_activity);
        ((TextView) findViewById(R.id.tvBaseBrowserTitle)).setText(getIntent().getStringExtra("titleName"));
        findViewById(R.id.ivBaseBrowserBack).setOnClickListener(this);
        webView = findViewById(R.id.wvBaseBrowserH5);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view.
        webView.setWebViewClient(new WebViewClient());
        // webUrl wins whenever the extra exists, even with a null value. With neither extra set,
        // nothing loads.
        String url = getIntent().hasExtra("webUrl") ? getIntent().getStringExtra("webUrl") : getIntent().getStringExtra("webURL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBaseBrowserBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: launch(ctx, url, true) stores close, so back finishes at once. With false, an
        // empty string is stored and back first pops the page history.
        if (webView.canGoBack() && !"close".equals(getIntent().getStringExtra("backBtnType"))) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /** 打开网页；closeOnBack 为 true 时返回键直接关闭，不回退网页历史 */
    public static void launch(android.content.Context context, String url, boolean closeOnBack) {
        context.startActivity(new android.content.Intent(context, BaseBrowserH5Activity.class).putExtra("webUrl", url)
                .putExtra("backBtnType", closeOnBack ? "close" : ""));
    }
}
