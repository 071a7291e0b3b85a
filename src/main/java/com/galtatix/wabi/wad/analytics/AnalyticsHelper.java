package com.galtatix.wabi.wad.analytics;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galtatix.wabi.wad.modules.whatsapp.WAProduct;
import com.galtatix.wabi.wad.util.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records every event as an Answers custom event with string attributes. Answers is process-wide,
 * so one helper serves every context.
 */
public class AnalyticsHelper {

    private static AnalyticsHelper instance;

    private AnalyticsHelper() {
    }

    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    /**
     * Attributes may be null; entries with a null value are left out.
     */
    public void logEvent(String eventName, Map<String, String> attributes) {
        CustomEvent event = new CustomEvent(eventName);
        if (attributes != null) {
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                if (attribute.getValue() != null) {
                    event.putCustomAttribute(attribute.getKey(), attribute.getValue());
                }
            }
        }
        Answers answers = Answers.getInstance();
        if (answers != null) {
            answers.logCustom(event);
        }
    }

    public void logScreen(String screenName) {
        logEvent("screen_view", CollectionUtils.mapOf("screen", screenName));
    }

    /**
     * One "wa_open" event per attempt, with the product, whether WhatsApp actually opened and where
     * the attempt came from.
     */
    public void logWhatsAppOpen(WAProduct product, boolean opened, String source) {
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("product", product.name());
        attributes.put("result", opened ? "success" : "failure");
        attributes.put("source", source);
        logEvent("wa_open", attributes);
    }

    public void logSourceEvent(String eventName, String source) {
        logEvent(eventName, CollectionUtils.mapOf("source", source));
    }

    public void logShare(String channel) {
        logEvent("share", CollectionUtils.mapOf("channel", channel));
    }
}
