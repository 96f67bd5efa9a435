/*
 * Click handler that asks the fragment to send the verification code again.
 */
package com.ixdarix.knowchat.group.device.replace;

import android.view.View;

/**
 * “重新发送”：再发一次验证码
 */
final class ResendClickListener implements View.OnClickListener {

    private final ReplaceDeviceFragment fragment;

    ResendClickListener(ReplaceDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendSmsCode();
    }
}
