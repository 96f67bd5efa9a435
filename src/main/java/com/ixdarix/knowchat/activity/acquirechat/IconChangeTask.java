/*
 * Timer task that, on the UI thread, shows the next icon from the waiting screen's list and raises
 * the displayed count by one until it reaches the list size.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.TimerTask;

/**
 * 轮换显示收到求聊的人的头像，人数随之增加到名单人数
 */
class IconChangeTask extends TimerTask {

    private final ConsumeLoading activity;

    IconChangeTask(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            int size = activity.list_icon.size();
            // The index wraps around: with 3 icons, an index of 2 goes back to 0.
            activity.iconIndex = (activity.iconIndex + 1) % size;
            // The count is capped at size - 1, so the shown number, count + 1, stops at the list
            // size.
            activity.iconIndex_count = Math.min(activity.iconIndex_count + 1, size - 1);
            activity.textview_count_consumeloading.setText(String.valueOf(activity.iconIndex_count + 1));
            // Nothing is displayed until ImageLoader has been initialised.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(activity.list_icon.get(activity.iconIndex),
                        activity.imageview_iconimage_consume_loading, activity.options);
            }
        });
    }
}
