/*
 * Stand-in for the Linphone SDK's LinphoneCoreListenerBase (org.linphone.core, not served): the
 * core's callbacks, empty until a listener overrides them.
 */
package org.linphone.core;

public class LinphoneCoreListenerBase {

    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
    }

    public void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delayMs, Object data) {
    }
}
