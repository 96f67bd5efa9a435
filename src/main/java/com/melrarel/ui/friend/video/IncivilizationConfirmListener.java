/*
 * Click listener that does nothing; the constructor accepts the activity but keeps no reference to
 * it.
 */
package com.melrarel.ui.friend.video;

import android.view.View;

/**
 * 文明通话提醒的“我知道了”：对话框自行关闭，拨号继续
 */
class IncivilizationConfirmListener implements View.OnClickListener {

    IncivilizationConfirmListener(VideoDialActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
