package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.minovex.databinding.DialogAdvertHintBinding;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.ads.AdListenerBase;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.pay.TipManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.billing.PurchaseManager2;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Offered once a day before a free picture opens: watch the rewarded "paintHint" video for a
 * bonus hint. Whatever the choice, the callback then opens the picture. The colouring screen shows
 * the bonus with showHint.
 */
public class AdvertHintDialog extends LifecycleAlertDialog {

    public interface Callback {
        void onResult(boolean isContinue);
    }

    private static final String KEY_SHOW_DATE = "key_advert_hint_dialog_date";
    /** Set when the video gave its hint; showHint shows it once on the colouring screen. */
    private static boolean bonusPending;

    private final Activity activity;
    private final Callback callback;
    private boolean rewarded;

    private AdvertHintDialog(Activity activity, Callback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Shows the dialog and returns true when the user sees ads, the video is ready and the dialog
     * was not shown today; otherwise returns false and the caller goes on by itself.
     */
    public static boolean showIfAvailable(Activity activity, Callback callback) {
        if (activity == null || activity.isFinishing() || PurchaseManager2.isAdFree()) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        if (today.equals(MmkvStore.getStringOrDefault(KEY_SHOW_DATE, ""))
                || !AdManager.canShow("paintHint", "pic")) {
            return false;
        }
        MmkvStore.putString(KEY_SHOW_DATE, today);
        new AdvertHintDialog(activity, callback).show();
        return true;
    }

    /** Shows the bonus hint view for two seconds when the dialog's video gave a hint. */
    public static void showHint(View bonusHintView) {
        if (!bonusPending || bonusHintView == null) {
            return;
        }
        bonusPending = false;
        bonusHintView.setVisibility(View.VISIBLE);
        bonusHintView.postDelayed(() -> bonusHintView.setVisibility(View.GONE), 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogAdvertHintBinding binding = DialogAdvertHintBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        binding.count.setText("+1");
        binding.taskRewardHint.setText(R.string.advert_hint_desc);
        binding.get.setText(R.string.advert_hint_watch);
        binding.cancel.setText(R.string.advert_hint_skip);
        binding.get.setOnClickListener(v -> watch());
        binding.cancel.setOnClickListener(v -> dismiss());
        binding.imgvClose.setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (!rewarded) {
                callback.onResult(false);
            }
        });
    }

    private void watch() {
        rewarded = true;
        dismiss();
        boolean shown = AdManager.show("paintHint", "pic", new AdListenerBase() {
            @Override
            public String getName() {
                return "advertHint";
            }

            @Override
            public Lifecycle getLifecycle() {
                return null;
            }

            @Override
            public void onRewardedVideoCompleted(String type) {
                TipManager.addFreeTips(1);
                bonusPending = true;
            }

            @Override
            public void onADClose(String type) {
                super.onADClose(type);
                callback.onResult(true);
            }
        });
        if (!shown) {
            callback.onResult(false);
        }
    }
}
