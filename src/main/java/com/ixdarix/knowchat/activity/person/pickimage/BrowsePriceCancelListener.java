/*
 * Cancel does nothing, so the preview screen stays as it was.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import com.ixdarix.knowchat.view.PriceDialog;

/**
 * 预览页定价框取消：只关闭定价框，预览页留着可换一张
 */
class BrowsePriceCancelListener implements PriceDialog.OnCancelClickListener {

    BrowsePriceCancelListener(PickImageBrowseActivity host) {
    }

    @Override
    public void onCancel() {
    }
}
