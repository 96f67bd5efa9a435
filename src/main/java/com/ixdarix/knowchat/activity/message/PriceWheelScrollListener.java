/*
 * When the price wheel stops on the friend chat settings screen, it clamps the choice to the
 * highest allowed price and stores the final price.
 */
package com.ixdarix.knowchat.activity.message;

import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/**
 * 价格滚轮停下：高于可设最高价的选择退回最高价
 */
class PriceWheelScrollListener implements WheelView.OnWheelScrollListener {

    private final FriendChatSetActivity2 activity;
    private final String maxPrice;

    PriceWheelScrollListener(FriendChatSetActivity2 activity, String maxPrice, WheelView wheel) {
        this.activity = activity;
        this.maxPrice = maxPrice;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String price = PriceOptions.PRICES[wheel.getCurrentItem()];
        // Integer comparison, e.g. "80" against max "50" replaces the price with "50" and moves
        // the wheel to the index of "50".
        if (Integer.parseInt(price) > Integer.parseInt(maxPrice)) {
            price = maxPrice;
            wheel.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, maxPrice));
        }
        // The price is written on every stop, whether clamped or not, so priceString matches the
        // wheel once it rests.
        activity.priceString = price;
    }
}
