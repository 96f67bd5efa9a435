/*
 * Button handler of the no-companion dialog: it re-enables the activity's start button so matching
 * can begin again.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 无人陪伴提示 "我知道了"：可重新开始匹配
 */
class NoCompanionConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final CACallGameActivity activity;

    NoCompanionConfirmListener(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        activity.startButton.setEnabled(true);
    }
}
