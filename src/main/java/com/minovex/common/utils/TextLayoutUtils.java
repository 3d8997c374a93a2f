/*
 * Measures and wraps text for manual drawing: getTextLineHeight gives the full height of one line
 * from the paint's font metrics, and wrapTextToLines uses it to limit how many lines fit in a box
 * while breaking text by measured character widths.
 */
package com.minovex.common.utils;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class TextLayoutUtils {

    public static float getTextLineHeight(TextPaint textPaint) {
        /*
         * Canvas.drawText的y值是基线baseline。
         * ascent值：baseline之上至字符最高处的距离。这个值通常为负值，所以坐标原点在基线时，坐标计算公式为：baseline+ascent
         * descent值：baseline之下至字符最低处的距离。为正值。
         * leading值：上一行的descent至本行的ascent的距离。为正值。
         * 所以当计算下一行的baseline时，只需将descent和leading相加，然后加到本行baseline上即可
         */
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top and bottom are the font's extreme extents, so this is at least descent minus ascent
        // and adds no separate leading.
        return fontMetrics.bottom - fontMetrics.top;

    }

    /**
     * Returns the kept lines each followed by "\n", the last included, and "" for empty text;
     * characters are measured one at a time, so kerning and surrogate pairs are not accounted for.
     */
    public static String wrapTextToLines(TextPaint paint, String text, float boundHeight, float boundWidth) {
        List<String> lineArray = new ArrayList<>();
        int linesAdded = 0;
        int sumWidth = 0;
        // Counts whole lines only: a 100 px box with 30 px lines gives 3; if it comes out 0, the
        // first pass breaks with no lines kept.
        int lineCount = (int) (boundHeight/getTextLineHeight(paint));
        int totalCount = text.length();
        int lastPosition = 0;
        for (int i = 0; i < totalCount; i++) {
            char ch = text.charAt(i);
            float[] charWidth = new float[1];
            paint.getTextWidths(String.valueOf(ch), charWidth);
            if (ch == '\n') {  // 换行
                sumWidth = 0;
                linesAdded++;
                String tempData = text.substring(lastPosition, i);
                lineArray.add(tempData);
                lastPosition = i + 1;
            } else {
                // Each width is rounded up before summing; with width 50 and 20 px characters,
                // "abcd" overflows at c (60), emits "ab", then adds "cd" at the end, giving
                // "ab\ncd\n".
                sumWidth = sumWidth + (int) Math.ceil(charWidth[0]);
                if (sumWidth > boundWidth) {  // 加上自动换行
                    // Steps back one character so the loop's i++ revisits the overflowing
                    // character as the first one of the next line, unless it already starts
                    // the current line, in which case it is kept on a line of its own.
                    if (i > lastPosition) {
                        i = i - 1;
                    }
                    sumWidth = 0;
                    linesAdded++;
                    String tempData = text.substring(lastPosition, i + 1);
                    lineArray.add(tempData);
                    lastPosition = i + 1;
                } else {  // 要在这里再判断一次，否则最后一部分文字不会被收入到lineArray里
                    if (i == totalCount - 1) {
                        linesAdded++;
                        String tempData = text.substring(lastPosition, totalCount);
                        lineArray.add(tempData);
                    }
                }
            }
            // Stops as soon as the box is full, dropping the rest of the text.
            if (linesAdded == lineCount) {
                break;
            }
        }

        StringBuffer sb = new StringBuffer();
        for (String line : lineArray) {
            sb.append(line + "\n");
        }

        return sb.toString();
    }
}
