/*
 * After a failed poll, schedules the next poll after the default interval of 10 seconds.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 轮询失败：按默认间隔再试
 */
class PollErrorListener implements Response.ErrorListener {

    private final MainFrameActivity host;

    PollErrorListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Pending poll runs are removed first, so only one poll stays queued.
        host.mHandler.removeCallbacks(host.mPollRunnable);
        host.mHandler.postDelayed(host.mPollRunnable, PollSuccessListener.DEFAULT_INTERVAL);
    }
}
