/*
 * Handles the reply to adding a comment on the dynamic detail screen. The reply object is turned
 * into a string and its fields are read. Only a ReturnFlag exactly equal to "#SUCCESS#" counts as
 * success, and it reloads the detail through queryNearDynamic. Any other flag toasts ReturnText,
 * or an empty string if that tag is absent.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AddCommentRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 动态详情：评论成功后重新加载详情（新评论与评论数）；失败提示服务端的说明。
 */
class AddCommentSuccessListener implements Response.Listener<Object> {

    private final DynamicDetailActivity activity;
    private final AddCommentRequest request;

    AddCommentSuccessListener(DynamicDetailActivity activity, AddCommentRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> fields = PackXml.fields(String.valueOf(response));
        if ("#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            activity.queryNearDynamic();
        } else {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
        }
    }
}
