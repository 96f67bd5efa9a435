/*
 * Confirm button of the hang-up confirmation: it hands the hang-up to the fragment's host through
 * its call interface.
 */
package com.zalravan.common;

import android.view.View;

/**
 * 挂断确认框 "确定"：交给宿主挂断
 */
class HangUpConfirmClickListener implements View.OnClickListener {

    private final NimVideoCallingFragment fragment;

    HangUpConfirmClickListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When the fragment has no host interface, the click does nothing.
        if (fragment.mCallInterface != null) {
            fragment.mCallInterface.onCallHangUp();
        }
    }
}
