/*
 * Shows the subscription offer and drives one purchase attempt. initView wires the buttons, fills
 * the three price labels from PurchaseHelper's product details with fixed fallback texts, marks
 * the yearly plan, asks SubscribeStatusMngr whether to show the payment-problem hint, and
 * registers a billing listener. selectedSku is the shared state: select writes it, Continue logs
 * it and passes it to PurchaseManager2.buyProduct, and the listener reads it again to name the
 * plan when it logs the purchase result. The listener added in initView is removed in onDestroy.
 */
package com.minovex.ui.business.setting.activity.subs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.base.BaseActivity;
import com.minovex.databinding.ActivitySubscriptionBinding;
import com.minovex.purchase.PurchaseHelper;
import com.minovex.purchase.model.BillingUpdatesListener2;
import com.minovex.ui.business.setting.activity.PolicyActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

import app.billing.PurchaseManager2;

/**
 * The premium subscription offer: weekly, monthly and yearly plans with the store's prices.
 * Continue buys the chosen plan through PurchaseManager2, and the screen closes once a
 * subscription is active. "from" is the entry that opened it: 1 remove-ad dialog, 2 settings,
 * 3 purchase redirect board, 4 colouring, 5 banner, 6 my works.
 */
public class SubscriptionActivity extends BaseActivity {

    private static final String KEY_FROM = "key_from";
    private static final String SKU_WEEKLY = "bible.coloring.android.weekly.premium";
    private static final String SKU_MONTHLY = "bible.coloring.android.monthly.premium";
    private static final String SKU_YEARLY = "bible.coloring.android.yearly.premium";
    // Shown while the store has not given its prices, as in RemoveAdDialog.
    private static final String[] DEFAULT_PRICES = {"$1.99", "$4.99", "$39.99"};

