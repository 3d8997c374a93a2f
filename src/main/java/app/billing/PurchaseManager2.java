/*
 * Decides whether the user gets an ad-free experience and keeps stored purchase state in step with
 * PurchaseHelper. initBilling hands the in-app and subscription SKU lists to PurchaseHelper; each
 * purchase update then runs syncPurchases, which saves the owned SKUs as a JSON set in MmkvStore,
 * posts an EventBus event and reports the subscription type, and only then are registered
 * listeners notified. The static checks combine live purchases, that saved SKU set, stored reward
 * windows and expiry times, and stored boolean flags, so entitlement can still be answered from
 * storage when the live purchase list is empty.
 */
package app.billing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.learnings.analyze.EventTracker;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.UserReportManager;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.purchase.PurchaseHelper;
import com.minovex.purchase.R;
import com.minovex.purchase.manager.SkuManager;
import com.minovex.purchase.model.BillingUpdatesListener2;
import com.minovex.purchase.model.IPurchasesUpdated;
import com.minovex.purchase.model.InitCallback;
import com.minovex.ui.business.setting.activity.subs.SubscribeStatusMngr;
import com.minovex.ui.business.setting.bean.PurchaseSuccessEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import app.glide.AppConfig2;
import toast.ToastUtils;

public class PurchaseManager2 implements InitCallback {

    /**
     * Set at the end of initBilling so that later calls return without registering again.
     */
    private boolean initialized;
    private static volatile PurchaseManager2 instance;

    /**
     * Notified on every purchase update and guarded by lock; the same listener can appear more
     * than once because addListener does not check for duplicates.
     */
    private LinkedList<BillingUpdatesListener2> listeners = new LinkedList<>();

    private final Object lock = new Object();

    private PurchaseManager2(){

    }

    /**
     * Cached results of isDailyAdFree and isNewUserAdFree; once a check finds true, the flag keeps
     * it without re-reading storage until the matching setter sets it back to false.
     */
    private static boolean dailyAdFree;
    private static boolean newUserAdFree;

    /**
     * hasAdFreeAccess ORs this flag into its result, so setting it true makes hasAdFreeAccess, and
     * therefore isAdFree, return true.
     */
    public static boolean purchasedFlag;

    /**
     * Returns only the cached flag and never reads the stored window, so it stays false until
     * isDailyAdFree finds an active window or setDailyAdFree sets it.
     */
    public static boolean isDailyAdFreeActive(){
        return dailyAdFree;
    }


    /**
     * One source is enough, and evaluation stops at the first true, so when an earlier check
     * passes the later ones are skipped, along with the caching done inside isDailyAdFree and
     * isNewUserAdFree.
     */
    public static boolean isAdFree(){
        return hasAdFreeAccess()
                || isRemoveAdsAwarded()
                || isDailyAdFree()
                || isNewUserAdFree()
                || hasActiveSubscription();
    }

    public static boolean hasActiveSubscription(){
        // Checks the saved SKU set first, then the live purchase list.
        return hasSubscriptionSku(true) || hasSubscriptionSku(false);
    }

    /**
     * The weekly, monthly and yearly subscription SKUs map to "week", "month" and "year"; a null
     * purchase or any other SKU is logged as "na".
     */
    private void reportSubscriptionType(Purchase purchase){
        String subType = "na";
        if (purchase != null){
            String sku = PurchaseHelper.getSkuFromPurchaseItem(purchase);
            switch (sku){
                case "bible.coloring.android.weekly.premium" :
                    subType = "week";
                    break;
                case "bible.coloring.android.monthly.premium" :
                    subType = "month";
                    break;
                case "bible.coloring.android.yearly.premium" :
                    subType = "year";
                    break;
                default : break;
            }
        }
        AnalyticsHelper.UserStatusAnalytics.logPurchaseStatus(subType);
    }

