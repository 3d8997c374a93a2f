/*
 * Shows one day's daily-bonus summary: a day number with its month abbreviation, a sentence with
 * the finish count highlighted, a mood icon chosen by count bands, and up to three medal slots.
 * The constructors only inflate the layout and bind child views, so nothing is shown until setData
 * fills them. Each filled medal slot, when tapped, first notifies the OnClickMedalListener passed
 * to setData and then opens DailyMedalActvity for that medal's value and text.
 */
package com.minovex.ui.business.dailybonus.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.minovex.ui.business.dailybonus.DailyBonusManager;
import com.minovex.ui.business.dailybonus.DailyMedalActvity;
import com.minovex.ui.business.inspiration.challenge.ResourceLookup;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import com.minovex.ui.business.dailybonus.entity.DailyBonusDayInfo;

public class DailyBonusBottomView extends ConstraintLayout {
    /**
     * Replaced on every setData call, but the medal click lambdas use the setData parameter of the
     * same name, not this field.
     */
    private OnClickMedalListener listener;
    private TextView day;
    private TextView finishPicDaily;
    private ImageView emotion;
    private TextView month;
    private ImageView medal_1;
    private ImageView medal_2;
    private ImageView medal_3;
    private TextView text_1;
    private TextView text_2;
    private TextView text_3;
    private ConstraintLayout medalBoard;

    /**
     * Every constructor calls init, so the layout is inflated whether the view is created in code
     * or from XML.
     */
    public DailyBonusBottomView(Context context) {
        super(context);
        init();
    }

