/*
 * Show listener that hides the profile page's progress overlay once its dialog appears.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.content.DialogInterface;
import android.view.View;

/**
 * 送礼面板显示后收起进度层
 */
class CallModifySuccessListener implements DialogInterface.OnShowListener {

    private final PersonHomeActivity2 activity;

    CallModifySuccessListener(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on show, so the overlay stays up until the dialog is on screen.
        activity.progressLayout.setVisibility(View.GONE);
    }
}
