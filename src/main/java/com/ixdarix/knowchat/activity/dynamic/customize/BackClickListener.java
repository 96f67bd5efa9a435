/*
 * Closes the customize detail screen when the back control is tapped, by calling finish() on the
 * host activity it was built with.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import android.view.View;

/**
 * 返回：关闭模块详情
 */
class BackClickListener implements View.OnClickListener {

    private final CustomizeDetailActivity host;

    BackClickListener(CustomizeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
