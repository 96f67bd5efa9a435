/*
 * Sets isFromAddDialog on the host before opening the VIP package dialog, so the flag is already
 * true when the host comes back to the foreground.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.group.vip.SVipPayPackageDialogActivity;

/**
 * 增加免费时长：打开 VIP 套餐弹窗；回来时不重复刷新
 */
class AddBtnClickListener implements View.OnClickListener {

    private final MineFragment host;

    AddBtnClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.isFromAddDialog = true;
        SVipPayPackageDialogActivity.start(v.getContext(), 1);
    }
}
