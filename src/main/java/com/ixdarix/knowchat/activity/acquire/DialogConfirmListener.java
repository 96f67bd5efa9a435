/*
 * Button handler for AcquireFragment's error dialog: it dismisses the stored dialog and queries
 * orders again.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 错误提示“我知道了”：关闭提示，继续刷新订单
 */
class DialogConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final AcquireFragment host;

    private final CommonDialog dialog;

    DialogConfirmListener(AcquireFragment host, CommonDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(CommonDialog commonDialog, View v) {
        dialog.dismiss();
        // This passes 1 directly, a refresh from the newest, and does not change host.refreshType.
        host.queryAcquireData(1);
    }
}
