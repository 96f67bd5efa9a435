/*
 * Success callback for the consumer side's paid-image upload. Only a ReturnFlag of "#SUCCESS#"
 * goes on to build a KnowCallImage XML body from the signed thumbnail URL, the full image URL, the
 * price and the call id. A PAID_IMAGE KnowMessage with that body and the dialer and picker ids
 * from callInfo is stored through messageDao, then sent through the host.
 */
package com.melrarel.ui.cacall.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.MessageType.GiftMessageType;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 付费图片上传许可到了：带价格组成付费图片消息（标明本次通话），存下并发给对方
 */
class ImageUploadSuccessListener implements Response.Listener<Object> {

    private final AudioConsumeActivity host;
    private final String thumbFile;
    private final String sign;
    private final String imageFile;
    private final String price;
    private final String messageID;
    private final String sendTime;

    ImageUploadSuccessListener(AudioConsumeActivity host, String thumbFile, String sign, String imageFile, String price,
            String messageID, String sendTime) {
        this.host = host;
        this.thumbFile = thumbFile;
        this.sign = sign;
        this.imageFile = imageFile;
        this.price = price;
        this.messageID = messageID;
        this.sendTime = sendTime;
    }

    @Override
    public void onResponse(Object response) {
        java.util.Map<String, String> reply = PackXml.fields(String.valueOf(response));
        // A missing or other ReturnFlag shows the server's ReturnText, or a default text, and
        // stops before anything is stored or sent.
        if (!"#SUCCESS#".equals(reply.get("ReturnFlag"))) {
            ToastUtils.show(host, reply.getOrDefault("ReturnText", "发送失败"));
            return;
        }
        // The sign is appended as the thumbnail URL's query: thumbFile "t.jpg" with sign "s1"
        // gives UrlImage1 "t.jpg?s1"; UrlImage2 is the image URL unchanged.
        String body = PackXml.xml("KnowCallImage", "UrlImage1", thumbFile + "?" + sign, "UrlImage2", imageFile,
                "ImagePrice", price, "CallID", host.callID);
        // The member ids come from the host's callInfo, dialer first; the message id and send time
        // come from whoever built this listener, and the call id is kept both here and in the
        // body.
        KnowMessage message = new KnowMessage(messageID, host.callInfo.dialerId, host.callInfo.pickerId, sendTime, "",
                GiftMessageType.PAID_IMAGE, body, "", "", "", "", host.callID, "", "11", "", "", "", "");
        // Stored before sending, so the local copy is written regardless of what the send step
        // does.
        host.messageDao.insertMessage(message);
        host.sendMessageByType(GiftMessageType.PAID_IMAGE, message, thumbFile, imageFile);
    }
}
