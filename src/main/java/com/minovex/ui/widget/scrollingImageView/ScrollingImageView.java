/*
 * Draws a horizontally scrolling strip of bitmap frames whose height is the tallest frame. The
 * constructor reads the style attributes and loads either one frame or an array of frames through
 * the replaceable static bitmapLoader. For an array, it fills bitmaps with each frame repeated by
 * its ratio and fills frameIndices with a random sequence of positions into that list. onDraw
 * tiles frames from scrollOffset across the clip width, moves currentIndex past frames that have
 * fully left, and re-posts itself while animating; the sign of speed only decides whether the
 * layout is mirrored.
 */
package com.minovex.ui.widget.scrollingImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import loader.BitmapLoader;

/**
 * A view that endlessly scrolls a randomly ordered strip of bitmap frames
 * horizontally. Its height is the height of the tallest frame.
 */
public class ScrollingImageView extends View {

    /**
     * Public and mutable, so it can be swapped before views are inflated; the default decodes as
     * RGB_565 (no alpha) and upscales by 1.5, e.g. 100x40 becomes 150x60.
     */
    public static BitmapLoader bitmapLoader = new BitmapLoader() {
        @Override
        public Bitmap load(Context context, int resid) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resid, options);

            return Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*1.5f), (int) (bitmap.getHeight()*1.5f), true);
        }
    };


    /**
     * Position in frameIndices of the frame drawn first, the leftmost one when not mirrored.
     */
    private int currentIndex = 0;

    private int maxHeight = 0;

    private boolean animating;

    /**
     * Frames may appear several times here, so that random picks follow the ratios.
     */
    private List<Bitmap> bitmaps;
    private Rect clipBounds = new Rect();

    /**
     * Zero or negative: how far the first frame has moved left of the start.
     */
    private float scrollOffset = 0;

    private float speed;

    /**
     * Random sequence of indexes into bitmaps; its length sets how long the strip runs before the
     * pattern repeats.
     */
    private int[] frameIndices;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, com.minovex.R.styleable.ScrollingImageView, 0, 0);
        int scrollDir;
        try {
            scrollDir = a.getInt(com.minovex.R.styleable.ScrollingImageView_sivDirection,0);
            speed = a.getDimension(com.minovex.R.styleable.ScrollingImageView_sivSpeed, 10);
            int randomness = a.getInt(com.minovex.R.styleable.ScrollingImageView_sivRandomness,1500);
            int ratiosResId = a.getResourceId(com.minovex.R.styleable.ScrollingImageView_sivFrameRatios, 0);
            // Without a ratios resource every frame gets weight 1.
            int[] ratios = ratiosResId > 0 ? getResources().getIntArray(ratiosResId) : new int[0];

            // In the layout editor the single-frame branch is always taken.
            final int viewType = isInEditMode() ? TypedValue.TYPE_STRING : a.peekValue(com.minovex.R.styleable.ScrollingImageView_sivSrc).type;
            if (viewType == TypedValue.TYPE_REFERENCE) {
                // this is an array resource
                int framesResId = a.getResourceId(com.minovex.R.styleable.ScrollingImageView_sivSrc, 0);
                TypedArray array = getResources().obtainTypedArray(framesResId);
                try {
                    int ratioSum = 0;
                    for(int i : ratios) {
                        ratioSum += i;
                    }

                    // load frames
                    bitmaps = new ArrayList<>(Math.max(array.length(),ratioSum));
                    for (int i = 0; i < array.length(); i++) {
                        // take into account the ratio
                        int repeatCount =1;
                        // Frames beyond the end of ratios default to one copy, e.g. ratios {3,1}
                        // with frames A,B gives [A,A,A,B], so A is picked 3 times in 4.
                        if (ratios.length > 0 && i < ratios.length) {
                            repeatCount = Math.max(1, ratios[i]);
                        }
                        Bitmap frame = bitmapLoader.load(getContext(), array.getResourceId(i, 0));
                        for (int copy = 0; copy < repeatCount; copy++) {
                            bitmaps.add(frame);
                        }
                        maxHeight = Math.max(frame.getHeight(), maxHeight);
                    }

                    Random random = new Random();
                    // Uses the sivRandomness value, 1500 by default; each entry is drawn
                    // independently, so repeats are allowed.
                    frameIndices = new int[randomness];
                    for (int i = 0; i < frameIndices.length; i++) {
                        frameIndices[i] = random.nextInt(bitmaps.size());
                    }

                } finally {
                    array.recycle();
                }
            }else if (viewType == TypedValue.TYPE_STRING) {

                Bitmap frame = bitmapLoader.load(getContext(), a.getResourceId(com.minovex.R.styleable.ScrollingImageView_sivSrc, 0));
                if(frame!=null){
                    bitmaps = Collections.singletonList(frame);
                    // The single entry is 0, which points at the only frame.
                    frameIndices = new int[1];
                    maxHeight = bitmaps.get(0).getHeight();
                }else {
                    // frameIndices stays null here; onDraw returns early on the empty list before
                    // reading it.
                    bitmaps = Collections.emptyList();
                }

            }
        } finally {
            a.recycle();
        }
        // Direction value 0 starts the animation right away; otherwise startScrolling must be
        // called.
        if (scrollDir == 0) startScrolling();
    }

    /**
     * Mirrors the horizontal position of a frame when scrolling with a negative speed.
     */
    private float adjustX(float width, float x) {
        return speed < 0 ? (clipBounds.width() - width) - x : x;
    }

    /**
     * The flag stops a second call from queuing another redraw chain.
     */
    public void startScrolling() {
        if (!animating) {
            animating = true;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode())
            return;
        super.onDraw(canvas);
        if (canvas == null || bitmaps.isEmpty())
            return;
        canvas.getClipBounds(clipBounds);
        // Consumes frames that have scrolled completely off, e.g. offset -250 with a 200-wide
        // frame becomes -50 and the next index; wraps at the end of frameIndices.
        while (scrollOffset <= -getFrame(currentIndex).getWidth()) {
            scrollOffset += getFrame(currentIndex).getWidth();
            currentIndex = (currentIndex + 1) % frameIndices.length;
        }
        float x = scrollOffset;
        int index = 0;
        while (x < clipBounds.width()) {
            Bitmap frame = getFrame((currentIndex + index++) % frameIndices.length);
            // Each slot is the frame width plus a fixed gap, read from resources on each frame
            // drawn.
            int gap = getResources().getDimensionPixelOffset(R.dimen.s10);
            float width = frame.getWidth() + gap;


            // When speed is negative, adjustX mirrors the slot, e.g. clip 1000, slot 200, x 0 is
            // drawn at 800.
            canvas.drawBitmap(frame, adjustX(width, x), 0, null);
            x += width;

        }
        if (animating && speed != 0) {
            // Always moves left by the magnitude; direction comes only from the mirroring.
            scrollOffset -= Math.abs(speed);
            postInvalidateOnAnimation();
        }
    }

    private Bitmap getFrame(int i) {
        return bitmaps.get(frameIndices[i]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is the spec size whatever the mode, and the height is maxHeight, 0 if nothing
        // loaded.
        setMeasuredDimension(width, maxHeight);
    }

    /**
     * A sign change flips the mirroring on the next frame; while stopped, nothing is redrawn.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (animating) {
            postInvalidateOnAnimation();
        }
    }
}
