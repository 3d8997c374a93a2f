/*
 * Wraps another ad listener and forwards each ad event and both accessors to it when one is set.
 * Built with no argument, it ignores every event and getName and getLifecycle return null.
 */
package com.minovex.ui.business.ads;

import androidx.lifecycle.Lifecycle;

import java.io.Serializable;

import app.adcommon.AdError2;

public class ADListenerProxy extends AdListenerBase implements Serializable {
	private AdListenerBase real;

	public ADListenerProxy(AdListenerBase real) {
		this.real = real;
	}

	public ADListenerProxy() {

	}

	/**
	 * Not one of the forwarded events: it does nothing and never reaches the wrapped listener.
	 */
	public void onRewardedVideoFail() {

	}

	@Override
	public void onADLoaded(String id) {
		if (real != null) {
			real.onADLoaded(id);
		}
	}

	@Override
	public void onADShow(String id) {
		if (real != null) {
			real.onADShow(id);
		}
	}

	@Override
	public void onADClick(String id) {
		if (real != null) {
			real.onADClick(id);
		}
	}

	@Override
	public void onADClose(String id) {
		if (real != null) {
			real.onADClose(id);
		}
	}

	@Override
	public void onError(String id, AdError2 error) {
		if (real != null) {
			real.onError(id, error);
		}
	}

	@Override
	public void onRewardedVideoCompleted(String id) {
		if (real != null) {
			real.onRewardedVideoCompleted(id);
		}
	}

	@Override
	public String getName() {
		if (real == null) {
			return null;
		}
		return real.getName();
	}

	@Override
	public Lifecycle getLifecycle() {
		if (real == null) {
			return null;
		}
		return real.getLifecycle();
	}
}
