/*
 * Click handler that starts SVipPayPackageDialogActivity with the argument 1 from the clicked
 * view's context, identical to VipPrivilegesClickListener.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;

/**
 * VIP 特权入口：打开 VIP 套餐页
 */
class VipPrivilegesActionListener implements View.OnClickListener {

    private final MineFragment host;

    VipPrivilegesActionListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        SVipPayPackageDialogActivity.start(v.getContext(), 1);
    }
}
