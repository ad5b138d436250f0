/*
 * Stand-in for the AMap location SDK's options: the settings AMapLocationClient reads (single fix or
 * updates, and their interval); the others are kept only.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    boolean mNeedAddress = true;
    boolean mOnceLocation;
    boolean mWifiActiveScan = true;
    boolean mMockEnable;
    long mInterval = 2000;

    public void setLocationMode(AMapLocationMode locationMode) {
        mLocationMode = locationMode;
    }

    public void setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
        mWifiActiveScan = wifiActiveScan;
    }

    public void setMockEnable(boolean mockEnable) {
        mMockEnable = mockEnable;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }
}
