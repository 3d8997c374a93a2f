package com.minovex.paintcolor.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.minovex.paintcolor.svg.entity.RegionSize;
import com.minovex.paintcolor.svg.entity.SvgData;
import com.minovex.paintcolor.svg.entity.SvgRegionInfo;

import java.util.ArrayList;

public class GsonUtil {

    public static Gson getGson() {
        return GsonWrapper.INSTANCE.gson;
    }

    /**
     * For the paint data classes: builds them through their constructors, so the fields they
     * initialise themselves (paints, paths, rects) are set, and leaves the drawing objects (Android
     * and cache types), which never come from JSON, alone.
     */
    public static Gson gson() {
        return GsonWrapper.INSTANCE.dataGson;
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
        Gson dataGson;

        GsonWrapper() {
            gson = new Gson();
            dataGson = new GsonBuilder()
                    .registerTypeAdapter(SvgData.class, (InstanceCreator<SvgData>) type ->
                            new SvgData(new RegionSize(0, 0), new ArrayList<>(), new ArrayList<>()))
                    .registerTypeAdapter(SvgRegionInfo.class, (InstanceCreator<SvgRegionInfo>) type ->
                            new SvgRegionInfo(0, 0, null, null, null, null))
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return false;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            String name = clazz.getName();
                            return name.startsWith("android.") || name.startsWith("androidx.")
                                    || name.startsWith("app.util.cache.");
                        }
                    })
                    .create();
        }
    }
}
