/*
 * Reads a photo-evaluation reply for the dynamic detail screen and reacts only to failure, by
 * toasting ReturnText. A "#SUCCESS#" reply does nothing here.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 查看照片评价的应答：失败时提示服务端的说明。
 */
class CallHandler implements Response.Listener<Object> {

    private final DynamicDetailActivity activity;
    private final String toMemberID;

    CallHandler(DynamicDetailActivity activity, String toMemberID) {
        this.activity = activity;
        this.toMemberID = toMemberID;
    }

    @Override
    public void onResponse(Object response) {
        // String.valueOf turns a null reply into the text "null", which has no fields and so
        // counts as a failure.
        Map<String, String> fields = PackXml.fields(String.valueOf(response));
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
        }
    }
}
