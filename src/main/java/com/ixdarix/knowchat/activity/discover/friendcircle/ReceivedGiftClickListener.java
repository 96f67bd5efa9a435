/*
 * Opens the home page of the person who sent the tapped gift, using the view's context. Only the
 * gift is kept; the adapter passed in is not stored.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.entity.ReceivedGift;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点一笔礼物：打开赠送人的主页
 */
class ReceivedGiftClickListener implements View.OnClickListener {

    private final ReceivedGift gift;

    ReceivedGiftClickListener(PersonDynamicActivity.ReceiveGiftAdapter adapter, ReceivedGift gift) {
        this.gift = gift;
    }


    @Override
    public void onClick(View v) {
        PersonHomeActivity.start(v.getContext(), gift.senderId);
    }
}
