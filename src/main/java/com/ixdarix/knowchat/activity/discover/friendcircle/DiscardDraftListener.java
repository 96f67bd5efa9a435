/*
 * Dialog button that discards the draft: it removes the saved draft keys, empties the shared list
 * of selected images, then finishes the release activity.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 不保存草稿：清掉已存的草稿与已选图片后退出
 */
class DiscardDraftListener implements CommonDialog.OnDialogButtonListener {

    private final ReleaseDynamicActivity activity;

    DiscardDraftListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        DraftStore.clear(activity);
        // imageItems is static and outlives the activity, so without this the next release page
        // would start with these images.
        DynamicCache.imageItems.clear();
        activity.finish();
    }
}
