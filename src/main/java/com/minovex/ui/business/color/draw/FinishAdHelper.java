/*
 * Shows the finish-coloring interstitial: it returns false without logging when the placement
 * cannot show, otherwise logs a try-show event and returns AdManager.show()'s result.
 */
package com.minovex.ui.business.color.draw;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.ui.business.ads.AdListenerBase;
import com.minovex.ui.business.ads.AdManager;

public class FinishAdHelper {

  public static boolean showFinishAd(AdListenerBase listener, String color) {
    if (!AdManager.canShow("paintDetailEnter", "finish_coloring_page")) {
      return false;
    }

    AnalyticsHelper.InterstitialAdAnalytics.logInterTryShow("finish_coloring_page");
    return AdManager.show("paintDetailEnter",
        "finish_coloring_page", listener);
  }
}
