package com.ixdarix.knowchat.group.vip;

import android.view.View;

/**
 * 点击左标题：切到 SVIP 页
 */
class TitleLeftClickListener implements View.OnClickListener {

    private final SVipPayPackageDialogActivity host;

    TitleLeftClickListener(SVipPayPackageDialogActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.viewPager.setCurrentItem(0);
    }
}
