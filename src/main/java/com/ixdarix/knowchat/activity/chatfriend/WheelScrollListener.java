/*
 * When the price wheel stops, stores the selected price in priceString. If the selection is higher
 * than maxPrice, it first snaps the wheel back to maxPrice.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/**
 * 价格滚轮停下：高于可设最高价的选择退回最高价
 */
class WheelScrollListener implements WheelView.OnWheelScrollListener {

    private final PersonHomeFriendSetActivity activity;
    private final String maxPrice;

    WheelScrollListener(PersonHomeFriendSetActivity activity, String maxPrice, WheelView wheelView) {
        this.activity = activity;
        this.maxPrice = maxPrice;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String price = PriceOptions.PRICES[wheel.getCurrentItem()];
        // Prices are compared as integers, so both strings must parse as int. For example, with
        // maxPrice "50", stopping on "100" moves the wheel to the index of "50" and stores "50".
        if (Integer.parseInt(price) > Integer.parseInt(maxPrice)) {
            price = maxPrice;
            wheel.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, maxPrice));
        }
        activity.priceString = price;
    }
}
