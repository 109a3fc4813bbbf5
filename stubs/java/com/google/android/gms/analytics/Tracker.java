package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker, which no registry reached here serves. It sends
 * nothing anywhere: send() only logs the hit under the tag "Analytics".
 */
public class Tracker {

    public void send(Map<String, String> params) {
        Log.i("Analytics", "hit " + params);
    }
}
