/*
 * Show listener that hides the profile page's progress overlay once its dialog appears.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.content.DialogInterface;
import android.view.View;

/**
 * 来访者列表显示后收起进度层
 */
class CallModifyErrorListener implements DialogInterface.OnShowListener {

    private final PersonHomeActivity2 activity;

    CallModifyErrorListener(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on show, so the overlay stays up until the dialog is visible.
        activity.progressLayout.setVisibility(View.GONE);
    }
}
