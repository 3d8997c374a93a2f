/*
 * Holds two shared Gson instances in an enum singleton that is built on first use. getGson and
 * fromJson use a plain Gson; gson() uses one that skips every class whose name starts with the
 * android., androidx. or app.util.cache. prefix.
 */
package com.minovex.paintcolor.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    public static Gson getGson() {
        return GsonWrapper.INSTANCE.gson;
    }

    /**
     * For the paint data classes: leaves the drawing objects (Android and cache types), which never
     * come from JSON, alone.
     */
    public static Gson gson() {
        return GsonWrapper.INSTANCE.dataGson;
    }

    @Deprecated
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonWrapper.INSTANCE.gson.fromJson(json, clazz);
    }

    /**
     * Enum class initialization builds both instances once, under the JVM's class-init locking.
     */
    enum GsonWrapper {
        INSTANCE;
        Gson gson;
        Gson dataGson;

        GsonWrapper() {
            gson = new Gson();
            dataGson = new GsonBuilder()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // No field is skipped by name; exclusion works by type only.
                            return false;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            // A field whose type is a skipped class, such as
                            // android.graphics.Path, is neither written nor read.
                            String name = clazz.getName();
                            return name.startsWith("android.") || name.startsWith("androidx.")
                                    || name.startsWith("app.util.cache.");
                        }
                    })
                    .create();
        }
    }
}
