/*
 * Click handler with an empty body. It keeps the detail activity but takes no action.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

/**
 * 动态详情：不删除评论，对话框关闭即可。
 */
class DeleteCancelListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    DeleteCancelListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
