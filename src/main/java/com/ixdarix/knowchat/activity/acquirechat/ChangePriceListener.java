/*
 * Forwards the price picked in the price dialog to the detail screen's handler as a PRICE message,
 * so it is stored and shown on the main thread.
 */
package com.ixdarix.knowchat.activity.acquirechat;

/**
 * 定价对话框选定价格后交给页面显示
 */
class ChangePriceListener implements PriceSelectDialog.OnPriceChangeListener {

    private final ConsumeDetailInfo activity;

    ChangePriceListener(ConsumeDetailInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onPriceChange(String price) {
        activity.handler.obtainMessage(ConsumeDetailHandler.PRICE, price).sendToTarget();
    }
}
