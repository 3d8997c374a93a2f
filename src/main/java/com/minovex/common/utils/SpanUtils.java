/*
 * Colors runs of digits inside a string: highlightNumbers scans it once, tracking where the
 * current number starts and where it last grew, and sets a ForegroundColorSpan each time a run
 * ends; setHighlightedText applies the result to a TextView.
 */
package com.minovex.common.utils;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpanUtils {
    public static SpannableString highlightNumbers(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        // -1 means no run is in progress; end moves only on a digit or a following '%', so a
        // trailing '.' or ',' stays uncolored.
        int start = -1;
        int end = -1;
        
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            
            if (c >= '0' && c <= '9') {
                // 遇到数字
                if (start == -1) {
                    // 开始新的数字序列
                    start = i;
                }
                end = i;
            } else if (c == '%') {
                // 百分号
                if (start >= 0) {
                    // 数字序列后的百分号
                    end = i;
                }
            } else if (c == '.' || c == ',') {
                // 数字中的小数点或千位分隔符：不中断数字序列，也不计入高亮末尾
            } else {
                // 遇到其他字符，处理之前的数字序列
                if (start >= 0 && end >= 0 && start <= end) {
                    // 应用颜色
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    // For "Save 1,200.50 now 30%", the space at index 13 closes the first run as
                    // [5, 13), and the final check closes "30%" as [18, 21).
                    spannableString.setSpan(colorSpan, start, end + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                start = -1;
                end = -1;
            }
        }
        
        // 处理末尾的数字序列
        if (start >= 0 && end >= 0 && start <= end) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, start, end + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        
        return spannableString;
    }
    
    public static void setHighlightedText(TextView textView, String text, int color) {
        textView.setText(highlightNumbers(text, color));
    }
}
