/*
 * Dismiss listener that finishes the dial activity, so confirming the notice and dismissing it
 * lead to the same exit.
 */
package com.melrarel.ui.friend.video;

import com.ixdarix.knowchat.view.AlertDialogBuilder;

/**
 * 被限制拨打提示关闭（点外面或返回）：退出拨号界面
 */
class ProvideDialForbidDismissListener implements AlertDialogBuilder.DialogDismissListener {

    private final VideoDialActivity activity;

    ProvideDialForbidDismissListener(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        activity.finish();
    }
}
