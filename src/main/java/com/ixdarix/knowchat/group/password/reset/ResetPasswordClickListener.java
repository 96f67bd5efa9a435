/*
 * Passes the confirm button click to fragment.onCommitNewPassword, leaving checking and submission
 * to that method.
 */
package com.ixdarix.knowchat.group.password.reset;

import android.view.View;

/**
 * “确定”：提交新密码
 */
final class ResetPasswordClickListener implements View.OnClickListener {

    private final ResetPasswordFragment fragment;

    ResetPasswordClickListener(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCommitNewPassword();
    }
}
