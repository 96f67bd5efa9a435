/* Stand-in for the faceunity beauty filter (not served): no face tracker runs here, so nothing is tracked. */
package com.faceunity.wrapper;

public class faceunity {

    /** Number of faces being tracked: 0 without a camera. */
    public static int fuIsTracking() {
        return 0;
    }
}
