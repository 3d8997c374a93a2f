/*
 * Shows a full-screen dialog offering a subscription that removes ads, quoting the weekly price.
 * onCreate registers a billing listener before building the views. That listener dismisses the
 * dialog once an active subscription exists, and dismiss unregisters it. showIfPending opens the
 * dialog only when the static pendingShow flag is set and clears the flag after every call;
 * resetPending also clears it.
 */
package com.minovex.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.library.base.MmkvStore;
import com.minovex.purchase.PurchaseHelper;
import com.minovex.purchase.model.BillingUpdatesListener2;
import com.minovex.ui.business.setting.activity.subs.SubscriptionActivity;
import com.minovex.ui.business.setting.activity.subs.SkuInfoEx;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

import app.billing.PurchaseManager2;

public class RemoveAdDialog extends LifecycleAlertDialog {


    /**
     * Shared by all instances; read and cleared by showIfPending and resetPending.
     */
    private static boolean pendingShow;
    private BillingUpdatesListener2 billingListener;


    public RemoveAdDialog(Context context) {
        super(context);
    }


    /**
     * Wraps the billing product details for a SKU together with its period in days; setPriceText
     * treats a price value of zero or below as unavailable.
     */
    private SkuInfoEx getSkuDetails(String sku, int durationDays) {
        SkuInfoEx skuInfoEx = SkuInfoEx.fromProductDetails(PurchaseHelper.getInstance().getDetailBySku(sku), durationDays);

        return skuInfoEx;
    }


    /**
     * Uses the billing price when the weekly product reports a positive value, otherwise the first
     * built-in price with a dollar sign, so "1.99" becomes "$1.99". The chosen text fills the
     * purchase_redirect_des_2 format.
     */
    private void setPriceText() {

        String raw = "1.99,4.99,39.99";

        String[] array = raw.split(",");



        if (array.length < 3) {
            array = raw.split(",");
        }

        SkuInfoEx skuWeekly = getSkuDetails("bible.coloring.android.weekly.premium", 7);


        String price_weekly = "$" + array[0];


        if (skuWeekly.getPriceValue() > 0) {
            price_weekly = skuWeekly.getPriceText();
        }


        String des = getContext().getString(R.string.purchase_redirect_des_2, price_weekly);
        TextView textView = (TextView) findViewById(R.id.txt);
        textView.setText(des);

    }


    /**
     * Logs the close under the prayer analytics save-close event before dismissing.
     */
    private void onDismissClick(View v) {
        AnalyticsHelper.PrayerAnalytics.logPrayerSaveClose();
        dismiss();
    }

    /**
     * Opens the subscription screen with argument 1, then dismisses, which also unregisters the
     * billing listener.
     */
    private void onSubscribeClick(View v) {
        AnalyticsHelper.PurchaseAnalytics.logPurPushClick("ad");
        
        
        SubscriptionActivity.start(getContext(), 1);
        dismiss();
    }

    /**
     * Sets the layout before looking up the buttons and text, then logs the show and stores
     * pre_show_remove_ad as true.
     */
    private void setupViews() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_remove_ad);


        findViewById(R.id.close_btn).setOnClickListener(this::onDismissClick);
        findViewById(R.id.go_btn).setOnClickListener(this::onSubscribeClick);


        setPriceText();

        AnalyticsHelper.PurchaseAnalytics.logPurPushShow("ad");
        MmkvStore.putBoolean("pre_show_remove_ad", true);
    }

    /**
     * Only purchase updates act: when any active subscription now exists, the dialog closes, and
     * exceptions from the check are printed and ignored. The other callbacks are empty.
     */
    private void registerBillingListener() {
        billingListener = new BillingUpdatesListener2() {
            @Override
            public void onBillingDetailsResponse(boolean isSub) {


            }

            @Override
            public void onConsumeFinished(Purchase purchase, String token,
                                          BillingResult billingResult) {


            }

            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {


                try {

                    if (PurchaseManager2.hasActiveSubscription()) {
                        dismiss();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBillingClientSetupFinished() {}
        };


        PurchaseManager2.getInstance().addListener(billingListener);

    }

    /**
     * The flag is cleared whether or not a dialog was opened, so one pending request shows at most
     * one dialog.
     */
    public static void showIfPending(Context context) {

        if (pendingShow) {
            RemoveAdDialog removeAdDialog = new RemoveAdDialog(context);
            removeAdDialog.show();
        }

        pendingShow = false;
    }

    /**
     * Unregisters the billing listener first, so a dismissed dialog gets no further purchase
     * callbacks, then runs the base dismiss, which also drops the lifecycle observer.
     */
    @Override
    public void dismiss() {
        if (billingListener != null) {
            PurchaseManager2.getInstance().removeListener(billingListener);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        registerBillingListener();

        setupViews();

    }

    /**
     * After the base show, applies fullscreen flags, immersive system UI and match-parent size;
     * taps outside no longer close the dialog.
     */
    @Override
    public void show() {
        super.show();

        Window window = getWindow();

        if (window == null) {
            return;
        }

        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        window.setFlags(flag, flag);

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);

    }

    public static void resetPending() {
        pendingShow = false;
    }
}
