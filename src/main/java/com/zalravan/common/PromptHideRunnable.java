/*
 * Hides the video fragment's recharge prompt image when run. The null check makes it do nothing
 * when that view field is unset.
 */
package com.zalravan.common;

import android.view.View;

/**
 * 隐藏充值提醒气泡
 */
class PromptHideRunnable implements Runnable {

    private final NimVideoCallingFragment fragment;

    PromptHideRunnable(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.ivCallRechargePrompt != null) {
            fragment.ivCallRechargePrompt.setVisibility(View.GONE);
        }
    }
}
