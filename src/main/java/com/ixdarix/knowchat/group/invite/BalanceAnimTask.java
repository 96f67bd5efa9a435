/*
 * Timer task that moves the accumulated-earnings figure forward on each run and puts the result on
 * screen. The fragment's mRecordDecimal holds the running value between runs.
 */
package com.ixdarix.knowchat.group.invite;

import java.math.BigDecimal;
import java.util.TimerTask;

/**
 * 累计收益每秒增长：每次加 STEP_INVITE_REWARD × factor（factor 为 1 加活跃邀请人数），在主线程显示七位小数
 */
class BalanceAnimTask extends TimerTask {

    private final InviteRewardFragment fragment;
    private final int factor;
    private final BigDecimal startDecimal;

    BalanceAnimTask(InviteRewardFragment fragment, int factor, BigDecimal startDecimal) {
        this.fragment = fragment;
        this.factor = factor;
        this.startDecimal = startDecimal;
    }

    @Override
    public void run() {
        // The step is STEP_INVITE_REWARD multiplied by factor; a factor of 3 gives three times the
        // base step.
        BigDecimal step = new BigDecimal(InviteRewardFragment.STEP_INVITE_REWARD).multiply(BigDecimal.valueOf(factor));
        // The first run only seeds the value with startDecimal, and later runs add one step each;
        // with a start of 1.5 and a step of 0.000002, the runs show 1.5000000, then 1.5000020,
        // then 1.5000040.
        fragment.mRecordDecimal = fragment.mRecordDecimal == null ? startDecimal : fragment.mRecordDecimal.add(step);
        // ROUND_DOWN cuts the value to 7 decimals, so the text never shows more than the stored
        // value.
        final String text = fragment.mRecordDecimal.setScale(7, BigDecimal.ROUND_DOWN).toPlainString();
        // A TimerTask runs on its Timer's thread, so the TextView update is posted to the
        // fragment's handler, and the view is null-checked when the post runs.
        fragment.mHandler.post(() -> {
            if (fragment.mTvInviteAccumulate != null) {
                fragment.mTvInviteAccumulate.setText(text);
            }
        });
    }
}
