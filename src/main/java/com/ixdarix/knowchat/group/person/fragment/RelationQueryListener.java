/*
 * Parses the relation query reply and, on success, sets the follow button to followed or not
 * followed. The update is skipped on one's own page or once the fragment is detached, and network
 * errors change nothing.
 */
package com.ixdarix.knowchat.group.person.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.network.topack.notice.RelationQueryToPack;

/**
 * 关系查询的应答：按是否已关注更新关注按钮；失败时不变
 */
class RelationQueryListener implements Response.Listener<String>, Response.ErrorListener {

    private final PersonImageFragment fragment;
    private final String requestCode;

    RelationQueryListener(PersonImageFragment fragment, Class<RelationQueryToPack> toPackClass, String requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(String response) {
        RelationQueryToPack toPack = RelationQueryToPack.parse(response);
        if (toPack.isSuccess() && fragment.isAdded() && !fragment.mIsMinePage) {
            fragment.onUpdateAttentionState(toPack.isAttention());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
