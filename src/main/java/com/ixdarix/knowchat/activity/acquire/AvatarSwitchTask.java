/*
 * Rotating avatar task for CACallGameActivity: each run picks the next URL from candidateList and
 * loads it into oppositeIcon. The image load is posted to the activity's mainHandler.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;

/**
 * 匹配中依次轮换对面的候选头像（在定时线程上运行，换图回到主线程）
 */
class AvatarSwitchTask implements Runnable {

    private final CACallGameActivity activity;
    private int index;

    AvatarSwitchTask(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.candidateList == null || activity.candidateList.isEmpty()) {
            return;
        }
        // The index grows by one per run and is wrapped by the list's current size. With three
        // candidates, runs show entries 0, 1, 2, 0 and so on.
        final String icon = activity.candidateList.get(index % activity.candidateList.size());
        index++;
        // hasConsumed and isFinishing are checked again inside the posted block, because matching
        // can end while the post waits in the queue.
        activity.mainHandler.post(() -> {
            if (!activity.isFinishing() && activity.hasConsumed) {
                Glide.with(activity).load(icon).placeholder(R.drawable.game_who).into(activity.oppositeIcon);
            }
        });
    }
}
