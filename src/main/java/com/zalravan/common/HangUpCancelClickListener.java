/*
 * Cancel button of the hang-up confirmation; its onClick takes no action, so the call goes on.
 */
package com.zalravan.common;

import android.view.View;

/**
 * 挂断确认框 "取消"：继续通话
 */
class HangUpCancelClickListener implements View.OnClickListener {

    private final NimVideoCallingFragment fragment;

    HangUpCancelClickListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
