package com.minovex.paintcolor.util;

import com.google.gson.Gson;

public class GsonUtil {

    public static Gson getGson() {
        return GsonWrapper.INSTANCE.gson;
    }

    @Deprecated
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonWrapper.INSTANCE.gson.fromJson(json, clazz);
    }

    /**
     * The enum holder creates one shared Gson instance on first use, with thread-safe
     * initialization.
     */
    enum GsonWrapper {
        INSTANCE;
        Gson gson;

        GsonWrapper() {
            gson = new Gson();
        }
    }
}
