/*
 * Opens the invite leaderboard web page in BaseBrowserH5Activity when the title-bar button is
 * tapped.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.config.AppConfig;

/**
 * 标题栏“排行榜”：打开邀请排行榜网页，带上本页的访问标识与请求编号
 */
class RankClickListener implements View.OnClickListener {

    private final InviteRewardActivity activity;

    RankClickListener(InviteRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BaseBrowserH5Activity.class);
        intent.putExtra("titleName", "排行榜");
        // The address is AppConfig.serverUrl, then servicePath, then "InviteRank.html". It travels
        // with the page title as the string extras titleName and webUrl.
        intent.putExtra("webUrl", AppConfig.serverUrl + AppConfig.servicePath + "InviteRank.html");
        activity.startActivity(intent);
    }
}
