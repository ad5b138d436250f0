/*
 * Stand-in for the AMap location SDK's client, handing on to Android's LocationManager:
 * startLocation() reports the newest last known location of the enabled providers (error code 12
 * when there is none or location is not permitted), then, unless a single fix was asked for, each
 * update of those providers. Listeners are called on the main looper; as in the SDK, each listener
 * set is kept until it is unregistered, and a client is of no further use after onDestroy.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {

    private static final int ERROR_NO_FIX = 12;

    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mDestroyed;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location, 0);
        }
    };

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        if (mDestroyed) {
            return;
        }
        Location newest = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                if (!mOption.mOnceLocation) {
                    mLocationManager.requestLocationUpdates(provider, mOption.mInterval, 0, mUpdates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            newest = null;
        }
        final Location fix = newest;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                report(fix, fix != null ? 0 : ERROR_NO_FIX);
            }
        });
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(mUpdates);
    }

    public void onDestroy() {
        stopLocation();
        mListeners.clear();
        mDestroyed = true;
    }

    private void report(Location location, int errorCode) {
        for (AMapLocationListener listener : mListeners) {
            listener.onLocationChanged(new AMapLocation(location, errorCode));
        }
    }
}
