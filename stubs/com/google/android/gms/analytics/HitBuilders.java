// Stand-in for Google Analytics' HitBuilders: event and screen-view hits as plain maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("type", "event");
        }

        public EventBuilder a(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder b(String action) {
            hit.put("action", action);
            return this;
        }

        public Map<String, String> a() {
            return hit;
        }
    }

    public static class ScreenViewBuilder {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }
}
