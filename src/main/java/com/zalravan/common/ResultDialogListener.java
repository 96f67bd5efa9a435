/*
 * Closes the report activity with RESULT_OK when the result dialog's button is pressed. The caller
 * gets the same result whether the dialog told of success or failure.
 */
package com.zalravan.common;

import android.app.Activity;
import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 举报结果 "我知道了"：关闭举报页
 */
class ResultDialogListener implements CommonDialog.OnDialogButtonListener {

    private final CallReportActivity activity;
    private final CommonDialog dialog;

    ResultDialogListener(CallReportActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(CommonDialog d, View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
