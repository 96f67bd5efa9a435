/*
 * Handles the server's reply to a posted comment. The reply is parsed into fields; on a success
 * flag the dynamic's comment count goes up by one and the changed entity is pushed to
 * DynamicCache, so other screens reading that cache see the new count. A toast follows in both
 * outcomes.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.discover.friendcircle.DynamicCache;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 评论的应答：成功时评论数加一
 */
class CommentSuccessListener implements Response.Listener<Object> {

    /**
     * Host fragment, used only for its mContext; a null context means no toast is shown.
     */
    private final DynamicBaseFragment fragment;
    private final Dynamic dynamic;

    CommentSuccessListener(DynamicBaseFragment fragment, Dynamic dynamic) {
        this.fragment = fragment;
        this.dynamic = dynamic;
    }

    @Override
    public void onResponse(Object response) {
        // The response is turned into a string before parsing, so a null response becomes the text
        // "null" and has no flag.
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A missing ReturnFlag defaults to an empty string, which fails the prefix check and falls
        // to the error branch.
        if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            dynamic.commentCount++;
            DynamicCache.getInstance().update(dynamic);
            if (fragment.mContext != null) {
                ToastUtils.show(fragment.mContext, R.string.kc_comment_success);
            }
        } else if (fragment.mContext != null) {
            ToastUtils.show(fragment.mContext, f.getOrDefault("ReturnText", ""));
        }
    }
}
