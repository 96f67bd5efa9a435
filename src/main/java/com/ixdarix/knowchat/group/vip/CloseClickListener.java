/*
 * Click handler that closes the package dialog screen by finishing the
 * SVipPayPackageDialogActivity it holds.
 */
package com.ixdarix.knowchat.group.vip;

import android.view.View;

/**
 * 关闭套餐弹窗
 */
class CloseClickListener implements View.OnClickListener {

    private final SVipPayPackageDialogActivity host;

    CloseClickListener(SVipPayPackageDialogActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
