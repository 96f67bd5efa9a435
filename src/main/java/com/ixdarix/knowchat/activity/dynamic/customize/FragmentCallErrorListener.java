/*
 * Fragment counterpart of the call-error toast. It is shown only while isAdded() is true, so
 * nothing touches the fragment's context after it has left its activity.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话授权请求失败：提示网络错误
 */
class FragmentCallErrorListener implements Response.ErrorListener {

    private final ProvideCustomizeFragment host;

    FragmentCallErrorListener(ProvideCustomizeFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.isAdded()) {
            ToastUtils.showResource(host.mContext, R.string.provide_network_error);
        }
    }
}
