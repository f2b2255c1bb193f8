/*
 * Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient. The AMap location
 * package is served, but its fix comes from AMap's positioning servers, which can't be reached
 * here, so this client takes the device's last fix from Android's LocationManager (the newest of
 * the enabled providers) and reports it to the listener on the main looper, with the address from
 * Android's Geocoder when the option asks for one; when there is no fix, or no location permission,
 * it reports an error code and text instead.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Runs location requests and passes each result to the listener.
 */
public class AMapLocationClient {
    /**
     * The app has neither the fine nor the coarse location permission.
     */
    private static final int ERROR_NO_PERMISSION = 12;
    /**
     * The device has no fix to give.
     */
    private static final int ERROR_NO_FIX = 13;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is required");
        }
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /**
     * Takes one fix; the listener hears the result on the main looper.
     */
    public void startLocation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation result = locate();
                AMapLocationListener current = listener;
                if (current != null) {
                    current.onLocationChanged(result);
                }
            }
        });
    }

    private AMapLocation locate() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return error(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        if (manager != null) {
            try {
                for (String provider : manager.getProviders(true)) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                        newest = fix;
                    }
                }
            } catch (SecurityException e) {
                return error(ERROR_NO_PERMISSION, "缺少定位权限");
            }
        }
        if (newest == null) {
            return error(ERROR_NO_FIX, "暂时无法获取位置信息");
        }
        AMapLocation result = new AMapLocation(newest);
        if (option.isNeedAddress()) {
            result.setAddress(findAddress(newest));
        }
        return result;
    }

    /**
     * The first address line the Geocoder gives for the fix, or "" when it gives none.
     */
    private String findAddress(Location fix) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                String line = addresses.get(0).getAddressLine(0);
                return line == null ? "" : line;
            }
        } catch (IOException | IllegalArgumentException e) {
            // No address service at hand: the fix goes without an address.
        }
        return "";
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation result = new AMapLocation("");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        return result;
    }
}
