/*
 * Click handler for the price wheel's cancel: when isCharge is set it calls setCancelValue with
 * flag, otherwise the click does nothing.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

/**
 * 价格滚轮的“取消”：由收费开关打开的，开关退回免费
 */
class CancelPriceListener implements View.OnClickListener {

    private final PersonHomeFriendSetActivity activity;
    private final boolean isCharge;
    private final int flag;

    CancelPriceListener(PersonHomeFriendSetActivity activity, boolean isCharge, int flag) {
        this.activity = activity;
        this.isCharge = isCharge;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (isCharge) {
            activity.setCancelValue(flag);
        }
    }
}
