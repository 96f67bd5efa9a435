/*
 * Parses a billing reply and counts a charge only when the reply parses and its status is
 * CallTalking; the raw text then always goes to handCallTollToPack, whether charged or not.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack;

/**
 * 求聊计费应答：扣费成功（继续通话）时累计一次通话价格，余额不足由界面处理
 */
class CallTollSuccessListener implements Response.Listener<Object> {

    private final VideoConsumeActivity activity;

    CallTollSuccessListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        CallPack pack = CallPack.fromXml(String.valueOf(response));
        if (pack != null && "CallTalking".equals(pack.status)) {
            activity.successTollCount++;
            activity.sumCosts += activity.callPrice;
        }
        activity.handCallTollToPack(String.valueOf(response));
    }
}
