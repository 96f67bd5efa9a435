/*
 * Sends a verified code together with a new password to one of two endpoints. Registration posts
 * to PhoneRegister with the converted phone number, the code, the password and the device id.
 * Reset posts to PasswordReset with the same fields except the device id. On success each method
 * calls its own view hook and then finishes the view. Otherwise it toasts the server's ReturnText,
 * and network errors toast a fixed message.
 */
package com.ixdarix.knowchat.group.password.reset;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.common.manager.PhoneNumberConverter;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.PortReply;
import com.ixdarix.knowchat.utils.DeviceUtil;

/**
 * 验证码通过后设置密码：注册新帐号（PhoneRegister）或重设密码（PasswordReset）
 */
public class ResetPasswordPresenter {

    private final ResetPasswordContract.ResetPasswordView mView;

    public ResetPasswordPresenter(ResetPasswordContract.ResetPasswordView view) {
        mView = view;
    }

    public void registerWithPassword(final String phoneNum, final String password, String authCode) {
        String xml = PackXml.xml("PhoneRegisterOnPack", "PhoneNumber", PhoneNumberConverter.convert(phoneNum),
                "AuthCode", authCode, "PassWord", password, "DeviceID", DeviceUtil.getDeviceId(MyApplication.getContext()));
        PortReply.post(PackXml.portUrl("PhoneRegister"), xml, (fields, raw) -> {
            if (PortReply.isSuccess(fields)) {
                // The hook receives the phone number as entered, not the converted form that was
                // sent to the server.
                mView.onPasswordCodeRegisterSuccess(phoneNum, password);
                // finish is called after the success hook, so the hook runs while the view is
                // still active.
                mView.finish();
            } else {
                // The server's ReturnText is passed through as is, whatever the map holds for that
                // key.
                mView.toast(fields.get("ReturnText"));
            }
        }, error -> mView.toast("网络不给力，请稍后再试"));
    }

    public void resetPassword(final String phoneNum, final String password, String authCode) {
        String xml = PackXml.xml("PasswordResetOnPack", "PhoneNumber", PhoneNumberConverter.convert(phoneNum),
                "AuthCode", authCode, "PassWord", password);
        PortReply.post(PackXml.portUrl("PasswordReset"), xml, (fields, raw) -> {
            if (PortReply.isSuccess(fields)) {
                mView.onResetPasswordSuccess(phoneNum, password);
                mView.finish();
            } else {
                mView.toast(fields.get("ReturnText"));
            }
        }, error -> mView.toast("网络不给力，请稍后再试"));
    }
}
