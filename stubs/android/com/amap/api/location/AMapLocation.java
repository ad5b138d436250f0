/*
 * Stand-in for the AMap location SDK's fix: an Android Location with an error code (0 for a fix).
 * There is no geocoding here, so the address parts are empty strings.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int mErrorCode;

    AMapLocation(Location location, int errorCode) {
        super(location != null ? location : new Location("lbs"));
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }
}
