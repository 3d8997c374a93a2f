/*
 * Routes JSON conversion through one shared Gson and reads asset files as UTF-8 text.
 */
package com.minovex.library.base;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class GsonUtil {
    public static String toJson(Object instance) {
        return getGson().toJson(instance);
    }

    @Deprecated
    public static <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    @Deprecated
    public static <T> T fromJsonType(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public static Gson getGson() {
        return GsonWrapper.INSTANCE.gson;
    }

    public static String readAssetText(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // The whole asset is read into a buffer sized by available(); on IOException the trace
            // is printed and null is returned, so callers must handle null.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An enum constant is created when the enum class is initialized, so the Gson is built once,
     * on first use, without explicit locking.
     */
    enum GsonWrapper {
        INSTANCE;
        
        Gson gson = new Gson();
    }
}
