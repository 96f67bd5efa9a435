/*
 * Shows a toast of the given text over VideoConsumeActivity when run; any toastTime other than 1,
 * such as 0, gives Toast.LENGTH_SHORT.
 */
package com.melrarel.ui.cacall.video;

import android.widget.Toast;

/**
 * 显示提示；toastTime 为 1 时长提示
 */
class ToastRunnable implements Runnable {

    private final VideoConsumeActivity activity;
    private final String text;
    private final int toastTime;

    ToastRunnable(VideoConsumeActivity activity, String text, int toastTime) {
        this.activity = activity;
        this.text = text;
        this.toastTime = toastTime;
    }

    @Override
    public void run() {
        Toast.makeText(activity, text, toastTime == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
