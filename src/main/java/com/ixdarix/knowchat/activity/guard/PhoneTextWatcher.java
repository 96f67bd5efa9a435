/*
 * Keeps a phone field's clear button in step with its content. On the register screen it also
 * enables the get-code button whenever the field has text, except while the countdown timer runs.
 * The constructor fixes which screen is served: the login-screen constructor leaves register null,
 * so only the clear button is updated there.
 */
package com.ixdarix.knowchat.activity.guard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 登录页、注册页的手机号框：有内容时显示清除按钮；注册页的“获取验证码”随手机号可用（倒计时中除外）
 */
class PhoneTextWatcher implements TextWatcher {

    private final View clearButton;
    private RegisterActivity register;

    PhoneTextWatcher(LoginActivity activity) {
        this.clearButton = activity.phoneClearButton;
    }

    /** 注册页的同一输入框 */
    PhoneTextWatcher(RegisterActivity activity) {
        this.clearButton = activity.phoneClear;
        this.register = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // The cast expects register.countDownTimer to be an AuthCodeCountdownTimer. While counting
        // is true the timer controls the button, so typing does not re-enable it mid-countdown.
        if (register != null && !((AuthCodeCountdownTimer) register.countDownTimer).counting) {
            register.authCodeResend.setEnabled(s.length() > 0);
        }
    }
}
