/*
 * Key listener for the progress dialog of RetrievePasswordActivity. It closes through the
 * activity's cancelProgressDialg rather than the dialog passed in.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 进度框显示时按返回键：收起进度框，可重新点“下一步” */
final class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {

    private final RetrievePasswordActivity activity;

    ProgressDialogKeyListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key release is handled. True consumes back, and false leaves every other key to
        // the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.cancelProgressDialg();
            return true;
        }
        return false;
    }
}
