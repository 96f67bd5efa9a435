/*
 * Starts report submission by calling the activity's uploadRecording when the confirm dialog's
 * button is pressed.
 */
package com.zalravan.common;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 确认举报：先上传录音，再上传截图，最后提交
 */
class SubmitConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final CallReportActivity activity;

    SubmitConfirmListener(CallReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        activity.uploadRecording();
    }
}
