/*
 * Stand-in for the Linphone SDK's LinphoneCallParams (org.linphone.core, not served): the media of
 * one side of a call; here only whether it carries video.
 */
package org.linphone.core;

public class LinphoneCallParams {

    private final boolean videoEnabled;

    LinphoneCallParams(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }
}
