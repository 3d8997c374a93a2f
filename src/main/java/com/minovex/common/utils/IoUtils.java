/*
 * Stream helpers that copy assets and streams, read whole streams into bytes or text, and write
 * strings and JPEGs. Each method catches its own exceptions and reports failure through a false or
 * null result, or not at all. The public methods that take a stream close it after reading or
 * writing.
 */
package com.minovex.common.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    /**
     * Returns true only when the whole asset was copied and false on any failure. Both streams are
     * closed in finally whichever way it ends.
     */
    public static boolean copyAsset(AssetManager assetManager, String assetName,
                                    String savePath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = assetManager.open(assetName);
            // An existing file is kept and then truncated by FileOutputStream, so the copy
            // overwrites earlier contents.
            new File(savePath).createNewFile();
            os = new FileOutputStream(savePath);
            copyStream(is, os);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1 KB chunks until read reports end of stream with -1, and writes only the
        // bytes actually read.
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }

    /**
     * @return return null if exception happen
     */
    public static byte[] readBytes(InputStream inputStream) {
        if(inputStream == null){
            return null;
        }
        byte[] bytes = null;
        ByteArrayOutputStream output = null;
        try {
            // Reads in 32 KB chunks, and the ByteArrayOutputStream grows as needed, so the whole
            // stream is held in memory. An exception mid-read leaves the result null.
            byte[] buffer = new byte[1024 * 32];
            output = new ByteArrayOutputStream();
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            bytes = output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(output);
        }
        return bytes;
    }

    /**
     * Returns false on any read or write exception, yet both streams are closed in every case.
     */
    public static boolean copyAndClose(InputStream inputStream, OutputStream outputStream) {
        try {
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return true;
    }

    /**
     * @return return null if exception happen
     */
    public static String readString(InputStream inputStream, String charsetName) {
        byte[] bytes;
        String string = null;
        try {
            bytes = readBytes(inputStream);
            // If readBytes gave null, this constructor throws and the catch below leaves the
            // result null. An unknown charset name is handled the same way.
            string = new String(bytes, charsetName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return string;

    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, File file, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The quality value is passed straight to compress, where Android expects 0 to 100.
            // Failures are only printed, so the caller cannot tell whether the file was written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }

    }

    public static void writeString(String str, OutputStream outputStream) {
        if (str != null && outputStream != null) {
            try {
                // getBytes() uses the platform default charset. When either argument is null,
                // nothing is written and the stream stays open.
                outputStream.write(str.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Null is ignored and close errors are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {

            }
        }
    }

}
