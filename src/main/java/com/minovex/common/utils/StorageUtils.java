/*
 * Resolves storage locations, preferring external app-specific folders while external storage is
 * mounted and falling back to internal ones, and measures free space at the chosen place. The
 * files root is computed once and kept in a static field, and both subdirectory helpers build on
 * it.
 */
package com.minovex.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.minovex.App;

import java.io.File;

public class StorageUtils {
    /**
     * Holds the first non-null root found by getFilesRootPath for the rest of the process; later
     * context arguments are not consulted.
     */
    private static String cachedFilesPath;
    /**
     * Returns 0 when the folder is missing or StatFs throws.
     */
    public static long getAvailableBytes() {
        //判断是否有外部存储空间
        long remainBytes = 0;
        boolean hasExternalStorage = isExternalStorageMounted();
        if (hasExternalStorage) {
            try {
                File path = App.getInstance().getExternalFilesDir("");
                if (path != null && path.exists()) {
                    String dataPath = path.getAbsolutePath();
                    StatFs fileStats = new StatFs(dataPath);
                    // Free bytes are available blocks times block size, e.g. 1,000 blocks of 4,096
                    // bytes give 4,096,000.
                    remainBytes = fileStats.getAvailableBlocksLong() * fileStats.getBlockSizeLong();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            try {
                File path = App.getInstance().getFilesDir();
                if (path != null && path.exists()) {
                    String dataPath = path.getAbsolutePath();
                    StatFs fileStats = new StatFs(dataPath);
                    remainBytes = fileStats.getAvailableBlocksLong() * fileStats.getBlockSizeLong();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return remainBytes;
    }


    /**
     * Only builds the File and does not create it on disk.
     */
    public static File getExternalCacheFile(Context context, String path) {
        File file = null;
        // 外部存储
        String dirPath = null;
        if (isExternalStorageMounted()) {
            try {
                // getExternalCacheDir can return null; the resulting exception is caught, dirPath
                // stays null and the internal cache is used.
                dirPath = context.getExternalCacheDir().getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dirPath == null) {
            dirPath = context.getCacheDir().getPath();
        }
        file = new File(dirPath, path);
        return file;
    }

    public static File getFilesSubdir(Context context, String path) {
        String filesRoot = getFilesRootPath(context);
        File dir = new File(filesRoot, path);
        if (!dir.exists()) { dir.mkdirs(); }
        return dir;
    }

    /**
     * Same as getFilesSubdir, but creates the folder only when enableCreate is true.
     */
    public static File getFilesSubdirOptional(Context context, String path, boolean enableCreate) {
        String filesRoot = getFilesRootPath(context);
        File dir = new File(filesRoot, path);
        if (enableCreate && !dir.exists()) { dir.mkdirs(); }
        return dir;
    }

    public static String getFilesRootPath(Context context) {
        if (cachedFilesPath != null) {
            return cachedFilesPath;
        }
        String filesPath = null;
        // 外部存储
        if (isExternalStorageMounted()) {
            try {
                filesPath = context.getExternalFilesDir("").getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (filesPath == null && context != null && context.getFilesDir() != null) {
            filesPath = context.getFilesDir().getPath();
        }
        // A null result leaves the cache empty, so the next call tries again.
        cachedFilesPath = filesPath;
        return filesPath;
    }

    public static boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }
}
