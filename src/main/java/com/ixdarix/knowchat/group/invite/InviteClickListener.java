/*
 * Handler for the invite-friends button. With no link-type share configs it only asks the fragment
 * to refresh them. Otherwise it shares the first link config through the system share chooser.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.entity.AppWordConfig;

/**
 * 点“邀请好友”：没有分享配置时先拉取；有链接类配置时用系统分享发出标题、文案与链接
 */
class InviteClickListener implements View.OnClickListener {

    private final InviteRewardFragment fragment;

    InviteClickListener(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no configs this tap only starts a refresh, so the user must tap again after the
        // response has filled the list.
        if (fragment.linkShareList == null || fragment.linkShareList.isEmpty()) {
            fragment.onAppWordConfigRefresh();
            return;
        }
        // Only the first link config is used, even when several are loaded.
        AppWordConfig config = fragment.linkShareList.get(0);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, config.title);
        // The body is the config's content and link joined by a single space.
        send.putExtra(Intent.EXTRA_TEXT, config.content + " " + config.linkUrl);
        fragment.startActivity(Intent.createChooser(send, config.title));
    }
}
