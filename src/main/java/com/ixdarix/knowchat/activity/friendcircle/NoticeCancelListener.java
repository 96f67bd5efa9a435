/*
 * Click handler with an empty body. It keeps the detail activity but takes no action.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

/**
 * 动态详情：不付费查看图片，对话框关闭即可。
 */
class NoticeCancelListener implements View.OnClickListener {

    private final DynamicDetailActivity activity;

    NoticeCancelListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
