/*
 * Tapping the audio price queries charge intervals with type "a", which the price dialog listeners
 * treat as audio.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;

/**
 * 语音价格：查询可选价格后弹出价格选择
 */
class AudioPriceClickListener implements View.OnClickListener {

    private final MineFragment host;

    AudioPriceClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onQueryChargeInterval("a");
    }
}
