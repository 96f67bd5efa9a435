/*
 * Runs EchoCalibrationActivity against LinphoneCore's static echoCalibrationNeeded and echoStatus,
 * which a test may set before building the screen and which are reset after every test to needed
 * and Done. calibrate clicks the button and checks that it stops being clickable. It then advances
 * the main looper three seconds, checks that the button is clickable again and returns the status
 * text.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EchoCalibrationTest {

    @After
    public void reset() {
        // Static fields outlive a test, so both are restored for the next one.
        LinphoneCore.echoCalibrationNeeded = true;
        LinphoneCore.echoStatus = LinphoneCore.EcCalibratorStatus.Done;
    }

    private String calibrate() {
        EchoCalibrationActivity screen = Robolectric.buildActivity(EchoCalibrationActivity.class).setup().get();
        screen.findViewById(R.id.echo_calibration_btn).performClick();
        assertFalse(screen.findViewById(R.id.echo_calibration_btn).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.findViewById(R.id.echo_calibration_btn).isClickable());
        return ((TextView) screen.findViewById(R.id.echo_calibration_tv)).getText().toString();
    }

    @Test
    public void calibrationRunsThroughTheCoreAndShowsDone() {
        assertEquals("校准完成", calibrate());
        // A Done result clears echoCalibrationNeeded, while the Failed case below leaves it set so
        // calibration can run again.
        assertFalse(LinphoneCore.echoCalibrationNeeded);
    }

    @Test
    public void failedCalibrationShowsFailureAndCanBeRetried() {
        LinphoneCore.echoStatus = LinphoneCore.EcCalibratorStatus.Failed;
        assertEquals("校准失败，请重试", calibrate());
        assertTrue(LinphoneCore.echoCalibrationNeeded);
    }
}
