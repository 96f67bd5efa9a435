/*
 * Click handler with an empty body that holds no state.
 */
package com.melrarel.ui.cacall.video;

import android.view.View;

/**
 * 文明通话提醒的“我知道了”：对话框自行关闭，通话继续
 */
class ConfirmIncivilizationListener implements View.OnClickListener {

    ConfirmIncivilizationListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
