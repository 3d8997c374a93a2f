/*
 * Picks the hint button drawable from a stored color choice, and a grayed entity overrides that
 * choice with 5.
 */
package com.minovex.ui.business.color.draw;

import android.text.TextUtils;
import android.widget.ImageView;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MmkvStore;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class HintIconHelper {

    public static void applyHintIcon(ImgEntity entity, ImageView imageView){
        // Choice 0, or any value outside 1 to 6, falls to the default branch.
        int hintColorChoice = MmkvStore.getInt("key_select_hint_color", 0);
        // A grayed entity gets color_7 whatever the stored choice is.
        if(entity != null && entity.isIs_grayed()){
            hintColorChoice = 5;
        }
        // Choices 1 to 4 map to the drawable one number higher (1 gives color_2) and 5 to 6 map
        // two higher (5 gives color_7).
        switch (hintColorChoice) {
            case 1:
                imageView.setImageResource(R.drawable.ic_select_hint_round_color_2);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_select_hint_round_color_3);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_select_hint_round_color_4);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_select_hint_round_color_5);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_select_hint_round_color_7);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_select_hint_round_color_8);
                break;
            default:
                // With the modified flag set the default is color_1; otherwise the fixed literal
                // comparisons below resolve to the "d" branch, giving color_7.
                if (MmkvStore.getBoolean("key_is_hint_color_modified", false)) {
                    imageView.setImageResource(R.drawable.ic_select_hint_round_color_1);
                } else {
                    if (TextUtils.equals("d", "b")) {
                        imageView.setImageResource(R.drawable.ic_select_hint_round_color_2);
                    } else if (TextUtils.equals("d", "c")) {
                        imageView.setImageResource(R.drawable.ic_select_hint_round_color_3);
                    } else if (TextUtils.equals("d", "d")) {
                        imageView.setImageResource(R.drawable.ic_select_hint_round_color_7);
                    } else {
                        imageView.setImageResource(R.drawable.ic_select_hint_round_color_7);
                    }
                }
        }
    }
}
