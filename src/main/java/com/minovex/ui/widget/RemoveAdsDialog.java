/*
 * Dialog that offers ad removal as a purchase. onCreate sizes the window, inflates the layout,
 * wires the close and buy buttons and registers a billing listener with PurchaseManager2. The buy
 * button starts a purchase unless ad-free access already exists. The listener closes the dialog
 * when an OK update leaves the user subscribed or ad-free, and it logs success, cancel or failure
 * events. dismiss unregisters the listener.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ScreenUtil;
import com.minovex.purchase.model.BillingUpdatesListener2;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

import app.billing.PurchaseManager2;
import toast.ToastUtils;

public class RemoveAdsDialog extends LifecycleAlertDialog {

    /**
     * Static, so it is shared by every instance; it is set to false before a purchase from this
     * dialog, and while it is true, results are not logged here.
     */
    public static boolean skipAnalytics;
    private BillingUpdatesListener2 billingListener;

    PurchaseRedirectBoardView purchaseRedirectView;

    public RemoveAdsDialog(Context context) {
        super(context);
    }


    private void onCloseClick(View v) {
        AnalyticsHelper.PurchaseAnalytics.logRemoveAdsClose();
        this.dismiss();
    }

    private void onRemoveAdsClick(View v) {
        AnalyticsHelper.PurchaseAnalytics.logRemoveAdsClick();
        // When ad-free access is already present, a toast is shown instead of starting another
        // purchase flow.
        if(!PurchaseManager2.hasAdFreeAccess()){
            skipAnalytics = false;

            // The purchase result arrives later through billingListener, not from this call.
            PurchaseManager2.getInstance().buyProduct(getOwnerActivity(), "remove_ads_forever");
        }else{
            ToastUtils.showShortToast(getContext().getString(R.string.you_aready_premuim));
        }

    }

    private void setupBillingListener() {

        billingListener = new BillingUpdatesListener2() {
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
                try {
                    if (resultCode == BillingClient.BillingResponseCode.OK) {

                        // Checks the manager's state rather than the purchases list, so any OK
                        // update that leaves the user ad-free closes the dialog.
                        if(PurchaseManager2.hasActiveSubscription()
                                || PurchaseManager2.isAdFree()){
                            dismiss();
                        }

                        // This check comes after the dismiss check, so skipAnalytics suppresses
                        // only the event and never the closing.
                        if (skipAnalytics) {
                            return;
                        }
                        AnalyticsHub.logEventWithKeyValue("scr_remove_ads",
                                "success_remove_ads",  "banner");
                    } else {
                        if (skipAnalytics) {
                            return;
                        }
                        // With no network, or with any code other than USER_CANCELED, the result
                        // logs fail_remove_ads; USER_CANCELED with a network available logs
                        // cancel_remove_ads.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.appContext)) {
                            AnalyticsHub.logEventWithKeyValue("scr_remove_ads",
                                    "fail_remove_ads", "banner");
                        } else {
                            if (BillingClient.BillingResponseCode.USER_CANCELED == resultCode) {
                                AnalyticsHub.logEventWithKeyValue("scr_remove_ads",
                                        "cancel_remove_ads", "banner");
                            } else {
                                AnalyticsHub.logEventWithKeyValue("scr_remove_ads",
                                        "fail_remove_ads", "banner");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the checks or the logging is printed and swallowed so
                    // that the billing callback does not throw.
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingDetailsResponse(boolean isSuccess) {

            }

            @Override
            public void onConsumeFinished(Purchase purchase, String purchaseToken, BillingResult result) {

            }
        };
        PurchaseManager2.getInstance().addListener(billingListener);
    }

    @Override
    public void dismiss() {
        // Null until onCreate runs, because the listener is created there.
        if (billingListener != null) {
            PurchaseManager2.getInstance().removeListener(billingListener);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is cleared and its size set from ScreenUtil before the content
        // view is inflated.
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.getDisplayHeight(getContext());
            lp.height = ScreenUtil.getDisplayWidth(getContext());
            window.setAttributes(lp);
            setContentView(R.layout.dialog_remove_ad_banner);
        }

        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);


        TextView txtView  = findViewById(R.id.txt);
        txtView.setText(getContext().getString(R.string.remove_ad_banner_dialog_btn_des));
        findViewById(R.id.btn).setOnClickListener(this::onRemoveAdsClick);

        purchaseRedirectView = findViewById(R.id.purchase_redirect_view);
        // Sets the board view's from field to name this dialog as the entry point.
        purchaseRedirectView.from = "from_Remove_ad_banner_dialog";

        setupBillingListener();
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show runs onCreate on first show, so purchaseRedirectView has already been
        // assigned by the time this check runs after super.show().
        if(purchaseRedirectView != null){
            AnalyticsHelper.PurchaseAnalytics.logPurShow("banner");
        }

        AnalyticsHelper.PurchaseAnalytics.logRemoveAdsShow();
    }
}
