/*
 * Reload click on the empty page, shared by the SVIP and VIP package fragments: hides the empty
 * view and queries the package config again.
 */
package com.ixdarix.knowchat.group.vip;

import android.view.View;

/**
 * 空页面点击重新加载套餐（SVIP、VIP 两个套餐页共用）
 */
class EmptyReloadClickListener implements View.OnClickListener {

    private SVipPackageBaseFragment sVipHost;

    private VipPackageBaseFragment vipHost;

    EmptyReloadClickListener(SVipPackageBaseFragment host) {
        this.sVipHost = host;
    }

    EmptyReloadClickListener(VipPackageBaseFragment host) {
        this.vipHost = host;
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets one host, and sVipHost decides which branch runs.
        if (sVipHost != null) {
            // The empty view is hidden before the query, so a new failure can show it again.
            sVipHost.mLlVipDialogEmpty.setVisibility(View.GONE);
            sVipHost.onSVipPayPackageConfigBrowse();
        } else {
            vipHost.mLlVipDialogEmpty.setVisibility(View.GONE);
            vipHost.onVipPayPackageConfigBrowse();
        }
    }
}
