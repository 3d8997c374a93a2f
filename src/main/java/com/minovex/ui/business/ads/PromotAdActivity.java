/*
 * Screen for one promoted app. open packs the ad id and link into the intent, and initView reads
 * them back to add a PromotAdFragment inside the achievement layout's container.
 */
package com.minovex.ui.business.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minovex.common.base.BaseActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class PromotAdActivity extends BaseActivity {

    /**
     * Extra keys shared by open when writing and by initView when reading.
     */
    public static final String PROMOT_AD_ID = "promot_ad_id";
    public static final String PROMOT_AD_LINK = "promot_ad_link";

    public static void open(Context context, String adId, String link) {
        Intent intent = new Intent(context, PromotAdActivity.class);
        intent.putExtra(PROMOT_AD_ID, adId);
        intent.putExtra(PROMOT_AD_LINK, link);
        context.startActivity(intent);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstance) {
        super.initView(savedInstance);
        // The extras are null when the activity is started without open, and they go to the
        // fragment unchanged.
        addFragment(PromotAdFragment.getInstance(getIntent().getStringExtra(PROMOT_AD_ID),
                getIntent().getStringExtra(PROMOT_AD_LINK)));
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup contentContainer) {
        return inflater.inflate(R.layout.activity_achievement, contentContainer);
    }

}
