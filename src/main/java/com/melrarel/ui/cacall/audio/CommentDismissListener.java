/*
 * Dismiss callback for the paid-image rating dialog on either call screen; whichever host it was
 * built with redraws its picture pages, so a rating sent before closing shows on the page.
 */
package com.melrarel.ui.cacall.audio;

import com.ixdarix.knowchat.view.AlertDialogBuilder;

/**
 * 付费图片评价框关闭后重排图片页（已读的显示为已读）
 */
class CommentDismissListener implements AlertDialogBuilder.DialogDismissListener {

    private final AudioAcquireCallingActivity acquire;
    private final AudioConsumeActivity consume;

    /**
     * Each constructor sets one host and leaves the other null; dismiss chooses the branch by
     * which one is set.
     */
    CommentDismissListener(AudioAcquireCallingActivity host) {
        acquire = host;
        consume = null;
    }

    CommentDismissListener(AudioConsumeActivity host) {
        acquire = null;
        consume = host;
    }

    @Override
    public void dismiss() {
        if (acquire != null) {
            acquire.refershPicMsgData();
        } else {
            consume.refershPicMsgData();
        }
    }
}
