/*
 * Error listener for the registration request. It hides the progress ring and shows a toast: the
 * timeout message for a Volley TimeoutError, and the general network message for every other
 * error. The request given at construction is kept as a field.
 */
package com.ixdarix.knowchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.guard.RegisterRequest;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 注册请求失败（网络）：收起等待框并提示
 */
class RegisterErrorListener implements Response.ErrorListener {

    private final RegisterActivity activity;
    private final RegisterRequest request;

    RegisterErrorListener(RegisterActivity activity, RegisterRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressRing.setVisibility(View.GONE);
        ToastUtils.show(activity, error instanceof TimeoutError ? R.string.kc_response_http_timeout : R.string.kc_net_error);
    }
}
