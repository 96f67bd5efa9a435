/*
 * Asks the shared LinphoneManager to terminate the call without touching any field here; timer and
 * reporting are left to the call state callback.
 */
package com.melrarel.ui.cacall.video;

import android.content.DialogInterface;

import com.melrarel.LinphoneManager;

/**
 * “确定挂断”：挂断 Linphone 通话，结束由呼叫监听处理
 */
class HangUpConfirmListener implements DialogInterface.OnClickListener {

    HangUpConfirmListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LinphoneManager.getInstance().terminate();
    }
}
