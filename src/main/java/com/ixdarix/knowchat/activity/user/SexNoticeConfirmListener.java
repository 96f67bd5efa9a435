/*
 * Empty click handler for RegsPersonInfoActivity. The activity argument is not kept.
 */
package com.ixdarix.knowchat.activity.user;

import android.view.View;

/**
 * 性别提醒的“知道了”：对话框自行关闭，性别已在点选时记下
 */
class SexNoticeConfirmListener implements View.OnClickListener {

    SexNoticeConfirmListener(RegsPersonInfoActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
