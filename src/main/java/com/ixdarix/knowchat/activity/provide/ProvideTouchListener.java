/*
 * Dims the invite-reward badge to 40% opacity while the list is dragged and restores it on release
 * or cancel.
 */
package com.ixdarix.knowchat.activity.provide;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动列表时淡化邀请奖励浮标，松手后恢复；不拦截触摸
 */
class ProvideTouchListener implements View.OnTouchListener {

    private final ProvideBaseFragment host;

    ProvideTouchListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            host.ivProvideInviteReward.setAlpha(0.4f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            host.ivProvideInviteReward.setAlpha(1f);
        }
        // Returning false leaves the event to the list, so scrolling still works.
        return false;
    }
}
