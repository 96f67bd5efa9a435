/*
 * Stand-in for the Linphone SDK's device hacks table (org.linphone.mediastream, not served): no
 * device needs the Galaxy S audio mode.
 */
package org.linphone.mediastream.video.capture.hwconf;

public final class Hacks {

    private Hacks() {
    }

    public static boolean needGalaxySAudioHack() {
        return false;
    }
}
