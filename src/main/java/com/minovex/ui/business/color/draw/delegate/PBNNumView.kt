/*
 * Sizes and labels the number text drawn over regions that are not yet filled, using the current
 * zoom and the screen density. calculateTxtSize decides for each region whether its number is
 * drawn and at what size, and initNumSize sets the label strings.
 */
package com.minovex.ui.business.color.draw.delegate

import android.content.Context
import com.minovex.paintcolor.view.NumView

class PBNNumView(
    context: Context,
    width: Float,
    height: Float
) : NumView(context, width, height) {

    /**
     * Pixel limits are density-scaled and truncated. At density 2 the limits come to 14, 28 and
     * 12.
     */
    private val density by lazy { context.resources.displayMetrics.density }
    private val minTextSize by lazy { (7 * density).toInt() }
    private val maxTextSize by lazy { (14 * density).toInt() }
    private val mShowMinTextSize by lazy { (6 * density).toInt() }

    override fun calculateTxtSize() {
        val maxScale = maxScale()
        mColorData?.notFilledRegions?.forEach {
            // Regions whose filling flag is true are skipped, so their drawNum and txtSize stay as
            // they were. Regions with no c are skipped too.
            if (it.filling != true) {
                if (it.c == null) {
                    return@forEach
                }

                // Example at density 2: with s 10 and scale 2, newSize is 20, which is above 14,
                // so the number is drawn with txtSize 30. With s 5 and scale 2, newSize is 10, and
                // it is hidden unless the scale has reached 90% of maxScale. In that case it is
                // raised to 14.
                var newSize = (it.c!!.s * mCurrentScale).toInt()
                if (newSize > minTextSize || mCurrentScale >= maxScale * 0.9) {
                    if (newSize <= minTextSize) {
                        newSize = minTextSize
                    }

                    if (newSize <= mShowMinTextSize) {
                        newSize = mShowMinTextSize
                        // Writes the clamped size back into s, so later calls at other scales
                        // start from the adjusted base size.
                        it.c!!.s = (mShowMinTextSize / mCurrentScale).toInt().toFloat()
                    }

                    // The cap applies only at the default zoom, and it also rewrites s so that s
                    // times the scale gives the capped size.
                    if (mDefaultScale == mCurrentScale && newSize > maxTextSize) {
                        newSize = maxTextSize
                        it.c!!.s = (newSize / mCurrentScale).toInt().toFloat()
                    }

                    it.txtSize = newSize * 1.5f
                    it.drawNum = true

                } else {
                    it.drawNum = false
                }
            }
        }
    }

    override fun initNumSize() {
        mColorData?.notFilledRegions?.forEach {
            // n is shown one-based, so n 0 gets the label "1".
            it.txt = (it.n + 1).toString()
        }
    }
}
