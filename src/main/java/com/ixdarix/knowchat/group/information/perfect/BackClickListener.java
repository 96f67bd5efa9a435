/*
 * Back-button handler that calls finish on the perfect-info fragment it was built with.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.view.View;

/**
 * 返回：关闭完善资料页
 */
class BackClickListener implements View.OnClickListener {

    private final PerfectInfoFragment fragment;

    BackClickListener(PerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finish();
    }
}
