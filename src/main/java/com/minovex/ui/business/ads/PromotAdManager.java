/*
 * Rotates through a fixed list of promoted package ids, keeping one current candidate. showAd
 * opens that candidate in PromotAdActivity with its store details link. After each show, the shown
 * id is saved as the last shown one and the next candidate is searched, skipping ids marked
 * handled or already installed. hasAd reports whether a candidate remains. Other methods log
 * click, close or show analytics per id, or notify a single close listener.
 */
package com.minovex.ui.business.ads;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.App;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.PackageUtils;
import com.minovex.library.base.MmkvStore;

import java.util.Arrays;
import java.util.List;

public class PromotAdManager extends AdManager {
    private static volatile PromotAdManager instance;
    /**
     * The order sets the rotation, and each id also serves as the MmkvStore key of the handled
     * flag that markAdHandled writes and findNextAdId reads.
     */
    private static List<String> promotAdIds;

    static {
        promotAdIds = Arrays.asList(
                "kjv.bible.kingjamesbible",
                "bibleverses.bibleverse.bible.biblia.verse.devotion",
                "bible.study.fiftyday.challenge.king.james.bible.christian.religion");
    }


    private String currentAdId;
    private PromotAdCloseListener closeListener;

    /**
     * The first candidate is chosen once here, so a last-shown id saved by earlier runs decides
     * where the rotation resumes.
     */
    private PromotAdManager() {
        currentAdId = findNextAdId();
    }

    /**
     * Double-checked locking; volatile makes the finished instance visible to threads that skip
     * the lock.
     */
    public static PromotAdManager getDefault() {
        if (instance == null) {
            synchronized (PromotAdManager.class) {
                if (instance == null) {
                    instance = new PromotAdManager();
                    return instance;
                }
            }
        }
        return instance;
    }

    // Picks the next promoted app after the last shown one that is neither handled nor installed.
    private String findNextAdId() {
        String lastShownId = MmkvStore.getStringOrDefault("key_last_show_promot_id", "");
        int lastIndex = promotAdIds.contains(lastShownId) ?
                promotAdIds.indexOf(lastShownId)
                : -1;

        // Scans from after the last shown index to the end, then wraps from the start up to and
        // including that index. With three ids and last shown at index 1, the order is 2, 0, 1. An
        // unknown or empty saved id gives -1, so the first loop covers all ids and the second
        // none. The result is null when every id is handled or installed.
        for (int i = lastIndex + 1; i < promotAdIds.size(); i++) {
            if (!MmkvStore.getBoolean(promotAdIds.get(i), false)
                    && !PackageUtils.isPackageInstalled(App.getInstance(), promotAdIds.get(i))) {
                return promotAdIds.get(i);
            }
        }
        for (int i = 0; i < lastIndex + 1; i++) {
            if (!MmkvStore.getBoolean(promotAdIds.get(i), false)
                    && !PackageUtils.isPackageInstalled(App.getInstance(), promotAdIds.get(i))) {
                return promotAdIds.get(i);
            }
        }
        return null;
    }

    private void saveLastShownId(String lastShownId) {
        MmkvStore.putString("key_last_show_promot_id", lastShownId);
    }


    /**
     * Ids outside the list log nothing; trackAdClose and showAd map ids to labels the same way.
     */
    public void trackAdClick(String adId) {
        if (adId.equals("kjv.bible.kingjamesbible")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "click", "ad_kjv");
        } else if (adId.equals("bibleverses.bibleverse.bible.biblia.verse.devotion")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "click", "ad_light_bible");
        } else if (adId.equals("bible.study.fiftyday.challenge.king.james.bible.christian.religion")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "click", "ad_bible_study");
        }
    }

    public void trackAdClose(String adId) {
        if (adId.equals("kjv.bible.kingjamesbible")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "close", "ad_kjv");
        } else if (adId.equals("bibleverses.bibleverse.bible.biblia.verse.devotion")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "close", "ad_light_bible");
        } else if (adId.equals("bible.study.fiftyday.challenge.king.james.bible.christian.religion")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "close", "ad_bible_study");
        }
    }

    public void notifyCloseListener(String adId) {
        if (closeListener != null) {
            // Calls the single listener set by setCloseListener, if one is set.
            closeListener.onClose();
        }
    }

    public void showAd(Context context) {
        if (TextUtils.isEmpty(currentAdId)) {
            return;
        }
        if (currentAdId.equals("kjv.bible.kingjamesbible")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "show", "ad_kjv");
        } else if (currentAdId.equals("bibleverses.bibleverse.bible.biblia.verse.devotion")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "show", "ad_light_bible");
        } else if (currentAdId.equals("bible.study.fiftyday.challenge.king.james.bible.christian.religion")) {
            AnalyticsHub.logEventWithKeyValue("ad_hint_internal", "show", "ad_bible_study");
        }
        // Steps run in order: log, open the activity, save this id, then advance. If the shown id
        // is the only one still eligible, the wrapped search returns it again.
        String promotDetailLink = "https://play.google.com/store/apps/details?id=" + currentAdId;
        PromotAdActivity.open(context, currentAdId, promotDetailLink);
        saveLastShownId(currentAdId);
        currentAdId = findNextAdId();
    }

    public void setCloseListener(PromotAdManager.PromotAdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public boolean hasAd() {
        return !(TextUtils.isEmpty(currentAdId));
    }

    /**
     * Sets the flag that findNextAdId skips. currentAdId is not recomputed here, so the change
     * applies from the next search, which happens after the next showAd.
     */
    public void markAdHandled(String adId) {
        MmkvStore.putBoolean(adId, true);
    }

    public interface PromotAdCloseListener {
        void onClose();
    }
}
