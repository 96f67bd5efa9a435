/*
 * Negative button of the answering side's hang-up confirmation; it only dismisses the dialog, so
 * the call and its timer keep running.
 */
package com.melrarel.ui.cacall.audio;

import android.content.DialogInterface;

/**
 * “确定挂断?”取消：关掉对话框，通话继续
 */
class CancelListener implements DialogInterface.OnClickListener {

    private final AudioAcquireCallingActivity host;

    CancelListener(AudioAcquireCallingActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
