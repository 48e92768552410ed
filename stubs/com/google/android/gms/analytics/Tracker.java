// Stand-in for Google Analytics' Tracker: remembers the screen name and logs hits; nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    String screen;

    public void a(String screenName) {
        screen = screenName;
    }

    public void a(Map<String, String> hit) {
        Log.d("Tracker", screen + " " + hit);
    }
}
