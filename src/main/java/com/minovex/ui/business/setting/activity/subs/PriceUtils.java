/*
 * Strips the amount from a store-formatted price, leaving only the currency sign.
 */
package com.minovex.ui.business.setting.activity.subs;

public class PriceUtils {

    /**
     * For example, "US$4.99" loses 4, ., 9 and 9 to give "US$", which then becomes "$". Null or
     * empty input gives "".
     */
    public static String stripPriceDigits(String value) {
        int len = value == null ? 0 : value.length();
        if (len == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            char ch = value.charAt(i);
            if (ch >= '0' && ch <= '9' || ch == '.' || ch == ',' || ch == ' ') {//去掉数字部分
            } else {
                buffer.append(ch);
            }
        }
        //将 US$ 统一为 $
        return buffer.toString().trim().replace("US$", "$");
    }
}
