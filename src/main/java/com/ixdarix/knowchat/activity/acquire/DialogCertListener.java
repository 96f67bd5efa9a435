/*
 * Button handler for AcquireFragment's not-certified dialog: it dismisses the dialog and starts
 * PhotoCertificationActivity from the fragment.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.mine.certification.PhotoCertificationActivity;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 未认证提示“去认证”：关闭提示，打开真人认证页
 */
class DialogCertListener implements CommonDialog.OnDialogButtonListener {

    private final AcquireFragment host;

    private final CommonDialog dialog;

    DialogCertListener(AcquireFragment host, CommonDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(CommonDialog commonDialog, View v) {
        // This dismisses the dialog stored at construction, not the commonDialog argument of the
        // callback.
        dialog.dismiss();
        // The Intent is built from the clicked view's context, but it is started through the
        // fragment.
        host.startActivity(new Intent(v.getContext(), PhotoCertificationActivity.class));
    }
}
