/*
 * Lets the user pick the shading style for hints and shows a preview of it. initView reads the
 * stored choice, or a default when none was made, and fills three lists. It then marks the
 * matching swatch and draws a 1.4x preview. Each swatch click updates selectNumber, redraws, saves
 * the value to MmkvStore and posts SelectHintColorEvent. selectNumber is the shared state: it
 * indexes resIdList and tipNames by HINT_COLOR_* value, while swatchList is indexed by swatch
 * position. finish reports whether the choice changed and from which entry point the screen was
 * opened.
 */
package com.minovex.ui.business.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.base.BaseActivity;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.setting.bean.SelectHintColorEvent;
import com.minovex.ui.business.setting.widget.SelectHintColorView;
import log.LogUtil;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class SelectHintColorActivity extends BaseActivity {
    /**
     * Intent extra key; its value, FROM_TIPS or FROM_SETTING, picks the extra analytics event that
     * finish sends.
     */
    public static final String FROM = "from_where";
    public static final String FROM_TIPS = "from_tips";
    public static final String FROM_SETTING = "from_setting";
    /**
     * Preview drawables indexed by HINT_COLOR_* value, so entry 5 is the dark blue preview;
     * initView fills the list in that order.
     */
    List<Integer> resIdList = new ArrayList<>();
    /**
     * Per swatch position, the icon drawable and the HINT_COLOR_* value that swatch selects. The
     * order differs from the values: for example, position 2 selects HINT_COLOR_DARK_BLUE (5).
     */
    List<Pair<Integer, Integer>> swatchList = new ArrayList<>();
    /**
     * These values are stored under key_select_hint_color and are also indexes into resIdList and
     * tipNames, so they must stay 0 to 6 and match the order in which those lists are filled.
     */
    public static final int HINT_COLOR_DEFAULT = 0;
    public static final int HINT_COLOR_GREY_BLACK = 1;
    public static final int HINT_COLOR_PURPLE = 2;
    public static final int HINT_COLOR_YELLOW = 3;
    public static final int HINT_COLOR_PINK = 4;
    public static final int HINT_COLOR_DARK_BLUE = 5;
    public static final int HINT_COLOR_LIGHT_BLUE = 6;

    private ImageView iv_preview;
    private LinearLayout ll_select_hint_color;
    /**
     * Currently chosen HINT_COLOR_* value; swatch clicks change it and finish reads it.
     */
    private int selectNumber;
    /**
     * Analytics labels indexed by HINT_COLOR_* value; for example, 5 gives navyblue_grid.
     */
    public List<String> tipNames = new ArrayList<>();
    /**
     * Value selectNumber had when the screen opened; finish compares against it and logs null when
     * nothing changed.
     */
    private int originNumber;

    /**
     * Starts the screen with the entry point stored under FROM.
     */
    public static void open(Context context, String from) {
        Intent intent = new Intent(context, SelectHintColorActivity.class);
        intent.putExtra(FROM, from);
        startActivityLogged(context, intent);
    }

    /**
     * Logs a fixed debug line, then starts the activity; a null intent is ignored.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_select_hint_color, container);
    }

    /**
     * Renders the drawable at scale times its size, then cuts out the top-left region of intrinsic
     * size and scales that by scale again. For a 100x100 drawable at 1.4, a 140x140 bitmap is
     * drawn, its top-left 100x100 is cut out and enlarged to 140x140, so the preview shows a
     * magnified corner of the pattern.
     */
    private Drawable zoomDrawable(Drawable drawable, float scale) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap oldbmp = drawableToBitmap(drawable, scale);
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        Bitmap newBmp = Bitmap.createBitmap(oldbmp, 0, 0, w, h, m, true);
        return new BitmapDrawable(null, newBmp);
    }

    /**
     * Draws the drawable into a new ARGB bitmap sized to its intrinsic size times size, truncated
     * to int. A drawable with no intrinsic size reports -1, which gives a non-positive width that
     * Bitmap.createBitmap rejects with an exception; the callers catch this.
     */
    public Bitmap drawableToBitmap(Drawable drawable, float size) {
        int w = (int) (drawable.getIntrinsicWidth() * size);
        int h = (int) (drawable.getIntrinsicHeight() * size);
        Bitmap bitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void finish() {
        // The window closes first, and the logging runs afterwards; any exception from the logging
        // is swallowed, so it cannot stop the close.
        super.finish();
        try {
            // Sends one event for the entry point and one more below without it. The value is null
            // when the choice was unchanged; otherwise it is the tipNames label of the new choice.
            if (FROM_TIPS.equals(getIntent().getStringExtra(FROM))) {
                if (originNumber == selectNumber) {
                    AnalyticsHub.logEventWithKeyValue("scr_shading", "show_from_tips", "null");
                } else {
                    AnalyticsHub.logEventWithKeyValue("scr_shading", "show_from_tips", tipNames.get(selectNumber));
                }
            } else if (FROM_SETTING.equals(getIntent().getStringExtra(FROM))) {
                if (originNumber == selectNumber) {
                    AnalyticsHub.logEventWithKeyValue("scr_shading", "show_from_settings", "null");
                } else {
                    AnalyticsHub.logEventWithKeyValue("scr_shading", "show_from_settings", tipNames.get(selectNumber));
                }
            }
            if (originNumber == selectNumber) {
                AnalyticsHub.logEventWithKeyValue("scr_shading", "show", "null");
            } else {
                AnalyticsHub.logEventWithKeyValue("scr_shading", "show", tipNames.get(selectNumber));
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        addDefaultToolBar(R.color.common_white, R.string.common_btn_hint_color);
        iv_preview = findViewById(R.id.iv_preview);
        ll_select_hint_color = findViewById(R.id.ll_select_hint_color);

        // Falls back to HINT_COLOR_DEFAULT when nothing is stored.
        selectNumber = MmkvStore.getInt("key_select_hint_color", HINT_COLOR_DEFAULT);
        boolean tipFlag = false;

        boolean isModified = MmkvStore.getBoolean("key_is_hint_color_modified", false);
        // Default shading when the user has not picked one yet
        if (!isModified) {
            // All three tests compare string literals, so only the third is true. An unmodified
            // choice therefore becomes HINT_COLOR_DARK_BLUE with tipFlag set, and the final else
            // is not reached.
            if (TextUtils.equals("d", "b")) {
                selectNumber = HINT_COLOR_GREY_BLACK;
                tipFlag = true;
            } else if (TextUtils.equals("d", "c")) {
                selectNumber = HINT_COLOR_PURPLE;
                tipFlag = true;
            } else if (TextUtils.equals("d", "d")) {
                selectNumber = HINT_COLOR_DARK_BLUE;
                tipFlag = true;
            } else {
                selectNumber = HINT_COLOR_DARK_BLUE;
            }
        }
        // Taken after the default is applied, so opening and closing the screen without a click
        // logs null.
        originNumber = selectNumber;
        resIdList.add(R.drawable.bg_select_hit_color_1);
        resIdList.add(R.drawable.bg_select_hit_color_2);
        // tipFlag swaps in the _new previews at index 2 (purple) and index 5 (dark blue).
        if (tipFlag) {
            resIdList.add(R.drawable.bg_select_hit_color_3_new);
        } else {
            resIdList.add(R.drawable.bg_select_hit_color_3);
        }
        resIdList.add(R.drawable.bg_select_hit_color_4);
        resIdList.add(R.drawable.bg_select_hit_color_5);
        if (tipFlag) {
            resIdList.add(R.drawable.bg_select_hint_color_7_new);
        } else {
            resIdList.add(R.drawable.bg_select_hint_color_7);
        }
        resIdList.add(R.drawable.bg_select_hint_color_8);

        // This order follows the swatch views in ll_select_hint_color, not the HINT_COLOR_*
        // values.
        swatchList.add(new Pair<>(R.drawable.select_hint_color_tip_bord_1, HINT_COLOR_DEFAULT));
        swatchList.add(new Pair<>(R.drawable.select_hint_color_tip_2, HINT_COLOR_GREY_BLACK));
        swatchList.add(new Pair<>(R.drawable.select_hint_color_tip_7, HINT_COLOR_DARK_BLUE));
        swatchList.add(new Pair<>(R.drawable.select_hint_color_tip_3, HINT_COLOR_PURPLE));
        swatchList.add(new Pair<>(R.drawable.select_hint_color_tip_4, HINT_COLOR_YELLOW));
        swatchList.add(new Pair<>(R.drawable.select_hint_color_tip_5, HINT_COLOR_PINK));
        swatchList.add(new Pair<>(R.drawable.select_hint_color_tip_8, HINT_COLOR_LIGHT_BLUE));

        tipNames.add("gray");
        tipNames.add("grid");
        tipNames.add("dot");
        tipNames.add("cross");
        tipNames.add("flower");
        tipNames.add("navyblue_grid");
        tipNames.add("lightblue_grid");

        // Shows the scaled preview; if scaling fails in any way, the plain resource is shown
        // unscaled.
        try {
            Drawable drawable = getResources().getDrawable(resIdList.get(selectNumber));
            drawable = zoomDrawable(drawable, 1.4f);
            iv_preview.setImageDrawable(drawable);
        } catch (Exception e) {
            iv_preview.setImageResource(resIdList.get(selectNumber));
        }
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(SelectHintColorActivity.this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                AnalyticsHub.logEventWithDefaultValue("scr_shading", "zoom");
            }
        });
        // Its listener returns true from onSingleTapUp, so onTouchEvent reports a completed tap.
        GestureDetector singleTapGestureDetect = new GestureDetector(this, new SingleTapListener());

        // Each event is checked for a tap first, and a tap is consumed and logged as a click.
        // Every other event goes to the scale detector, which logs zoom when a pinch ends.
        iv_preview.setOnTouchListener((view, event) -> {
            boolean isClickEvent = singleTapGestureDetect.onTouchEvent(event);
            if (isClickEvent) {
                AnalyticsHub.logEventWithDefaultValue("scr_shading", "click");
                return true;
            } else {
                return scaleDetector.onTouchEvent(event);
            }
        });
        iv_preview.setOnClickListener(v -> {
            AnalyticsHub.logEventWithDefaultValue("scr_shading", "click");
        });

        // Each child is cast to SelectHintColorView and paired with swatchList by position. The
        // layout must hold only such views, and no more of them than swatchList has entries, or
        // the cast or get(i) throws.
        int childCount = ll_select_hint_color.getChildCount();
        for (int i = 0; i < childCount; i++) {
            SelectHintColorView view = (SelectHintColorView) ll_select_hint_color.getChildAt(i);
            if (view != null) {
                Pair<Integer, Integer> pair = swatchList.get(i);
                view.setColor(pair.first);
                if (selectNumber == pair.second) {
                    view.showSelectGreen();
                } else {
                    view.hideSelectGreen();
                }
                // pair is captured per child, so each click selects that swatch's own value.
                view.setOnClickListener(v -> {
                    selectNumber = pair.second;
                    // Moves the green mark to the clicked swatch before the preview is redrawn.
                    resetStatus();
                    if (iv_preview != null) {
                        try {
                            Drawable drawable = getResources().getDrawable(resIdList.get(selectNumber));
                            drawable = zoomDrawable(drawable, 1.4f);
                            iv_preview.setImageDrawable(drawable);
                        } catch (Exception e) {
                            iv_preview.setImageResource(resIdList.get(selectNumber));
                        }
                    }
                    // Saving the modified flag makes later opens keep this value instead of
                    // applying the default. The event tells subscribers that the stored choice
                    // changed.
                    MmkvStore.putInt("key_select_hint_color", selectNumber);
                    MmkvStore.putBoolean("key_is_hint_color_modified", true);
                    EventBus.getDefault().post(new SelectHintColorEvent());
                });
            }
        }
    }

    /**
     * Shows the green mark only on the swatch whose value equals selectNumber, using the same
     * position pairing as initView.
     */
    public void resetStatus() {
        if (null != ll_select_hint_color) {
            int childCount = ll_select_hint_color.getChildCount();
            for (int i = 0; i < childCount; i++) {
                SelectHintColorView view = (SelectHintColorView) ll_select_hint_color.getChildAt(i);
                Pair<Integer, Integer> pair = swatchList.get(i);
                if (view != null) {
                    if (selectNumber == pair.second) {
                        view.showSelectGreen();
                    } else {
                        view.hideSelectGreen();
                    }
                }
            }
        }
    }

    /**
     * Returns true when a tap's finger lifts, so the touch listener can tell taps apart from
     * pinches.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
}
