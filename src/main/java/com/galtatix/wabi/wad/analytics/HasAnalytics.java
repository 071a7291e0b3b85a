package com.galtatix.wabi.wad.analytics;

import java.util.Map;

/**
 * Implemented by screens that report analytics; the defaults forward to the helper returned by
 * analytics().
 */
public interface HasAnalytics {

    AnalyticsHelper analytics();

    default void trackScreen(String screenName) {
        analytics().logScreen(screenName);
    }

    default void trackEvent(String eventName) {
        analytics().logEvent(eventName, null);
    }

    default void trackEvent(String eventName, Map<String, String> attributes) {
        analytics().logEvent(eventName, attributes);
    }
}
