/*
 * Cancel handler for the price dialog, usable from either host. onCancel does no work, so no
 * price, event or result comes out of it.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import com.ixdarix.knowchat.view.PriceDialog;

/**
 * 定价框取消：只关闭定价框，照片不定价，页面留着可重新选
 */
class PriceCancelListener implements PriceDialog.OnCancelClickListener {

    PriceCancelListener(PhotoSetPriceActivity host) {
    }

    PriceCancelListener(PickImageActivity host) {
    }

    @Override
    public void onCancel() {
    }
}
