/*
 * Keeps CallRefundActivity's refundText in step with the picker, so the submit sends the reason
 * selected last.
 */
package com.melrarel.ui.cacall;

import com.ixdarix.knowchat.view.PickerView;

/**
 * 选中的退款原因
 */
class RefundContentSelectListener implements PickerView.onSelectListener {

    private final CallRefundActivity activity;

    RefundContentSelectListener(CallRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        activity.refundText = text;
    }
}
