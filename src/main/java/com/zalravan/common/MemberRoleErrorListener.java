/*
 * Swallows a failed member-status request, so the calling fragment keeps whatever VIP state it
 * already had.
 */
package com.zalravan.common;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 会员状态查询失败：保持原状态
 */
class MemberRoleErrorListener implements Response.ErrorListener {

    private final NimVideoCallingFragment fragment;

    MemberRoleErrorListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
