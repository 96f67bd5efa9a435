/*
 * Handles a failed request for a page of the liked-by list. It ends the grid's pull-to-refresh
 * state and shows the timeout message, whatever the Volley error was.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 赞过的人请求失败
 */
class PraiseListErrorListener implements Response.ErrorListener {

    private final PersonDynamicActivity activity;

    PraiseListErrorListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.praiseListView.onRefreshComplete();
        ToastUtils.show(activity, R.string.kc_response_http_timeout);
    }
}
