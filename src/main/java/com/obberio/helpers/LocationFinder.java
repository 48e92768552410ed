package com.obberio.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the enabled providers for one fix. The first fix goes to the callback; when none comes
 * before the Test's progress bar is full (about 19 s), the callback gets null.
 */
public class LocationFinder {

    /**
     * In milliseconds.
     */
    private static final long TIMEOUT = 19000;

    public void requestLocation(Context context, final ILocation callback) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Updates arrive on this same main looper, so the fix and the timeout never run at once.
        final Handler handler = new Handler(Looper.getMainLooper());
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
                // Cancels the pending timeout; this handler serves only this request.
                handler.removeCallbacksAndMessages(null);
                callback.locationReceived(location);
            }
        };
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops updates so a late fix cannot call back a second time.
                manager.removeUpdates(listener);
                callback.locationReceived(null);
            }
        }, TIMEOUT);
        // With no provider enabled only the timeout runs, and the callback gets null.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        }
    }
}
