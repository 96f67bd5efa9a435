/*
 * Timer task that runs on the UI thread, counts the waiting time up by one second per run and
 * shows it as minutes and seconds. It cancels the request once the configured overtime is reached.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import java.util.Locale;
import java.util.TimerTask;

/**
 * 求聊计时：每秒走一格显示 分:秒；到了超时时间（overTime）自动取消求聊
 */
class CountdownTask extends TimerTask {

    private final ConsumeLoading activity;

    CountdownTask(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            String text = String.format(Locale.CHINA, "%02d:%02d", activity.mMinute, activity.mSecond);
            activity.textview_time_consumeloading.setText(text);
            // An overtime of zero turns auto-cancel off. For example, 1 minute 30 seconds gives
            // 90, so the request is cancelled on the run that shows 01:30.
            int over = activity.mMinuteOverTime * 60 + activity.mSecondOverTime;
            if (over > 0 && activity.mMinute * 60 + activity.mSecond >= over) {
                cancel();
                activity.isCancelConsume = true;
                activity.exitConsumeLoading("ConsumeCancel");
                return;
            }
            // The counter advances after the display, so the first run shows the starting value.
            activity.mSecond++;
            if (activity.mSecond == 60) {
                activity.mSecond = 0;
                activity.mMinute++;
            }
        });
    }
}
