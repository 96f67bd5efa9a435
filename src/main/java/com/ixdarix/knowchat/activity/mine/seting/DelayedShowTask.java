/*
 * Runnable that puts the calibration screen back into its finished state: the done text is shown
 * and both the text and the button are clickable again.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.ixdarix.knowchat.R;

/**
 * 校准结束（或无需校准）后显示完成，并可再次校准
 */
class DelayedShowTask implements Runnable {

    private final EchoCalibrationActivity activity;

    DelayedShowTask(EchoCalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped once the activity is finishing, so a late run does not touch a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        activity.echo_calibration_tv.setText(R.string.echo_calibration_done);
        activity.echo_calibration_tv.setClickable(true);
        activity.echo_calibration_btn.setClickable(true);
    }
}
