/*
 * Sets up and routes the app's analytics. initialize wires the Facebook SDK, the Analyze SDK with
 * an attribution listener, the attribution and ad trackers and user properties, then hands an
 * asynchronously generated user id to crash reporting and Analyze. Event calls go through a lazily
 * cached EventLogger, which is a LearningsEventLogger when tracking is allowed and a shared no-op
 * logger otherwise. All state is static and created on first use.
 */
package com.minovex.common.analyze;

import android.content.Context;
import android.os.Bundle;
import android.os.LocaleList;

import androidx.annotation.MainThread;

import com.facebook.FacebookSdk;
import com.learnings.analytics.common.LogLevel;
import com.learnings.analyze.Analyze;
import com.learnings.analyze.AnalyzeConfig;
import com.minovex.App;
import com.minovex.library.base.MmkvStore;

import app.abtest.AbTestConfig;
import adconfig.AdConfigManager;
import adconfig.RequestParams;
import adtracker.AdTracker;
import adtracker.AdTrackerConfig;
import app.meta.AppInfo;
import config.AppConfig;
import consent.ConsentChecker;
import tracking.AttributionListener;
import tracking.EventPlatform;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AnalyticsHub {
    /**
     * Every method has an empty default body, so an implementation that overrides nothing drops
     * all events.
     */
    public interface EventLogger {
        default void logEvent(String event, Bundle params) {
        }

        default void logEventWithKeyValue(String eventName, String key, String value, EventPlatform... eventAttrs) {
        }

        default void logEventWithParams(String eventName, EventPlatform... eventAttrs) {

        }

        default void logEventWithDefaultValue(String event, String param, EventPlatform... eventAttrs) {
        }

        default void logEventWithDefaults(String event) {

        }
    }

    private static Random random;
    /**
     * Cached choice made from the tracking check; once set, only resetLogger replaces it.
     */
    private static EventLogger logger;
    private static EventLogger silentLogger;

    private static EventLogger getSilentLogger() {
        if (silentLogger == null) {
            // The anonymous implementation keeps all of the interface's no-op defaults, so events
            // sent through it are discarded.
            silentLogger = new EventLogger() {
            };
        }
        return silentLogger;
    }

    /**
     * Reads the first default system locale and ignores context. Chinese with country CN stays
     * "zh", while any other Chinese, such as zh-TW, zh-HK or no country, becomes "zh_tw". Other
     * languages such as "en" pass through unchanged.
     */
    public static String getLanguageCode(Context context) {
        Locale locale = LocaleList.getDefault().get(0);
        String language = locale.getLanguage();
        if (language != null && language.equals("zh")) {
            String country = locale.getCountry();
            if (country != null && country.equalsIgnoreCase("CN")) {
                language = "zh";
            } else {
                language = "zh_tw";
            }
        }
        return language;
    }

    private static EventLogger getLogger() {
        // The first event call decides the logger from the current consent state, so a later
        // consent change takes effect only after resetLogger.
        if (logger == null) {
            logger = selectLogger(isTrackingEnabled());
        }
        return logger;
    }

    private static void initAdTracker(long firstLaunchTime) {
        AdTrackerConfig config =
                new AdTrackerConfig.Builder(App.getInstance())
                        .setDebug(false)
                        .setLogEnabled(false)
                        .setFirstLaunchTime(firstLaunchTime)
                        .setChannel(AppConfig.CHANNEL)
                        .build();
        AdTracker.init(config);
    }

    /**
     * Facebook gets its application id before sdkInitialize. Analyze.init runs before
     * initAttributionTracker because that step reads Analyze.getUserId().
     */
    @MainThread
    public static void initialize(Context context) {
        FacebookSdk.setApplicationId(context.getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(context);
        AnalyzeConfig.Builder builder =
                (new AnalyzeConfig.Builder(context))
                        .setLogLevel(LogLevel.SILENCE)
                        .setDebug(false)
                        .setChannel(AppConfig.CHANNEL)
                        .setDevKey("YOUR_DEV_KEY")
                        .setAttributionListener(new AttributionListener() {
                            // On success the same map is checked and then shared with the ad
                            // tracker and the ad config manager.
                            @Override
                            public void onAttributionSuccess(Map<String, String> map) {
                                AttributionHelper.validateAttributionMap(map);
                                AdTracker.setAttributionData(map);
                                AdConfigManager.setAttributionData(map);
                            }

                            @Override
                            public void onAttributionFailure(String error) {
                            }
                        })
                        .setAppId("YOUR_APP_ID")
                        .setAppSecret("YOUR_APP_SECRET")
                        .setAppVersion("2.36.5");
        Analyze.init(builder.build());
        long launchTime = AppInfo.getFirstLaunchTime();
        // A stored first-launch time of zero or less falls back to now, and both trackers receive
        // the same value.
        if (launchTime <= 0) {
            launchTime = System.currentTimeMillis();
        }
        initAttributionTracker(launchTime);
        initAdTracker(launchTime);

        Analyze.setUserProperty("abTestGroupId", AbTestConfig.getInstance().getCachedGroupId());
        Analyze.setUserProperty("abTestLanguage", getLanguageCode(context));
        // The identifier arrives through a callback, so the crash and analytics user id are set
        // only after generation completes.
        LuidGeneratorFactory.createLuidGenerator().asynGenerator(userId -> applyUserIdentity(userId));
    }

    private static void applyUserIdentity(String userId) {
        App.getInstance().setCrashUserId(userId);
        Analyze.setUserId(userId);
    }

    /**
     * nextInt(100) yields 0 to 99 and only 0 to 9 pass, so about 10% of calls get the
     * consent-based logger and the rest get the no-op logger.
     */
    public static EventLogger pickLogger() {
        if (random == null) {
            random = new Random();
        }
        if (random.nextInt(100) < 10) {
            return getLogger();
        }
        return getSilentLogger();
    }

    private static void initAttributionTracker(long firstLaunchTime) {
        RequestParams requestParams =
                new RequestParams.Builder(App.getInstance())
                        .setDebug(false)
                        .setLogEnabled(false)
                        .setFirstLaunchTime(firstLaunchTime)
                        .setUserId(Analyze.getUserId())
                        .setChannel(AppConfig.CHANNEL)
                        .build();
        AdConfigManager.init(requestParams);
    }

    /**
     * Builds a fresh LearningsEventLogger on each call, bypassing both the consent check and the
     * cache.
     */
    public static EventLogger createLogger() {
        return new LearningsEventLogger();
    }

    private static EventLogger selectLogger(boolean useLearnings) {
        return useLearnings
                ? new LearningsEventLogger()
                : getSilentLogger();
    }

    /**
     * Tracking is allowed when no consent is required or when the stored privacy-policy flag is
     * false. The flag defaults to true, so where consent is required and nothing is stored, events
     * go to the no-op logger.
     */
    private static boolean isTrackingEnabled() {
        return !ConsentChecker.isConsentRequired() || !MmkvStore.getBoolean("key_show_privacy_policy", true);
    }

    public static void resetLogger() {
        logger = selectLogger(isTrackingEnabled());
    }

    public static void logEventWithKeyValue(String event, String param, String value, EventPlatform... eventAttrs) {
        getLogger().logEventWithKeyValue(event, param, value, eventAttrs);
    }

    public static void logEventWithDefaultValue(String event, String param, EventPlatform... eventAttrs) {
        getLogger().logEventWithDefaultValue(event, param, eventAttrs);
    }

    public static void logEventWithParams(String event, EventPlatform... eventAttrs) {
        getLogger().logEventWithParams(event, eventAttrs);
    }

    public static void logEvent(String event, Bundle params) {
        getLogger().logEvent(event, params);
    }

    public static void logEventWithDefaults(String event) {
        getLogger().logEventWithDefaults(event);
    }
}
