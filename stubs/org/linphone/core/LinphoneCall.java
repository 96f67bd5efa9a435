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
    private final boolean video;
    private final long created = System.currentTimeMillis();
    private long connectedAt;
    private State state = State.Idle;

    LinphoneCall(CallDirection direction, String remoteAddress, boolean video) {
        this.direction = direction;
        this.remoteAddress = remoteAddress;
        this.video = video;
    }

    void setState(State state) {
        if (state == State.Connected) {
            connectedAt = System.currentTimeMillis();
        }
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

    public boolean isVideoEnabled() {
        return video;
    }

    /** Seconds since the call connected (0 before). */
    public int getDuration() {
        return connectedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedAt) / 1000);
    }
}
