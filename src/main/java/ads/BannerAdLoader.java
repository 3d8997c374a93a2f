/*
 * Builds its delegate through the provider's createAdForPlacement and forwards view creation into
 * the given container to it; show is not overridden, so it returns null, and without a provider
 * createView returns null too.
 */
package ads;

import android.view.ViewGroup;

import data.AdInfo;
import ads.platform.AdPlatformManager;
import adapi.AdLoader;
import adapi.AdProvider;

public class BannerAdLoader extends AdLoaderBase {

    public BannerAdLoader(String id) {
        super(id);
    }


    @Override
    public AdLoader createDelegate(String id) {
        AdProvider adapter = AdPlatformManager.getInstance().getAdapter();
        if (adapter != null) {
            return adapter.createAdForPlacement(id);
        }
        return null;
    }

    @Override
    public AdInfo createView(ViewGroup container) {
        AdLoader delegate = getDelegate();
        if (delegate != null) {
            return delegate.createView(container);
        } else {
            return super.createView(container);
        }
    }
}
