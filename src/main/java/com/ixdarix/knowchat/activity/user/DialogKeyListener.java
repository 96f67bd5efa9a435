/*
 * Key listener for the progress dialog of RetrievePasswordActivity3. It reaches the complete
 * button by calling findViewById on that activity.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 提交中按返回键：收起进度框并恢复“完成”按钮 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {

    private final RetrievePasswordActivity3 activity;

    DialogKeyListener(RetrievePasswordActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key release is handled, so one press acts once. Returning true consumes back,
        // and returning false leaves every other key to the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.cancel();
            activity.findViewById(com.ixdarix.knowchat.R.id.completeBtn_retrieve_password_3).setEnabled(true);
            return true;
        }
        return false;
    }
}
