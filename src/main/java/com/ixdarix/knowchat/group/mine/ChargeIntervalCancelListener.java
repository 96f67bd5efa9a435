/*
 * Toasts that the price is unchanged when the picker is dismissed. Type "a" picks the audio text,
 * and any other value picks the video text.
 */
package com.ixdarix.knowchat.group.mine;

import com.ixdarix.knowchat.view.PricePickerDialog;

/**
 * 取消选择价格：价格保持不变，不向平台提交
 */
class ChargeIntervalCancelListener implements PricePickerDialog.OnPriceCancelListener {

    private final MineFragment host;

    private final String type;

    ChargeIntervalCancelListener(MineFragment host, String type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void onPriceCancel() {
        host.toast("a".equals(type) ? "语音价格未修改" : "视频价格未修改");
    }
}
