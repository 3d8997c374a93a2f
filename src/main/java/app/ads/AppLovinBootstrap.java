/*
 * Passes the given activity to MaxAdapter.attachActivity and does nothing else.
 */
package app.ads;

import android.app.Activity;

import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;

public class AppLovinBootstrap {
    public static void initialize(Activity activity) {
        MaxAdapter.attachActivity(activity);
    }
}
