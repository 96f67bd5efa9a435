/*
 * Shows the remaining seconds on the send-code button and, when time is up, re-enables it with the
 * resend label; it never disables the button itself.
 */
package com.ixdarix.knowchat.activity.user;

import android.os.CountDownTimer;

import com.ixdarix.knowchat.R;

/**
 * 重发验证码的倒计时：按钮上显示剩余秒数，到时可再发
 */
class BuildCallSuccessListener extends CountDownTimer {

    private final RegistActivity2 activity;

    BuildCallSuccessListener(RegistActivity2 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 29,400 ms left shows "29s".
        activity.send_code_btn.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        activity.send_code_btn.setEnabled(true);
        activity.send_code_btn.setText(R.string.resend_code_regist);
    }
}
