/*
 * Loads and shows app-open ads for one ad unit through its platform Adapter. load first runs the
 * shared checks in AdUnit, then binds the unit to its placement, passes the global load extras,
 * the event listener and the load extension to the adapter, and asks it to load. show passes the
 * global show extras and shows through the adapter. Any throwable is reported to the listener as a
 * failure and to EventReporter.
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

class AdUnitAppOpen extends AdUnit implements Serializable {

    static final String TAG = "ADSDK_AdUnit.AppOpen";

    public AdUnitAppOpen(){}


    @Override
    public void load( final Activity activity,@NonNull final Adapter.LoadListener loadListener, LoadHandler.LoadListener handlerListener) {

        // The adapter set-up below runs whatever the base checks found, and a missing adapter
        // lands in the catch.
        super.load(activity,loadListener,handlerListener);


        try {
            Adapter adapter =this.getAdapter();
            adapter.bindPlacement(getAdUnitId(),getPlacementId());
            adapter.setLoadExtras(AdServiceManager.getInstance().getLoadExtras());
            adapter.setWrapListener(mWrapEventListener);
            adapter.setLoadExtension(mAdLoadExtends);
            adapter.loadAppOpen(getAdUnitId(),activity,loadListener);
        }catch (Throwable e){
            e.printStackTrace();

            // The messages and the "inter_load" and "inter_show" tags use the interstitial wording
            // for app-open failures.
            Logger.error(TAG,"load inter error : "+e.getMessage());
            if(loadListener!=null) {
                loadListener.onLoadFail(getAdUnitId(), ErrorCode.LOAD_FAILED);
            }
            EventReporter.getInstance().reportException(this,"inter_load",e);
        }
    }

    @Override
    public void show(ViewGroup parent, Adapter.ShowListener listener) {
        // A null parent is already reported here, and the adapter show still runs afterwards.
        super.show(parent,listener);

        try {
            Adapter adapter =this.getAdapter();
            adapter.setShowExtras(AdServiceManager.getInstance().getShowExtras());
            adapter.showAppOpen(getAdUnitId(),listener);
        }catch (Throwable e){

            e.printStackTrace();
            Logger.error(TAG,"show inter error = "+e.getMessage());
            if(listener!=null){
                listener.onShowFail(getAdUnitId(),ErrorCode.ErrorMessages);
            }
            EventReporter.getInstance().reportException(this,"inter_show",e);
        }

    }

    public AdUnitAppOpen(String placementId, String adUnitId, Platform platform, int priority, PlacementConfig chartboostConfig) {
        super(placementId, adUnitId, platform, AdType.APPOPEN, priority,chartboostConfig);
    }
}
