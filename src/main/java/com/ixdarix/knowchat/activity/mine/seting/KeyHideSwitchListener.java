/*
 * Forwards every toggle of the hide switch straight to memberIsVisibleModify and keeps no state of
 * its own; for example, switching it on passes "0".
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.ixdarix.knowchat.view.SlideSwitch;

/**
 * 隐身开关：打开为不可见（"0"），关闭为可见（"1"），提交到服务器
 */
class KeyHideSwitchListener implements SlideSwitch.SwitchChangeListener {

    private final KeyHideActivity activity;

    KeyHideSwitchListener(KeyHideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(SlideSwitch view, boolean on) {
        activity.memberIsVisibleModify(on ? "0" : "1");
    }
}
