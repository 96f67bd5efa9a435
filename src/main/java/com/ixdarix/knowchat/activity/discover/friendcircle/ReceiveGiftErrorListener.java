/*
 * Handles a failed request for a page of received gifts. It ends the list's pull-to-refresh state
 * and shows the timeout message, whatever the Volley error was.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 收到的礼物请求失败
 */
class ReceiveGiftErrorListener implements Response.ErrorListener {

    private final PersonDynamicActivity activity;

    ReceiveGiftErrorListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.receiveGiftListView.onRefreshComplete();
        ToastUtils.show(activity, R.string.kc_response_http_timeout);
    }
}
