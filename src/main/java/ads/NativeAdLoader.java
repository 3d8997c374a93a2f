/*
 * Builds its delegate as a native ad through the current platform provider and forwards view
 * creation into the given container to it; show stays null, and without a provider createView also
 * returns null.
 */
package ads;

import android.view.ViewGroup;

import data.AdInfo;
import ads.platform.AdPlatformManager;
import adapi.AdLoader;
import adapi.AdProvider;

public class NativeAdLoader extends AdLoaderBase {

    public NativeAdLoader(String id) {
        super(id);
    }

    @Override
    public AdLoader createDelegate(String id) {
        AdProvider adapter = AdPlatformManager.getInstance().getAdapter();
        if (adapter != null) {
            return adapter.createNativeAd(id);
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
