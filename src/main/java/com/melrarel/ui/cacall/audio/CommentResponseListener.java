/*
 * Success callback for a paid-image rating on the answering side. The reply is parsed into fields,
 * and only ReturnFlag "#SUCCESS#" lets the rated image be marked read and the dialog close.
 */
package com.melrarel.ui.cacall.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 付费图片的评价已提交：这条图片记为已读，关掉评价框；服务器不接受时提示它的说明
 */
class CommentResponseListener implements Response.Listener<Object> {

    private final AudioAcquireCallingActivity host;
    private final String messageID;
    private final String comment;

    CommentResponseListener(AudioAcquireCallingActivity host, String comment, String messageID) {
        this.host = host;
        this.messageID = messageID;
        this.comment = comment;
    }

    @Override
    public void onResponse(Object response) {
        java.util.Map<String, String> reply = PackXml.fields(String.valueOf(response));
        // A missing ReturnFlag also counts as failure; the server's ReturnText, or a default, is
        // shown and nothing else changes.
        if (!"#SUCCESS#".equals(reply.get("ReturnFlag"))) {
            ToastUtils.show(host, reply.getOrDefault("ReturnText", "提交失败"));
            return;
        }
        // Every entry in picMsgList with this id is set to state "2", so duplicates are all
        // updated.
        for (KnowMessage message : host.picMsgList) {
            if (message.messageId.equals(messageID)) {
                message.state = "2";
            }
        }
        // With the dialog showing, the pages are redrawn only if its dismiss callback does so, as
        // CommentDismissListener does; otherwise refershPicMsgData is called here.
        if (host.commentDialog != null && host.commentDialog.isShowing()) {
            host.commentDialog.dismiss();
        } else {
            host.refershPicMsgData();
        }
        ToastUtils.show(host, "评价成功");
    }
}
