/*
 * Handles a failed follow or unfollow request by enabling the attention button again and showing a
 * network-error toast; the follow state and relation type stay as they were.
 */
package com.ixdarix.knowchat.activity.person;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 关注请求失败：按钮恢复可点并提示
 */
class AttentionErrorListener implements Response.ErrorListener {

    private final PersonHomeInfoActivity host;

    AttentionErrorListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.findViewById(R.id.tvInfoAttention).setEnabled(true);
        ToastUtils.show(host, "网络异常，请稍后重试");
    }
}
