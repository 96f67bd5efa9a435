/*
 * Stand-in for the Linphone SDK's LinphoneCall (org.linphone.core, not served): one call of the
 * in-process core, with its direction, peer address and state.
 */
package org.linphone.core;

public class LinphoneCall {

    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning,
        Error, CallEnd, CallReleased
    }

    private final CallDirection direction;
    private final String remoteAddress;
    private State state = State.Idle;

    LinphoneCall(CallDirection direction, String remoteAddress) {
        this.direction = direction;
        this.remoteAddress = remoteAddress;
    }

    void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public CallDirection getDirection() {
        return direction;
    }

    /** The peer's SIP address, "user@domain". */
    public String getRemoteAddress() {
        return remoteAddress;
    }

    /** Whether the call was placed or received with video (set by the core); both sides share it. */
    boolean videoEnabled;

    public LinphoneCallParams getCurrentParamsCopy() {
        return new LinphoneCallParams(videoEnabled);
    }

    public LinphoneCallParams getRemoteParams() {
        return new LinphoneCallParams(videoEnabled);
    }
}
