/*
 * Copies a local file into the shared media collection. saveFileToMediaStore checks storage and
 * the source, then calls insertMediaUri to replace any row with the same display name with a new
 * one. copyStreamToUri writes the bytes, and scanMediaUri asks the scanner to index the result. On
 * API 29+ the row gets a relative Movies or Pictures path. Below that, a public file is created
 * first and its path is stored in the DATA column. If the copy fails, the new row is deleted.
 */
package com.minovex.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaStoreUtils {
    public static Uri insertMediaUri(Context context, String filename, int save_type) {
        boolean isMP4 = false;
        if (save_type == 10) {
            isMP4 = true;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, isMP4 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        } else {
            File file = createPublicFile(context, isMP4, filename);
            if (file == null) return null;
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        }
        // Video rows get no MIME type here.
        if (!isMP4) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, save_type == 1 ? "image/gif" : "image/*");
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri destUri;
        if (isMP4) {
            destUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            destUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // Removes earlier rows with this display name so that saving a file again replaces the
        // entry rather than adding another.
        contentResolver.delete(destUri, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{filename});
        // Can return null, which saveFileToMediaStore treats as failure.
        return contentResolver.insert(destUri, values);
    }

    /**
     * Reads the DATA column of the first row. Returns null if the query gives no cursor, the
     * column is absent, or there are no rows.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String columnName = MediaStore.Images.ImageColumns.DATA;
        String[] projections = {columnName};
        Cursor cursor = context.getContentResolver().query(uri, projections, null, null, null);
        String filePath = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private static File createPublicFile(Context context, boolean isMP4, String filename) {
        // mkdir creates only the last directory level. An existing file of the same name is
        // deleted, and an empty one is created so that its path can go into the row.
        File parentDir = Environment.getExternalStoragePublicDirectory(isMP4 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }
        File file = new File(parentDir, filename);
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * With no file path, broadcasts a scan intent for the content URI. Otherwise it scans the path
     * directly and ignores the result.
     */
    public static void scanMediaUri(Context context,Uri destUri){
        if(destUri == null) return;
        String path = getFilePathFromUri(context, destUri);
        if (TextUtils.isEmpty(path)) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(destUri);
            context.sendBroadcast(scanIntent);
        } else {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {}
            });
        }
    }

    /**
     * 保存文件到媒体库
     */
    public static Uri saveFileToMediaStore(Context context, File sourceFile, int type, @Nullable String name) {
        if (!isExternalStorageMounted()) {
            return null;
        }

        if (!sourceFile.exists()) {
            return null;
        }

        // A null or empty name falls back to the source file's own name.
        if (TextUtils.isEmpty(name)) {
            name = sourceFile.getName();
        }

        Uri destUri = MediaStoreUtils.insertMediaUri(context, name, type);
        if (destUri == null) {
            return null;
        }

        // The input stream is closed by try-with-resources. Any exception is swallowed and leads
        // to the row deletion below.
        try (FileInputStream is = new FileInputStream(sourceFile)) {
            boolean success = copyStreamToUri(context, is, destUri);
            if (success) {
                scanMediaUri(context, destUri);
                return destUri;
            }
        } catch (Exception e) {

        }
        // Reached only when the copy failed or threw. Deleting the inserted row leaves no empty
        // media entry.
        context.getContentResolver().delete(destUri, null, null);
        return null;
    }

    private static boolean copyStreamToUri(Context context, InputStream is, Uri destUri) {
        ContentResolver contentResolver = context.getContentResolver();
        // If openOutputStream returns null, the write throws, the exception is caught, and the
        // method returns false.
        try (OutputStream os = contentResolver.openOutputStream(destUri);) {
            // 1 MiB buffer. A 2.5 MiB file is read as 1,048,576 + 1,048,576 + 524,288 bytes, then
            // read returns -1 and the method returns true.
            int size = 1024 * 1024;
            byte[] data = new byte[size];
            while (true) {
                int len = is.read(data);
                if (len != -1) {
                    os.write(data, 0, len);
                } else {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 保存文件到媒体库，文件名保存为源文件名
     */
    public static Uri saveFileToMedia(Context context, File sourceFile, int type) {
        return saveFileToMediaStore(context, sourceFile, type, null);
    }

}
