/*
 * Screen whose content is a SettingsPresenter. On creation it builds the presenter, shows it and
 * sends a scr_remove_ads show event to Firebase. Later it hands each activity result to that same
 * presenter, so flows the presenter starts can get their results back.
 */
package com.minovex.ui.business.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.common.analyze.AnalyzeEvent;
import com.minovex.common.base.BaseActivity;
import com.minovex.ui.business.setting.presenter.SettingsPresenter;

public class RemoveAdsActivity extends BaseActivity {
    private SettingsPresenter settingsPresenter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        settingsPresenter = SettingsPresenter.newInstance();
        showContent(settingsPresenter);
        AnalyzeEvent.sendFirebaseEvent("scr_remove_ads", "show");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is only assigned in onCreateContent, so forwarding is skipped while the
        // field is still null.
        if (settingsPresenter != null) {
            settingsPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
