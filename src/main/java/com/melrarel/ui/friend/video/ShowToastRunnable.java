/*
 * Runnable that shows one toast on the activity, using the text and duration flag captured at
 * construction.
 */
package com.melrarel.ui.friend.video;

import android.widget.Toast;

/**
 * 显示提示；showLong 为 1 时长提示
 */
class ShowToastRunnable implements Runnable {

    private final VideoDialActivity activity;
    private final String info;
    private final int showLong;

    ShowToastRunnable(VideoDialActivity activity, String info, int showLong) {
        this.activity = activity;
        this.info = info;
        this.showLong = showLong;
    }

    @Override
    public void run() {
        // Any showLong other than 1, such as 0, gives a short toast.
        Toast.makeText(activity, info, showLong == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
