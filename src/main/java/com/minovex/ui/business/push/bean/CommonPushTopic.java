/*
 * Holds device and app attributes as public strings and subscribes the device to Firebase Cloud
 * Messaging topics built from them, using each non-empty value itself as a topic name.
 */
package com.minovex.ui.business.push.bean;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;

public class CommonPushTopic implements Serializable {

    public static final String PLATFORM_ANDROID = "android";

    public String platform;
    public String platformVersion;
    public String appVersionCode;

    public String language;
    public String country;

    /**
     * Each field is checked on its own, so null or empty ones are skipped while the others still
     * subscribe; the value is passed unchanged as the topic name, so two fields with the same
     * string subscribe to the same topic twice.
     */
    public void registerTopic() {
        if (!TextUtils.isEmpty(platform)) {
            FirebaseMessaging.getInstance().subscribeToTopic(platform);
        }
        if (!TextUtils.isEmpty(platformVersion)) {
            FirebaseMessaging.getInstance().subscribeToTopic(platformVersion);
        }
        if (!TextUtils.isEmpty(appVersionCode)) {
            FirebaseMessaging.getInstance().subscribeToTopic(appVersionCode);
        }
        if (!TextUtils.isEmpty(language)) {
            FirebaseMessaging.getInstance().subscribeToTopic(language);
        }
        if (!TextUtils.isEmpty(country)) {
            FirebaseMessaging.getInstance().subscribeToTopic(country);
        }
    }

    @Override
    public String toString() {
        return "CommonPushTopic{" +
                "platform='" + platform + '\'' +
                ", platformVersion='" + platformVersion + '\'' +
                ", appVersionCode='" + appVersionCode + '\'' +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
