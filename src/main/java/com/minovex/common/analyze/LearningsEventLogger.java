/*
 * Sends events through the Analyze SDK by building an AnalyticsEvent from a name, an optional
 * parameter bundle and optional target platforms. The key-value, default-value, params and
 * defaults variants all reduce to logEventInternal, while logEvent builds its event directly and
 * never sets platforms.
 */
package com.minovex.common.analyze;

import android.os.Bundle;

import com.learnings.analyze.Analyze;

import event.AnalyticsEvent;
import tracking.EventPlatform;

public class LearningsEventLogger implements AnalyticsHub.EventLogger {
    @Override
    public void logEvent(String event, Bundle params) {
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(event);
        if (params != null) {
            builder.setParams(params);
        }
        Analyze.sendEvent(builder.build());
    }

    @Override
    public void logEventWithKeyValue(String eventName, String key, String value, EventPlatform... eventAttrs) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        logEventInternal(eventName, bundle, eventAttrs);
    }

    @Override
    public void logEventWithDefaultValue(String event, String param, EventPlatform... eventAttrs) {
        // For example, event "level_start" with param "mode" sends mode="none".
        logEventWithKeyValue(event, param, "none", eventAttrs);
    }

    @Override
    public void logEventWithDefaults(String event) {
        // Names Learnings, Firebase and Facebook explicitly instead of leaving the SDK's default
        // targets.
        logEventWithParams(event, EventPlatform.LEARNINGS, EventPlatform.FIREBASE, EventPlatform.FACEBOOK);
    }

    public void logEventInternal(String eventName, Bundle bundle, EventPlatform... eventAttrs) {
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(eventName);
        // A null bundle, as logEventWithParams passes, sends the event with no parameters.
        if (bundle != null) {
            builder.setParams(bundle);
        }
        // The platforms the caller names; with none the event keeps the SDK's default targets.
        if (eventAttrs.length > 0) {
            builder.setPlatforms(eventAttrs);
        }
        Analyze.sendEvent(builder.build());
    }

    @Override
    public void logEventWithParams(String eventName, EventPlatform... eventAttrs) {
        logEventInternal(eventName, null, eventAttrs);
    }
}
