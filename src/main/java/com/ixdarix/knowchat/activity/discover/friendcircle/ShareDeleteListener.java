/*
 * Maps the share dialog's delete callback, deleteVideo, to the activity's delete confirmation
 * dialog.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;

/**
 * 分享框里的删除：确认后删除动态
 */
class ShareDeleteListener implements ShareDialog.OnShareItemClickListener {

    private final PersonDynamicActivity activity;

    ShareDeleteListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void deleteVideo() {
        activity.showDeleteDialog();
    }
}
