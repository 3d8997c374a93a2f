package com.minovex.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.minovex.App;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import log.LogUtil;

import app.abtest.AbTestConfig;
import app.meta.AppInfo;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedbackUtils {
    /**
     * Cached result of getGridItemWidth, also returned by getCellWidth. Zero means not yet
     * computed, so a computed zero would be recomputed on every call.
     */
    private static int gridItemWidth;
    /**
     * Cached result of getScreenWidth. It uses the same zero-means-unset rule.
     */
    private static int screenWidth;

    /**
     * Starts empty. An empty map is the marker that makes getPdfUrlMap fill it.
     */
    private static Map<String, String> pdfUrlMap = new HashMap<>();

    /**
     * Builds the plain-text feedback body. The seven leading newlines leave blank space above the
     * diagnostics for the user's own text. Every field line ends in "\n", which sendFeedbackEmail
     * URI-encodes with the rest of the body. A null luid prints as "user:null".
     */
    private static String buildFeedbackBody(String luid) {
        String describe = App.getInstance().getString(R.string.feedback_email_append);
        String appName = App.getInstance().getString(R.string.app_name) + "\n";
        return "\n" + "\n" + "\n" + "\n" + "\n" + "\n" + "\n"
                + describe + "\n"
                + appName
                + "Platform:Android" + "\n"
                + String.format(Locale.US, "System Version:%d\n", Build.VERSION.SDK_INT)
                + String.format(Locale.US, "AppVersion:%s_r%d\n", "2.36.5", 750)
                + String.format(Locale.US, "installDate:%s\n", FeedbackUtils.formatInstallDate(AppInfo.getFirstLaunchTime()))
                + String.format(Locale.US, "groupNumber/Image:%s/%s\n", AbTestConfig.getInstance().getCachedGroupId(), AbTestConfig.getInstance().getImageTest())
                + String.format(Locale.US, "Geo/Language:%s/%s\n", Locale.getDefault().getCountry(), Locale.getDefault().getLanguage())
                + String.format(Locale.US, "user:%s\n", luid);
    }


    /**
     * Immersive sticky hides the status and navigation bars. A swipe from the edge shows them
     * briefly, and they hide again without any call here.
     */
    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Resolves a view intent on a mailto URI with MATCH_DEFAULT_ONLY. That matches only activities
     * that accept CATEGORY_DEFAULT, which is what startActivity needs.
     */
    public static boolean hasMailApp(Context context) {
        String addressTo = "feedback@mail.example";
        StringBuilder sb = new StringBuilder();
        sb.append("mailto:");//前缀
        sb.append(addressTo);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return isResolvedActivityUsable(resolveInfo);
    }

    /**
     * Returns false for no match. It also returns false for the platform placeholder activity,
     * which the resolver can return when there is no real handler.
     */
    private static boolean isResolvedActivityUsable(ResolveInfo ri) {
        if (ri == null) {
            return false;
        }
        // A negative priority together with the fallback class name marks the placeholder rather
        // than an installed mail app.
        if (ri.priority < 0 && ri.activityInfo != null && ri.activityInfo.name != null
                && ri.activityInfo.name.equals("com.android.fallback.Fallback")) {
            return false;
        }
        return true;
    }

    /**
     * Null means not measured yet. isHighMemoryDevice writes false before querying, so a missing
     * ActivityManager leaves false cached.
     */
    static Boolean highMemoryCache;

    public static boolean isHighMemoryDevice() {
        if (highMemoryCache == null) {
            highMemoryCache = false;
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // totalMem is in bytes and the threshold is decimal, 3.5e9. A device reporting
                // 3,758,096,384 bytes (3.5 GiB) passes, while 3,221,225,472 (3 GiB) does not.
                activityManager.getMemoryInfo(memoryInfo);
                // at least 3.5 GB of total memory
                highMemoryCache = memoryInfo.totalMem >= 3.5 * 1000 * 1000 * 1000;
            }
        }

        return highMemoryCache;
    }

    public static String formatInstallDate(long timeMillis) {
        return DateUtil.formatDateTime(timeMillis);
    }

    /**
     * Lookup uses String.equals over the fixed list. A null id returns false because the list
     * holds no nulls.
     */
    public static boolean isWhitelistId(String bookId) {
        return whitelistIds.contains(bookId);
    }

    /**
     * Calling equals on the literal makes a null id return false instead of throwing.
     */
    public static boolean isFirstSpecialId(String id) {

        if ("5bf7b16037c16d0001a82e96".equals(id)) {
            return true;
        }
        return false;
    }

    public static boolean isSecondSpecialId(String id) {
        if ("5dc3830e79115000011b0256".equals(id)) {
            return true;
        }
        return false;
    }

    /**
     * The null check returns false before the map is touched. Any non-null call can trigger the
     * first fill of the map.
     */
    public static boolean hasPdfUrl(String id) {
        return id != null && getPdfUrlMap().containsKey(id);
    }

    public static boolean isBlacklistId(String bookId) {
        return blacklistIds.contains(bookId);
    }

    /**
     * Static initializers run when the class is loaded, before any static method, so these lists
     * are ready even though they are declared below the methods that read them.
     */
    private static List<String> whitelistIds = Arrays.asList(
            "5d5f97b142bcfa0001e87bde",
            "5d19fa0e177b3a0001ad9dd7",
            "5d665f4b42bcfa0001e88464",
            "5d19fa0f177b3a0001ad9dd8",
            "5d410752a504bc0001b53eab",
            "5db1006199fa2300012293d5",
            "5d79a5006c42a8000139e1a2",
            "5dbb8d81be705d00017b9b24",
            "5da01f7721e4d90001cd12c5",
            "5d5bbf5c4d97f90001c984f9",
            "5d0b6bb8778e990001ef1c8f",
            "5d7a02bc2df5aa000119d8e7",
            "5d5a4897c3581b0001d86ba9",
            "5d6f579d5446110001b722e7",
            "5d7a1fe2f3ca99000152a9ed",
            "5d7724fc5446110001b72879",
            "5d5b99724d97f90001c984ef",
            "5d6fc73e5446110001b72315",
            "5d2e0154c2c9d00001874888",
            "5d773ccd5446110001b7287a",
            "5d773d0b5446110001b7287c",
            "5d773d345446110001b7287d",
            "5d773d685446110001b7287e",
            "5d7620b75446110001b7286b");

    private static List<String> blacklistIds = Arrays.asList(
            "5d2be7898aa172000125a6da",
            "5d908b4a10f4800001701152",
            "5dad2bc0ec028a000101ee04",
            "5d53c9ebc3581b0001d85dc8",
            "5d91a60de827e400016d7f42",
            "5d6df278f6ef300001e0355a",
            "5d6f88485446110001b722f7",
            "5d1434dbf7be360001ddad69",
            "5d3a714c2e528a0001abd85a",
            "5d269b748aa172000125a1a6",
            "5cd3aac09ba51c000115a60f",
            "5d819e90c07ef900019aacd4",
            "5d42bc91a9f8e600011bbe60",
            "5d522d18c3581b0001d85d50",
            "5d26aa868aa172000125a1b3",
            "5c8f5039eb4dc1000162258e",
            "5d313d6426fac700013e3bd1"
    );

    private static Map<String, String> getPdfUrlMap() {
        // Fills only while the map is empty. Nothing in this class removes entries, so the puts
        // run on the first call only.
        if (pdfUrlMap.size() == 0) {
            pdfUrlMap.put("5de482ea89ce1c0001da09a1", "https://files.example/bpbn/0769fed47cac725a68fe0ae0b56cd031.pdf");
            pdfUrlMap.put("5de4cfa06584e80001527ffe", "https://files.example/bpbn/7faff4724a20a5588d47db313dfb8ae0.pdf");
            pdfUrlMap.put("5de4c9146584e80001527fd6", "https://files.example/bpbn/d26c24db68b8a678829c25e4de21ce16.pdf");
            pdfUrlMap.put("5de4ca0f6584e80001527fe2", "https://files.example/bpbn/9bd706682dbfe4e9cabab0042c5e78c2.pdf");
            pdfUrlMap.put("5de4731c89ce1c0001da08eb", "https://files.example/bpbn/f5c79e2740f86f12c47b52a59a5cb596.pdf");
            pdfUrlMap.put("5de472e689ce1c0001da08e6", "https://files.example/bpbn/d8c9777bb45b4f4161b5d96a3fd7d9b3.pdf");
            pdfUrlMap.put("5de0df189465260001d6e4ba", "https://files.example/bpbn/b02bfa6b367a5a915638102c23f71313.pdf");
            pdfUrlMap.put("5de4702789ce1c0001da08c8", "https://files.example/bpbn/0c6148f3456524890b9fd0eb85b910f5.pdf");
        }
        return pdfUrlMap;
    }

    public static int getGridItemWidth() {
        // Returns the cached value. The width is fixed at first call and is not updated on
        // rotation or resize.
        if (gridItemWidth > 0) return gridItemWidth;

        if (ScreenUtil.isLargeScreen(BaseApplication.appContext)) {
            // On large screens, below API 26 the width is a third of the display, and from API 26
            // it is a quarter. For example, 1200 px gives 400 or 300.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                gridItemWidth = BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels / 3;
            } else {
                gridItemWidth = BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels / 4;
            }
        } else {
            // Other screens use a fixed dimension resource, whatever the display width.
            gridItemWidth = BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.s120);
        }
        return gridItemWidth;
    }

    public static int getScreenWidth() {
        // Same caching as getGridItemWidth. Large screens get the full display width in pixels;
        // others get a dimension resource.
        if (screenWidth > 0) return screenWidth;

        if (ScreenUtil.isLargeScreen(BaseApplication.appContext)) {
            screenWidth = BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels;
        } else {
            screenWidth = BaseApplication.appContext.getResources().getDimensionPixelSize(R.dimen.s148);
        }
        return screenWidth;
    }


    public static boolean isOwnPackage() {
        // Compares the running package name with the application id that also names the R class's
        // package.
        if ("holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art".equals(BaseApplication.appContext.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Shares getGridItemWidth's cache, so both always return the same value.
     */
    public static int getCellWidth() {
        return getGridItemWidth();
    }

    public static void sendFeedbackEmail(Context context) {


        if (hasMailApp(context)) {
            // The id read from this MMKV key can be null, which buildFeedbackBody prints as
            // "user:null".
            String luid = MmkvStore.getString("bp-luid");
            // Subject and body are URI-encoded before they are placed into the mailto URI.
            Uri uri = Uri.parse("mailto:support@mail.example?subject=" + Uri.encode(context.getString(R.string.app_name)) + "&body=" + Uri.encode(buildFeedbackBody(luid)));
            // SENDTO with a mailto URI limits the chooser to apps that handle email addresses.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            try {
                startActivitySafely(context,Intent.createChooser(intent, "Suggest"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showFeedbackDialog(context);
        }
    }

    public static void sendCopyrightEmail(Context context) {
        String addressTo = "copyright@mail.example";
        String subject = "[Copyright Issue]";
        StringBuilder sb = new StringBuilder();
        sb.append("mailto:");//前缀
        sb.append(addressTo);
        sb.append("?subject=");
        sb.append(subject);
        // The URI is built before the check but used only when a mail app is found. Otherwise the
        // same dialog as for feedback is shown.
        if (hasMailApp(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
            try {
                startActivitySafely(context,Intent.createChooser(intent, "Suggest"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showFeedbackDialog(context);
        }
    }

    /**
     * The builder needs a context that can show a dialog, such as an Activity. An application
     * context is not enough here.
     */
    private static void showFeedbackDialog(Context context) {
        String title = context.getResources().getString(R.string.feedback_dialog_tip);
        String message = context.getResources().getString(R.string.feedback_dialog_content);
        String negativeButtonTitle = context.getResources().getString(R.string.no);
        String positiveButtonTitle = context.getResources().getString(R.string.yes);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeButtonTitle, FeedbackUtils::onNegativeClick);
        builder.setPositiveButton(positiveButtonTitle, FeedbackUtils::onPositiveClick);
        builder.show();
    }

    private static void onNegativeClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    /**
     * Opens the store search through BrowserUtils with the application context, so it does not
     * depend on the dialog's context.
     */
    private static void onPositiveClick(final DialogInterface dialog, final int which) {
        BrowserUtils.openLink(BaseApplication.appContext, "http://play.google.com/store/search?q=email&c=apps", true, true);
    }

    public static void openUrl(Context context, String url) {
        // A null url is ignored. Parse or launch failures are printed and not passed on.
        if (url != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivitySafely(context,intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs before every launch and returns silently for a null intent. It does not catch launch
     * errors itself, so each caller here wraps it in try/catch.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
        context.startActivity(intent);
    }
}
