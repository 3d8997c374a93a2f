/*
 * Sends app events through the Facebook AppEventsLogger. Every method makes a new logger from the
 * application context and does nothing if it is null. Otherwise it logs one event and calls flush
 * at once instead of leaving events queued. Most methods also write a debug line, and the
 * specialised ones map one caller string onto a fixed standard event name and parameter keys such
 * as fb_content and fb_content_id.
 */
package com.minovex.common.analyze;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.minovex.common.base.BaseApplication;

import log.LogUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public class FacebookAnalyze {
    private static final String TAG = "Analyze";
    public static void trackEvent(String event) {
        LogUtil.debug(TAG, "facebook:trackEvent:" + event);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null) {
            logger.logEvent(event);
            logger.flush();
        }
    }

    /**
     * A null key falls back to trackEvent with no parameters; otherwise the key is stored as its
     * own value, e.g. ("share", "pic") sends share with {pic=pic}.
     */
    public static void trackEventKey(String event,String name) {

        if (name == null) {
            trackEvent(event);
            return;
        }

        LogUtil.debug(TAG, "facebook:trackEvent:" + event + " key:" + name);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null) {
            Bundle bundle = new Bundle();
            bundle.putString(name,name);
            logger.logEvent(event,bundle);
            logger.flush();
        }
    }

    /**
     * Passes the caller's bundle unchanged and, unlike the other methods, writes no debug line.
     */
    public static void trackEvents(String event, Bundle bundle){
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if(logger != null){
            logger.logEvent(event,bundle);
            logger.flush();
        }
    }
    /**
     * Puts the count string in both fb_content and fb_content_id of the level-achieved event.
     */
    public static void levelAchieveTrackEventKey(String finishedLevelCount) {
        LogUtil.debug(TAG,"facebook:levelAchieveTrackEventKey" + finishedLevelCount);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null){
            Bundle bundle = new Bundle();
            bundle.putString("fb_content",finishedLevelCount);
            bundle.putString("fb_content_id",finishedLevelCount);
            logger.logEvent("fb_mobile_level_achieved",bundle);
            logger.flush();
        }
    }

    public static void tutorialTrackEventKey(String sendFinishEver){
        LogUtil.debug(TAG,"facebook:tutorialTrackEventKey" + sendFinishEver);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content", sendFinishEver);
            bundle.putString("fb_content_id", sendFinishEver);
            // fb_success is fixed at 1 as an int, so every call reports a successful completion.
            bundle.putInt("fb_success", 1);
            logger.logEvent("fb_mobile_tutorial_completion", bundle);
            logger.flush();
        }
    }
    public static void unlockTrackEventKey(String sendFinishEver){
        LogUtil.debug(TAG,"facebook:unlockTrackEventKey" + sendFinishEver);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null) {
            Bundle bundle = new Bundle();
            // This event carries the value only under fb_description, not the content keys.
            bundle.putString("fb_description", sendFinishEver);
            logger.logEvent("fb_mobile_achievement_unlocked", bundle);
            logger.flush();
        }
    }

    public static void wishlistTrackEventKey(String sendEach5Ever) {
        LogUtil.debug(TAG,"facebook:wishlistTrackEventKey" + sendEach5Ever);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content", sendEach5Ever);
            bundle.putString("fb_content_id", sendEach5Ever);
            logger.logEvent("fb_mobile_add_to_wishlist", bundle);
            logger.flush();
        }
    }

    public static void viewTrackEventKey(String sendEach10EverTill40th) {
        LogUtil.debug(TAG, "facebook: viewTrackEventKey" + sendEach10EverTill40th);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content", sendEach10EverTill40th);
            bundle.putString("fb_content_id", sendEach10EverTill40th);
            logger.logEvent("fb_mobile_content_view", bundle);
            logger.flush();
        }
    }

    public static void purchase(String fb_purchase) {
        LogUtil.debug(TAG, "facebook: purchase" + fb_purchase);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content", fb_purchase);
            bundle.putString("fb_content_id", fb_purchase);
            // Reports a purchase amount of 0.000 in the currency of Locale.US, which is US
            // dollars.
            logger.logPurchase(new BigDecimal("0.000"), Currency.getInstance(Locale.US));
            logger.flush();
        }
    }

    /**
     * Uses the same event name as levelAchieveTrackEventKey but puts the value under fb_level, so
     * the two differ only in their parameters.
     */
    public static void standardTrackEventKey(String levelInString) {
        LogUtil.debug(TAG,"facebook:standardTrackEventKey" + levelInString);
        AppEventsLogger logger = AppEventsLogger.newLogger(BaseApplication.appContext);
        if (logger != null){
            Bundle bundle = new Bundle();
            bundle.putString("fb_level",levelInString);
            logger.logEvent("fb_mobile_level_achieved",bundle);
            logger.flush();
        }
    }
}
