/*
 * On a failed call check, hides the host's progress view and shows a network-error toast; no call
 * is placed.
 */
package com.ixdarix.knowchat.activity.person;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 拨打检查失败：收起加载动画并提示
 */
class DialCheckErrorListener implements Response.ErrorListener {

    private final PersonHomeInfoActivity host;

    DialCheckErrorListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.progressView.setVisibility(View.GONE);
        ToastUtils.show(host, "网络异常，请稍后重试");
    }
}
