/*
 * Bridges attribution and identity data between the AppsFlyer SDK and Firebase Analytics, and
 * forwards app events to AppsFlyer. initAppsFlyer runs once per process behind a static flag and
 * gives both SDKs the same locally generated UUID. The Firebase user id is left to the generator's
 * callback. onInstallConversionDataLoaded resolves the media source, stores it in MmkvStore and
 * copies chosen map keys into Firebase user properties through setAttributionUserProperties. The
 * track methods hold no state; each calls AppsFlyerLib.logEvent with the application context.
 */
package com.minovex.common.analyze;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.learnings.luid.LUIDGenerator;
import com.minovex.App;
import com.minovex.common.base.BaseApplication;
import achievement2.AppDatabaseHolder;
import com.minovex.library.base.DeviceUtils;
import com.minovex.library.base.MmkvStore;

import log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerAnalyze {
    /**
     * Set by initAppsFlyer before its SDK calls and never cleared in this class, so even a call
     * that throws blocks later attempts.
     */
    public static boolean isAppsFlyerInit;

    /**
     * Null and empty values both become "unknown", so every property is written with a non-empty
     * string; e.g. a null campaignId sets campaign_id to "unknown".
     */
    public static void setAttributionUserProperties(String status, String campaign, String campaignId, String mediaSource,
                                                   String adsetId, String adId, String costCents, String afChannel,
                                                   String afsiteId, String keywords) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.appContext);

        firebaseAnalytics.setUserProperty("campaign", TextUtils.isEmpty(campaign)?"unknown":campaign);
        firebaseAnalytics.setUserProperty("af_status", TextUtils.isEmpty(status)?"unknown":status);
        firebaseAnalytics.setUserProperty("campaign_id", TextUtils.isEmpty(campaignId)?"unknown":campaignId);
        firebaseAnalytics.setUserProperty("media_source", TextUtils.isEmpty(mediaSource)?"unknown":mediaSource);
        firebaseAnalytics.setUserProperty("adset_id", TextUtils.isEmpty(adsetId)?"unknown":adsetId);
        firebaseAnalytics.setUserProperty("ad_id", TextUtils.isEmpty(adId)?"unknown":adId);
        firebaseAnalytics.setUserProperty("cost_cents_USD", TextUtils.isEmpty(costCents)?"unknown":costCents);
        firebaseAnalytics.setUserProperty("af_channel", TextUtils.isEmpty(afChannel)?"unknown":afChannel);
        firebaseAnalytics.setUserProperty("af_siteid", TextUtils.isEmpty(afsiteId)?"unknown":afsiteId);
        firebaseAnalytics.setUserProperty("af_keywords", TextUtils.isEmpty(keywords)?"unknown":keywords);
        firebaseAnalytics.setUserProperty("af_keywords", TextUtils.isEmpty(keywords)?"unknown":keywords);
    }

    /**
     * Builds a new generator on every call, using the shared OkHttp client from AppDatabaseHolder,
     * a fixed package name, the app context and the AsyncTask thread pool.
     */
    public static LUIDGenerator getLUIDGenerator() {
        LUIDGenerator.Builder builder = new LUIDGenerator.Builder();
        builder.setOkHttpClient(AppDatabaseHolder.getInstance().getHttpClient());
        builder.setDebug(false);
        builder.setPackageName("holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art");
        builder.setContext(App.getContext());
        builder.setExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return builder.build();
    }
    public static void initAppsFlyer(){

        if (isAppsFlyerInit) return;
        isAppsFlyerInit = true;

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.appContext);
        LUIDGenerator generator = getLUIDGenerator();
        // The local UUID is used at once as the Firebase client_uuid and as the AppsFlyer customer
        // user id.
        String uuid = generator.getLocalUUID();
        firebaseAnalytics.setUserProperty("client_uuid", uuid);
        AppsFlyerLib.getInstance().setCustomerUserId(uuid);
        // FirebaseAnalytics.setUserId is passed as the callback, so the user id is set only when
        // the generator delivers its result.
        generator.asynGenerator(firebaseAnalytics::setUserId);
        AppsFlyerLib.getInstance().setAndroidIdData(DeviceUtils.getAndroidId(BaseApplication.appContext));
    }

    public static void trackEvent(String event) {
        AppsFlyerLib.getInstance().logEvent(BaseApplication.appContext, event, null);
    }

    /**
     * The key is both the name suffix and its own value, e.g. ("level", "start") logs level_start
     * with {start=start}.
     */
    public static void trackEventKey(String event, String name) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(name, name);
        AppsFlyerLib.getInstance().logEvent(BaseApplication.appContext, event + '_' + name, eventValue);
    }

    /**
     * Here the value is the suffix and alias is the key, e.g. ("buy", "gold", "item") logs
     * buy_gold with {item=gold}.
     */
    public static void trackEventKeyWithAlias(String event, String value, String alias){
        Map<String,Object> eventValue = new HashMap<>();
        eventValue.put(alias, value);
        AppsFlyerLib.getInstance().logEvent(BaseApplication.appContext,event + '_' + value,eventValue);

    }

    public static void trackEventMap(String event, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().logEvent(BaseApplication.appContext, event, eventValues);
    }

    /**
     * The resolved media source, not the raw one, is passed to setAttributionUserProperties, so
     * Firebase "media_source" can hold the af_status value.
     */
    public void onInstallConversionDataLoaded(Map<String, String> map) {
        if (map == null) return;

        // media_source is empty: fall back to af_status
        String mediaSource = map.get("media_source");
        if (TextUtils.isEmpty(mediaSource)) {
            mediaSource = map.get("af_status");
        }

        // Only a non-empty source is stored, so an earlier pref_media_source survives when both
        // keys are missing.
        if (!TextUtils.isEmpty(mediaSource)) {
            MmkvStore.putString("pref_media_source", mediaSource);
        }
        LogUtil.debug("media_source", mediaSource);
        // af_status goes in raw while media_source gets the resolved value; e.g. a map holding
        // only af_status=Organic sets both properties to Organic.
        setAttributionUserProperties(map.get("af_status"),
                map.get("campaign"),
                map.get("campaign_id"),
                mediaSource,
                map.get("adset_id"),
                map.get("ad_id"),
                map.get("cost_cents_USD"),
                map.get("af_channel"),
                map.get("af_siteid"),
                map.get("af_keywords"));

        // Logs every attribute, including those not forwarded to setAttributionUserProperties.
        for (String attrName : map.keySet()) {
            LogUtil.info("AppsFlyerLib", "attribute: " + attrName + " = " + map.get(attrName));
        }
    }
}
