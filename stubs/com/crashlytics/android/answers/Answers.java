/*
 * A small stand-in for Crashlytics' com.crashlytics.android.answers.Answers (crashlytics 2.9.4 is
 * not served here), written from the app's callers (WADApplication, AnalyticsHelper). logCustom
 * records each event in memory (read back with getLoggedEvents()) and writes it to the log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers extends Kit {
    static final String TAG = "Answers";

    private final List<CustomEvent> loggedEvents = Collections.synchronizedList(new ArrayList<CustomEvent>());

    /** The instance registered with Fabric.with, or null before Fabric is initialized. */
    public static Answers getInstance() {
        return Fabric.isInitialized() ? Fabric.getKit(Answers.class) : null;
    }

    public void logCustom(CustomEvent event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        loggedEvents.add(event);
        Log.d(TAG, "Logged custom event: " + event);
    }

    /** The events given to logCustom so far, oldest first. */
    public List<CustomEvent> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<>(loggedEvents);
        }
    }
}
