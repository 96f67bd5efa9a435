/*
 * Button handler for the report-result dialog: a click closes the report screen and returns
 * RESULT_OK to the screen that opened it.
 */
package com.zalravan.cacall;

import android.app.Activity;
import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 投诉结果 "我知道了"：关闭投诉页
 */
class MessageDialogListener implements CommonDialog.OnDialogButtonListener {

    private final CACallReportIncreaseActivity activity;
    private final CommonDialog dialog;

    MessageDialogListener(CACallReportIncreaseActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(CommonDialog d, View view) {
        // The result is set before finish, so it is delivered when this activity closes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
