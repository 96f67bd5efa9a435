/*
 * Hosts the SMS code screen for replacing the device and tells the base activity that login is
 * required.
 */
package com.ixdarix.knowchat.group.device.replace;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.base.KcLoginActivity;

public class ReplaceDeviceActivity extends KcLoginActivity {

    @Override
    protected Fragment createFragment() {
        return ReplaceDeviceFragment.newInstance();
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }
}
