/*
 * Error callback for the pay-to-view request. For every error it toasts the HTTP timeout string
 * through the application context; the adapter argument is not stored.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 打赏查看请求失败
 */
class BuyErrorListener implements Response.ErrorListener {

    BuyErrorListener(FriendCircleAdapter adapter) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(MyApplication.getContext(), R.string.kc_response_http_timeout);
    }
}
