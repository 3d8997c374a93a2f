/*
 * Base listener for ad lifecycle events keyed by ad id; every callback is empty, so a subclass
 * overrides only the events it needs.
 */
package app.adsdk;

import app.adcommon.AdError2;

public class AdEventListener {
    public void onADLoaded(String adId){

    }

    public void onADShow(String adId){

    }

    public void onADClose(String adId){

    }

    public void onADClick(String adId){

    }

    public void onError(String adId, AdError2 adError2){

    }

    public void onRewardedVideoCompleted(String adId){

    }
}
