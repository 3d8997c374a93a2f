/*
 * Filters app events before passing them to Analyze.sendEventNoGA. It drops most events while
 * consent is required and the privacy-policy flag in MmkvStore is still true. It also blocks
 * upload whenever debug mode is on, logging the event instead. Daily and one-time variants record
 * their send in MmkvStore under a key built from the event strings, and a sampled variant forwards
 * about one call in ten. Image helpers turn an image's properties into bundle fields before
 * sending.
 */
package com.minovex.common.analyze;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.AppConfig;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.data.ImgBean;
import com.minovex.library.base.MmkvStore;
import app.files.FilePaths;
import consent.ConsentChecker;

import log.LogUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class AnalyzeEvent {


    private static Random random = new Random();


    private static final String TAG_ALL_EVENT = "firebase:bp_analyze_event_fb";
    private static final String TAG_AD_EVENT = "firebase:bp_analyze_event_ad";
    private static final String TAG_BUNDLE_EVENT = "firebase:bp_analyze_event_bundle";

    private static final Set<String> GA_EVENT_NAME = new HashSet<String>() {{
        add("scr_splash");
        add("dlg_bonus");
        add("dlg_bonus_already_get");
        add("first_show_from_deeplink_v2");
    }};

    /**
     * 是否启用埋点上传
     */
    public static boolean isEnableAnalyzeEvent() {
        // Upload and logging are opposites: a debug build logs events but sends none, and a
        // release build sends them without logging.
        return !AppConfig.INSTANCE.isDebugEnable();
    }

    private static boolean isLogEnable() {
        return AppConfig.INSTANCE.isDebugEnable();
    }


    private static boolean isSendToGA(String... strings) {
        if (strings != null && !TextUtils.isEmpty(strings[0])) {
            return GA_EVENT_NAME.contains(strings[0]);
        }
        return false;
    }

    /**
     * strings[0] must exist; names starting with "adsdk_" are not logged, and only the first three
     * strings are printed.
     */
    private static void log(@NonNull String tag, @NonNull String... strings) {
        if (isLogEnable()) {
            if (strings[0].startsWith("adsdk_")) { // ad sdk封装了发送日志的能力
                return;
            }

            if (strings.length == 1) {
                LogUtil.debug(tag, "Enable = " + isEnableAnalyzeEvent() + "\t\t" + strings[0]);
            } else if (strings.length == 2) {
                LogUtil.debug(tag, "Enable = " + isEnableAnalyzeEvent() + "\t\t" + strings[0] + "\t\t" + strings[1]);
            } else {
                LogUtil.debug(tag, "Enable = " + isEnableAnalyzeEvent() + "\t\t" + strings[0] + "\t\t" + strings[1] + "\t\t" + strings[2]);
            }
        }
    }

    private static void log(@NonNull String tag, @NonNull String eventName, Bundle bundle) {
        if (isLogEnable()) {
            LogUtil.debug(tag, "Enable = " + isEnableAnalyzeEvent() + "\t\t" + eventName + "\t\t" + bundle);
        }
    }

    public static void sendAdEvent(@NonNull String eventName, Bundle bundle) {
        if (TextUtils.isEmpty(eventName)) {
            LogUtil.info(TAG_AD_EVENT, "Event is empty !");
            return;
        }

        // While consent is required and key_show_privacy_policy is still true, every ad
        // event is dropped.
        if (ConsentChecker.isConsentRequired() && MmkvStore.getBoolean("key_show_privacy_policy", true)) {
            return;
        }

        // The consent check above runs before logging, so a dropped event does not appear in the
        // debug log either.
        log(TAG_AD_EVENT, eventName, bundle);
        if (!isEnableAnalyzeEvent()) {
            return;
        }
        Analyze.sendEventNoGA(eventName, bundle);
    }


    /**
     * Follows the same consent, logging and debug rules as sendAdEvent; only the log tag differs.
     */
    public static void sendBundleEvent(@NonNull String eventName, Bundle bundle) {
        if (TextUtils.isEmpty(eventName)) {
            LogUtil.info(TAG_BUNDLE_EVENT, "Event is empty !");
            return;
        }

        if (ConsentChecker.isConsentRequired() && MmkvStore.getBoolean("key_show_privacy_policy", true)) {
            return;
        }

        log(TAG_BUNDLE_EVENT, eventName, bundle);
        if (!isEnableAnalyzeEvent()) {
            return;
        }
        Analyze.sendEventNoGA(eventName, bundle);
    }


    /**
     * 发送有关 imgBean的一些统计
     */
    public static void sendBundleEventForImgBean(String eventName, String field, String key, @Nullable ImgBean imgBean) {
        Bundle bundle = new Bundle();
        // The field/key pair is always added; each flag is added only as "true" when it holds, and
        // is absent otherwise.
        bundle.putString(field, key);
        if (imgBean != null) {
            if (imgBean.isWallPaper()) {
                bundle.putString("is_wallpaper", "true");
            }
            if (imgBean.isJigsaw()) {
                bundle.putString("is_jigsaw", "true");
            }
            if (imgBean.getGif() != null) {
                bundle.putString("is_gif", "true");
            }

            if (imgBean.getThemeId() != null) {
                bundle.putString("theme", imgBean.getThemeId());
            }
        }
        sendBundleEvent(eventName, bundle);
    }

    public static void sendBundleEventForImgEntity(String eventName, String field, String key, @Nullable ImgEntity imgEntity) {
        Bundle bundle = new Bundle();
        bundle.putString(field, key);
        if (imgEntity != null) {
            if (imgEntity.isWallPaper()) {
                bundle.putString("is_wallpaper", "true");
            }
            if (imgEntity.isJigsaw()) {
                bundle.putString("is_jigsaw", "true");
            }
            if (imgEntity.getGif() != null) {
                bundle.putString("is_gif", "true");
            }
            // Adds is_story, which the ImgBean variant has no counterpart for.
            if (imgEntity.isBibleStory) {
                bundle.putString("is_story", "true");
            }

            if (imgEntity.getThemeId() != null) {
                bundle.putString("theme", imgEntity.getThemeId());
            }
        }

        // download_state is added only for edited images whose file from getEditThumbnailImageFile is null or absent. It
        // then depends on whether getShowEditThumbPng is empty.
        if (imgEntity != null && imgEntity.isEdit) {
            File thumb = FilePaths.getEditThumbnailImageFile(imgEntity.getId());
            if (thumb == null || !thumb.exists()) {
                //没下载好
                if (TextUtils.isEmpty(imgEntity.getShowEditThumbPng())) {
                    bundle.putString("download_state", "download_failed");
                } else {
                    bundle.putString("download_state", "download_success");
                }
            }
        }

        sendBundleEvent(eventName, bundle);
    }


    public static void sendDailyEvent(String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }
        // 拼接keys
        String keys;
        // Strings are joined with no separator, so ("ab","c") and ("a","bc") share the key "abc";
        // strings past the third are ignored.
        if (strings.length == 1) {
            keys = strings[0];
        } else if (strings.length == 2) {
            keys = strings[0] + strings[1];
        } else {
            keys = strings[0] + strings[1] + strings[2];
        }

        long oldTimes = MmkvStore.getLong(keys, 0L);
        // A missing key reads as 0L, which isToday treats as not today, so the first call always
        // sends.
        if (DateUtils.isToday(oldTimes)) {
            return;
        }
        // The timestamp is stored before sending, so a send dropped by the consent or debug checks
        // still marks the day as done.
        MmkvStore.putLong(keys, System.currentTimeMillis());
        sendFirebaseEvent(strings);
    }


    /**
     * 发送fb埋点
     */
    public static void sendFirebaseEvent(String... strings) {
        if (strings == null || strings.length == 0) {
            LogUtil.info(TAG_ALL_EVENT, "Event is empty !");
            return;
        }

        // 隐私政策弹窗未处理时，只上报 dlg_policy
        if (ConsentChecker.isConsentRequired() && !"dlg_policy".equals(strings[0]) && MmkvStore.getBoolean("key_show_privacy_policy", true)) {
            return;
        }

        log(TAG_ALL_EVENT, strings);
        if (!isEnableAnalyzeEvent()) {
            return;
        }
        // One string sends with "" as field and value, two strings send "none" as the value, and
        // strings past the third are dropped.
        if (strings.length == 1) {
            Analyze.sendEventNoGA(strings[0]);
        } else if (strings.length == 2) {
            Analyze.sendEventNoGA(strings[0], strings[1], "none");
        } else {
            Analyze.sendEventNoGA(strings[0], strings[1], strings[2]);
        }
    }

    public static void sendFirebaseEvent10(String... strings) {
        // nextInt(100) returns 0 to 99, and the check passes for 0 to 9, which is 10 of 100
        // values, or about 10 percent of calls.
        if (random.nextInt(100) < 10) {
            sendFirebaseEvent(strings);
        }
    }

    public static void sendOnceEvent(String... strings) {
        if (strings == null || strings.length == 0) {
            return;
        }
        // 拼接keys
        String keys;
        if (strings.length == 1) {
            keys = strings[0];
        } else if (strings.length == 2) {
            keys = strings[0] + strings[1];
        } else {
            keys = strings[0] + strings[1] + strings[2];
        }
        // The flag is set before sending and never cleared in this code, so a send dropped by the
        // consent or debug checks is still never retried.
        boolean isSend = MmkvStore.getBoolean(keys, false);
        if (isSend) {
            return;
        }
        MmkvStore.putBoolean(keys, true);
        sendFirebaseEvent(strings);
    }
}
