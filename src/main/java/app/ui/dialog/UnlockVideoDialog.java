/*
 * Offers a locked picture for a rewarded video by showing a preview. When the ad is loaded, a free
 * watch button shows the ad and closes; when it is not, a nine-second countdown polls the ad
 * helper each second, showing the ad as soon as it is ready or switching to a retry button when
 * time runs out. onCreate sizes the window, registers a billing listener that closes the dialog
 * once a subscription is active, binds views and loads the preview. dismiss() undoes the listener
 * and countdown, and tells the ad helper to dismiss only when no ad was shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.ScreenUtil;
import com.minovex.purchase.model.BillingUpdatesListener2;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.category.PaintHintAdHelper;
import com.minovex.ui.widget.PurchaseRedirectBoardView;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import app.billing.PurchaseManager2;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UnlockVideoDialog extends LifecycleAlertDialog implements View.OnClickListener {
    private ImageView previewImage;
    private TextView loadingText;
    private TextView claimText;
    private ImageView claimIcon;
    private ImageView closeButton;
    private ViewGroup watchLayout;
    /**
     * Supplies ad readiness, shows the ad, and is told to dismiss when the dialog closes without
     * showing it.
     */
    private PaintHintAdHelper adCallback;
    private BillingUpdatesListener2 billingListener;
    /**
     * Set just before the ad is shown; dismiss() skips adCallback.dismiss() once it is true.
     */
    private boolean rewarded;
    /**
     * Passed straight to Glide as the preview image source.
     */
    private String type;
    private PurchaseRedirectBoardView purchaseRedirectView;
    private Disposable countdownDisposable;
    private ImgEntity image;

    public UnlockVideoDialog(Context context, String type, ImgEntity image, PaintHintAdHelper callback) {
        super(context, R.style.UnlockVideoDialog);
        this.type = type;
        this.adCallback = callback;
        this.image = image;
    }

    private void bindViews() {
        previewImage = findViewById(R.id.imageView);
        loadingText = findViewById(R.id.loading_txt);
        claimText = findViewById(R.id.tv_claim_single);
        claimIcon = findViewById(R.id.img_claim_single);
        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
        watchLayout = findViewById(R.id.layout_watch);
        watchLayout.setOnClickListener(this);
        purchaseRedirectView = findViewById(R.id.purchase_redirect_view);
        // Cancelling with back logs the same close event as the close icon.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "close");
                bundle.putString("time", "first");
                AnalyticsHub.logEvent("dlg_lock_pic_not_ready", bundle);
            }
        });
        // Picks the starting state: 2 when the ad is already loaded, otherwise 1, which also
        // starts the countdown. The load-failed case overwrites the redirect view's source set in
        // onCreate.
        boolean isLoadError = !adCallback.isAdLoaded();
        updateState(!isLoadError ? 2 : 1);
        if (isLoadError) {
            purchaseRedirectView.from = "from_unlock_video_dialog_load_failed";
            AnalyticsHelper.LoadFailAnalytics.logLoadFailShow();
            AnalyticsHelper.PurchaseAnalytics.logPurPushShow("loadfail_pic");
        } else {
            AnalyticsHelper.PurchaseAnalytics.logPurPushShow("pic");
            AnalyticsHelper.GenericScreenAnalytics.logScreenShow("dlg_first_locked_pic");
        }
    }

    private void registerBillingListener() {
        billingListener = new BillingUpdatesListener2() {
            @Override
            public void onConsumeFinished(Purchase purchase, String token, BillingResult result) {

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
            public void onBillingClientSetupFinished() {

            }

            @Override
            public void onBillingDetailsResponse(boolean done) {

            }
        };
        PurchaseManager2.getInstance().addListener(billingListener);
    }

    /**
     * The corner radius is doubled on screens that are not large, so with s6 at 12 px a phone gets
     * 24 px corners and a large screen 12 px.
     */
    private void loadPreview() {
        int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.s6);
        Glide.with(getContext())
                .load(type).transition(DrawableTransitionOptions.withCrossFade(200))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundedCorners(!ScreenUtil.isLargeScreen(getContext()) ? 2 * cornerRadius : cornerRadius))
                .into(new DrawableImageViewTarget(previewImage));
    }

    private void updateState(int state) {
        switch (state) {
            // waiting for the ad to load
            case 1: {
                // The watch button is disabled and the label starts at 9 until the first tick,
                // matching the countdown length.
                watchLayout.setEnabled(false);
                claimIcon.setVisibility(View.GONE);
                claimText.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(getContext().getString(R.string.loading_ad_time, String.valueOf(9)));
                startCountdown();
                break;
            }
            // ad is ready to be watched
            case 2: {
                claimIcon.setVisibility(View.VISIBLE);
                claimText.setVisibility(View.VISIBLE);
                claimText.setText(getContext().getString(R.string.free));
                loadingText.setVisibility(View.GONE);
                watchLayout.setEnabled(true);
                if (image != null) {
                    AdManager.trackAdEvent("dlg_lock_pic_not_ready", AdManager.buildAction("ad_loaded", image.getId()), image.adShowId, "paintHint", "reward", "paintLock");
                }
                break;
            }
            // loading timed out, offer a retry
            case 3:
                // The watch button stays enabled so a click goes back through onClick, which
                // restarts state 1 if the ad is still not loaded.
                claimIcon.setVisibility(View.GONE);
                claimText.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
                claimText.setText(getContext().getString(R.string.try_again));
                watchLayout.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Disposing an earlier subscription first keeps a single countdown running when a retry
     * restarts state 1.
     */
    private void startCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // ticks once a second for nine seconds while the ad loads
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(9L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long result) throws Exception {
                        // interval emits 0 to 8, so leftTime runs 8 down to 0; the first tick
                        // after one second shows 8 and the ninth shows 0.
                        long leftTime = 9L - (result + 1);
                        loadingText.setText(getContext().getString(R.string.loading_ad_time, String.valueOf(leftTime)));
                        // As soon as the ad is loaded on any tick, the countdown stops, the ad is
                        // shown and the dialog closes; grantReward runs before dismiss so the ad
                        // helper is not dismissed.
                        if (adCallback.isAdLoaded()) {
                            countdownDisposable.dispose();
                            grantReward();
                            dismiss();
                        } else if (leftTime == 0) {
                            updateState(!adCallback.isAdLoaded() ? 3 : 2);
                        }
                    }
                }, e -> onCountdownError(e));
    }

    /**
     * Receives errors from the countdown stream so they are not delivered to RxJava's global error
     * handler; it does nothing with them.
     */
    private static void onCountdownError(Throwable throwable) throws Exception {

    }

    private void grantReward() {
        rewarded = true;
        adCallback.showAd();
    }

    /**
     * Every close path comes here, including the billing listener and the countdown. The listener
     * is removed, the countdown disposed, and the ad helper dismissed only when no ad was shown.
     */
    @Override
    public void dismiss() {
        if (billingListener != null) {
            PurchaseManager2.getInstance().removeListener(billingListener);
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (adCallback != null && !rewarded) {
            adCallback.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // Logs a load-failure close only when the ad was never ready, then the generic
                // close events.
                if (!adCallback.isAdLoaded()) {
                    AnalyticsHelper.LoadFailAnalytics.logLoadFailClose();
                }
                Bundle bundle = new Bundle();
                bundle.putString("action", "close");
                bundle.putString("time", "first");
                AnalyticsHub.logEvent("dlg_lock_pic_not_ready", bundle);
                AnalyticsHelper.GenericScreenAnalytics.logScreenClose("dlg_first_locked_pic");
                dismiss();
                break;
            case R.id.layout_watch:
                // An ad that is still not loaded turns the click into a retry that restarts the
                // nine-second countdown.
                if (!adCallback.isAdLoaded()) {
                    AnalyticsHelper.LoadFailAnalytics.logLoadFailRetry();
                    updateState(1);
                    return;
                }
                AnalyticsHelper.RewardedAdAnalytics.logRewardedTryShow("pic");
                AnalyticsHelper.GenericScreenAnalytics.logScreenEvent("dlg_first_locked_pic", "clk_free");
                AnalyticsHelper.PurchaseAnalytics.logPurPushClick("pic");
                AnalyticsHelper.PicAttrAnalytics.logPicEvent("v_image_locked", "dlg_click_watch", image.getId(), image);
                // The ad is shown before the dialog closes, with rewarded set so dismiss leaves
                // the ad helper alone.
                grantReward();
                if (image != null) {
                    AdManager.trackAdEvent("dlg_lock_pic_not_ready", AdManager.buildAction("watch_click", image.getId()), image.adShowId, "paintHint", "reward", "paintLock");
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized to the full display with a transparent background; the content view
        // is set only when a window exists, and the view lookups below depend on it.
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.getDisplayWidth(getContext());
            layoutParams.height = ScreenUtil.getDisplayHeight(getContext());
            window.setAttributes(layoutParams);
            setContentView(R.layout.dialog_unlock_video);
        }
        // The redirect source is set here before bindViews, which replaces it when the ad failed
        // to load.
        purchaseRedirectView = findViewById(R.id.purchase_redirect_view);
        purchaseRedirectView.from = "from_unlock_video_dialog";
        // The billing listener is registered before any state is bound, and removed again in
        // dismiss().
        registerBillingListener();
        bindViews();
        loadPreview();
        if (image != null) {
            AdManager.trackAdEvent("dlg_lock_pic_not_ready", AdManager.buildAction("show", image.getId()), image.adShowId, "paintHint", "reward", "pic");
        }
    }
}
