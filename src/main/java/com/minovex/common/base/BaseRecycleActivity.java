/*
 * Extends BaseActivity with an inflateContentLayout override that returns null instead of
 * inflating any content layout.
 */
package com.minovex.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseRecycleActivity extends BaseActivity {

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

}
