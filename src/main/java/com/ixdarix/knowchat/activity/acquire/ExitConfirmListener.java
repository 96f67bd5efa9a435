/*
 * Exit dialog handler for CACallGameActivity: while hasConsumed is set, it first calls
 * cancelMatching, and then it finishes the activity.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 确定退出：匹配中先取消匹配，再关闭
 */
class ExitConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final CACallGameActivity activity;

    ExitConfirmListener(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        if (activity.hasConsumed) {
            activity.cancelMatching();
        }
        activity.finish();
    }
}
