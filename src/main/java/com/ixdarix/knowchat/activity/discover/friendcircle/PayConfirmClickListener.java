/*
 * Confirm button of the pay-to-view dialog. It holds the tapped photo's position and the dynamic,
 * both fixed at construction, and passes them to the activity's payToViewImage.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 确认打赏查看：发起付费
 */
class PayConfirmClickListener implements CommonDialog.OnDialogButtonListener {

    private final PersonDynamicActivity activity;

    private final int position;
    private final Dynamic dynamic;

    PayConfirmClickListener(PersonDynamicActivity activity, int position, Dynamic dynamic) {
        this.activity = activity;
        this.position = position;
        this.dynamic = dynamic;
    }


    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        activity.payToViewImage(position, dynamic);
    }
}
