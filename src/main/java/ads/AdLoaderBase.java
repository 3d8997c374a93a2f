/*
 * Forwards ad calls to a format-specific loader that a subclass builds from the placement id
 * during construction. Without a loader, listener and load calls do nothing and status queries
 * return null. View creation and showing return null here unless a subclass overrides them.
 */
package ads;

import android.view.ViewGroup;

import data.AdInfo;
import app.adsdk.AdEventListener;
import adapi.AdLoader;

public abstract class AdLoaderBase implements AdLoader {

    private AdLoader delegate;

    public AdLoaderBase(String id) {
        // createDelegate runs while this constructor executes, before any subclass field
        // initializers, so it can rely only on its argument and static state.
        delegate = createDelegate(id);
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        if (delegate != null) {
            delegate.setAdListener(listener);
        }
    }

    @Override
    public AdInfo isReady() {
        if (delegate != null) {
            return delegate.isReady();
        }
        return null;
    }

    @Override
    public AdInfo isValid() {
        if (delegate != null) {
            return delegate.isValid();
        }
        return null;
    }

    @Override
    public void load() {
        if (delegate != null) {
            delegate.load();
        }
    }

    @Override
    public AdInfo createView(ViewGroup container) {
        return null;
    }

    @Override
    public AdInfo show() {
        return null;
    }

    abstract public AdLoader createDelegate(String id);

    public AdLoader getDelegate() {
        return delegate;
    }
}
