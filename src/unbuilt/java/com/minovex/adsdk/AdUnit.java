/*
 * Models one ad unit of a placement on one ad network platform and drives that platform's Adapter
 * for it. getAdUnit checks the parameters, builds the subclass that matches the ad type, and
 * copies the platform's fail count and fail wait period from AdServiceManager. AdUnitAppOpen and
 * AdUnitNative call super.load and super.show first for the shared checks, then call the adapter,
 * which getAdapter fetches once and caches. The adapter reports events back through
 * WrapEventListener, and the unit carries the waterfall, bidding, retry and failure state that
 * other code reads and writes through the accessors.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.AdWrapListener;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.ErrorCode;
import com.minovex.adsdk.common.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class AdUnit extends BaseAd implements Serializable {
    private static String LOG_TAG = "ADSDK_AdUnit";
    /**
     * Shared -1 marker for unset numeric values.
     */
    public static final int INVALID_VALUE = -1;


    private String mPlacementId;

    /**
     * Starts empty so that the no-argument constructor never leaves the id null.
     */
    private String mAdUnitId = "";
    /**
     * Filled lazily by getAdapter; destroy and isValid read it directly.
     */
    private Adapter mAdapter;

    private Platform mPlatform;
    private AdType mAdType;

    private int mPriority;
    private double mPrice;
    /**
     * Public and read directly; no method in this class sets it.
     */
    public double cpc;

    private String mCustomGroupName = "";
    final int DEFAULT_GROUP_PRIORITY = 1;
    /**
     * Defaults to 1 until setGroupPriority replaces it.
     */
    private int mGroupPriority =DEFAULT_GROUP_PRIORITY;
    private int mCurrentWaterfallFloor;
    private int mTotalWaterfallFloor;

    /**
     * Network names used by the bidding checks; it stays null until setBidders is called, and the
     * have*Bidders methods treat null as having no bidders.
     */
    private ArrayList<String> mBidders;

    private boolean mRetryWhenNoFill;
    private int mRetryCount = 0;
    private String mLastErrorMsg = "";

    /**
     * Fail count and wait period start from the platform-wide values that getAdUnit copies from
     * AdServiceManager.
     */
    private int mFailCount;
    private long mLastFailTime;
    private long mFailWaitPeriod;
    private int mHaveFailCount;

    /**
     * Starts at -1, the same value as INVALID_VALUE, until it is set.
     */
    private long mFacebookLoadTooFrequency = -1;

    private  PlacementConfig mAdConfig;

    private boolean mFeedNative=false;


    /**
     * Handed to the adapter in the subclasses' load so that ad events from the adapter reach
     * EventReporter tagged with this unit.
     */
    public WrapEventListener mWrapEventListener=new WrapEventListener();

    /**
     * Passed to the adapter through setLoadExtension before each subclass load; it adds nothing to
     * Adapter.LoadExtension.
     */
    public AdLoadExtends mAdLoadExtends=new AdLoadExtends();

    private class WrapEventListener implements AdWrapListener{
        @Override
        public void onAdEvent(String adUnitId,String eventName, Bundle info) {
            // Drops events with an empty name, and events for any other ad unit id, so each unit
            // reports only its own events.
            if(!TextUtils.isEmpty(eventName) && TextUtils.equals(adUnitId,getAdUnitId())) {
                EventReporter.getInstance().reportAdEvent(AdUnit.this,eventName, info);
            }
        }
    }

    private class AdLoadExtends extends Adapter.LoadExtension{

    }


    static AdUnit getAdUnit(AdType adType, String placementId, String adUnitId, Platform platform, int priority, PlacementConfig chartboostConfig , PlacementConfig.ConfigListener configListener) {
        AdUnit adUnit = null;
        // A missing or invalid platform or ad type, or an empty placement or ad unit id, yields
        // null instead of an exception.
        if (platform == null || !platform.valid() || !adType.valid() || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(adUnitId)) {

            Logger.error(LOG_TAG, "check params");
            return null;
        }

        switch (adType) {
            case APPOPEN:
                adUnit = new AdUnitAppOpen(placementId, adUnitId, platform, priority, chartboostConfig);
                break;
            case OFFERWALL:
                adUnit = new AdUnitOfferwall(placementId, adUnitId, platform, priority,chartboostConfig);
                break;

            case BANNER:
                adUnit = new AdUnitBanner(placementId, adUnitId, platform, priority, chartboostConfig);
                break;

            case NATIVE:
                adUnit = new AdUnitNative(placementId, adUnitId, platform, priority, chartboostConfig);
                break;

            case INTERSTITIAL:
                adUnit = new AdUnitInterstitial(placementId, adUnitId, platform, priority, chartboostConfig);
                break;

            case SPLASH:
                adUnit = new AdUnitSplash(placementId, adUnitId, platform, priority, chartboostConfig);
                break;

            case REWARDED:
                adUnit = new AdUnitRewared(placementId, adUnitId, platform, priority, chartboostConfig);
                break;

            // Ad types without a case leave adUnit null, so the caller gets null here as well.
            default:
                break;

        }
        // Seeds the failure backoff from platform-wide settings looked up by platform name.
        if(adUnit!=null){
            adUnit.setFailCount(AdServiceManager.getInstance().getFailCount(platform.getName()));
            adUnit.setFailWaitPeriod(AdServiceManager.getInstance().getFailWaitPeriod(platform.getName()));
        }

        return adUnit;
    }

    public AdUnit() {

    }

    public AdUnit(String placementId, String adUnitId, Platform platform, AdType adType, int priority, PlacementConfig placementConfig) throws IllegalArgumentException {
        // An empty placement id passes this check; only getAdUnit rejects it.
        if (TextUtils.isEmpty(adUnitId) || adType == null || platform == null) {

            throw new IllegalArgumentException("check params");
        }
        if (!platform.valid()) {
            throw new IllegalArgumentException("platform not valid");
        }

        this.mPlacementId = placementId;
        this.mAdUnitId = adUnitId;
        this.mPlatform = platform;
        this.mAdType = adType;
        this.mPriority = priority;

        mAdConfig=placementConfig;

    }


    public void destroy(){
        // Errors from the adapter's destroy are printed and swallowed, so destroying a unit never
        // throws.
        try{
            if(mAdapter!=null){
                mAdapter.destroy(mAdUnitId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    public AdType getAdType() {
        return mAdType;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }


    /**
     * Unity units with a config get the Unity app id as a prefix, for example app id "abc" with ad
     * unit "u1" gives "abc_u1"; every other platform returns the ad unit id unchanged.
     */
    public String getAdUnitIdNoPlatform() {
        String adIdMd5 = mAdUnitId;
        if (Platform.UNITY.equals(mPlatform)&&mAdConfig!=null) {
            String unity_appid=mAdConfig.getAppId(Platform.UNITY.getName());

            Logger.debug(LOG_TAG, "getAdUnitIdMd5() Unity platform  unity_appid = " + unity_appid + ",  adUnitId = " + adIdMd5);
            adIdMd5 = unity_appid + "_" + adIdMd5;
        } else {
            Logger.debug(LOG_TAG, "getAdUnitIdMd5()   platform = " + mPlatform + ",  adUnitId = " + adIdMd5);

        }
        // The "%s" format hands back the same text as a new string.
        return String.format("%s", adIdMd5);
    }

    public Adapter getAdapter() {
        // When the lookup returns null, nothing is cached, so the next call asks AdServiceManager
        // again.
        if (mAdapter == null) {
            mAdapter = AdServiceManager.getInstance().getAdapter(mPlatform);
            if (mAdapter == null) {
                Logger.error(LOG_TAG, "adapter null");
            }
        }
        return mAdapter;
    }

    /**
     * Describes every ad unit of this unit's placement, not only this one, splitting them into
     * need_bidder, for units that pass haveBidders and also carry their bidder list, and no_bidder
     * for the rest.
     */
    public JSONObject getBidderJSON() throws JSONException {
        JSONObject resultJSon = new JSONObject();
        JSONArray array = new JSONArray();

        JSONArray nobidders = new JSONArray();
        List<AdUnit> adUnitList = AdServiceManager.getInstance().getPlacement(getPlacementId()).adUnits;
        int size = adUnitList.size();
        AdUnit adUnit;
        JSONObject data = null;
        for (int i = 0; i < size; i++) {
            adUnit = adUnitList.get(i);

            if (!adUnit.haveBidders()) {
                data = putBasicParam(nobidders, adUnit);
            } else {
                data = putBasicParam(array, adUnit);
                // The bidder list goes in as the text of ArrayList.toString, such as "[facebook,
                // applovin]", not as a JSON array.
                data.put("bidders", adUnit.getBidders().toString());
            }


        }
        resultJSon.put("need_bidder", array);
        resultJSon.put("no_bidder", nobidders);

        return resultJSon;
    }

    public ArrayList<String> getBidders() {
        return mBidders;
    }

    public int getCurrentWaterfallFloor() {
        return mCurrentWaterfallFloor;
    }

    public String getCustomGroupName() {
        return mCustomGroupName;
    }

    public double getEcpm() {
        return mEcpm;
    }

    public long getFacebookLoadTooFrequency() {
        return mFacebookLoadTooFrequency;
    }

    public int getFailCount() {
        return mFailCount;
    }

    public long getFailWaitPeriod() {
        return mFailWaitPeriod;
    }

    public int getGroupPriority() {
        return mGroupPriority;
    }

    public int getHaveFailCount() {
        return mHaveFailCount;
    }


    public String getLastError() {
        return mLastErrorMsg;
    }

    public long getLastFailTime() {
        return mLastFailTime;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public Platform getPlatform() {
        return mPlatform;
    }

    public double getPrice() {
        return mPrice;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getTotalWaterfallFloor() {
        return mTotalWaterfallFloor;
    }

    public boolean haveBidders() {
        // True only for a non-empty list that names applovin, facebook or chartboost; a list such
        // as ["other"] gives false, so the unit takes the plain load and show paths.
        return getBidders() != null && getBidders().size() > 0 && (haveFbApplovinBidders() || haveFbFacebookBidders() || haveChartboostBidders());
    }

    public boolean haveChartboostBidders() {
        return getBidders() != null && getBidders().size() > 0 && getBidders().contains("chartboost");
    }

    public boolean haveFbApplovinBidders() {
        return getBidders() != null && getBidders().size() > 0 && getBidders().contains("applovin");
    }

    public boolean haveFbFacebookBidders() {
        return getBidders() != null && getBidders().size() > 0 && getBidders().contains("facebook");
    }


    public boolean isFeedNative() {
        return mFeedNative;
    }

    public boolean isRetryWhenNoFill() {
        return mRetryWhenNoFill;
    }

    public boolean isValid(){

        // getAdapter runs first so that mAdapter is filled before it is used on the next line.
        if(this.getAdapter()==null){
            return false;
        }
        return mAdapter.isValid(getAdUnitId());
    }


    /**
     * Holds only the shared checks: a missing adapter is reported through loadListener, and a unit
     * the adapter refuses to load is skipped with only a log entry. Neither case notifies the pump
     * listener, and the actual adapter load is done by the overriding methods.
     */
    public void load(final Activity activity,final @NonNull Adapter.LoadListener loadListener, LoadHandler.LoadListener pumpLoadListener) {
        if(this.getAdapter()==null){
            loadListener.onLoadFail(getAdUnitId(), ErrorCode.ADAPTER_NOT_FOUND.withPlatform(mPlatform.getName()));
            return;
        }
        if(!mAdapter.canLoad(getAdUnitId(),null)){
            Logger.debug(LOG_TAG,"can't load, maybe is loading or is valid already, skip");
            return;
        }
        if(pumpLoadListener!=null){
            pumpLoadListener.onStartLoad(this.getAdUnitId());
        }

    }


    /**
     * Appends a new object to the given array and returns that same object, so the caller can add
     * fields such as bidders after the append.
     */
    public JSONObject putBasicParam(JSONArray array, AdUnit adUnit) throws JSONException {
        JSONObject data = new JSONObject();

        data.put("appid", AdServiceManager.getInstance().getAppId(adUnit.getPlatform()));
        data.put("adunitid", adUnit.getAdUnitId());
        data.put("placementid", adUnit.getPlacementId());
        data.put("adtype", adUnit.getAdType().name);
        data.put("platfrom", adUnit.getPlatform().name);
        data.put("ecpm", adUnit.getEcpm());

        Logger.debug(LOG_TAG, "appid = " + data.get("appid"));

        array.put(data);

        return data;

    }

    /**
     * Clears the retry count and the last error together, undoing setRetryCount.
     */
    public void resetRetryCount() {
        mRetryCount = 0;
        mLastErrorMsg = "";
    }


    public void setAdType(AdType adType) {
        this.mAdType = adType;
    }

    public void setBidders(ArrayList<String> bidders) {
        this.mBidders = bidders;
    }

    public void setCurrentWaterfallFloor(int currentWaterfallFloor) {
        this.mCurrentWaterfallFloor = currentWaterfallFloor;
    }

    public void setCustomGroupName(String customGroupName) {
        this.mCustomGroupName = customGroupName;
    }

    public void setFacebookLoadTooFrequency(long facebookLoadTooFrequency) {
        this.mFacebookLoadTooFrequency = facebookLoadTooFrequency;
    }

    public void setFailCount(int failCount) {
        this.mFailCount = failCount;
    }

    public void setFailWaitPeriod(long failWaitPeriod) {
        this.mFailWaitPeriod = failWaitPeriod;
    }

    public void setFeedNative(boolean feedNative) {
        mFeedNative = feedNative;
    }

    public void setGroupPriority(int groupPriority) {
        this.mGroupPriority = groupPriority;
    }

    public void setHaveFailCount(int haveFailCount) {
        this.mHaveFailCount = haveFailCount;
    }


    public void setLastFailTime(long lastFailTime) {
        this.mLastFailTime = lastFailTime;
    }

    public void setPlacementId(String placementId) {
        this.mPlacementId = placementId;
    }

    public void setPlatform(Platform platform) {
        this.mPlatform = platform;
    }

    public void setPrice(double price) {
        this.mPrice = price;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    /**
     * The count and the message are set together, so getLastError always matches the attempt that
     * was recorded.
     */
    public void setRetryCount(int retryCount, String errorMsg) {
        this.mRetryCount = retryCount;
        this.mLastErrorMsg = errorMsg;
    }

    public void setRetryWhenNoFill(boolean retryWhenNoFill) {
        this.mRetryWhenNoFill = retryWhenNoFill;
    }

    public void setTotalWaterfallFloor(int totalWaterfallFloor) {
        this.mTotalWaterfallFloor = totalWaterfallFloor;
    }

    /**
     * Picks a price for this unit from the other bidding units' eCPMs. For example, with the
     * others at [5, 3, 1]: a second price of 6 gives 5, a second price of 0.5 gives 1, and a
     * second price of 2 finds the first eCPM below 2 at index 2 and returns (3 + 1) / 2 = 2. When
     * this unit is the only bidder it keeps its own eCPM. The first and last entries are used as
     * the upper and lower bounds, so the list is read in descending eCPM order.
     */
    double setWinBidderecpm(double secondPrice, List<AdUnit> onlyBiddingAdUnit) {
        List<AdUnit> waitOperateAdUnitlist = new ArrayList<>();
        try {
            //Filter itself
            for (int i = 0, size = onlyBiddingAdUnit.size(); i < size; i++) {
                // Units are matched by ad unit id, so this unit is left out even when the list
                // holds a different instance with the same id.
                if (!onlyBiddingAdUnit.get(i).getAdUnitId().equals(this.getAdUnitId())) {
                    waitOperateAdUnitlist.add(onlyBiddingAdUnit.get(i));
                }
            }
            //Directly use its own when there is only one bid is competing
            if (waitOperateAdUnitlist.size() == 0) {
                mFacebookBiddingLtvEcpm = mEcpm;
                return mFacebookBiddingLtvEcpm;
            }
            //Compare with the first one, if more than, use its ecpm,
            if (secondPrice >= waitOperateAdUnitlist.get(0).mEcpm) {
                mFacebookBiddingLtvEcpm = waitOperateAdUnitlist.get(0).mEcpm;
                return mFacebookBiddingLtvEcpm;
            }
            //Compare with the last one, if less than that, use its ecpm.
            if (secondPrice <= waitOperateAdUnitlist.get(waitOperateAdUnitlist.size() - 1).mEcpm) {
                mFacebookBiddingLtvEcpm = waitOperateAdUnitlist.get(waitOperateAdUnitlist.size() - 1).mEcpm;
                return mFacebookBiddingLtvEcpm;
            }
            //If compared in the middle, use this part of bidding price as result
            for (int j = 0, size2 = waitOperateAdUnitlist.size(); j < size2; j++) {
                if (waitOperateAdUnitlist.get(j).mEcpm < secondPrice) {
                    // Index 0 has no earlier neighbour to average with, so the loop moves on.
                    if (j < 1) continue;
                    mFacebookBiddingLtvEcpm = (waitOperateAdUnitlist.get(j - 1).mEcpm + waitOperateAdUnitlist.get(j).mEcpm) / 2;
                    return mFacebookBiddingLtvEcpm;
                }
            }
        } catch (Exception e) {
            // On any exception, and when the loop finds no match, this unit's own eCPM is
            // returned, and mFacebookBiddingLtvEcpm keeps its earlier value.
            Logger.error(LOG_TAG, "exception = " + e.getMessage());
        }
        return mEcpm;
    }

    /**
     * Shared show checks: a null parent is reported through listener and logged, and a hidden
     * parent is made visible before the subclass draws into it.
     */
    public void show(ViewGroup parent, Adapter.ShowListener listener) {

        if (parent == null) {

            if (listener != null) {
                listener.onShowFail(getAdUnitId(), ErrorCode.ErrorMessages);
            }

            Logger.error(LOG_TAG, "need parent viewgroup when show banner ad");
            return;
        }
        if (parent.getVisibility() != View.VISIBLE) {
            parent.setVisibility(View.VISIBLE);
        }
        Logger.debug(LOG_TAG,"base adUnit show");
    }

    public void showFeedNative(ViewGroup parent, Adapter.ShowListener listener ,String rootLayoutId) {

        if (parent == null) {

            if (listener != null) {
                listener.onShowFail(getAdUnitId(), ErrorCode.ErrorMessages);
            }

            Logger.error(LOG_TAG, "need parent viewgroup when show banner ad");
            return;
        }

        // A placement that AdServiceManager doesn't mark as feed native is rejected with the same
        // show failure as a null parent.
        if (!AdServiceManager.getInstance().isFeedNative(getPlacementId())) {

            if (listener != null) {
                listener.onShowFail(getAdUnitId(), ErrorCode.ErrorMessages);
            }

            Logger.error(LOG_TAG, "show error because  : "+getPlacementId() +" not is a feed native" );
            return;

        }


        if (parent.getVisibility() != View.VISIBLE) {
            parent.setVisibility(View.VISIBLE);
        }
        Logger.debug(LOG_TAG,"base adUnit show feed native");
    }


    @Override
    public String toString() {
        return "AdUnit{" +
                "placementId='" + mPlacementId + '\'' +
                ", adUnitId='" + mAdUnitId + '\'' +
                ", adapter=" + mAdapter +
                ", platform=" + mPlatform +
                ", adType=" + mAdType +
                ", priority=" + mPriority +
                ", price=" + mPrice +
                '}';
    }
}
