/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener. The AMap SDK is
 * served by no package registry and its positioning servers can't be reached here, so the stand-in
 * client reports the device's own last fix through this interface instead.
 */
package com.amap.api.location;

/**
 * Receives each result of a location request.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
