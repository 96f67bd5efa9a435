/*
 * Opens the personal home page of the first entry in receiveGifts when its sender span is tapped.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixdarix.knowchat.activity.chatfriend.PersonHomeActivity2;

/**
 * 动态详情：点最近送礼人的昵称，打开他的主页。
 */
class GiftSenderClickableSpan extends ClickableSpan {

    private final DynamicDetailActivity activity;

    GiftSenderClickableSpan(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // Returns if the detail has not loaded yet or has no gifts, because get(0) would fail on
        // an empty list.
        if (activity.mDynamicBrowseToPack == null || activity.mDynamicBrowseToPack.receiveGifts.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, PersonHomeActivity2.class);
        intent.putExtra("personID", activity.mDynamicBrowseToPack.receiveGifts.get(0).senderId);
        activity.startActivity(intent);
    }
}
