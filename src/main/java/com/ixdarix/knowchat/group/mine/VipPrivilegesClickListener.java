/*
 * Click handler that starts SVipPayPackageDialogActivity with the argument 1 from the clicked
 * view's context, identical to VipPrivilegesActionListener.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;

/**
 * VIP 特权图标：打开 VIP 套餐页
 */
class VipPrivilegesClickListener implements View.OnClickListener {

    private final MineFragment host;

    VipPrivilegesClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        SVipPayPackageDialogActivity.start(v.getContext(), 1);
    }
}
