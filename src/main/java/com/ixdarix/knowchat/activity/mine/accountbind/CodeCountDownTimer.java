/*
 * Countdown for the send-code button on PhoneChangeStepTwoActivity. Each tick disables the button
 * and shows whole seconds remaining; finishing re-enables it and restores the send-code label.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.os.CountDownTimer;

import com.ixdarix.knowchat.R;

/**
 * 验证码倒计时：倒数时按钮不可点并显示剩余秒数，结束后恢复
 */
class CodeCountDownTimer extends CountDownTimer {

    private final PhoneChangeStepTwoActivity activity;

    CodeCountDownTimer(PhoneChangeStepTwoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.send_code_btn.setEnabled(false);
        // Integer division truncates, so 59500 ms remaining shows as 59s, and a tick below one
        // second shows 0s.
        activity.send_code_btn.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        activity.send_code_btn.setEnabled(true);
        activity.send_code_btn.setText(R.string.kc_send_auth_code);
    }
}
