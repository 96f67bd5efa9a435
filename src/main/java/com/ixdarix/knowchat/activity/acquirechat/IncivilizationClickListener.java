/*
 * Opens the incivility rules page in the in-app browser activity. It passes a title and a URL
 * built from the server base URL and the logged-in member's ID.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.AppConfig;

/**
 * 抢单失败（不文明用户）：查看不文明规则页
 */
class IncivilizationClickListener implements View.OnClickListener {

    private final AcquireChatHome home;

    IncivilizationClickListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(home, BaseBrowserH5Activity.class);
        intent.putExtra("titleName", "不文明标签规则");
        // MyApplication.loginMember must be set, since its memberID is read directly while the URL
        // is built.
        intent.putExtra("webUrl", AppConfig.serverUrl + "Misc/IncivilizationRule.aspx?Mid=" + MyApplication.loginMember.memberID);
        home.startActivity(intent);
    }
}
