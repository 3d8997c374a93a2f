package adapi;

import android.view.ViewGroup;

import app.adsdk.AdEventListener;
import data.AdInfo;

/**
 * The ads of one placement: load them, ask whether one is ready, and show it, full screen (show)
 * or in a container (createView). The AdInfo returned names the unit concerned, or is null.
 */
public interface AdLoader {
    void setAdListener(AdEventListener listener);

    AdInfo isReady();

    AdInfo isValid();

    void load();

    AdInfo createView(ViewGroup container);

    AdInfo show();
}
