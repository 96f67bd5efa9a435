/*
 * Sends the confirmed gift through the shop activity, and skips it while an earlier send is still
 * in progress.
 */
package com.ixdarix.knowchat.activity.gift;

import com.ixdarix.knowchat.entity.Gift;

/**
 * 确认赠送后发出送礼请求
 */
class GiftDialogCallback implements ConfirmGiftDialog.Callback {

    private final GiftShopActivity activity;

    GiftDialogCallback(GiftShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Gift gift) {
        if (!activity.sending) {
            activity.sendGift(gift);
        }
    }
}
