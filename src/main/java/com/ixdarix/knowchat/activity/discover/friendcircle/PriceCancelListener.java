/*
 * On cancel the price label is reset to the activity's stored price, so it again matches the last
 * price actually selected.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.view.PriceDialog;

/**
 * 取消选价格：价格不变
 */
class PriceCancelListener implements PriceDialog.OnCancelClickListener {

    private final ReleaseDynamicActivity activity;

    PriceCancelListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.priceText.setText(activity.price);
    }
}
