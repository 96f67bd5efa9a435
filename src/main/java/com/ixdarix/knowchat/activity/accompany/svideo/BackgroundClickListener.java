/*
 * Collapses the comment area through the layout's hide when the empty space above it is tapped.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.view.View;

/**
 * 点评论区上方的空白：收起评论区
 */
class BackgroundClickListener implements View.OnClickListener {

    private final VideoCommentLayout layout;

    BackgroundClickListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.hide();
    }
}
