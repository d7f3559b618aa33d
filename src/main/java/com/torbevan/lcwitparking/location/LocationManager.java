package com.torbevan.lcwitparking.location;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the user's last fix from Baidu's location client. A pending result, when set, gets the next
 * fix and is cleared.
 */
public class LocationManager {
    private static LocationManager instance;
    public MethodChannel.Result locationResult;
    private LocationClient locationClient;
    private BDLocation userLocation;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * The reply for a fix: coordinates, the city as name, the street address and type "location".
     */
    public static Map<String, Object> toMap(BDLocation bdLocation) {
        Map<String, Object> args = new LinkedHashMap<>();
        Address bdAddress = bdLocation.getAddress();
        args.put("latitude", bdLocation.getLatitude());
        args.put("longitude", bdLocation.getLongitude());
        args.put("name", bdAddress.city);
        args.put("address", bdAddress.address);
        args.put("type", "location");
        return args;
    }

    public BDLocation getUserLocation() {
        return userLocation;
    }

    /** Makes the client once; later calls keep it. */
    public void initLocationUser(Context context) {
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            locationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    userLocation = location;
                    if (locationResult != null) {
                        MethodChannel.Result result = locationResult;
                        locationResult = null;
                        try {
                            result.success(toMap(location));
                        } catch (IllegalStateException e) {
                            // the call had its reply already: false, after 3 s without a fix
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /** Starts the client unless it runs already. */
    public void startLocationUser(Context context) {
        initLocationUser(context);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    public void reStart() {
        locationClient.restart();
    }

    public void stop() {
        locationClient.stop();
    }
}
