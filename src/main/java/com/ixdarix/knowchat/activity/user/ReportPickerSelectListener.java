/*
 * Keeps reportText in step with the picker. Each selection replaces the middle title that
 * ReportIncreaseSuccessListener preset.
 */
package com.ixdarix.knowchat.activity.user;

import com.ixdarix.knowchat.view.PickerView;

/** 选中的举报原因 */
final class ReportPickerSelectListener implements PickerView.onSelectListener {

    private final ReportIncreaseActivity activity;

    ReportPickerSelectListener(ReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        activity.reportText = text;
    }
}
