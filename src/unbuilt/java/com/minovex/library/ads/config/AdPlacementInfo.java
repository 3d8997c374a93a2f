/*
 * Holds one ad placement's key, its enabled flag and its list of ad units as built by
 * AdsConfig.init. It can also tell whether the placement holds a unit of a given ad type.
 */
package com.minovex.library.ads.config;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.base.CollectionUtil;

import java.util.ArrayList;

public class AdPlacementInfo {
    public String placementKey;//string 广告位key
    //boolean 用来代表广告位打开状态
    public boolean placementEnable;
    public ArrayList<AbsAd> optionAdUnit = new ArrayList<>();

    /**
     * Scans the units in order and returns true at the first non-null one whose getAdType() is 3.
     * A null or empty list gives false.
     */
    public boolean isInterPositionInfo() {
        if (CollectionUtil.isEmpty(optionAdUnit)) {
            return false;
        }
        for (int i = 0; i < optionAdUnit.size(); i++) {
            if (optionAdUnit.get(i) != null) {
                if (optionAdUnit.get(i).getAdType() == 3)
                    return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isInterPositionInfo, but matching ad type 7.
     */
    public boolean isRewardedPositionInfo() {
        if (CollectionUtil.isEmpty(optionAdUnit)) {
            return false;
        }
        for (int i = 0; i < optionAdUnit.size(); i++) {
            if (optionAdUnit.get(i) != null) {
                if (optionAdUnit.get(i).getAdType() == 7)
                    return true;
            }
        }
        return false;
    }

}
