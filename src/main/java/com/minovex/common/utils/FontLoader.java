/*
 * Loads a font resource by id through ResourcesCompat, printing any exception and returning null
 * instead of letting the failure reach callers.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public class FontLoader {


    public static Typeface loadFont(Context context, int fontId) {
        try {
            return ResourcesCompat.getFont(context, fontId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
