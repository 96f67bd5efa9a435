/*
 * On a failed block or unblock request, only a network-error toast appears; blackFlag and
 * personInfo keep their previous values.
 */
package com.ixdarix.knowchat.activity.person;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 黑名单请求失败：提示，状态不变
 */
class RelationStateErrorListener implements Response.ErrorListener {

    private final PersonHomeInfoActivity host;

    RelationStateErrorListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(host, "网络异常，请稍后重试");
    }
}
