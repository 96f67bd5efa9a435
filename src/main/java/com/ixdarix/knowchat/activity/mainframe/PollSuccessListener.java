/*
 * Handles a poll reply. A successful one updates the activity's session id and token, feeds the
 * unread counts to the red dot manager and posts an UpdateEvent. Whatever the outcome, the next
 * poll is scheduled on the activity's handler, using the reply's interval when it is positive and
 * the default otherwise.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.common.manager.RedDotManager;
import com.ixdarix.knowchat.entity.poll.PollResult;
import com.ixdarix.knowchat.event.UpdateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 轮询应答：记下会话与令牌，更新未读数并通知红点，按应答的间隔安排下一次轮询
 */
class PollSuccessListener implements Response.Listener<Object> {

    /** 应答没有给出间隔时的轮询间隔（毫秒） */
    static final long DEFAULT_INTERVAL = 10_000L;

    private final MainFrameActivity host;

    PollSuccessListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response) {
        // The interval starts at the default, so a failed parse or a returnFlag other than "1"
        // still schedules a poll 10 seconds later.
        long interval = DEFAULT_INTERVAL;
        PollResult result = PollResult.parse(String.valueOf(response));
        if (result != null && "1".equals(result.returnFlag)) {
            host.mPollSessionId = result.sessionID;
            host.mPollToken = result.token;
            if (result.interval > 0) {
                // The server gives the interval in seconds; for example, 30 becomes 30000 ms. Zero
                // or a negative value keeps the default.
                interval = result.interval * 1000L;
            }
            RedDotManager.getInstance().update(result.unreadMessages, result.unreadCalls, result.newFans, result.newFriends);
            // The event is posted after every successful poll, even when the counts have not
            // changed.
            EventBus.getDefault().post(new UpdateEvent(1));
        }
        // Pending runs are removed before posting, so the success and error paths together never
        // leave two polls queued.
        host.mHandler.removeCallbacks(host.mPollRunnable);
        host.mHandler.postDelayed(host.mPollRunnable, interval);
    }
}
