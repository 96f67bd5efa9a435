/*
 * Volley error callback for the profile's gift request: it hides the progress overlay for the
 * given index and shows the retry later toast.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 个人主页礼物加载失败（礼物请求的错误监听）
 */
class CallTimerTask implements Response.ErrorListener {

    private final PersonHomeActivity2 activity;
    private final boolean refresh;
    private final int index;

    CallTimerTask(PersonHomeActivity2 activity, boolean refresh, int index) {
        this.activity = activity;
        this.refresh = refresh;
        this.index = index;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // index is passed unchanged to hideProgressLayout, as the gift success callback does with
        // its own index.
        activity.hideProgressLayout(index);
        activity.showToastAlert(true, R.string.retry_later);
    }
}
