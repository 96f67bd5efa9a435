/*
 * Drives device replacement. sendSmsCode asks for a verification code, and loginWithSmsCode logs
 * in with the phone number, password, code and this device's id. Each result is sent to the view:
 * success, the profile-completion page, a wrong-code error, a login action or another error.
 * Network failures in both calls go to onNetworkError with the same message.
 */
package com.ixdarix.knowchat.group.device.replace;

import android.os.Bundle;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.common.manager.LoginErrorChecker;
import com.ixdarix.knowchat.common.manager.LoginSession;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.network.ErrorInfo;
import com.ixdarix.knowchat.network.PortReply;
import com.ixdarix.knowchat.network.onpack.AuthCodeMakeVestOnPack;
import com.ixdarix.knowchat.utils.DeviceUtil;

/**
 * 换设备：发送验证码，再以手机号、密码和验证码登录本设备
 */
public class ReplaceDevicePresenter {

    private final ReplaceDeviceContract.ReplaceDeviceView mView;

    public ReplaceDevicePresenter(ReplaceDeviceContract.ReplaceDeviceView view) {
        mView = view;
    }

    /**
     * Built with a blank flag and a fixed message, and a new instance is made for each failure.
     */
    private static ErrorInfo networkError() {
        return new ErrorInfo("", "网络不给力，请稍后再试");
    }

    public void sendSmsCode(AuthCodeMakeVestOnPack onPack) {
        PortReply.post(onPack.getUrl(), onPack.getXml(), (fields, raw) -> {
            if (PortReply.isSuccess(fields)) {
                mView.sendSmsCodeSuccess();
            } else {
                // The server's ReturnText is shown first, and then sendSmsCodeFail tells the view
                // the send did not succeed.
                mView.toast(fields.get("ReturnText"));
                mView.sendSmsCodeFail();
            }
        }, error -> {
            mView.onNetworkError(networkError());
            // A network failure also calls sendSmsCodeFail, so the view gets the same failure
            // signal either way.
            mView.sendSmsCodeFail();
        });
    }

    public void loginWithSmsCode(final String phoneNumber, final String password, String smsCode) {
        // The country code is fixed at "86", and the device id comes from DeviceUtil.
        PhoneLoginOnPack onPack = new PhoneLoginOnPack(MyApplication.getContext(), "86", phoneNumber, password, smsCode,
                DeviceUtil.getDeviceId(MyApplication.getContext()));
        // The login session is started with this pack before the request is sent.
        LoginSession.begin(onPack);
        PortReply.post(onPack.getPortUrl(), onPack.toXml(), (fields, raw) -> {
            PhoneLoginToPack toPack = PhoneLoginToPack.parse(raw);
            // Success requires a parsed reply whose returnFlag starts with "#SUCCESS#". A null
            // parse result goes to the error path below.
            if (toPack != null && toPack.returnFlag.startsWith("#SUCCESS#")) {
                // Any value other than exactly "Yes", including null, sends the user to profile
                // completion.
                if (!"Yes".equals(toPack.perfectInfoFlag)) {
                    // 资料未完善：交给完善资料页（PerfectInfoFragment 读取的参数），完善后以密码登录
                    Bundle bundle = new Bundle();
                    bundle.putString("key_login_type", "type_password_login");
                    bundle.putString("key_member_id", toPack.memberId);
                    bundle.putString("key_phone_num", phoneNumber);
                    bundle.putString("key_password", password);
                    mView.perfectInformation(bundle);
                } else {
                    mView.phonePasswordLoginSuccess(phoneNumber, toPack);
                }
                return;
            }
            // The error is built from the raw ReturnFlag and ReturnText fields, not from toPack,
            // so it still works when parsing failed.
            ErrorInfo error = new ErrorInfo(fields.get("ReturnFlag"), fields.get("ReturnText"));
            // A wrong code is checked first and goes to smsCodeError. Otherwise the view may
            // convert the error into a login action, and onOtherError is the last resort.
            if (LoginErrorChecker.isAuthCodeError(error)) {
                mView.smsCodeError(error);
            } else if (!mView.convertErrorToLoginAction(error)) {
                mView.onOtherError(error);
            }
        }, error -> mView.onNetworkError(networkError()));
    }
}
