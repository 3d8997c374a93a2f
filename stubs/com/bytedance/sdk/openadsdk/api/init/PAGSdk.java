/*
 * Stand-in for Pangle's PAGSdk (not served here): revenue reports are only logged.
 */
package com.bytedance.sdk.openadsdk.api.init;

import android.util.Log;

import org.json.JSONObject;

public class PAGSdk {
    public static void setAdRevenue(JSONObject revenue) {
        Log.d("PAGSdk", "ad revenue " + revenue);
    }
}
