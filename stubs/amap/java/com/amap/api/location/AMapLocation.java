/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation. The AMap location
 * package is served, but its fix comes from AMap's positioning servers, which can't be reached
 * here, so this result wraps a fix taken from Android's LocationManager, with an error code (0 for
 * success), an error text and the address found by Android's Geocoder.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * One location result: the fix, or an error code and text when there is none.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * 0 when the result holds a fix.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * The address of the fix, or "" when none was found or none was asked for.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
