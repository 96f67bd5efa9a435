/*
 * Saves the quick-grab switch state through UserManager on every toggle and shows a toast saying
 * whether quick grabbing is now on or off.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.widget.CompoundButton;

import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 快速抢单开关：记下开关状态并提示
 */
class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final AcquireFragment host;

    SwitchCheckListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is saved before the toast is shown.
        UserManager.setAcquireSwitchOpen(isChecked);
        ToastUtils.show(host.mContext, isChecked ? "快速抢单已开启" : "快速抢单已关闭");
    }
}
