/*
 * Submits a positive rating by passing the fixed value "Nice" to the activity's addComment.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

/**
 * 照片评价框的“好评”：把好评发给服务器
 */
class NiceCommentClickListener implements View.OnClickListener {

    private final BrowsePictureActivity activity;

    NiceCommentClickListener(BrowsePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addComment("Nice");
    }
}
