/*
 * Shows the app's about screen with the installed version and rows for going back, praising the
 * app, checking for an upgrade and opening the user agreement. initViews reads the package's
 * version name and code into fields, and onClick routes taps by view id. An upgrade tap shows the
 * progress ring and posts a version check built from versionName to the Volley queue fetched in
 * onCreate. Every request carries this activity's tag, so onDestroy can cancel any that are still
 * pending.
 */
package com.ixdarix.knowchat.activity.mine.setup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.ZFBWapPayActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.guard.VersionCheckParams;
import com.ixdarix.knowchat.network.ProfileRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 关于知聊
 */
public class AboutKnowChatActivity extends BaseActivity {

    /**
     * Shared queue from RequestManager; it is set in onCreate before any click can reach
     * requestUpgrade.
     */
    private RequestQueue requestQueue;
    Context context;
    /**
     * Defaults that initViews replaces with the package's real values; versionName is what the
     * upgrade check sends.
     */
    private String versionName = "1.0.0";
    private int versionCode = 100;

    ViewGroup progressRing;
    private LinearLayout statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_about_knowchat_activity);
        context = this;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        statusBar = (LinearLayout) findViewById(R.id.statusbar);
        StatusBarUtils.setStatusBarColor(this, statusBar, "black");
        progressRing = (ViewGroup) findViewById(R.id.vgAboutKnowChatProgressRing);
        ImageView backView = (ImageView) findViewById(R.id.ivCommonBack);
        backView.setOnClickListener(this);
        TextView versionView = (TextView) findViewById(R.id.version_tv);
        LinearLayout praiseLayout = (LinearLayout) findViewById(R.id.llAboutKnowChatPraise);
        praiseLayout.setOnClickListener(this);
        LinearLayout upgradeLayout = (LinearLayout) findViewById(R.id.llAboutKnowChatUpgrade);
        upgradeLayout.setOnClickListener(this);
        TextView agreementView = (TextView) findViewById(R.id.tvAboutKnowChatUserAgreement);
        agreementView.setOnClickListener(this);

        // If the package's own info can't be read, a toast is shown and the screen finishes; the
        // return skips setting the version text.
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(this,"应用包名获取失败！\n请下载最新版本重新安装");
            finish();
            return;
        }
        // Label is the kc_version string followed directly by versionName, e.g. the prefix plus
        // "2.3.1".
        versionView.setText(getString(R.string.kc_version) + versionName);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the four views registered in initViews reach here.
        switch (v.getId()){
            case R.id.ivCommonBack: // 返回
                onBackPressed();
            break;
            case R.id.llAboutKnowChatPraise: // 给好评
                AppMarketUtil.openAppMarket(this);
                break;
            case R.id.llAboutKnowChatUpgrade: // 升级
                requestUpgrade();
                break;
            case R.id.tvAboutKnowChatUserAgreement: // 用户协议
                // The agreement page is opened in ZFBWapPayActivity, with the URL passed under the
                // "webUrl" extra.
                Intent intent = new Intent(this,ZFBWapPayActivity.class);
                intent.putExtra("webUrl", AppConfig.USER_AGREEMENT_URL);
                startActivity(intent);
                break;
        }
    }

    /**
     * 检查升级版本
     */
    private void requestUpgrade() {
        // The ring is made visible before the request is queued; both listeners get this activity.
        progressRing.setVisibility(View.VISIBLE);
        VersionCheckParams versionCheckParams = new VersionCheckParams(versionName);
        ProfileRequest request = new ProfileRequest(Request.Method.POST,versionCheckParams.getUrl(),new UpgradeResponseListener(this),new UpgradeErrorListener(this),null);
        request.setParams(versionCheckParams.getParams());
        // The tag is what onDestroy's cancelAll matches, so an untagged request would outlive the
        // screen.
        request.setTag(RequestManager.getRequestTag(this));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(RequestManager.getRequestTag(this));
        }
        super.onDestroy();
    }
}
