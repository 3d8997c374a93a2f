/*
 * An ad event listener that must also supply a name and a lifecycle.
 */
package com.minovex.ui.business.ads;

import androidx.lifecycle.Lifecycle;

import app.adsdk.AdEventListener;

public abstract class AdListenerBase extends AdEventListener {

    public abstract String getName();

    public abstract Lifecycle getLifecycle();
}
