/*
 * Positive button of the hang-up confirmation on either call screen; the dialog is dismissed
 * first, then the call is hung up.
 */
package com.melrarel.ui.cacall.audio;

import android.content.DialogInterface;

import com.melrarel.LinphoneManager;

/**
 * “确定挂断?”确定：挂断通话（结束界面由通话状态监听打开）
 */
class HangUpConfirmListener implements DialogInterface.OnClickListener {

    private final AudioAcquireCallingActivity acquire;
    private final AudioConsumeActivity consume;

    HangUpConfirmListener(AudioAcquireCallingActivity host) {
        acquire = host;
        consume = null;
    }

    HangUpConfirmListener(AudioConsumeActivity host) {
        acquire = null;
        consume = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The answering side goes through its host's hangUp; the consumer side terminates the
        // Linphone call directly, and CallListener then sends DialHang and closes the screen.
        if (acquire != null) {
            acquire.hangUp();
        } else {
            LinphoneManager.getInstance().terminate();
        }
    }
}
