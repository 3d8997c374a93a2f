/*
 * Loads and shows native ads, in both plain and feed form, for one ad unit through its platform
 * Adapter. load runs AdUnit's shared checks, sets up the adapter the same way as the other ad
 * types, then picks one of four adapter load calls from haveBidders and isFeedNative. Bidding
 * loads also pass getBidderJSON, which describes the whole placement. show and showFeedNative pick
 * the bidding or the plain adapter call from haveBidders, so the bidder list should be the same at
 * load and at show. Failures are reported to the listener and to EventReporter under native tags.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.ErrorCode;
import com.minovex.adsdk.common.util.Logger;

import java.io.Serializable;

import org.json.JSONObject;

class AdUnitNative extends AdUnit implements Serializable{


    static final String TAG = "ADSDK_AdUnit.Native";


    public AdUnitNative(){}

   /**
    * The position that AdServiceManager keeps for this platform within this placement, passed to
    * the adapter's native show calls.
    */
   private int getPlatformIndex(){

        return
                AdServiceManager.getInstance().getPlatformIndex(this.getPlacementId(),getPlatform().getName());
    }



    @Override
    public void load(final Activity activity,@NonNull final Adapter.LoadListener loadListener, LoadHandler.LoadListener pumpLoadListener) {
        super.load(activity,loadListener,pumpLoadListener);

        try {
            Adapter adapter =this.getAdapter();
            adapter.bindPlacement(getAdUnitId(),getPlacementId());
            adapter.setLoadExtras(AdServiceManager.getInstance().getLoadExtras());
            adapter.setWrapListener(mWrapEventListener);
            adapter.setLoadExtension(mAdLoadExtends);
            // Four paths: bidding feed, bidding plain, feed and plain; the feed flag is set on the
            // unit itself, not read from the placement.
            if (this.haveBidders()) {
                JSONObject jsonObject = this.getBidderJSON();
                if(this.isFeedNative()) {
                    adapter.loadFeedNativeBidding(getAdUnitId(), activity,loadListener, jsonObject);
                }else{
                    adapter.loadNativeBidding(getAdUnitId(), activity, loadListener, jsonObject);
                }
            } else {
                if(this.isFeedNative()) {
                    adapter.loadFeedNative(getAdUnitId(),activity,loadListener);
                }else {
                    adapter.loadNative(getAdUnitId(), activity, loadListener);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();

            Logger.error(TAG, "load() native error = "+e.getMessage());
            // loadListener is not null-checked here because the parameter is marked @NonNull.
            loadListener.onLoadFail(getAdUnitId(), ErrorCode.LOAD_FAILED);
            EventReporter.getInstance().reportException(this,"native_load",e);

        }
    }

    @Override
    public void show(ViewGroup parent, Adapter.ShowListener listener) {
        super.show(parent,listener);

        try {
            Adapter adapter =this.getAdapter();
            adapter.setShowExtras(AdServiceManager.getInstance().getShowExtras());
            if (this.haveBidders()) {
                adapter.showNativeBidding(getAdUnitId(), parent,getPlatformIndex(), listener);
            } else {
                this.getAdapter().showNative(getAdUnitId(), parent,getPlatformIndex(), listener);
            }

        } catch (Throwable e) {
            e.printStackTrace();

            Logger.error(TAG, "show native error = "+e.getMessage());
            if (listener != null) {
                listener.onShowFail(getAdUnitId(), ErrorCode.ErrorMessages);
            }
            EventReporter.getInstance().reportException(this,"native_show",e);

        }
    }

    @Override
    public void showFeedNative(ViewGroup parent, Adapter.ShowListener listener,String rootLayoutId) {
        // The base method has already checked the parent and whether the placement is feed native;
        // the adapter call below runs after it returns either way.
        super.showFeedNative(parent,listener,rootLayoutId);

        try {
            Adapter adapter =this.getAdapter();
            adapter.setShowExtras(AdServiceManager.getInstance().getShowExtras());
            if (this.haveBidders()) {
                adapter.showFeedNativeBidding(getAdUnitId(), parent,listener,rootLayoutId);
            } else {
                adapter.showFeedNative(getAdUnitId(), parent,listener,rootLayoutId);
            }

        } catch (Throwable e) {
            e.printStackTrace();

            Logger.error(TAG, "show feed native error = "+e.getMessage());
            if (listener != null) {
                listener.onShowFail(getAdUnitId(), ErrorCode.ErrorMessages);
            }
            EventReporter.getInstance().reportException(this,"native_feed_show",e);

        }
    }


    public AdUnitNative(String placementId, String adUnitId, Platform platform, int priority, PlacementConfig chartboostConfig) {
        super(placementId, adUnitId, platform, AdType.NATIVE, priority,chartboostConfig);
    }
}
