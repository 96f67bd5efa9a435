/*
 * Counts down the resend-code button on either of two password pages. Each constructor fills one
 * activity field and leaves the other null, and button picks the page's button by whichever is
 * set. The first tick saves the button's label, so onFinish can put it back after the seconds
 * display.
 */
package com.ixdarix.knowchat.activity.user;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 重新获取验证码的倒计时：按钮显示剩余秒数并禁用，结束后恢复可点
 */
final class AuthCodeCountDownTimer extends CountDownTimer {

    private final ResetPasswordActivity2 resetActivity;
    private final RetrievePasswordActivity2 retrieveActivity;
    private CharSequence label;

    AuthCodeCountDownTimer(ResetPasswordActivity2 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.resetActivity = activity;
        this.retrieveActivity = null;
    }

    AuthCodeCountDownTimer(RetrievePasswordActivity2 activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.resetActivity = null;
        this.retrieveActivity = activity;
    }

    private Button button() {
        return resetActivity != null ? resetActivity.send_code_btn : retrieveActivity.again_getAuthcode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Button button = button();
        if (button == null) {
            return;
        }
        if (label == null) {
            label = button.getText();
        }
        button.setEnabled(false);
        // Integer division floors the value: 59,600 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        Button button = button();
        if (button != null) {
            button.setEnabled(true);
            // If no tick ever ran, label is null and the text is left as it is.
            if (label != null) {
                button.setText(label);
            }
        }
    }
}