    private void syncPurchases() {
        // Collects every owned SKU from the live list; a remove_ads_forever purchase also sends
        // its own report and sets the flag that the posted event carries.
        Set<String> skus = new HashSet<>();
        List<Purchase> list = PurchaseHelper.getInstance().getPurchaseList();
        if(list!=null && !list.isEmpty()){
            boolean hasRemoveAds = false;
            for (Purchase purchase : list) {
                String sku = PurchaseHelper.getSkuFromPurchaseItem(purchase);
                skus.add(sku);
                if (TextUtils.equals("remove_ads_forever", sku)) {
                    UserReportManager.getInstance().reportPurchaseRemoveAds();
                    hasRemoveAds = true;
                }
            }
            // Posted only when the list had purchases.
            EventBus.getDefault().post(new PurchaseSuccessEvent(hasRemoveAds));
        }
        // Always rewritten, so a null or empty list saves an empty set, which makes the
        // cache-based SKU checks return false.
        MmkvStore.putString("pbn_billing_cache", GsonUtil.getGson().toJson(skus));
        // Subscription status is updated only when a purchase of this type is found, but a
        // subscription type is reported either way, "na" when none.
        Purchase purchase = PurchaseHelper.getInstance().getPurchasedSkuByType(1);
        if(purchase!=null){
            SubscribeStatusMngr.updateStatus(purchase);
        }
        reportSubscriptionType(purchase);
    }

    @Override
    public List<String> getInAppSkuList() {
        return Arrays.asList(
                "remove_ads_forever"
        );
    }

    @Override
    public List<String> getSubscribeSkuList() {
        return Arrays.asList(
                "remove_ads",
                "bible.coloring.android.weekly.premium",
                "bible.coloring.android.monthly.premium",
                "bible.coloring.android.yearly.premium"
        );
    }

