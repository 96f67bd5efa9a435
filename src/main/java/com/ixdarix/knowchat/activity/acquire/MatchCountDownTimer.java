/*
 * CountDownTimer for the game page load. Ticks do nothing; when the time given at construction
 * runs out, it shows the kc_load_fail toast. Cancelling the timer first skips that toast.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.os.CountDownTimer;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 游戏页加载计时：到时仍未加载完成则提示加载失败
 */
class MatchCountDownTimer extends CountDownTimer {

    private final CACallGameActivity activity;

    MatchCountDownTimer(CACallGameActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        ToastUtils.showResource(activity, R.string.kc_load_fail);
    }
}
