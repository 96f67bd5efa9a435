/*
 * Handles the reply to a ConsumeChatCall request for ConsumeFragment. The callInfo given at
 * construction is filled from the reply and sent to NimConsumeVideoActivity.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.content.Intent;

import com.ixdarix.knowchat.group.wallet.recharge.RechargeActivity;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.zalravan.cacall.CallInfo;
import com.zalravan.cacall.NimConsumeVideoActivity;

/**
 * 找女神呼叫结果：受理后带着订单进入视频呼叫页；余额不足时提示并打开充值页，其余失败只提示
 */
class ChatCallResultListener implements ConsumeChatCall.CallResultListener {

    private final ConsumeFragment host;

    private final CallInfo callInfo;

    ChatCallResultListener(ConsumeFragment host, CallInfo callInfo) {
        this.host = host;
        this.callInfo = callInfo;
    }

    @Override
    public void onCallResult(boolean accepted, String returnFlag, String returnText, String orderID, String callNo) {
        // A null mContext means no Intent or toast can be built, so the reply is dropped.
        if (host.mContext == null) {
            return;
        }
        if (accepted) {
            // The order number and call number from the reply are written into the shared callInfo
            // before it is put in the Intent as the "callInfo" extra.
            callInfo.orderID = orderID;
            callInfo.callNo = callNo;
            Intent intent = new Intent(host.mContext, NimConsumeVideoActivity.class);
            intent.putExtra("callInfo", callInfo);
            host.startActivity(intent);
        } else if (returnFlag.contains("$BalanceLack$")) {
            ToastUtils.show(host.mContext, returnText);
            RechargeActivity.start(host.mContext, "找女神");
        } else {
            ToastUtils.show(host.mContext, returnText);
        }
    }
}
