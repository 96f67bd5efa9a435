/*
 * Stores the selected price on the friend chat settings screen whenever the price wheel moves.
 */
package com.ixdarix.knowchat.activity.message;

import com.ixdarix.knowchat.listener.WheelChangeListener;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/**
 * 价格滚轮转动：记下所选价格
 */
class PriceWheelChangedListener implements WheelChangeListener {

    private final FriendChatSetActivity2 activity;

    PriceWheelChangedListener(FriendChatSetActivity2 activity, WheelView wheel) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue indexes PriceOptions.PRICES, so the stored string is the price shown at that
        // wheel position.
        activity.priceString = PriceOptions.PRICES[newValue];
    }
}
