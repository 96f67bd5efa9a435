/*
 * The "bad" button of the photo evaluation dialog sends the literal "Bad" through the activity's
 * addComment.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

/**
 * 照片评价框的“差评”：把差评发给服务器
 */
class BadCommentClickListener implements View.OnClickListener {

    private final BrowsePictureActivity activity;

    BadCommentClickListener(BrowsePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addComment("Bad");
    }
}
