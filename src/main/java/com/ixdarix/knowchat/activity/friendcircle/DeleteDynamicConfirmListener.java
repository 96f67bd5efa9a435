/*
 * Runs deleteDynamic when the confirm item in the sheet is chosen. Which item index was tapped is
 * ignored.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.ixdarix.knowchat.view.ActionDialogBuilder;

/**
 * 动态详情：确认删除动态。
 */
class DeleteDynamicConfirmListener implements ActionDialogBuilder.OnSheetItemClickListener {

    private final DynamicDetailActivity activity;

    DeleteDynamicConfirmListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.deleteDynamic();
    }
}
