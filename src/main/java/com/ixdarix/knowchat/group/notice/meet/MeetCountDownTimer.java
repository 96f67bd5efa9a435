/*
 * Counts down to the next refresh of the meet-user list. On each tick it shows the remaining time
 * as minutes and seconds, and when it finishes it queries again, but only if the fragment is still
 * attached.
 */
package com.ixdarix.knowchat.group.notice.meet;

import android.os.CountDownTimer;

/**
 * 下次刷新见面用户的倒计时：每秒显示剩余时间（分:秒），到点重新拉取
 */
class MeetCountDownTimer extends CountDownTimer {

    private final MeetUserFragment fragment;

    MeetCountDownTimer(MeetUserFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down: 125999 ms gives 125 s, shown as "02:05". Minutes are not
        // capped, so 3600 s shows as "60:00".
        long seconds = millisUntilFinished / 1000;
        if (fragment.mTvMeetCountTime != null) {
            fragment.mTvMeetCountTime.setText(String.format(java.util.Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        // The timer can outlive the fragment, so querying is skipped once the fragment is no
        // longer added.
        if (fragment.isAdded()) {
            fragment.onQueryMeetUser();
        }
    }
}
