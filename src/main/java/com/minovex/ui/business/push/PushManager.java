package com.minovex.ui.business.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.minovex.abtest.util.AbTestUtil;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.ui.business.push.bean.CommonPushTopic;

import log.LogUtil;

/**
 * Sends the push token on: a new token is subscribed again to the app's common topics (platform,
 * system version, app version, language, country), which the server pushes to.
 */
public class PushManager {

    public static void syncToken(Context context) {
        if (context == null) {
            return;
        }
        CommonPushTopic topic = new CommonPushTopic();
        topic.platform = CommonPushTopic.PLATFORM_ANDROID;
        topic.platformVersion = CommonPushTopic.PLATFORM_ANDROID + "_" + Build.VERSION.SDK_INT;
        try {
            topic.appVersionCode = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        topic.language = AnalyticsHub.getLanguageCode(context);
        topic.country = AbTestUtil.getCountry(context);
        LogUtil.debug("FireBasePush", "syncToken " + topic);
        topic.registerTopic();
    }
}
