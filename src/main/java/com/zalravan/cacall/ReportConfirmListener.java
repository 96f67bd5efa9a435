/*
 * Confirm button of the report dialog, which opens the upload chain by asking the activity to
 * upload the call recording first.
 */
package com.zalravan.cacall;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 确认投诉：先上传录音
 */
class ReportConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final CACallReportIncreaseActivity activity;

    ReportConfirmListener(CACallReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        activity.uploadAudio();
    }
}
