/*
 * Handles the reply to a comment delete request on the detail page.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 动态详情：评论删除后重新加载详情；失败提示服务端的说明。
 */
class DeleteCommentSuccessListener implements Response.Listener<Object> {

    private final DynamicDetailActivity activity;

    DeleteCommentSuccessListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> fields = PackXml.fields(String.valueOf(response));
        // This needs an exact #SUCCESS# match. A missing flag is null and fails the comparison.
        if ("#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            // The pending comment is cleared before the reload, so the refreshed detail no longer
            // refers to the deleted one.
            activity.delteComment = null;
            activity.queryNearDynamic();
        } else {
            // The server's ReturnText is shown, or an empty string if it is absent.
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
        }
    }
}
