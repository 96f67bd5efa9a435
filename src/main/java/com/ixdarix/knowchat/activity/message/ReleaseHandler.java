/*
 * Fills the friend chat settings screen's title, nickname and avatar from the friend profile
 * reply.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.MemberBriefToPack;
import com.bumptech.glide.Glide;

/**
 * 好友资料的应答：标题与昵称、头像
 */
class ReleaseHandler implements Response.Listener<Object> {

    private final FriendChatSetActivity2 activity;

    ReleaseHandler(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        MemberBriefToPack brief = MemberBriefToPack.parseFromXml(String.valueOf(response));
        // A null parse or a non-success flag returns silently, so the title and header keep their
        // previous text.
        if (brief == null || !brief.returnFlag.startsWith("#SUCCESS#")) {
            return;
        }
        // The nickname is shown both as the page title and in the profile row.
        activity.chatSet_title.setText(brief.nickname);
        activity.chatSet_nickName_tv.setText(brief.nickname);
        Glide.with(activity).load(brief.iconImage3).into(activity.chatSet_icon_iv);
    }
}
