/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption. The AMap
 * location package is served, but its fix comes from AMap's positioning servers, which can't be
 * reached here, so the stand-in client takes the device's last fix instead of asking AMap. Of these
 * options it acts on needAddress (the address is looked up with Android's Geocoder); the others are
 * kept as set, for there is no AMap request for them to shape.
 */
package com.amap.api.location;

/**
 * Settings of a location request.
 */
public class AMapLocationClientOption {

    /**
     * How AMap would find the position.
     */
    public enum AMapLocationMode {
        Battery_Saving
    }

    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private long httpTimeOut = 30000;
    private boolean locationCacheEnable = true;

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * Whether the result carries the address of the fix.
     */
    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }
}
