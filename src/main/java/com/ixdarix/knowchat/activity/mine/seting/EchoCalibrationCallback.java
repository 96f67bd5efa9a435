/*
 * Linphone listener that reacts to the end of echo calibration. It routes audio back to the
 * earpiece, then either reports failure directly or schedules the done state through delayedShow.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.ixdarix.knowchat.R;
import com.melrarel.LinphoneManager;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 回音校准结果：成功（或无回音）延迟显示完成，失败显示失败并可再次校准
 */
class EchoCalibrationCallback extends LinphoneCoreListenerBase {

    private final EchoCalibrationActivity activity;

    EchoCalibrationCallback(EchoCalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delayMs, Object data) {
        // InProgress updates are ignored, so only a final status reaches the code below.
        if (status == LinphoneCore.EcCalibratorStatus.InProgress) {
            return;
        }
        LinphoneManager.getInstance().routeToEarpiece();
        // Failed restores clickability at once. Every other final status goes through delayedShow
        // instead.
        if (status == LinphoneCore.EcCalibratorStatus.Failed) {
            activity.echo_calibration_tv.setText(R.string.echo_calibration_failed);
            activity.echo_calibration_tv.setClickable(true);
            activity.echo_calibration_btn.setClickable(true);
        } else {
            activity.delayedShow();
        }
    }
}
