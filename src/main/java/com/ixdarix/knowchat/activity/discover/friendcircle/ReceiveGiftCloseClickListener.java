/*
 * Closes the received-gifts dialog through the activity's dismissDialog when its close control is
 * tapped.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

/**
 * 关闭收到的礼物框
 */
class ReceiveGiftCloseClickListener implements View.OnClickListener {

    private final PersonDynamicActivity activity;

    ReceiveGiftCloseClickListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.dismissDialog(activity.receiveGiftDialog);
    }
}
