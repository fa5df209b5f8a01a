// Stand-in for the WebEngage SDK's Analytics (the SDK is not on Maven Central): screens and events
// are written to the log; nothing is sent anywhere.
package com.webengage.sdk.android;

import android.util.Log;

import java.util.Map;

public class Analytics {
    public void screenNavigated(String screenName) {
        Log.i("WebEngage", "screen " + screenName);
    }

    public void track(String eventName, Map<String, ?> attributes) {
        Log.i("WebEngage", "event " + eventName + " " + attributes);
    }
}
