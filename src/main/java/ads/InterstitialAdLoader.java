/*
 * Builds its delegate as an interstitial through the current platform provider and forwards show
 * to it; when no provider exists the delegate stays null and show returns the base's null.
 */
package ads;

import data.AdInfo;
import ads.platform.AdPlatformManager;
import adapi.AdLoader;
import adapi.AdProvider;

public class InterstitialAdLoader extends AdLoaderBase {

    public InterstitialAdLoader(String id) {
        super(id);
    }

    @Override
    public AdLoader createDelegate(String id) {
        AdProvider adapter = AdPlatformManager.getInstance().getAdapter();
        if (adapter != null) {
            return adapter.createInterstitialAd(id);
        }
        return null;
    }

    @Override
    public AdInfo show() {
        AdLoader delegate = getDelegate();
        if (delegate != null) {
            return delegate.show();
        } else {
            return super.show();
        }
    }
}
