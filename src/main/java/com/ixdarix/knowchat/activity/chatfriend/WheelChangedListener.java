/*
 * On every change, copies the price at the wheel's new position into the activity's priceString.
 * newValue must be a valid index into PriceOptions.PRICES, or the array lookup throws.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.ixdarix.knowchat.listener.WheelChangeListener;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/**
 * 价格滚轮转动：记下所选价格
 */
class WheelChangedListener implements WheelChangeListener {

    private final PersonHomeFriendSetActivity activity;

    WheelChangedListener(PersonHomeFriendSetActivity activity, WheelView wheelView) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        activity.priceString = PriceOptions.PRICES[newValue];
    }
}
