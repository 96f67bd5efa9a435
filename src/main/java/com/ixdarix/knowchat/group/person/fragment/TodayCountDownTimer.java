/*
 * Shows the remaining free dial time as hh:mm:ss on each tick and hides the text when the
 * countdown ends. Both steps do nothing if the fragment's text view is null.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

/**
 * 限时免拨：显示到今天结束还剩的时间，结束时隐藏
 */
class TodayCountDownTimer extends CountDownTimer {

    private final PersonHomeFragment fragment;

    TodayCountDownTimer(PersonHomeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.mTvTipAndCountDown == null) {
            return;
        }
        long seconds = millisUntilFinished / 1000;
        // 3,725,000 ms left is 3725 s, shown as 01:02:05; Locale.US keeps the digits ASCII.
        fragment.mTvTipAndCountDown.setText(String.format(Locale.US, "限时免拨 %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        if (fragment.mTvTipAndCountDown != null) {
            fragment.mTvTipAndCountDown.setVisibility(View.GONE);
        }
    }
}
