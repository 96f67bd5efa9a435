/*
 * Dialog button handler on the release page that makes the activity's release button clickable
 * again once the prompt is answered, so release can be tapped another time.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 提示框确定：可以再次点发布
 */
class ConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final ReleaseDynamicActivity activity;

    ConfirmListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        activity.releaseButton.setClickable(true);
    }
}