    public DailyBonusBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailyBonusBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Tints the last occurrence of keyWord in txt with the finish_pic color. If keyWord is absent,
     * the text is returned without styling. Example: txt "12 of 12" with keyWord "12" gives first
     * 6 and after 8, so only the second "12" is colored.
     */
    private SpannableStringBuilder getHighLightsTxt(String txt , String keyWord){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(txt);
        int first = txt.lastIndexOf(keyWord);
        int after = first + keyWord.length();
        if(first !=-1 && after<=txt.length()){
            stringBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.finish_pic)), first, after, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return stringBuilder;
    }

    /**
     * 获取对应月份的 Short Name
     *
     * @param month 月份，取值为 1-12
     * @return 月份缩写
     */
    public static String getMonthShortName(int month) {
        String[] shortNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // Out-of-range input such as 0 or 13 returns an empty string instead of throwing. Example:
        // 3 maps to index 2, which is "Mar".
        if (month >= 1 && month <= 12) {
            return shortNames[month - 1];
        }
        return "";
    }

    private void init() {
        // attachToRoot is true, so the inflated children become children of this ConstraintLayout,
        // and findViewById on this view can then reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_daily_bonus_bottom, this, true);
        day = findViewById(R.id.day);
        month = findViewById(R.id.month);
        finishPicDaily = findViewById(R.id.finish_count_daily);
        emotion = findViewById(R.id.emotion);
        medal_1 = findViewById(R.id.medal_pos_1);
        medal_2 = findViewById(R.id.medal_pos_2);
        medal_3 = findViewById(R.id.medal_pos_3);
        text_1 = findViewById(R.id.text_pos_1);
        text_2 = findViewById(R.id.text_pos_2);
        text_3 = findViewById(R.id.text_pos_3);
        medalBoard = findViewById(R.id.medal_board);
    }

    /**
     * Checks upper-exclusive bands in ascending order: 0-2, 3-5, 6-8, 9-12, 13-20, 21-40, 41-79,
     * then 80 and above. Example: 12 fails the < 9 test and passes < 13, so wink is shown.
     * Negative counts land in the first band.
     */
    private void matchEmotion(int finishCount) {
        if (finishCount < 3) {
            emotion.setImageResource(R.drawable.smile);
        } else if (finishCount < 6) {
            emotion.setImageResource(R.drawable.happy);
        } else if (finishCount < 9) {
            emotion.setImageResource(R.drawable.laugh);
        } else if (finishCount < 13) {
            emotion.setImageResource(R.drawable.wink);
        } else if (finishCount < 21) {
            emotion.setImageResource(R.drawable.naughty);
        } else if (finishCount < 41) {
            emotion.setImageResource(R.drawable.love);
        } else if (finishCount < 80) {
            emotion.setImageResource(R.drawable.favourite);
        } else {
            emotion.setImageResource(R.drawable.cool);
        }
    }

    /**
     * dayInfo must be non-null. Every child view is set on each call, so a reused view shows no
     * leftover medals. A null or empty medal list hides the whole board with GONE, while unused
     * slots in a non-empty list become INVISIBLE and keep their space.
     */
    public void setData(DailyBonusDayInfo dayInfo, OnClickMedalListener listener) {
        this.listener = listener;
        //medal board
        if (dayInfo.medals == null || dayInfo.medals.isEmpty()) {
            medalBoard.setVisibility(View.GONE);
            medal_1.setVisibility(View.INVISIBLE);
            text_1.setVisibility(View.INVISIBLE);
            medal_2.setVisibility(View.INVISIBLE);
            text_2.setVisibility(View.INVISIBLE);
            medal_3.setVisibility(View.INVISIBLE);
            text_3.setVisibility(View.INVISIBLE);
        } else {
            medalBoard.setVisibility(View.VISIBLE);
            // Slots are filled in list order, with medal i going to slot i + 1. Medals after the
            // third are not shown.
            if (dayInfo.medals.size() > 0) {
                medal_1.setVisibility(View.VISIBLE);
                text_1.setVisibility(View.VISIBLE);
                // The medal value is passed to ResourceLookup to resolve the slot's drawable, and
                // the medal text to resolve its label.
                medal_1.setImageResource(ResourceLookup.getDrawableId(getContext(),dayInfo.medals.get(0).getMedal()));
                // Only the color-block medal's label goes through getFormattedString, with the
                // fixed argument "100". Every other label is looked up with getStringResource.
                if(dayInfo.medals.get(0).getMedal().equals(DailyBonusManager.INSTANCE.COMPLETE_X_COLOR_BLOCK_MEDAL)){
                    text_1.setText(ResourceLookup.getFormattedString(getContext(), dayInfo.medals.get(0).getMedalText(), String.valueOf(100)));
                }else{
                    text_1.setText(ResourceLookup.getStringResource(getContext(), dayInfo.medals.get(0).getMedalText()));
                }
                // Tapping a slot calls the captured listener before starting DailyMedalActvity, so
                // the listener passed to setData must be non-null once a medal is shown.
                medal_1.setOnClickListener(v -> {
                    listener.click();
                    DailyMedalActvity.start(getContext(), dayInfo.medals.get(0).getMedal(), dayInfo.medals.get(0).getMedalText());
                });
            } else {
                medal_1.setVisibility(View.INVISIBLE);
                text_1.setVisibility(View.INVISIBLE);
            }
            if (dayInfo.medals.size() > 1) {
                medal_2.setVisibility(View.VISIBLE);
                text_2.setVisibility(View.VISIBLE);
                medal_2.setImageResource(ResourceLookup.getDrawableId(getContext(),dayInfo.medals.get(1).getMedal()));
                if(dayInfo.medals.get(1).getMedal().equals(DailyBonusManager.INSTANCE.COMPLETE_X_COLOR_BLOCK_MEDAL)){
                    text_2.setText(ResourceLookup.getFormattedString(getContext(), dayInfo.medals.get(1).getMedalText(), String.valueOf(100)));
                }else{
                    text_2.setText(ResourceLookup.getStringResource(getContext(), dayInfo.medals.get(1).getMedalText()));
                }
                medal_2.setOnClickListener(v -> {
                    listener.click();
                    DailyMedalActvity.start(getContext(), dayInfo.medals.get(1).getMedal(), dayInfo.medals.get(1).getMedalText());
                });

            } else {
                medal_2.setVisibility(View.INVISIBLE);
                text_2.setVisibility(View.INVISIBLE);
            }
            if (dayInfo.medals.size() > 2) {
                medal_3.setVisibility(View.VISIBLE);
                text_3.setVisibility(View.VISIBLE);
                medal_3.setImageResource(ResourceLookup.getDrawableId(getContext(),dayInfo.medals.get(2).getMedal()));
                if(dayInfo.medals.get(2).getMedal().equals(DailyBonusManager.INSTANCE.COMPLETE_X_COLOR_BLOCK_MEDAL)){
                    text_3.setText(ResourceLookup.getFormattedString(getContext(), dayInfo.medals.get(2).getMedalText(), String.valueOf(100)));
                }else{
                    text_3.setText(ResourceLookup.getStringResource(getContext(), dayInfo.medals.get(2).getMedalText()));
                }

                medal_3.setOnClickListener(v -> {
                    listener.click();
                    DailyMedalActvity.start(getContext(), dayInfo.medals.get(2).getMedal(), dayInfo.medals.get(2).getMedalText());
                });
            } else {
                medal_3.setVisibility(View.INVISIBLE);
                text_3.setVisibility(View.INVISIBLE);
            }

        }
        // Example: day 7 and month 3 display "7." and "Mar".
        day.setText(dayInfo.day + ".");
        month.setText(getMonthShortName(dayInfo.month));
        // A count above 1 uses R.string.pics_finish, while 0 and 1 use R.string.pic_finish. In
        // both cases the count's own digits are highlighted within the formatted sentence.
        if(dayInfo.finishCount>1){
            finishPicDaily.setText(getHighLightsTxt(getContext().getResources().getString(R.string.pics_finish,String.valueOf(dayInfo.finishCount))
                    ,String.valueOf(dayInfo.finishCount)));
        }else{
            finishPicDaily.setText(getHighLightsTxt(getContext().getResources().getString(R.string.pic_finish,String.valueOf(dayInfo.finishCount))
                    ,String.valueOf(dayInfo.finishCount)));
        }
        matchEmotion(dayInfo.finishCount);
    }

    /**
     * Called when a medal slot is tapped, just before DailyMedalActvity is started.
     */
    public interface OnClickMedalListener {
        void click();
    }
}
