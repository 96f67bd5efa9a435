/*
 * Passes the code to the fragment's useSmsCode as soon as the PIN field is fully entered.
 */
package com.ixdarix.knowchat.group.device.replace;

import com.ixdarix.knowchat.view.PinEntryEditText;

/**
 * 验证码输满后以它登录
 */
final class PinEnteredListener implements PinEntryEditText.OnPinEnteredListener {

    private final ReplaceDeviceFragment fragment;

    PinEnteredListener(ReplaceDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPinEntered(CharSequence str) {
        fragment.useSmsCode(str.toString());
    }
}
