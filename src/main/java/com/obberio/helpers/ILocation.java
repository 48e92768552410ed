package com.obberio.helpers;

import android.location.Location;

/**
 * Receives the one fix LocationFinder gets, or null when none came in time.
 */
public interface ILocation {
    /**
     * Called on the main thread; null means the timeout ran out.
     */
    void locationReceived(Location location);
}
