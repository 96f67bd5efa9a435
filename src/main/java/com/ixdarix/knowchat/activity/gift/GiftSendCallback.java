/*
 * Handles the reply to a gift sent from the shop. It clears the sending flag and spinner and then
 * reads ReturnFlag. On success it records the gift, reports success with the returned MessageID
 * and loads the gift image. Any other flag reports failure and either offers recharge or toasts
 * the server text.
 */
package com.ixdarix.knowchat.activity.gift;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeDialog;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeSource;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftSendParams;
import com.ixdarix.knowchat.entity.notice.NoticeDetail;
import com.ixdarix.knowchat.entity.notice.NoticeMessage;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 送礼应答：成功时记下礼物、播放礼物动画；余额不足时提示去充值（余额由服务器检查）
 */
class GiftSendCallback implements Response.Listener<Object> {

    private final GiftShopActivity activity;
    private final Gift gift;
    private final NoticeDetail noticeDetail;
    private final NoticeMessage noticeMessage;
    private final GiftSendParams params;

    GiftSendCallback(GiftShopActivity activity, Gift gift, NoticeDetail noticeDetail, NoticeMessage noticeMessage, GiftSendParams params) {
        this.activity = activity;
        this.gift = gift;
        this.noticeDetail = noticeDetail;
        this.noticeMessage = noticeMessage;
        this.params = params;
    }

    @Override
    public void onResponse(Object reply) {
        // sending is reset first, whatever the outcome, so the item click and confirm callback
        // accept a new gift again.
        activity.sending = false;
        activity.progressRing.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        String flag = fields.getOrDefault("ReturnFlag", "");
        String text = StringUtils.formatMessage(fields.get("ReturnText"));
        // startsWith also accepts a flag that has extra text after the marker.
        if (flag.startsWith("#SUCCESS#")) {
            activity.giftsSent.add(gift);
            activity.onSendResult(fields.getOrDefault("MessageID", ""), "success", noticeDetail, noticeMessage);
            activity.loadGiftImage(gift.iconUrl);
        } else {
            activity.onSendResult("", "failure", noticeDetail, noticeMessage);
            // A balance flag opens the recharge dialog, tagged with GiftShop and this send's
            // source type. Every other failure toasts the formatted text.
            if (flag.startsWith("#BALANCE#")) {
                new RechargeDialog(activity, text, new RechargeSource("GiftShop", params.sourceType)).show();
            } else {
                ToastUtils.show(activity, text);
            }
        }
    }
}
