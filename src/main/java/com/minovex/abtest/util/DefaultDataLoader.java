/*
 * Reads a text file from the app's assets as UTF-8. Any exception, such as a missing file, is
 * logged and turns into null.
 */
package com.minovex.abtest.util;

import android.content.Context;

/**
 * 读取Assets里的默认ABTest配置
 */
public class DefaultDataLoader {
    /**
     * A missing or unreadable file yields null.
     */
    public static String loadFromAssets(Context context, String assetsFileName) {
        try {
            return TextFileIo.read(context.getAssets().open(assetsFileName), "UTF-8");
        } catch (Exception e) {
            AbTestLog.log("loadFromAssets() no " + assetsFileName);
        }
        return null;
    }
}
