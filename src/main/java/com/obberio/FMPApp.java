package com.obberio;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the one analytics tracker and the app's log call.
 */
public class FMPApp extends Application {

    private Tracker mTracker;

    /**
     * Synchronized so two first calls cannot each create a Tracker; every later call returns the
     * same one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }

    public static void log(String message) {
        Log.d("FMPApp", message);
    }
}
