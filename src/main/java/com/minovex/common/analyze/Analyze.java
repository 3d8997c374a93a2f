/*
 * Sends analytics events from one static entry point to Firebase Analytics, the Facebook
 * app-events logger, AppsFlyer and app-supplied listeners. A Builder collects settings and build()
 * calls init, which stores the context and A/B test values, starts each SDK and registers the
 * listeners; until then the loggers are null and events reach no SDK. Every tracking method passes
 * its field and value through getBundle, which adds the shared A/B test values, and then merges
 * any caller bundle. An AppsFlyer launch requested before AppsFlyer is enabled is held in a flag
 * and replayed when AppsFlyer is initialized.
 */
package com.minovex.common.analyze;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import log.LogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Analyze {
    private final static String TAG = "Analyze";
    private static String abTestGroupIDKey = "abTestGroupId";
    private static String abTestLanguageKey = "abTestLanguage";
    /**
     * These A/B values are copied from the Builder in initStaticParams, then added to each event
     * bundle by getBundle and set as Firebase user properties.
     */
    private static String abTestGroupIDValue;
    private static String abTestTagValue;
    private static String abTestLanguageValue;


    private static AppEventsLogger sFBLogger;
    private static FirebaseAnalytics sFirebaseAnalytics;
    /**
     * Stays null until build() runs init, so initAppsFlyer returns early when it is called before
     * that.
     */
    private static Application sContext;

    /**
     * Assigned only from a non-null Builder value in setListener; each tracking method checks for
     * null before notifying.
     */
    private static Builder.EventListener sUIEventListener;
    private static Builder.EventListener sServiceEventListener;

    private static final String APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Set to true before any SDK call, so later calls to initAppsFlyer return early and the SDK is
     * initialized at most once.
     */
    private static boolean isAppsFlyerInit = false;
    /**
     * Set by Builder.enableAppsFlyer, not by build(); it decides whether appLaunch starts
     * AppsFlyer now or defers the launch.
     */
    private static boolean sIsAppsFlyerNeed = false;
    private static String abTestTagKey = "abTestTag";
    private static String abTestTagPlusKey = "abTestTagPlus";
    private static String abTestTagPlusValue;

    /**
     * Records a launch requested while AppsFlyer was not yet enabled; initAppsFlyer clears it and
     * replays the start.
     */
    private static boolean hasCacheAppsFlyerAppLaunch = false;

    private static Builder.ConversionListener sAppsFlyerConversionListener;

    private Analyze() {
    }

    /**
     * Starts an AppsFlyer session right away if AppsFlyer is enabled, otherwise defers it through
     * the flag, and always logs "app_launch" through trackUI.
     */
    public static void appLaunch() {
        if (sIsAppsFlyerNeed) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().start(sContext, APPSFLYER_KEY);
        } else {
            hasCacheAppsFlyerAppLaunch = true;
        }

        trackUI("app_launch");
    }

    /**
     * Same AppsFlyer handling as appLaunch, but logs no "app_launch" event and notifies no
     * listener.
     */
    public static void appLaunchWithoutToGaUI() {
        if (sIsAppsFlyerNeed) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().start(sContext, APPSFLYER_KEY);
        } else {
            hasCacheAppsFlyerAppLaunch = true;
        }
    }

    // 主要是统一增加一些通用字段
    private static Bundle getBundle(String key, String toSetValue) {
        // Returns null only when both the A/B group id and the key are empty; for example, with
        // group "g1" and key "" the bundle holds abTestGroupId=g1 and abTestLanguage, but no
        // empty-named field.
        if (TextUtils.isEmpty(abTestGroupIDValue) && TextUtils.isEmpty(key)) {
            return null;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(key))
            bundle.putString(key, toSetValue == null ? "" : toSetValue);
        if (!TextUtils.isEmpty(abTestGroupIDValue))
            bundle.putString(abTestGroupIDKey, abTestGroupIDValue);
        // The tag and tag-plus values are added only when the bundle exists, so without a group id
        // and field they are not sent even if set.
        if (!TextUtils.isEmpty(abTestTagValue))
            bundle.putString(abTestTagKey, abTestTagValue);
        if (!TextUtils.isEmpty(abTestTagPlusValue))
            bundle.putString(abTestTagPlusKey, abTestTagPlusValue);

        // The language is always added, even when it is null, and it is a default-locale value
        // captured once in initStaticParams.
        bundle.putString(abTestLanguageKey, abTestLanguageValue);
        return bundle;
    }

    private static void init(Application context, Builder entity) {
        // Static params must come first, because initFirebase copies them into user properties;
        // listeners are set last, but the AppsFlyer callbacks read the listener field only when
        // they fire.
        sContext = context;
        // 初始化静态参数
        initStaticParams(entity);
        // 初始化FB
        initFacebook(entity.facebookId);
        // 初始化Firebase
        initFirebase(entity.isFirebaseNeed);
        // 初始化AppsFlyer
        initAppsFlyer(entity.deviceId);

        // 初始化监听器
        setListener(entity);
    }

    private static synchronized void initAppsFlyer(String deviceId) {
        // Returns early on the call from enableAppsFlyer if build() has not yet set sContext; init
        // calls it again with the Builder's deviceId.
        if (!sIsAppsFlyerNeed || isAppsFlyerInit || sContext == null || deviceId == null) {
            return;
        }
        isAppsFlyerInit = true;
        // AppsFlyer转化监听器
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                LogUtil.debug(TAG, "onInstallConversionDataLoaded");
                Map<String, String> data = new HashMap<>();
                // Converts each value with String.valueOf, so a null value becomes the text
                // "null".
                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                    data.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                if (sAppsFlyerConversionListener != null) {
                    sAppsFlyerConversionListener.onInstallConversionDataLoaded(data);
                }
            }

            @Override
            public void onConversionDataFail(String error) {
                LogUtil.debug(TAG, "onInstallConversionFailure");
                if (sAppsFlyerConversionListener != null) {
                    sAppsFlyerConversionListener.onInstallConversionFailure(error);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                LogUtil.debug(TAG, "onAppOpenAttribution");
                if (sAppsFlyerConversionListener != null) {
                    sAppsFlyerConversionListener.onAppOpenAttribution(attributionData);
                }
            }

            @Override
            public void onAttributionFailure(String error) {
                LogUtil.debug(TAG, "onAttributionFailure");
                if (sAppsFlyerConversionListener != null) {
                    sAppsFlyerConversionListener.onAttributionFailure(error);
                }
            }
        };
        // The device id and SDK init must precede start, and init registers the conversion
        // listener defined above.
        AppsFlyerLib.getInstance().setAndroidIdData(deviceId);
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().init(APPSFLYER_KEY, conversionListener, sContext);
        AppsFlyerLib.getInstance().start(sContext);

        // Replays a launch that appLaunch deferred, starting again with the dev key, then clears
        // the flag so it runs once.
        if (hasCacheAppsFlyerAppLaunch) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().start(sContext, APPSFLYER_KEY);
        }
    }


    private static void initFacebook(String facebookId) {
        // facebookId is never empty here, because build() throws before init when it is empty.
        FacebookSdk.setApplicationId(facebookId);
        FacebookSdk.sdkInitialize(sContext);
        sFBLogger = AppEventsLogger.newLogger(sContext);
    }

    private static void initFirebase(boolean isNeed) {
        // Without enableFirebase, sFirebaseAnalytics stays null and every tracking method skips
        // Firebase.
        if (isNeed) {
            sFirebaseAnalytics = FirebaseAnalytics.getInstance(sContext);
            sFirebaseAnalytics.setUserProperty(abTestGroupIDKey, abTestGroupIDValue);
            sFirebaseAnalytics.setUserProperty(abTestTagKey, abTestTagValue);
            sFirebaseAnalytics.setUserProperty(abTestTagPlusKey, abTestTagPlusValue);
            sFirebaseAnalytics.setUserProperty(abTestLanguageKey, abTestLanguageValue);
        }
    }

    private static void initStaticParams(Builder entity) {
        abTestGroupIDValue = entity.abTestGroupID;
        abTestTagValue = entity.abTestTag;
        abTestTagPlusValue = entity.abTestTagPlus;

        // HK and TW map to "<lang>_tw", so zh-HK becomes "zh_tw" and zh-CN stays "zh".
        String country = Locale.getDefault().getCountry().toLowerCase();
        String lang = Locale.getDefault().getLanguage();
        abTestLanguageValue = "hk".equals(country) || "tw".equals(country) ? lang + "_" + "tw" : lang;
    }

    /**
     * A null listener in the Builder leaves any earlier listener in place; it does not clear it.
     */
    private static void setListener(Builder entity) {
        if (entity.eventUIListener != null) {
            sUIEventListener = entity.eventUIListener;
        }
        if (entity.eventServiceListener != null) {
            sServiceEventListener = entity.eventServiceListener;
        }
        if (entity.mAppsFlyerConversionListener != null) {
            sAppsFlyerConversionListener = entity.mAppsFlyerConversionListener;
        }
    }

    /**
     * Holds settings until build(); every setter except enableAppsFlyer only stores a field.
     */
    public static class Builder {
        private String abTestGroupID;
        private String abTestTag;
        private String abTestTagPlus;
        private boolean isFirebaseNeed = false;
        private String facebookId;
        private EventListener eventServiceListener;
        private EventListener eventUIListener;
        private String deviceId;
        private ConversionListener mAppsFlyerConversionListener;

        public Builder() {
        }

        /**
         * 设置实验组id
         */
        public void setAbTestGroupID(String id) {
            abTestGroupID = id;
        }

        public void setAbTestTag(String tag) {
            abTestTag = tag;
        }

        public void setAbTestTagPlus(String tagPlus) {
            abTestTagPlus = tagPlus;
        }

        /**
         * 设置facebook 相关id
         */
        public void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        /**
         * 设置日志监听相关
         */
        public void setServiceEventListener(EventListener listener) {
            this.eventServiceListener = listener;
        }

        public void setUIEventListener(EventListener listener) {
            this.eventUIListener = listener;
        }

        /**
         * Unlike the other setters, this changes global state at once and tries AppsFlyer init,
         * which succeeds only after an earlier build() has set the context.
         */
        public void enableAppsFlyer(String deviceId) {
            this.deviceId = deviceId;
            sIsAppsFlyerNeed = true;
            initAppsFlyer(deviceId);
        }

        public void enableFirebase() {
            this.isFirebaseNeed = true;
        }

        public void setAppsFlyerConversionListener(ConversionListener eventListener) {
            this.mAppsFlyerConversionListener = eventListener;
        }

        /**
         * Requires a non-empty Facebook id and throws IllegalArgumentException before any state
         * changes otherwise.
         */
        public void build(Application context) {
            if (TextUtils.isEmpty(facebookId)) {
                throw new IllegalArgumentException("facebook Id is necessary !");
            }
            init(context, this);
        }

        public interface EventListener {
            /**
             * onEvent
             *
             * @param event 打点名
             * @param field 打点字段名
             * @param value 字段值
             */
            void onEvent(@NonNull String event, @Nullable String field, @Nullable String value);
        }

        public interface ConversionListener {
            void onInstallConversionDataLoaded(Map<String, String> data);

            void onInstallConversionFailure(String error);

            void onAppOpenAttribution(Map<String, String> attributionData);

            void onAttributionFailure(String error);
        }
    }

    /**
     * The one- and two-argument overloads fill the missing field and value with "" and go through
     * the four-argument version with no extra bundle.
     */
    public static void trackUI(@NonNull String eventName) {
        trackUI(eventName, "", "");
    }

    public static void trackUI(@NonNull String eventName, String field) {
        trackUI(eventName, field, "");
    }

    /**
     * Unlike the other overloads, the listener here gets "" for field and value, not the bundle
     * contents.
     */
    public static void trackUI(@NonNull String eventName, Bundle bundle) {
        LogUtil.info(TAG, "trackUI:" + eventName + "\t\t" + bundle);
        if (TextUtils.isEmpty(eventName)) {
            LogUtil.info(TAG, "Event name can't be empty !");
            return;
        }

        // With an empty key, only the A/B values go in; caller entries are merged after them, so a
        // caller key with the same name overrides the shared value.
        Bundle eventBundle = getBundle("", "");
        if (eventBundle != null && bundle != null) {
            eventBundle.putAll(bundle);
        }
        // When getBundle returns null (no group id and no field), the caller bundle is sent as
        // given, which may itself be null.
        if (eventBundle == null) {
            eventBundle = bundle;
        }

        if (sFirebaseAnalytics != null)
            sFirebaseAnalytics.logEvent(eventName, eventBundle);

        if (sFBLogger != null)
            sFBLogger.logEvent(eventName, eventBundle);

        if (sUIEventListener != null)
            sUIEventListener.onEvent(eventName, "", "");
    }


    public static void trackUI(@NonNull String eventName, String field, String fieldValue) {
        trackUI(eventName, field, fieldValue, null);
    }


    /**
     * Sends to Firebase and Facebook when each is initialized, then to the UI listener with the
     * raw field and value.
     */
    public static void trackUI(@NonNull String eventName, String field, String fieldValue, Bundle bundle) {
        LogUtil.info(TAG, "trackUI:" + eventName + "\t\t" + field + "\t\t" + fieldValue + "\t\t" + bundle);

        if (TextUtils.isEmpty(eventName)) {
            LogUtil.info(TAG, "Event name can't be empty !");
            return;
        }
        // An empty field adds no event field; a null value is stored as "".
        Bundle eventBundle = getBundle(field, fieldValue);
        if (eventBundle != null && bundle != null) {
            eventBundle.putAll(bundle);
        }
        if (eventBundle == null) {
            eventBundle = bundle;
        }
        if (sFirebaseAnalytics != null)
            sFirebaseAnalytics.logEvent(eventName, eventBundle);

        if (sFBLogger != null)
            sFBLogger.logEvent(eventName, eventBundle);

        if (sUIEventListener != null)
            sUIEventListener.onEvent(eventName, field, fieldValue);
    }

    public static void trackService(String event) {
        trackService(event, "", "");
    }

    public static void trackService(String event, String field) {
        trackService(event, field, "");
    }

    /**
     * Logs to Firebase only, with no Facebook call and no caller bundle, and notifies the service
     * listener instead of the UI listener.
     */
    public static void trackService(String event, String field, String fieldValue) {
        LogUtil.info(TAG, "trackSrv:" + event + "\t\t" + field + "\t\t" + fieldValue);
        if (TextUtils.isEmpty(event)) {
            LogUtil.info(TAG, "Event name can't be empty !");
            return;
        }
        Bundle bundle = getBundle(field, fieldValue);
        if (sFirebaseAnalytics != null)
            sFirebaseAnalytics.logEvent(event, bundle);

        if (sServiceEventListener != null)
            sServiceEventListener.onEvent(event, field, fieldValue);
    }

    public static void sendEventNoGA(String event) {
        sendEventNoGA(event, "");
    }

    public static void sendEventNoGA(String event, String field) {
        sendEventNoGA(event, field, "");
    }

    public static void sendEventNoGA(String event, String field, String fieldValue) {
        sendEventNoGA(event, field, fieldValue, null);
    }

    public static void sendEventNoGA(@NonNull String event, Bundle bundle) {
        sendEventNoGA(event, "", "", bundle);
    }

    /**
     * Builds, merges and sends the bundle the same way as the four-argument trackUI, reaching
     * Firebase, Facebook and the UI listener; only the log line text differs.
     */
    public static void sendEventNoGA(@NonNull String event, String field, String fieldValue, Bundle bundle) {
        LogUtil.info(TAG, "sendEventNoGA:" + event + "\t\t" + field + "\t\t" + fieldValue + "\t\t" + bundle);

        if (TextUtils.isEmpty(event)) {
            LogUtil.info(TAG, "Event name can't be empty !");
            return;
        }
        Bundle eventBundle = getBundle(field, fieldValue);
        if (eventBundle != null && bundle != null) {
            eventBundle.putAll(bundle);
        }
        if (eventBundle == null) {
            eventBundle = bundle;
        }
        if (sFirebaseAnalytics != null)
            sFirebaseAnalytics.logEvent(event, eventBundle);

        if (sFBLogger != null)
            sFBLogger.logEvent(event, eventBundle);

        if (sUIEventListener != null)
            sUIEventListener.onEvent(event, field, fieldValue);
    }
}
