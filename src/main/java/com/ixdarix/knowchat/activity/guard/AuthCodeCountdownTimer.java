/*
 * Updates the resend button's label on each tick and re-enables the button at the end. The
 * counting flag is set on every tick and cleared on finish, so other code can tell whether a
 * countdown is running.
 */
package com.ixdarix.knowchat.activity.guard;

import android.os.CountDownTimer;

import com.ixdarix.knowchat.R;

/**
 * 注册页重新获取验证码的倒计时：计时中显示剩余秒数，结束后恢复按钮
 */
class AuthCodeCountdownTimer extends CountDownTimer {

    private final RegisterActivity activity;
    /** 倒计时中：手机号框不再改按钮的可用状态 */
    boolean counting;

    AuthCodeCountdownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        counting = true;
        // Whole seconds are shown, truncated: 59,400 ms left displays as 59.
        activity.authCodeResend.setText(activity.getString(R.string.kc_authcode_countdown, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        counting = false;
        activity.authCodeResend.setText(R.string.kc_authcode_resend);
        activity.authCodeResend.setEnabled(true);
    }
}
