// Stand-in for the Baidu location SDK's LocationClient (device location service, not served): hands on
// to Android's LocationManager: start() gives the listeners the newest last-known position, or waits
// for the next fix of an enabled provider; with a scan span of 1000 ms or more it keeps reporting.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
            if (option.scanSpan < 1000) {
                manager().removeUpdates(this);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager lm = manager();
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        try {
            Location newest = null;
            for (String p : providers) {
                // Any cached last-known fix from the listed providers is delivered at once,
                // however old it is; the timestamps only choose the newest one among them.
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                    newest = l;
                }
            }
            boolean waiting = false;
            if (newest == null || option.scanSpan >= 1000) {
                for (String p : providers) {
                    if (lm.isProviderEnabled(p)) {
                        lm.requestLocationUpdates(p, Math.max(0, option.scanSpan), 0f, updates, Looper.getMainLooper());
                        waiting = true;
                    }
                }
            }
            if (newest != null) {
                final Location found = newest;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(found);
                    }
                });
            } else if (!waiting) {
                failed();
            }
        } catch (SecurityException e) {
            failed();
        }
    }

    /** No position can be had: report one with no valid coordinates, so the caller goes on. */
    private void failed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Location none = new Location(LocationManager.PASSIVE_PROVIDER);
                // This stub has no error code, so a failure reaches listeners only as
                // Double.MIN_VALUE for both coordinates, and callers can tell it apart only by
                // checking the coordinates.
                none.setLatitude(Double.MIN_VALUE);
                none.setLongitude(Double.MIN_VALUE);
                deliver(none);
            }
        });
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(new BDLocation(location.getLatitude(), location.getLongitude()));
        }
    }

    public void stop() {
        started = false;
        try {
            manager().removeUpdates(updates);
        } catch (SecurityException e) {
            // nothing was requested
        }
    }
}
