/*
 * Success callback for a one-minute billing request: the reply is parsed as a CallPack, and only a
 * CallTalking status counts the minute and updates the shown cost.
 */
package com.melrarel.ui.cacall.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack;

/**
 * 一分钟的计费应答：计上了（CallTalking）就累计花费并显示；余额不足等交给界面处理
 */
class CallTollSuccessListener implements Response.Listener<Object> {

    private final AudioConsumeActivity host;

    CallTollSuccessListener(AudioConsumeActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response) {
        CallPack pack = CallPack.fromXml(String.valueOf(response));
        // A reply that fails to parse or has another status adds nothing; for example, price 3
        // after two confirmed minutes shows "-6聊币".
        if (pack != null && "CallTalking".equals(pack.status)) {
            host.successTollCount++;
            host.sumCosts += host.callPrice;
            if (host.audioCallingFragment != null && host.audioCallingFragment.costText != null) {
                host.audioCallingFragment.costText.setText("-" + host.sumCosts + "聊币");
            }
        }
        // The raw reply always reaches the host as well, which handles the other statuses such as
        // low balance.
        host.handCallTollToPack(String.valueOf(response));
    }
}
