/*
 * Shows a full-screen dialog offering the reward described by a deep-link Uri, reading its id,
 * type, count and time_limit query parameters. The constructor keeps the Uri and its id. onCreate
 * then inflates the layout and wires the buttons in initViews before bindAwardType fills the
 * views, so the view fields exist only after onCreate. Claiming hands the Uri to
 * DeepLinkAwardManager and dismisses the dialog. Show, claim, close and back each log a
 * dlg_reward_receive event carrying the link id and an action, and the loading animation started
 * at creation is stopped when the dialog leaves its window.
 */
package app.deeplink;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.ui.business.color.tips.CircleLoadingView;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class DeepLinkAwardDialog extends LifecycleAlertDialog {
    private TextView awardCountText;
    private TextView descText;
    private CircleLoadingView loadingView;
    private ImageView thumbImage;
    private ImageView adImage;
    private TextView removeDaysText;
    private LinearLayout claimLayout;
    /**
     * Source of every query parameter read in this class, and the value passed on to the manager's
     * claim.
     */
    private Uri uri;
    /**
     * Value of the id parameter, sent as link_id in every analytics event; it is null when the Uri
     * has no id.
     */
    private String linkId;
    private Context context;

    public DeepLinkAwardDialog(Context context, Uri uri) {
        super(context);
        this.uri = uri;
        linkId = uri.getQueryParameter("id");
        this.context = context;
    }

    private void initViews() {
        // Gives the window a transparent background so only the inflated layout's own drawing
        // shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_deeplink_award);
        descText = findViewById(R.id.tv_desc);
        awardCountText = findViewById(R.id.tv_award_count);
        loadingView = findViewById(R.id.v_loading);
        // The spinner is made visible and animated from creation; nothing in this class hides it,
        // and onDetachedFromWindow stops the animation.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnim();

        thumbImage = findViewById(R.id.iv_thumb);
        adImage = findViewById(R.id.iv_ad);
        removeDaysText = findViewById(R.id.tv_remove_days);

        claimLayout = findViewById(R.id.layout_claim);
        // Logs the claim event first, then starts the network claim, then dismisses; the claim's
        // result toast comes from the manager's observer, so it can appear after the dialog is
        // gone.
        claimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "claim");
                bundle.putString("state", "common");
                bundle.putString("link_id", linkId);
                AnalyticsHub.logEvent("dlg_reward_receive", bundle);
                DeepLinkAwardManager.getInstance().claim(uri);
                DeepLinkAwardDialog.this.dismiss();
            }
        });

        // Closing logs action close and dismisses without calling claim, so no id is recorded.
        ImageView closeImage = findViewById(R.id.imgv_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "close");
                bundle.putString("state", "common");
                bundle.putString("link_id", linkId);
                AnalyticsHub.logEvent("dlg_reward_receive", bundle);
                DeepLinkAwardDialog.this.dismiss();
            }
        });
    }

    /**
     * Only the types hint and vip change the views; any other type leaves the layout as inflated.
     * It must run after initViews, which assigns every view field used here.
     */
    private void bindAwardType() {
        String type = uri.getQueryParameter("type");
        if (type.equals("hint")) {
            // 赠送奖励
            descText.setVisibility(View.GONE);
            removeDaysText.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);

            thumbImage.setImageResource(R.drawable.img_link_award_hint);
            // The count is inserted as the raw parameter string; if the parameter is absent,
            // awardCountText keeps its layout text.
            String countStr = uri.getQueryParameter("count");
            if (countStr != null) {
                awardCountText.setText(getContext().getString(R.string.link_award_hint_count, countStr));
            }
            // The hint branch hides three views, so the claim button's top margin is reset to
            // dimen s1; the vip branch uses s13 instead.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) claimLayout.getLayoutParams();
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.s1);
            claimLayout.setLayoutParams(layoutParams);
        } else if (type.equals("vip")) {
            // 移除广告
            thumbImage.setImageResource(R.drawable.img_link_award_ad);
            awardCountText.setText(getContext().getText(R.string.link_award_no_ads_title));
            String timeLimit = uri.getQueryParameter("time_limit");
            // A negative time_limit marks a permanent award: for example -1 hides the day badge,
            // shows the forever image and uses the lifetime label.
            int timeLimitInt = Integer.valueOf(timeLimit);
            String day;
            if (timeLimitInt < 0) {
                removeDaysText.setVisibility(View.GONE);
                adImage.setImageResource(R.drawable.img_link_award_ad_forever);
                day = getContext().getString(R.string.lifetime);
            } else {
                // The badge text shrinks for values above 99: 150 gets size 13, while 30 gets size
                // 19.
                if(timeLimitInt>99){
                    removeDaysText.setTextSize(13);
                } else{
                    removeDaysText.setTextSize(19);
                }
                removeDaysText.setVisibility(View.VISIBLE);
                // The badge shows the parameter exactly as given, so "007" is displayed as typed
                // even though the parsed value is 7.
                removeDaysText.setText(String.valueOf(timeLimit));
                adImage.setImageResource(R.drawable.img_link_award_ad_limit);
                // Exactly 1 uses the singular string; any other non-negative value, for example 7,
                // is formatted into remove_ad_days.
                if (timeLimitInt == 1) {
                    day = getContext().getString(R.string.remove_ad_one_day);
                } else {
                    day = getContext().getString(R.string.remove_ad_days, timeLimitInt);
                }
            }
            // The day phrase is substituted into the description and then found again with
            // indexOf, so the color and medium typeface cover just that phrase. For example, if
            // the result were "Remove ads for 7 days" with day "7 days", the span would run from
            // 15 to 21.
            String descString = getContext().getString(R.string.link_award_no_ads_desc, day);
            int start = descString.indexOf(day);
            int end = start + day.length();
            SpannableString spannableString = new SpannableString(descString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8371"));
            TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif-medium");
            // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the span, while
            // text inserted at its end does not.
            spannableString.setSpan(foregroundColorSpan,
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(typefaceSpan,
                    start,
                    end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descText.setText(spannableString);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) claimLayout.getLayoutParams();
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.s13);
            claimLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Logs the same close event as the close icon, after the superclass has handled the back
     * press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Bundle bundle = new Bundle();
        bundle.putString("action", "close");
        bundle.putString("state", "common");
        bundle.putString("link_id", linkId);
        AnalyticsHub.logEvent("dlg_reward_receive", bundle);
    }

    /**
     * initViews must precede bindAwardType, because bindAwardType reads the view fields that
     * initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindAwardType();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach that happens before onCreate has assigned loadingView.
        if (loadingView != null) {
            loadingView.stopAnim();
        }
    }

    @Override
    public void show() {
        // The show event is logged only after super.show and only when a window exists. The window
        // is then stretched to match its parent in both directions, and touches outside it no
        // longer dismiss the dialog.
        super.show();
        final Window window = getWindow();
        if (window == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("action", "show");
        bundle.putString("state", "common");
        bundle.putString("link_id", linkId);
        AnalyticsHub.logEvent("dlg_reward_receive", bundle);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        setCanceledOnTouchOutside(false);
    }

}