    public void initBilling(){
        if(initialized){
            return;
        }
        SkuManager.init(this);
        // Passes the app context and the tracker's user id, along with an update callback and a
        // bridge that forwards billing events to AnalyticsHub.
        PurchaseHelper.getInstance().init(BaseApplication.appContext,
                EventTracker.getUserId(), AppConfig2.config, getInAppSkuList(), getSubscribeSkuList(),false,
            new IPurchasesUpdated() {
                @Override
                public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                    // syncPurchases runs first, so its cache write and event post both happen
                    // before any listener is called.
                    syncPurchases();
                    synchronized (lock){
                        for (BillingUpdatesListener2 listener : listeners) {
                            if (listener != null) {
                                listener.onPurchasesUpdated(responseCode, purchases);
                            }
                        }
                        // Any non-zero response code shows the failure toast once, after every
                        // listener has run.
                        if(responseCode != 0){
                            ToastUtils.showShortToast(BaseApplication.appContext
                                    .getString(R.string.purchase_fail_toast));
                        }
                    }
                }
            }, new PurchaseHelper.EventCallBack() {
                @Override
                public void sendEvent(String event, Bundle bundle) {
                    AnalyticsHub.logEvent(event, bundle);
                }
            });
        // Set only after PurchaseHelper.init returns, so an exception during setup leaves the
        // guard open and a later call tries again.
        initialized = true;
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static PurchaseManager2 getInstance()  {
        if (instance == null) {
            synchronized (PurchaseManager2.class) {
                if (instance == null) {
                    instance = new PurchaseManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 获取无广告的过期时间
     * @return 过期时间
     */
    public static long getRemoveAdsExpiredTime() {
        if (MmkvStore.getBoolean("key_remove_ads_award_forever", false)) {
            // With the permanent award, the expiry is always a fixed offset past the current time,
            // so it moves forward on every call.
            return System.currentTimeMillis() + 405258240L;
        }
        // Returns 0 when no award has been stored.
        return MmkvStore.getLong("key_remove_ads_award_expired_time", 0L);
    }

    /**
     * 是否已获得无广告奖励
     * @return true: 没广告 ; false: 有广告
     */
    public static boolean isRemoveAdsAwarded() {
        // The permanent award wins; otherwise the award is active while now is at or before the
        // stored expiry, and the default of 0 makes a user who never got an award return false.
        if (MmkvStore.getBoolean("key_remove_ads_award_forever", false)) {
            return true;
        }

        long time = MmkvStore.getLong("key_remove_ads_award_expired_time", 0L);
        return System.currentTimeMillis() <= time;
    }

    /**
     * 检查并缓存每日奖励的无广告状态
     */
    private static boolean isDailyAdFree(){
        if (!dailyAdFree) {
            // Missing keys default to -1 and count as inactive. For example, with a begin time of
            // 1000 and a duration of 500, now 1400 gives 400 < 500, so the window is active, while
            // now 1500 gives 500, so it is not.
            final long beginTime = MmkvStore.getLong("key_daily_award_no_ad_current_time", -1L);
            final long duration = MmkvStore.getLong("key_daily_award_no_ad_duration_time", -1L);
            final long now = System.currentTimeMillis();

            if (beginTime < 0 || duration < 0 || now - beginTime >= duration) {
                dailyAdFree = false;
            } else {
                dailyAdFree = true;
            }
        }
        return dailyAdFree;
    }

    /**
     * 检查并缓存新用户奖励的无广告状态
     */
    private static boolean isNewUserAdFree() {
        if (!newUserAdFree) {
            final long time = MmkvStore.getLong("key_new_user_award_no_ad_begin_time", -1L);
            final long duration = MmkvStore.getLong("key_new_user_award_no_ad_duration_time", -1L);
            long now = System.currentTimeMillis();
            // The same window rule as the daily check, stated the other way round: active only
            // when both values are stored and less than duration milliseconds have passed since
            // the begin time.
            if (time >= 0  && duration >= 0 && now - time < duration) {
                newUserAdFree = true;
            } else {
                newUserAdFree = false;
            }
        }
        return newUserAdFree;
    }

    /**
     * Whether this user has removed ads
     * 是否有购买相关的权益
     * @return true: no ads; false: has ads
     */
    public static boolean hasAdFreeAccess() {
        // A live purchase of either remove-ads SKU answers first; the cached and live
        // remove_ads_forever checks and the two stored flags are read only when that fails.
        boolean ret = getInstance().hasRemoveAdsPurchase();
        if(!ret){
            ret = hasRemoveAdsSku(true) || hasRemoveAdsSku(false)
                    || MmkvStore.getBoolean("is_subscription_successful", false)
                    || MmkvStore.getBoolean("is_remove_ads_forever", false);
        }

        // purchasedFlag is ORed in last, so it alone can make the result true.
        return purchasedFlag || ret;
    }

    /**
     * When cache is true, reads the JSON SKU set written by syncPurchases; when false, scans the
     * live purchase list. In both cases only remove_ads_forever counts, and empty SKUs are
     * skipped.
     */
    private static boolean hasRemoveAdsSku(boolean cache){
        if(cache){
            String cacheSkus = MmkvStore.getString("pbn_billing_cache");
            Set<String> set;
            try {
                // If parsing throws, set becomes null and the check below returns false, as if
                // nothing were cached.
                set = GsonUtil.getGson().fromJson(cacheSkus, new TypeToken<Set<String>>(){}.getType());
            }catch (Exception e){
                e.printStackTrace();
                set = null;
            }
            if(set == null || set.isEmpty()){
                return false;
            }
            for (String sku : set) {
                if (TextUtils.isEmpty(sku)) {
                    continue;
                }
                switch (sku){
                    case "remove_ads_forever":
                        return true;
                    default:
                        break;
                }
            }
        }else {
            List<Purchase> list = PurchaseHelper.getInstance().getPurchaseList();
            if (list != null) {
                for (Purchase purchase : list) {
                    String sku = PurchaseHelper.getSkuFromPurchaseItem(purchase);
                    if (TextUtils.isEmpty(sku)) {
                        continue;
                    }
                    switch (sku){
                        case "remove_ads_forever":
                            return true;
                        default:
                            break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the same two sources as hasRemoveAdsSku but matches only the weekly, monthly and
     * yearly subscription SKUs.
     */
    private static boolean hasSubscriptionSku(boolean cache){
        if(cache){
            String cacheSkus = MmkvStore.getString("pbn_billing_cache");
            Set<String> set;
            try {
                set = GsonUtil.getGson().fromJson(cacheSkus, new TypeToken<Set<String>>(){}.getType());
            }catch (Exception e){
                e.printStackTrace();
                set = null;
            }
            if(set == null || set.isEmpty()){
                return false;
            }
            for (String sku : set) {
                if (TextUtils.isEmpty(sku)) {
                    continue;
                }
                switch (sku){
                    case "bible.coloring.android.weekly.premium":
                    case "bible.coloring.android.monthly.premium":
                    case "bible.coloring.android.yearly.premium":
                        return true;
                    default:break;
                }
            }
        }else {
            List<Purchase> list = PurchaseHelper.getInstance().getPurchaseList();
            if (list != null) {
                for (Purchase purchase : list) {
                    String sku = PurchaseHelper.getSkuFromPurchaseItem(purchase);
                    if (TextUtils.isEmpty(sku)) {
                        continue;
                    }
                    switch (sku){
                        case "bible.coloring.android.weekly.premium":
                        case "bible.coloring.android.monthly.premium":
                        case "bible.coloring.android.yearly.premium":
                            return true;
                        default:break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 设置所有操作产生的无广告时间
     * @param time 过期时间
     */
    public static void setRemoveAdsExpiredTime(long time) {
        // Overwrites the expiry outright, even with an earlier time, whereas awardRemoveAds only
        // moves it later; the permanent flag still takes precedence over it.
        MmkvStore.putLong("key_remove_ads_award_expired_time", time);
    }

    public void removeListener(BillingUpdatesListener2 listener){
        if (listener == null){
            return;
        }
        synchronized (lock) {
            if (listeners == null) {
                return;
            }
            Iterator<BillingUpdatesListener2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                BillingUpdatesListener2 billingUpdatesListener = iterator.next();
                // Matches by reference, so one call removes every copy of a listener that was
                // added more than once.
                if (billingUpdatesListener != null && billingUpdatesListener == listener) {
                    iterator.remove();
                }
            }
        }
    }

    public void addListener(BillingUpdatesListener2 listener){
        if (listener == null){
            return;
        }
        synchronized (lock){
            if (listeners == null){
                return;
            }
            // A listener added twice is notified twice on each update.
            listeners.add(listener);
        }
    }
    /**
     * @param days number of days to extend the ad-free award by; negative means forever
     */
    public void awardRemoveAds(int days) {
        // Once the permanent award is set, this method changes nothing.
        if (MmkvStore.getBoolean("key_remove_ads_award_forever", false)) {
            return;
        }
        if (days < 0) {
           MmkvStore.putBoolean("key_remove_ads_award_forever", true);
        } else {
            long timeToPush = MmkvStore.getLong("key_remove_ads_award_expired_time",0L);
            // The 1000L literal makes the product a long, so large day counts do not overflow int.
            long pushValue = System.currentTimeMillis() +  days * 1000L * 60 * 60 * 24;
            // Awards do not stack: with 5 days left, awarding 3 keeps the current expiry, while
            // awarding 7 moves it to now plus 7 days; awarding 0 has no effect while an award is
            // still active.
            if (pushValue > timeToPush) {
                MmkvStore.putLong("key_remove_ads_award_expired_time", pushValue);
            }
        }
    }

    /**
     * Setting false makes the next isDailyAdFree call read the stored window again.
     */
    public static void setDailyAdFree(boolean dailyAdFree) {
        PurchaseManager2.dailyAdFree = dailyAdFree;
    }

    public static void setNewUserAdFree(boolean newUserAdFree) {
        PurchaseManager2.newUserAdFree = newUserAdFree;
    }

    /**
     * 获取去广告的来源
     * @return 来源
     */
    public String getAdFreeSource() {
        // Sources are checked in priority order: an active reward comes before purchases, and
        // purchases come before the stored flags; an empty string means no source was found.
        if (isRemoveAdsAwarded()) {
            return "android_award_remove_ads";
        } else if (MmkvStore.getBoolean("last_record_is_vip",false)
                || hasRemoveAdsSku(true) || hasRemoveAdsSku(false)) {
            return "android_new_remove_ads";
        } else if (MmkvStore.getBoolean("is_subscription_successful", false)) {
            return "android_old_sub";
        } else if (MmkvStore.getBoolean("is_remove_ads_forever", false)) {
            return "android_old_remove_ads";
        }
        return "";
    }

    public int buyProduct(Activity activity, String sku){
        return PurchaseHelper.getInstance().buy(activity, sku);
    }

    public void consumePurchase(String sku){
        PurchaseHelper.getInstance().consumeAsync(sku);
    }

    public boolean hasRemoveAdsPurchase() {
        // Uses the live list only, with no cache: returns true when remove_ads_forever or
        // remove_ads was bought, and prints any exception and returns false.
        try {
            List<Purchase> purchaseList= PurchaseHelper.getInstance().getPurchaseList();
            if (purchaseList!=null){
                List<String> removeSkus = Arrays.asList("remove_ads_forever", "remove_ads");
                List<String> purchasedSku = new ArrayList<>();
                for (Purchase purchase : purchaseList) {
                    purchasedSku.add(PurchaseHelper.getSkuFromPurchaseItem(purchase));
                }
                for (String sku : removeSkus) {
                    if(purchasedSku.contains(sku)){
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
