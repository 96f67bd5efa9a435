/*
 * Show listener that hides the profile page's progress overlay once the dialog it is attached to
 * appears.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.content.DialogInterface;
import android.view.View;

/**
 * 收到的礼物记录显示后收起进度层
 */
class BalanceDialogListener implements DialogInterface.OnShowListener {

    private final PersonHomeActivity2 activity;

    BalanceDialogListener(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on show rather than on creation, so the overlay covers the wait until the dialog is
        // visible.
        activity.progressLayout.setVisibility(View.GONE);
    }
}
