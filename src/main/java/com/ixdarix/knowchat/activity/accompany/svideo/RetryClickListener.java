package com.ixdarix.knowchat.activity.accompany.svideo;

import android.view.View;

/**
 * 重试：隐藏失败提示，重新载入评论
 */
class RetryClickListener implements View.OnClickListener {

    private final VideoCommentLayout layout;

    RetryClickListener(VideoCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.errorView.setVisibility(View.GONE);
        layout.loadComments();
    }
}
