/*
 * Full-screen activity that shows one earned medal and lets the user share it as an image. The
 * static start method puts the medal key and text key into the intent, and initView reads them
 * back to set the medal picture, the title and the description. Tapping share builds a separate
 * share layout off screen, copies in the medal picture and texts, draws it onto a white bitmap and
 * hands it to ShareUtils. The lighting animation starts in initView and stops in onDestroy.
 */
package com.minovex.ui.business.dailybonus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.utils.ShareUtils;
import com.minovex.databinding.ActivityDailyMedalBinding;
import com.minovex.ui.business.inspiration.challenge.ResourceLookup;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class DailyMedalActvity extends BaseActivity {

    /**
     * Set in inflateContentLayout; initView and onDestroy both dereference it, so they rely on
     * that method having run first.
     */
    private ActivityDailyMedalBinding binding;
    /**
     * String key that ResourceLookup turns into the drawable id for the medal picture; also
     * compared with the color-block medal constant.
     */
    private String                    medal;
    /**
     * String key for the title text; the same key with "_content" appended gives the description
     * text.
     */
    private String                    medalText;

    /**
     * The extra keys "medal" and "medalText" must match the ones read back in initView.
     */
    public static void start(Context context, String medal, String medalText) {
        Intent starter = new Intent(context, DailyMedalActvity.class);
        starter.putExtra("medal", medal);
        starter.putExtra("medalText", medalText);
        startActivitySafely(context, starter);
    }

    // Logs the start call and skips a null intent.
    public static void startActivitySafely(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false; the returned root view is the screen content.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_daily_medal, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Logs a medal-shown event every time initView runs.
        AnalyticsHelper.SignAnalytics.logMedalShowSign();
        Intent intent = getIntent();
        // If the intent or its "medal" extra is missing, medal stays null and the equals call
        // below throws, so callers must go through start with a non-null medal.
        if (intent != null) {
            medal = intent.getStringExtra("medal");
            medalText = intent.getStringExtra("medalText");
        }
        binding.back.setOnClickListener(v -> onBackPressed());

        binding.medal.setImageResource(ResourceLookup.getDrawableId(this, medal));
        // For the color-block medal both texts are format strings filled with "100", so a key
        // whose text holds one placeholder gets the number 100; every other medal uses its strings
        // unchanged.
        if (medal.equals(DailyBonusManager.INSTANCE.COMPLETE_X_COLOR_BLOCK_MEDAL)) {
            binding.desTitle.setText(
                    ResourceLookup.getFormattedString(this, medalText, String.valueOf(100)));
            binding.desContent.setText(
                    ResourceLookup.getFormattedString(this, medalText + "_content",
                            String.valueOf(100)));
        } else {
            binding.desTitle.setText(ResourceLookup.getStringResource(this, medalText));
            binding.desContent.setText(
                    ResourceLookup.getStringResource(this, medalText + "_content"));

        }
        // Started here and stopped in onDestroy, so the animation runs only while this screen
        // exists.
        binding.lighting.startAnim();
        binding.share.setOnClickListener(v -> {
            AnalyticsHelper.SignAnalytics.logMedalShareSign();
            // Inflated with a null parent, so the view is detached and has no size until it is
            // measured and laid out in shareContent.
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.share_inspiration_theme_medal, null, false);
            ImageView imageView = view.findViewById(R.id.share_medal);
            imageView.setImageDrawable(binding.medal.getDrawable());
            shareContent(view);
        });
    }


    /**
     * Renders the detached share layout to a bitmap and shares it; the medalView passed in must
     * contain medal_title, medal_name and share_medal views.
     */
    private void shareContent(View medalView) {
        TextView title = medalView.findViewById(R.id.medal_title);
        TextView name = medalView.findViewById(R.id.medal_name);

        title.setText(binding.desContent.getText());
        name.setText(binding.desTitle.getText());

        ImageView imageView = medalView.findViewById(R.id.share_medal);
        imageView.setImageDrawable(binding.medal.getDrawable());

        // Forces an exact size from the s360 and s480 dimensions, because a view never attached to
        // a window has no size of its own.
        medalView.measure(View.MeasureSpec.makeMeasureSpec(
                medalView.getContext().getResources().getDimensionPixelSize(R.dimen.s360),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                medalView.getContext().getResources().getDimensionPixelSize(R.dimen.s480),
                View.MeasureSpec.EXACTLY));
        medalView.layout(0, 0, medalView.getMeasuredWidth(), medalView.getMeasuredHeight());
        // getWidth and getHeight return the measured size only after the layout call above;
        // without it they are 0, and createBitmap throws for a zero width or height.
        Bitmap mSrcBm = Bitmap.createBitmap(medalView.getWidth(), medalView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mSrcBm);
        // Filling with white first makes transparent parts of the layout appear white in the
        // shared image.
        canvas.drawColor(Color.WHITE);
        medalView.draw(canvas);
        // Runs before sharing starts, whatever the later share result.
        MarketingSharePrompts.onShareCompleted();
        ShareUtils.shareBitmap(this, mSrcBm, new ShareUtils.ShareListener() {
            @Override
            public void onUriReady(Uri uri) {
            }

            @Override
            public void onShareStart() {
            }

            @Override
            public void onShareComplete(boolean success, @Nullable Exception e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the animation before the base class tears down the activity.
        binding.lighting.stopAnim();
        super.onDestroy();
    }
}
