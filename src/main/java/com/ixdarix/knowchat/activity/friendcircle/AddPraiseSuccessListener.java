/*
 * Handles the reply to a like. An exact "#SUCCESS#" flag updates the screen through like(), and
 * any other flag toasts the server's ReturnText.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 动态详情：点赞成功时赞数加一、本人头像排到最前；失败提示服务端的说明。
 */
class AddPraiseSuccessListener implements Response.Listener<Object> {

    private final DynamicDetailActivity activity;

    AddPraiseSuccessListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Cleared first on every reply, so a failed flag does not block the next tap.
        activity.isCallingLike = false;
        Map<String, String> fields = PackXml.fields(String.valueOf(response));
        if ("#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            activity.like();
        } else {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
        }
    }
}
