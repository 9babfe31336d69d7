/*
 * Stand-in for the location manager of Tencent's location SDK, whose aar loads an Android-only
 * native library. It hands on to Android's LocationManager: each fix of an enabled provider reaches
 * the listener as a TencentLocation (error 0). Fixes are handed on in the coordinates Android gives.
 * Without a location permission it answers 2, as Android's requestLocationUpdates throws then.
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    /** Null where the device has no location service. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        if (instance == null || instance.locationManager != manager) {
            instance = new TencentLocationManager(context.getApplicationContext(), manager);
        }
        return instance;
    }

    public void setCoordinateType(int coordinateType) {
    }

    /** Indoor positioning has no counterpart in Android's location service. */
    public void startIndoorLocation() {
    }

    /** 0 when registered; 1 with no enabled location provider, 2 without the location permission. */
    public synchronized int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return 2;
        }
        LocationListener forward = location -> listener.onLocationChanged(new TencentLocation(location), 0, "OK");
        int providers = 0;
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
                providers++;
            }
        }
        if (providers == 0) {
            return 1;
        }
        listeners.put(listener, forward);
        return 0;
    }

    /** A null listener removes every listener. */
    public synchronized void removeUpdates(TencentLocationListener listener) {
        if (listener == null) {
            for (LocationListener forward : listeners.values()) {
                locationManager.removeUpdates(forward);
            }
            listeners.clear();
        } else if (listeners.containsKey(listener)) {
            locationManager.removeUpdates(listeners.remove(listener));
        }
    }
}
