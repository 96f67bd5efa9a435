/*
 * Click handler for the price wheel's confirm that passes flag and the activity's current
 * priceString to setPriceByFlag.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

/**
 * 价格滚轮的“确定”：以所选价格收费
 */
class ConfirmPriceListener implements View.OnClickListener {

    private final PersonHomeFriendSetActivity activity;
    private final int flag;

    ConfirmPriceListener(PersonHomeFriendSetActivity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        // priceString is read at click time, so its value at that moment is the price used.
        activity.setPriceByFlag(flag, activity.priceString);
    }
}
