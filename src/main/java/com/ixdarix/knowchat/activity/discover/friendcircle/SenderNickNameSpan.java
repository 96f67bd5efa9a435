/*
 * A clickable span for a gift sender's nickname that opens that sender's home page, using the
 * activity as the context for the start.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.text.style.ClickableSpan;
import android.view.View;

import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 礼物赠送人的昵称：点后打开其主页
 */
class SenderNickNameSpan extends ClickableSpan {

    private final PersonDynamicActivity activity;

    private final String senderId;

    SenderNickNameSpan(PersonDynamicActivity activity, String senderId) {
        this.activity = activity;
        this.senderId = senderId;
    }


    @Override
    public void onClick(View widget) {
        PersonHomeActivity.start(activity, senderId);
    }
}
