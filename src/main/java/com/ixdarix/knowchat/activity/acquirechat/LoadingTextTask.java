/*
 * Timer task that, on the UI thread, shows one more character of loadText on each run and wraps
 * back to empty.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import java.util.TimerTask;

/**
 * 匹配成功后“正在接通”后面的点逐个增加（0 到 3 个），循环
 */
class LoadingTextTask extends TimerTask {

    private final ConsumeLoading activity;

    LoadingTextTask(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            // The modulus is length + 1, so with a length of 3 the index runs 1, 2, 3, 0, showing
            // the full text before returning to empty.
            activity.index_textchange = (activity.index_textchange + 1) % (activity.loadText.length() + 1);
            activity.textview_loading_consumeloading.setText(activity.loadText.substring(0, activity.index_textchange));
        });
    }
}
