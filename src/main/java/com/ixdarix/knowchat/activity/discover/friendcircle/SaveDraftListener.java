/*
 * When the dialog button is tapped, saves the activity's draft through DraftStore and then closes
 * the page; saving runs before finish.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 保存草稿：文字、价格与已选图片存起来，下次进入发布页时恢复
 */
class SaveDraftListener implements CommonDialog.OnDialogButtonListener {

    private final ReleaseDynamicActivity activity;

    SaveDraftListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        DraftStore.save(activity);
        activity.finish();
    }
}
