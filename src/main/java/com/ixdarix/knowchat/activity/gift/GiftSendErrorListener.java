/*
 * Handles a gift send that failed at the network level. It clears the in-progress state and
 * reports the send as failed with an empty message ID. It then toasts a busy message.
 */
package com.ixdarix.knowchat.activity.gift;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.GiftSendParams;
import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.entity.notice.NoticeMessage;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 送礼请求失败：记为发送失败
 */
class GiftSendErrorListener implements Response.ErrorListener {

    private final GiftShopActivity activity;
    private final NoticeDetail noticeDetail;
    private final NoticeMessage noticeMessage;
    private final GiftSendParams params;

    GiftSendErrorListener(GiftShopActivity activity, NoticeDetail noticeDetail, NoticeMessage noticeMessage, GiftSendParams params) {
        this.activity = activity;
        this.noticeDetail = noticeDetail;
        this.noticeMessage = noticeMessage;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Resetting sending here, as the success listener also does, lets the user pick a gift
        // again after a network error.
        activity.sending = false;
        activity.progressRing.setVisibility(View.GONE);
        activity.onSendResult("", "failure", noticeDetail, noticeMessage);
        ToastUtils.show(activity, R.string.kc_response_server_busy);
    }
}
