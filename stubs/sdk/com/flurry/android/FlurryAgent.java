// Stand-in for the Flurry analytics SDK, which no registry here serves: it keeps the events in
// memory and logs them, and sends nothing anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final List<String> events = new ArrayList<>();

    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        events.add(parameters == null ? eventName : eventName + " " + parameters);
        Log.d("FlurryAgent", events.get(events.size() - 1));
    }
}
