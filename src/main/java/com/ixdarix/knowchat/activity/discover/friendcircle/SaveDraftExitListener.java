/*
 * When the dialog button is tapped, saves the current draft through DraftStore and then closes the
 * release page.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 保存草稿并退出
 */
class SaveDraftExitListener implements CommonDialog.OnDialogButtonListener {

    private final ReleaseDynamicActivity activity;

    SaveDraftExitListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        DraftStore.save(activity);
        activity.finish();
    }
}
