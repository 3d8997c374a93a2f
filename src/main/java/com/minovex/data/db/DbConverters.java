/*
 * Room type converters that store string lists and arrays as JSON text through GsonUtil, and
 * booleans as 0 or 1 integers.
 */
package com.minovex.data.db;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DbConverters {

    @TypeConverter
    public static ArrayList<String> toStringList(String data) {
        // The anonymous TypeToken subclass keeps the ArrayList<String> type that erasure would
        // otherwise lose, so Gson builds strings.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return GsonUtil.fromJsonType(data, type);
    }

    @TypeConverter
    public static String fromStringList(ArrayList<String> data) {
        return GsonUtil.toJson(data);
    }

    @TypeConverter
    public static String fromStringArray(String[] data) {
        return GsonUtil.toJson(data);
    }

    @TypeConverter
    public static int fromBoolean(boolean data) {
        return data ? 1 : 0;
    }

    @TypeConverter
    public static boolean toBoolean(int data) {
        // Only 1 reads as true, and 0 or any other stored value reads as false.
        return data == 1;
    }

    @TypeConverter
    public static String[] toStringArray(String data) {
        return GsonUtil.fromJson(data, String[].class);
    }
}
