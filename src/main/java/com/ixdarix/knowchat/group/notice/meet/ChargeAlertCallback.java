/*
 * Carries one pending notice through the charge-alert dialog. Confirm passes the notice and its
 * detail to the fragment's send manager through sendConfirmed. Cancel reports the detail as
 * "failure", with the original send result, through notifySendState, so the notice is not sent.
 */
package com.ixdarix.knowchat.group.notice.meet;

import com.ixdarix.knowchat.activity.notice.popup.ChargeAlertDialog;
import com.ixdarix.knowchat.entity.notice.Notice;
import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.entity.notice.NoticeSendResult;

/**
 * 收费提醒的选择：确定则确认收费后再发，取消则该条记为发送失败
 */
class ChargeAlertCallback implements ChargeAlertDialog.Callback {

    private final MeetUserFragment fragment;
    private final Notice notice;
    private final NoticeDetail detail;
    private final NoticeSendResult result;

    ChargeAlertCallback(MeetUserFragment fragment, Notice notice, NoticeDetail detail, NoticeSendResult result) {
        this.fragment = fragment;
        this.notice = notice;
        this.detail = detail;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        fragment.mNoticeSendManager.sendConfirmed(notice, detail);
    }

    @Override
    public void onCancel() {
        fragment.mNoticeSendManager.notifySendState("failure", detail, result);
    }
}
