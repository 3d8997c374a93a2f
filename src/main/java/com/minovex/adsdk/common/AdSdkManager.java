package com.minovex.adsdk.common;

import android.app.Application;
import android.content.Context;

import java.util.List;

import data.AdDataRepository;
import data.AdInfo;
import data.AdPlacement;

/**
 * Holds the application the ad SDK runs in and answers which ad unit serves a placement.
 */
public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private Application application;

    private AdSdkManager() {
    }

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        ActivityLifecycleMonitor.getInstance().init(application);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** The first ad unit of the placement, or "" when the placement is not configured. */
    public String getAdUnitId(String placementId) {
        AdPlacement placement = AdDataRepository.getInstance().getPlacement(placementId);
        if (placement == null) {
            return "";
        }
        List<AdInfo> infos = placement.getAdInfos();
        return infos.isEmpty() ? "" : infos.get(0).getAdUnitId();
    }
}
