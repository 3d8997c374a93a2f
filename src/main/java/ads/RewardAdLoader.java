/*
 * Builds its delegate as a rewarded ad through the current platform provider and forwards show to
 * it; with no provider the delegate is null and show returns the base's null.
 */
package ads;

import data.AdInfo;
import ads.platform.AdPlatformManager;
import adapi.AdLoader;
import adapi.AdProvider;

public class RewardAdLoader extends AdLoaderBase {

    public RewardAdLoader(String id) {
        super(id);
    }

    @Override
    public AdLoader createDelegate(String id) {
        AdProvider adapter = AdPlatformManager.getInstance().getAdapter();
        if (adapter != null) {
            return adapter.createRewardedAd(id);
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
