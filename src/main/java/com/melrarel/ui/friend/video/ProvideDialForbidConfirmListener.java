/*
 * Click listener that finishes the dial activity; it holds nothing beyond the activity reference.
 */
package com.melrarel.ui.friend.video;

import android.view.View;

/**
 * 被限制拨打提示的“我知道了”：退出拨号界面
 */
class ProvideDialForbidConfirmListener implements View.OnClickListener {

    private final VideoDialActivity activity;

    ProvideDialForbidConfirmListener(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
