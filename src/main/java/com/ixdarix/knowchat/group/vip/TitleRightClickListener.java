package com.ixdarix.knowchat.group.vip;

import android.view.View;

/**
 * 点击右标题：切到 VIP 页
 */
class TitleRightClickListener implements View.OnClickListener {

    private final SVipPayPackageDialogActivity host;

    TitleRightClickListener(SVipPayPackageDialogActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.viewPager.setCurrentItem(1);
    }
}
