/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, not served): one fix with
 * its latitude, longitude and result type.
 */
package com.baidu.location;

public class BDLocation {

    /** GPS fix, network fix, and no fix. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final int locType;

    public BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }
}
