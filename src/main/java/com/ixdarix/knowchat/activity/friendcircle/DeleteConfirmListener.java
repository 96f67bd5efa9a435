/*
 * Confirms a comment deletion by calling the activity's deleteComment, which sends the request.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

/**
 * 动态详情：确认删除评论。
 */
class DeleteConfirmListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    DeleteConfirmListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteComment();
    }
}
