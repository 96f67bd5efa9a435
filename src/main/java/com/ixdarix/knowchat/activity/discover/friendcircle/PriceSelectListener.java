/*
 * Records the price picked in the dialog on the activity and shows it. PriceCancelListener later
 * restores the label from this stored value.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.view.PriceDialog;

/**
 * 选定价格：记下并显示
 */
class PriceSelectListener implements PriceDialog.OnSelectListener {

    private final ReleaseDynamicActivity activity;

    PriceSelectListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String price) {
        activity.price = price;
        activity.priceText.setText(price);
    }
}
