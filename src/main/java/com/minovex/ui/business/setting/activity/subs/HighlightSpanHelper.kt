/*
 * Builds a SpannableString that styles the last occurrence of a substring inside a text. With a
 * callback, the match becomes a tappable span; without one, it is only recoloured.
 * ClickableTextSpan supplies the click action and the paint settings, and buildHighlightedText
 * finds the substring and attaches the chosen span.
 */
package com.minovex.ui.business.setting.activity.subs

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

object HighlightSpanHelper {
    /**
     * Sets the text colour and underline on every redraw, and clears the background colour to
     * transparent.
     */
    private class ClickableTextSpan(
        private val action: () -> Unit,
        private val underline: Boolean,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            action.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = underline
            ds.color = color
            ds.bgColor = Color.TRANSPARENT
        }
    }

    fun buildHighlightedText(
        content: String,
        specialContent: String,
        color: Int,
        underline: Boolean,
        onClick: (() -> Unit)?
    ): SpannableString {
        val spannableString = SpannableString(content)
        // Searching backward from the final index finds the last match. In "tap here or here" with
        // "here", startIndex is 12 and endIndex is 16. No match gives -1, and then neither branch
        // adds a span.
        val startIndex = spannableString.lastIndexOf(specialContent, startIndex = content.lastIndex)
        val endIndex = startIndex + specialContent.length
        if (onClick != null) {
            val clickableSpan =
                ClickableTextSpan(
                    onClick,
                    underline,
                    color
                )
            // With no match or an out-of-range end, the text comes back unstyled.
            if (startIndex != -1 && endIndex <= spannableString.length) {
                spannableString.setSpan(
                    clickableSpan,
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        } else {
            val colorSpan = ForegroundColorSpan(color)
            if (startIndex != -1 && endIndex <= spannableString.length) {
                spannableString.setSpan(
                    colorSpan,
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        return spannableString
    }
}