    private ActivitySubscriptionBinding binding;
    private BillingUpdatesListener2 billingListener;
    private String selectedSku = SKU_YEARLY;
    private String from;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context, such as the application
     * context, because starting an activity from one without that flag fails; from travels as an
     * int extra.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra(KEY_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isUseDefaultRoot() {
        return false;
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to container; the root is handed back for the base class to
        // place, and binding is the handle every later method uses.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_subscription, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The entry code is kept as text for the analytics calls, and an intent without the extra
        // gives "0".
        from = String.valueOf(getIntent().getIntExtra(KEY_FROM, 0));
        binding.imgBack.setOnClickListener(v -> finish());
        binding.week.setOnClickListener(v -> select(SKU_WEEKLY));
        binding.month.setOnClickListener(v -> select(SKU_MONTHLY));
        binding.year.setOnClickListener(v -> select(SKU_YEARLY));
        binding.continueBtn.setOnClickListener(v -> onContinueClick());
        binding.restore.setOnClickListener(v -> ManageSubsActivity.start(this, null));
        binding.termOfUse.setOnClickListener(v -> PolicyActivity.open(this, 1));
        binding.privacy.setOnClickListener(v -> PolicyActivity.open(this, 2));
        // Prices are filled before the selection, and select(selectedSku) then marks the field's
        // starting value, the yearly plan, as chosen.
        setPrices();
        select(selectedSku);
        // A held subscription whose payment has not gone through gets the problem hint.
        new SubscribeStatusMngr(true).queryStatus(info -> binding.problemHint.setVisibility(
                info.status == SubscribeStatusMngr.STATUS_ON_HOLD ? View.VISIBLE : View.GONE));
        // The listener is the only way a purchase result reaches this screen, because buyProduct
        // hands nothing back.
        registerBillingListener();
        AnalyticsHelper.PurchaseAnalytics.logPurShow(from);
    }

    private void setPrices() {
        SkuInfoEx week = SkuInfoEx.fromProductDetails(PurchaseHelper.getInstance().getDetailBySku(SKU_WEEKLY), 1);
        SkuInfoEx month = SkuInfoEx.fromProductDetails(PurchaseHelper.getInstance().getDetailBySku(SKU_MONTHLY), 1);
        SkuInfoEx year = SkuInfoEx.fromProductDetails(PurchaseHelper.getInstance().getDetailBySku(SKU_YEARLY), 12);
        setPrice(binding.weekPrice, week, DEFAULT_PRICES[0]);
        setPrice(binding.monthPrice, month, DEFAULT_PRICES[1]);
        setPrice(binding.yearPrice, year, DEFAULT_PRICES[2]);
        binding.weekPriceHint.setText(R.string.subs_per_week);
        binding.monthPriceHint.setText(R.string.subs_per_month);
        // The per-month wording for the yearly plan needs the store price; while the fallback text
        // is shown, the plain per-year hint is used instead.
        if (year.getPriceValue() > 0) {
            binding.yearPriceHint.setText(getString(R.string.subs_year_per_month, year.getMonthlyPriceText()));
        } else {
            binding.yearPriceHint.setText(R.string.subs_per_year);
        }
        // The saving against paying month by month for a year, once both prices are known.
        if (year.getPriceValue() > 0 && month.getPriceValue() > 0) {
            // For example, a year at 39.99 against 4.99 a month: 39.99 / 59.88 is about 0.668, so
            // 100 * 0.332 rounds to 33.
            int saved = Math.round(100 * (1 - year.getPriceValue() / (12 * month.getPriceValue())));
            binding.yearDiscount.setText(getString(R.string.subs_year_discount, saved));
            // When the yearly price is at or above twelve monthly payments, saved is zero or less
            // and the badge is hidden.
            binding.yearDiscount.setVisibility(saved > 0 ? View.VISIBLE : View.GONE);
        } else {
            binding.yearDiscount.setVisibility(View.GONE);
        }
    }

    private static void setPrice(TextView view, SkuInfoEx info, String defaultPrice) {
        // A price value of zero or less is taken as no store price yet, so the matching
        // DEFAULT_PRICES text is shown.
        view.setText(info.getPriceValue() > 0 ? info.getPriceText() : defaultPrice);
    }

    /**
     * Keeps selectedSku and the three plan views in step: exactly one view is selected when sku is
     * one of the three constants.
     */
    private void select(String sku) {
        selectedSku = sku;
        binding.week.setSelected(SKU_WEEKLY.equals(sku));
        binding.month.setSelected(SKU_MONTHLY.equals(sku));
        binding.year.setSelected(SKU_YEARLY.equals(sku));
    }

    private void onContinueClick() {
        AnalyticsHelper.PurchaseAnalytics.logPurContinue(planName(selectedSku), from);
        // The outcome is not returned here; it comes back through
        // billingListener.onPurchasesUpdated.
        PurchaseManager2.getInstance().buyProduct(this, selectedSku);
    }

    /**
     * Any sku other than the weekly and monthly ones, null included, counts as "year".
     */
    private static String planName(String sku) {
        if (SKU_WEEKLY.equals(sku)) return "week";
        if (SKU_MONTHLY.equals(sku)) return "month";
        return "year";
    }

    /**
     * Registered in initView and removed in onDestroy.
     */
    private void registerBillingListener() {
        billingListener = new BillingUpdatesListener2() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // The plan is read when the result arrives, so it names whatever plan is selected
                // at that moment.
                String plan = planName(selectedSku);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // An OK response alone does not close the screen: success is logged and the
                    // activity finished only when PurchaseManager2 reports an active subscription,
                    // and otherwise nothing is logged.
                    if (PurchaseManager2.hasActiveSubscription()) {
                        AnalyticsHelper.PurchaseAnalytics.logPurSuccess(plan, from);
                        finish();
                    }
                } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    AnalyticsHelper.PurchaseAnalytics.logPurCancel(plan, from);
                } else {
                    // Every response code other than OK and USER_CANCELED is logged as a failure.
                    AnalyticsHelper.PurchaseAnalytics.logPurFail(plan, from);
                }
            }

            // Only purchase updates matter to this screen, so the remaining callbacks are left
            // empty.
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onConsumeFinished(Purchase purchase, String purchaseToken, BillingResult result) {
            }

            @Override
            public void onBillingDetailsResponse(boolean success) {
            }
        };
        PurchaseManager2.getInstance().addListener(billingListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the singleton would keep holding the listener, and through it this
        // activity, after the screen is destroyed.
        PurchaseManager2.getInstance().removeListener(billingListener);
    }
}
