package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.ui.business.setting.activity.subs.SubscriptionActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import app.billing.PurchaseManager2;

/**
 * Board inside the ad dialogs that leads to the premium subscription screen; subscribers do not
 * see it. from names the dialog that shows it, for the click event.
 */
public class PurchaseRedirectBoardView extends LinearLayout {

    public String from;

    public PurchaseRedirectBoardView(Context context) {
        this(context, null);
    }

    public PurchaseRedirectBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_purchase_redirect_board, this, true);
        setVisibility(PurchaseManager2.hasActiveSubscription() ? GONE : VISIBLE);
        setOnClickListener(v -> {
            AnalyticsHelper.PurchaseAnalytics.logPurPushClick(from);
            // 3: from a purchase redirect board
            SubscriptionActivity.start(getContext(), 3);
        });
    }
}
