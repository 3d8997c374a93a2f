/*
 * Static facade over the default MMKV instance, which every getter and setter reads and writes
 * directly. The static initializer runs on first use of the class, so AppHolder must already hold
 * a context; it initializes MMKV and imports the default SharedPreferences once, recording that
 * with the i_p_m flag.
 */
package com.minovex.library.base;

import android.preference.PreferenceManager;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

public class MmkvStore {
    private static MMKV store;

    public MmkvStore() {
    }

    public static boolean containsKey(String key) {
        return store.contains(key);
    }

    public static boolean getBoolean(String key, boolean value) {
        return store.getBoolean(key, value);
    }

    public static int getInt(String key, int value) {
        return store.getInt(key, value);
    }

    public static long getLong(String key, long value) {
        return store.getLong(key, value);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key) {
        return store.getString(key, (String)null);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public static void removeKey(String key) {
        store.remove(key);
    }

    public static void clearAll() {
        // The "i_p_m" marker is restored so the default SharedPreferences are not imported
        // again on the next class load.
        store.edit().clear().apply();
        store.putBoolean("i_p_m", true);
    }

    public static void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        store.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        store.putLong(key, value);
    }

    public static void putString(String key, String value) {
        store.putString(key, value);
    }

    static {
        MMKV.initialize(AppHolder.getContext(), MMKVLogLevel.LevelDebug);
        store = MMKV.defaultMMKV();
        // On a fresh store the flag is absent, so the default false triggers the import.
        boolean importSp = store.getBoolean("i_p_m", false);
        if(!importSp) {
            store.importFromSharedPreferences(PreferenceManager.getDefaultSharedPreferences(AppHolder.getContext()));
            store.putBoolean("i_p_m", true);
        }

    }
}
