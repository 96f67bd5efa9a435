/*
 * Stand-in for the Linphone SDK's core (org.linphone.core, not served): an in-process engine that
 * runs the call flow the app expects. A dialled call goes OutgoingInit, OutgoingProgress,
 * OutgoingRinging, then after ringMs is connected (Connected, StreamsRunning) or refused (Error,
 * CallReleased) as the switch peerAnswers says; an incoming call arrives with receiveIncomingCall;
 * peerHangUp ends the call from the other side. Every state change reaches the registered
 * LinphoneCoreListenerBase listeners on the main looper. Echo calibration reports echoStatus.
 */
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {

    public enum EcCalibratorStatus {InProgress, Done, Failed, DoneNoEcho}

    /** Whether the other side answers a dialled call (test switch). */
    public static volatile boolean peerAnswers = true;
    /** How long a dialled call rings before it is answered or refused. */
    public static volatile long ringMs = 500;
    /** Whether the device still needs an echo calibration, and what a calibration reports. */
    public static volatile boolean echoCalibrationNeeded = true;
    public static volatile EcCalibratorStatus echoStatus = EcCalibratorStatus.Done;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LinphoneCoreListenerBase> listeners = new ArrayList<>();
    private LinphoneCall currentCall;
    private boolean micMuted;
    private boolean speakerEnabled;
    private String videoCaptureFilePath;

    LinphoneCore() {
    }

    public void addListener(LinphoneCoreListenerBase listener) {
        listeners.remove(listener);
        listeners.add(listener);
    }

    public void removeListener(LinphoneCoreListenerBase listener) {
        listeners.remove(listener);
    }

    /** Dials sipAddress ("user@domain"); refused with an exception while another call runs. */
    public LinphoneCall invite(String sipAddress, boolean video) throws LinphoneCoreException {
        if (currentCall != null) {
            throw new LinphoneCoreException("a call is already running");
        }
        if (sipAddress == null || !sipAddress.contains("@") || sipAddress.startsWith("@")) {
            throw new LinphoneCoreException("bad address " + sipAddress);
        }
        final LinphoneCall call = new LinphoneCall(CallDirection.Outgoing, sipAddress);
        call.videoEnabled = video;
        currentCall = call;
        change(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        change(call, LinphoneCall.State.OutgoingProgress, "Call in progress");
        change(call, LinphoneCall.State.OutgoingRinging, "Remote ringing");
        final boolean answers = peerAnswers;
        handler.postDelayed(() -> {
            if (call.getState() != LinphoneCall.State.OutgoingRinging) {
                return;
            }
            if (answers) {
                connect(call);
            } else {
                currentCall = null;
                change(call, LinphoneCall.State.Error, "Call declined.");
                change(call, LinphoneCall.State.CallReleased, "");
            }
        }, ringMs);
        return call;
    }

    /** An incoming call from sipAddress arrives at the listeners (IncomingReceived). */
    public LinphoneCall receiveIncomingCall(String sipAddress, boolean video) {
        LinphoneCall call = new LinphoneCall(CallDirection.Incoming, sipAddress);
        call.videoEnabled = video;
        currentCall = call;
        change(call, LinphoneCall.State.IncomingReceived, "Incoming call");
        return call;
    }

    public void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        if (call == null || call != currentCall || call.getState() != LinphoneCall.State.IncomingReceived) {
            throw new LinphoneCoreException("no incoming call to accept");
        }
        connect(call);
    }

    /** The other side hangs up the running call. */
    public void peerHangUp() {
        if (currentCall != null) {
            end(currentCall, "Call terminated by remote");
        }
    }

    public void terminateCall(LinphoneCall call) {
        if (call != null && call == currentCall) {
            end(call, "Call terminated");
        }
    }

    public void terminateAllCalls() {
        terminateCall(currentCall);
    }

    public void terminateConference() {
        terminateAllCalls();
    }

    public boolean isInConference() {
        return false;
    }

    public LinphoneCall getCurrentCall() {
        return currentCall;
    }

    public int getCallsNb() {
        return currentCall == null ? 0 : 1;
    }

    public void muteMic(boolean muted) {
        micMuted = muted;
    }

    public void enableSpeaker(boolean enabled) {
        speakerEnabled = enabled;
    }

    public void setVideoCaptureFilePath(String path) {
        videoCaptureFilePath = path;
    }

    public boolean needsEchoCalibration() {
        return echoCalibrationNeeded;
    }

    /** Runs a calibration and reports echoStatus (with a 60 ms delay when Done) to the listener. */
    public void startEchoCalibration(final LinphoneCoreListenerBase listener) throws LinphoneCoreException {
        if (currentCall != null) {
            throw new LinphoneCoreException("cannot calibrate during a call");
        }
        final EcCalibratorStatus status = echoStatus;
        handler.post(() -> listener.ecCalibrationStatus(this, EcCalibratorStatus.InProgress, 0, null));
        handler.postDelayed(() -> {
            if (status != EcCalibratorStatus.Failed) {
                echoCalibrationNeeded = false;
            }
            listener.ecCalibrationStatus(this, status, status == EcCalibratorStatus.Done ? 60 : -1, null);
        }, 300);
    }

    private void connect(LinphoneCall call) {
        change(call, LinphoneCall.State.Connected, "Connected");
        change(call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    private void end(LinphoneCall call, String message) {
        currentCall = null;
        change(call, LinphoneCall.State.CallEnd, message);
        change(call, LinphoneCall.State.CallReleased, "");
    }

    private void change(final LinphoneCall call, final LinphoneCall.State state, final String message) {
        call.setState(state);
        handler.post(() -> {
            for (LinphoneCoreListenerBase l : new ArrayList<>(listeners)) {
                l.callState(this, call, state, message);
            }
        });
    }
}
