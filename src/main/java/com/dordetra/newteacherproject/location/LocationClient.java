/*
 * Wraps the AMap location SDK as a single shared instance that hands each fix to one registered
 * listener as plain strings. Callers get it through getInstance, call initLocation with a Context
 * to build the client and its options, register an OnLocationResultLister, then call
 * startLocation. The SDK then calls onLocationChanged, which forwards either coordinates and
 * address or the error text to the listener.
 */
package com.dordetra.newteacherproject.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationClient implements AMapLocationListener {
    private static LocationClient singleton;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private Context context;
    private OnLocationResultLister locationResultLister;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static LocationClient getInstance() {
        if (singleton == null) {
            synchronized (LocationClient.class) {
                if (singleton == null) {
                    singleton = new LocationClient();
                }
            }
        }
        return singleton;
    }

    /**
     * Each call builds a new client and a new option object, replacing any earlier ones. The
     * options only take effect when startLocation passes them to the client, so initLocation must
     * run before startLocation.
     */
    public void initLocation(Context context) {
        // 获取高德定位客户端实例对象
        mLocationClient = new AMapLocationClient(context);
        // 设置定位监听器
        mLocationClient.setLocationListener(this);
        // 创建定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置是否获取最新的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        // 设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        // 设置定位超时时间
        mLocationOption.setHttpTimeOut(20000);
        // 设置是否开启缓存
        mLocationOption.setLocationCacheEnable(true);
    }

    // 启动定位
    public void startLocation() {
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Error code 0 is treated as success, and a null result is dropped without calling the
     * listener. The listener is called without a null check, so it must be set before the first
     * fix arrives.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                String latitude = amapLocation.getLatitude() + "";// 获取纬度
                // Both doubles become strings by concatenation with "", so a longitude of 116.4 is
                // passed on as "116.4".
                String longitude = amapLocation.getLongitude() + "";// 获取经度
                String adress = amapLocation.getAddress();
                locationResultLister.locationSucess(latitude, longitude, adress);
            } else {
                locationResultLister.locationErrorMessage(amapLocation.getErrorInfo());
            }
        }
    }

    public interface OnLocationResultLister {
        void locationSucess(String latitude, String longitude, String adress);

        void locationErrorMessage(String errorMessage);
    }

    public void setLocationResultLister(OnLocationResultLister locationResultLister) {
        this.locationResultLister = locationResultLister;
    }
}
