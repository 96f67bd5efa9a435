/*
 * When the home-info request fails, hides the progress view and shows a network-error toast;
 * unlike a failure reply, this path leaves the page open.
 */
package com.ixdarix.knowchat.activity.person;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 主页资料请求失败：收起加载动画并提示
 */
class HomeInfoErrorListener implements Response.ErrorListener {

    private final PersonHomeInfoActivity host;

    HomeInfoErrorListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.progressView.setVisibility(View.GONE);
        ToastUtils.show(host, "网络异常，请稍后重试");
    }
}
