/*
 * Sends one private message to the NoticePersonSend port and turns the reply into callbacks. send
 * posts with ChargeConfirmed "0". When the server answers with the charge-alert flag, the page
 * gets the tip and, if the user accepts, calls sendConfirmed, which posts the same message with
 * "1". Every other outcome ends in notifySendState, which writes the state into the detail and
 * then calls onSendState. A balance-lack reply calls onBalanceLack first and then reports failure.
 */
package com.ixdarix.knowchat.activity.notice;

import com.android.volley.Request;
import com.ixdarix.knowchat.entity.notice.Notice;
import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.entity.notice.NoticeSendResult;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

/**
 * 发私信：发给服务器，按应答回报发送状态；对方收费时先交给页面确认，余额不足时交给页面去充值
 */
public class NoticeSendManager {

    public interface Callback {
        /** 对方收费：页面确认后调用 sendConfirmed，取消时 notifySendState("failure", …) */
        void onChargeAlert(String chargeTip, Notice notice, NoticeDetail detail, NoticeSendResult result);

        /** 余额不足 */
        void onBalanceLack();

        /** 最终状态：success 或 failure */
        void onSendState(String state, NoticeDetail detail, NoticeSendResult result);
    }

    /**
     * Sent unchanged as the Source field of every request from this manager.
     */
    private final String source;
    private final Callback callback;

    public NoticeSendManager(String source, Callback callback) {
        this.source = source;
        this.callback = callback;
    }

    /** 发送 notice（dialer 发给 picker，正文为 body） */
    public void send(Notice notice, NoticeDetail detail) {
        post(notice, detail, "0");
    }

    /** 已确认收费后再发送 */
    public void sendConfirmed(Notice notice, NoticeDetail detail) {
        post(notice, detail, "1");
    }

    private void post(Notice notice, NoticeDetail detail, String chargeConfirmed) {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("NoticePersonSend"), xml -> {
            NoticeSendResult result = NoticeSendResult.parse(xml);
            if (result.isSuccess()) {
                // The server's message ID is copied into the detail before success is reported, so
                // the callback sees it already set.
                detail.messageId = result.messageId;
                notifySendState("success", detail, result);
            } else if (NoticeSendResult.FLAG_CHARGE_ALERT.equals(result.returnFlag)) {
                callback.onChargeAlert(result.chargeTip, notice, detail, result);
            } else if (NoticeSendResult.FLAG_BALANCE_LACK.equals(result.returnFlag)) {
                // onBalanceLack runs before the failure state, so the page can start a top-up and
                // still receive the failure afterward.
                callback.onBalanceLack();
                notifySendState("failure", detail, result);
            } else {
                notifySendState("failure", detail, result);
            }
        }, error -> notifySendState("failure", detail, null));
        // dialer becomes MemberID, the sender, and picker becomes BeMemberID, the receiver.
        request.setXml(PackXml.xml("NoticePersonSendOnPack", "MemberID", notice.dialer, "BeMemberID", notice.picker,
                "Content", detail.content, "Source", source, "ChargeConfirmed", chargeConfirmed));
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * Public so the page can report failure itself after a charge alert is cancelled. The state is
     * written to detail.status before the callback runs.
     */
    public void notifySendState(String state, NoticeDetail detail, NoticeSendResult result) {
        detail.status = state;
        callback.onSendState(state, detail, result);
    }
}
