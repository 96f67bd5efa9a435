/*
 * Click handler that only asks the host to run onQueryVideoChargeInterval; the clicked view is not
 * used.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;

/**
 * 视频价格：查询可选价格后弹出价格选择
 */
class VideoPriceClickListener implements View.OnClickListener {

    private final MineFragment host;

    VideoPriceClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.onQueryVideoChargeInterval();
    }
}
