/*
 * Starts through open and builds no layout of its own: inflateContentLayout returns null. The
 * content comes from CompanyPolicyFragment, which initView adds after the base setup and a white
 * toolbar titled with the company policy string.
 */
package com.minovex.ui.business.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minovex.common.base.BaseActivity;
import com.minovex.ui.business.setting.fragment.CompanyPolicyFragment;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Hosts the company policy (copyright mail), CompanyPolicyFragment.
 */
public class CompanyPolicyActivity extends BaseActivity {

    public static void open(Context context) {
        // A plain intent with no extras or flags.
        context.startActivity(new Intent(context, CompanyPolicyActivity.class));
    }

    @Nullable
    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        addDefaultToolBar(R.color.common_white, R.string.company_policy);
        addFragment(CompanyPolicyFragment.getInstance());
    }
}
