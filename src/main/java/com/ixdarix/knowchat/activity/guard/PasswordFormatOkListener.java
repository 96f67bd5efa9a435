/*
 * Confirm-button handler of the password-format error dialog; it only empties the login password
 * field and leaves the dialog argument unused.
 */
package com.ixdarix.knowchat.activity.guard;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 密码格式错误框的确定：清空密码框，让用户重新输入
 */
class PasswordFormatOkListener implements CommonDialog.OnDialogButtonListener {

    private final LoginActivity activity;

    PasswordFormatOkListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        activity.passwordEdit.setText("");
    }
}
