/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener. The AMap
 * location package is served, but its fix comes from AMap's positioning servers, which can't be
 * reached here, so the stand-in client reports the device's own last fix through this interface
 * instead.
 */
package com.amap.api.location;

/**
 * Receives each result of a location request.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
