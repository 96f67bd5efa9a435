/*
 * Defines the callbacks that ReplaceDevicePresenter uses to report SMS-code sending, login results
 * and errors back to its view.
 */
package com.ixdarix.knowchat.group.device.replace;

import android.os.Bundle;

import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.network.ErrorInfo;

/**
 * 换设备短信验证页与其 presenter 之间的约定
 */
public interface ReplaceDeviceContract {

    interface ReplaceDeviceView {
        void sendSmsCodeSuccess();

        void sendSmsCodeFail();

        void phonePasswordLoginSuccess(String phoneNumber, PhoneLoginToPack data);

        void perfectInformation(Bundle bundle);

        /**
         * Returns true when the view has turned the error into a login action itself. The
         * presenter falls back to onOtherError only when this returns false.
         */
        boolean convertErrorToLoginAction(ErrorInfo error);

        void onNetworkError(ErrorInfo error);

        void onOtherError(ErrorInfo error);

        void smsCodeError(ErrorInfo error);

        void toast(String text);
    }
}
