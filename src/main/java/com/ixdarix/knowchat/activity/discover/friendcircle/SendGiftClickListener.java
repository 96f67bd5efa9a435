/*
 * Closes the received-gifts dialog, then passes the gift button's view to the activity's own click
 * handler. The gift store therefore opens the same way as when that button is tapped.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 收到的礼物框里“送礼物”：关闭框并打开礼物商店
 */
class SendGiftClickListener implements View.OnClickListener {

    private final PersonDynamicActivity activity;

    SendGiftClickListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.dismissDialog(activity.receiveGiftDialog);
        activity.onClick(activity.findViewById(R.id.llPersonDynamicClickGift));
    }
}
