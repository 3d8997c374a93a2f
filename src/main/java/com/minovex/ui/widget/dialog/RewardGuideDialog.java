package com.minovex.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.minovex.library.base.MmkvStore;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Tells once where the pictures won on the lucky wheel are found (the gallery). Shown for the
 * first picture reward only.
 */
public class RewardGuideDialog extends LifecycleAlertDialog {

    private static final String KEY_REWARD_GUIDE_SHOWN = "key_reward_guide_shown";

    public RewardGuideDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.reward_guide_pic_content));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.reward_guide_got_it),
                (dialog, which) -> dismiss());
    }

    /**
     * Returns true when the guide was shown now: only for a picture reward, and only the first
     * time.
     */
    public static boolean showIfNeeded(Context context, boolean giveShareColorTip) {
        if (!giveShareColorTip || MmkvStore.getBoolean(KEY_REWARD_GUIDE_SHOWN, false)) {
            return false;
        }
        MmkvStore.putBoolean(KEY_REWARD_GUIDE_SHOWN, true);
        new RewardGuideDialog(context).show();
        return true;
    }
}
