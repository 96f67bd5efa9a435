/*
 * Receives the outcome of greeting sends on the meet page. A charge alert goes to the fragment's
 * charge dialog, along with the notice, detail and result needed to continue or fail the send. A
 * balance shortage opens the recharge dialog. The final send state becomes a toast.
 */
package com.ixdarix.knowchat.group.notice.meet;

import com.ixdarix.knowchat.activity.notice.NoticeSendManager;
import com.ixdarix.knowchat.entity.notice.Notice;
import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.entity.notice.NoticeSendResult;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 见面页打招呼的发送结果：收费时弹出提醒，余额不足时弹出充值，最后提示成功或失败
 */
class MeetNoticeSendCallback implements NoticeSendManager.Callback {

    private final MeetUserFragment fragment;

    MeetNoticeSendCallback(MeetUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChargeAlert(String chargeTip, Notice notice, NoticeDetail detail, NoticeSendResult result) {
        fragment.showChargeAlertDialog(chargeTip, notice, detail, result);
    }

    @Override
    public void onBalanceLack() {
        fragment.showRechargeDialog(true);
    }

    @Override
    public void onSendState(String state, NoticeDetail detail, NoticeSendResult result) {
        // Once the fragment is detached, no toast is shown for any state.
        if (fragment.getActivity() == null) {
            return;
        }
        if ("success".equals(state)) {
            ToastUtils.show(fragment.getActivity(), "招呼已发送");
        } else if (result != null && !result.returnText.isEmpty()) {
            ToastUtils.show(fragment.getActivity(), result.returnText);
        }
    }
}
