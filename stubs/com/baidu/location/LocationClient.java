// Stands in for Baidu's location device (no registry serves it): fixes come from Android's GPS
// provider, the address from Android's Geocoder. Without location permission it delivers nothing.
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient implements LocationListener {
    private final Context context;
    private final LocationManager system;
    private final Geocoder geocoder;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(this.context, Locale.CHINA);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /** Delivers the last known fix, then each update, on the main looper. */
    public void start() {
        // Without fine location permission this stub neither starts nor ever calls its listeners,
        // whereas Baidu's client still starts and reports the failure to its listeners as a fix
        // carrying an error location type.
        if (started || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        started = true;
        system.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
        Location last = system.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            onLocationChanged(last);
        }
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        system.removeUpdates(this);
        started = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        Address address = new Address(null, null);
        try {
            List<android.location.Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                address = new Address(found.get(0).getLocality(), found.get(0).getAddressLine(0));
            }
        } catch (IOException e) {
            // no address for this fix
        }
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), address);
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
