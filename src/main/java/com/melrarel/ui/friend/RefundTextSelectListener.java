/*
 * Picker callback that records the chosen reason as the refund screen's refundText, replacing any
 * default set when the reasons loaded.
 */
package com.melrarel.ui.friend;

import com.ixdarix.knowchat.view.PickerView;

/**
 * 选中的退款原因
 */
class RefundTextSelectListener implements PickerView.onSelectListener {

    private final CallRefundActivity activity;

    RefundTextSelectListener(CallRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        activity.refundText = text;
    }
}
