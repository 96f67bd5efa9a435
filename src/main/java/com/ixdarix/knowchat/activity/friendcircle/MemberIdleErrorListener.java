/*
 * Handles the reply to adding a comment from the my-dynamics list.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AddCommentRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.Map;

/**
 * 我的动态：评论的应答；成功时那条动态的评论数取服务端的数，失败时提示服务端的说明。
 */
class MemberIdleErrorListener implements Response.Listener<Object> {

    private final MyDynamicActivity activity;
    private final AddCommentRequest request;

    MemberIdleErrorListener(MyDynamicActivity activity, AddCommentRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> fields = PackXml.fields(String.valueOf(response));
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            // Failure goes through the shared helper, so a missing ReturnText falls back to the
            // network-error message.
            CommentNegativeListener.showFailure(activity, fields.get("ReturnText"));
            return;
        }
        // Every list entry with the same dynamicID gets the server's count, not a local +1.
        // Duplicate entries therefore stay in step.
        for (com.ixdarix.knowchat.entity.Dynamic d : activity.dynamicList) {
            if (d.dynamicID.equals(request.dynamicID)) {
                d.commentCount = NumberParser.toInt(fields.get("CommentCount"));
            }
        }
        // Runs once after the loop, even if no entry matched.
        activity.friendCircleAdapter.notifyDataSetChanged();
    }
}
