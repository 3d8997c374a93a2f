/*
 * Classifies an ad as bidding when its bid type is exactly the text bidding.
 */
package app.ads.util;

import android.text.TextUtils;

import data.AdInfo;

/**
 * @Description: 判断广告是否 bidding 类型
 */
public class BiddingChecker {

    public static boolean isBiddingAd(AdInfo adInfo) {
        return TextUtils.equals("bidding", adInfo.getBidType());
    }
}
