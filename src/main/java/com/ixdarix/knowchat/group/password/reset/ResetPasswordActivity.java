/*
 * Hosts the password-setting screen used both to reset a forgotten password and to finish
 * registration. Callers pass the phone number, the code and a type through these intent keys; the
 * fragment acts only on the two type values defined here.
 */
package com.ixdarix.knowchat.group.password.reset;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.base.KcTitleActivity;

public class ResetPasswordActivity extends KcTitleActivity {

    /**
     * 重置的类型（忘记密码、注册）
     */
    public static final String RESET_TYPE_KEY = "key_reset_type";

    /**
     * 重置密码的手机号
     */
    public static final String RESET_PHONE_NUM_KEY = "key_reset_phonenum";

    /**
     * 忘记密码的验证码
     */
    public static final String RESET_CODE_KEY = "key_reset_code";

    /**
     * 重置登录密码
     */
    public static final String RESET_TYPE_PASSWORD = "reset_password";

    /**
     * 注册
     */
    public static final String RESET_TYPE_REGISTER = "register";

    @Override
    protected Fragment createFragment() {
        // The fragment reads its data from this activity's intent, not from its own arguments.
        return ResetPasswordFragment.newInstance();
    }
}
