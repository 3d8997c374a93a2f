/*
 * Offers collected puzzle pieces in a full-screen dialog. showIfRewarded is the entry point: it
 * asks CollectPiecesHelper for the pending count, skips hosts that are finishing or destroyed,
 * shows the dialog and then posts a RewardPiecesEvent. onCreate fills the text with the count
 * highlighted, and the claim button dismisses and opens PiecesPuzzleActivity. show applies
 * full-screen window settings and logs the show event.
 */
package com.minovex.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.ui.business.category.event.RewardPiecesEvent;
import com.minovex.ui.business.puzzle.CollectPiecesHelper;
import com.minovex.ui.business.puzzle.PiecesPuzzleActivity;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;

public class PieceRewardDialog extends LifecycleAlertDialog {

    /**
     * Count used for the text; exactly 1 selects the singular string, and any other value selects
     * the formatted one.
     */
    private int rewardCount;

    public PieceRewardDialog(Context context, int rewardPieces) {
        super(context);
        this.rewardCount = rewardPieces;
    }

    /**
     * Colors the last occurrence of highlightTxt in wholeTxt; when it is absent, the text comes
     * back uncolored. Example: whole "You got 3 pieces" with highlight "3 pieces" gives start 8
     * and end 16, so characters 8 to 15 take the common_btn color. The inclusive flags make text
     * inserted at either edge take the color too.
     */
    private SpannableStringBuilder highlightText(String wholeTxt, String highlightTxt) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(wholeTxt);
        int startIndex = wholeTxt.lastIndexOf(highlightTxt);
        int endIndex = startIndex + highlightTxt.length();
        if (startIndex != -1 && endIndex <= wholeTxt.length()) {
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_btn)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Does nothing when the count is zero or negative. Any exception from the check or from
     * showing is printed and swallowed, and the event is posted only after show returns.
     */
    public static void showIfRewarded(Context context) {
        try {
            int availableRewardPiece = CollectPiecesHelper.INSTANCE.checkRewardPieces();
            if (availableRewardPiece > 0) {
                
                if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                    return;
                }
                PieceRewardDialog dialog = new PieceRewardDialog(context, availableRewardPiece);
                dialog.show();
                EventBus.getDefault().post(new RewardPiecesEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_get_piece);
        
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieceRewardDialog.this.dismiss();
            }
        });

        findViewById(R.id.claim_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieceRewardDialog.this.dismiss();
                Intent intent = new Intent(getContext(), PiecesPuzzleActivity.class);
                startActivityLogged(getContext(), intent);
            }
        });

        TextView des = findViewById(R.id.des);
        // Both strings are formatted with the same count, so for 3 the highlight key carries "3"
        // just as the text does, and lastIndexOf can find it.
        if (rewardCount == 1) {
            des.setText(highlightText(getContext().getString(R.string.get_one_jigsaw_dialog_des), getContext().getString(R.string.get_one_jigsaw_highlight_key)));
        } else {
            des.setText(highlightText(getContext().getString(R.string.get_jigsaw_dialog_des, String.valueOf(rewardCount)), getContext().getString(R.string.get_jigsaw_highlight_key, String.valueOf(rewardCount))));
        }

    }

    /**
     * Runs after super.show so the settings apply to the window as shown: fullscreen flags,
     * immersive system UI and match-parent size. Taps outside no longer close the dialog.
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

        window.getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);
        AnalyticsHelper.ScrapAnalytics.logScrapDialogShow();
    }

    /**
     * Logs a fixed debug line, then starts the intent from the dialog's context; a null intent is
     * ignored.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)return;
        
        context.startActivity(intent);
    }
}
