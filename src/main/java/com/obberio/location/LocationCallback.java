package com.obberio.location;

import android.location.Location;

import com.obberio.helpers.ILocation;

/**
 * Base of the location results: the finder's fix is handed on to onLocationReceived.
 */
public abstract class LocationCallback implements ILocation {

    public abstract void onLocationReceived(Location location);

    @Override
    public void locationReceived(Location location) {
        // The finder's result passes through unchanged, including null when no fix came.
        onLocationReceived(location);
    }
}
