/*
 * Static helpers that write a Bitmap to a file and read a file or stream into bytes or a UTF-8
 * string. Failures are caught and reported as false or null instead of thrown. Reading goes
 * readFile, then readUtf8, readString and readBytes, and readBytes closes the stream it is given,
 * so callers hand the stream over.
 */
package com.minovex.paintcolor.util;

import logger.Logger;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtil {

  /**
   * Always JPEG: quality 100, or 75 when reduceQuality is set.
   */
  public static boolean saveBitmap(Bitmap bitmap, File outFile, boolean reduceQuality) {
    return saveBitmapWithOptions(bitmap, outFile, false, reduceQuality);
  }

  public static boolean saveBitmapWithOptions(Bitmap bitmap, File outFile, boolean png,
      boolean reduceQuality) {
    FileOutputStream out = null;
    boolean result = false;
    try {
      // Overwrites any existing file; the boolean returned by compress is ignored, so true only
      // means nothing threw.
      out = new FileOutputStream(outFile);
      if (png) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } else {
        int quality = 100;
        if (reduceQuality) {
          quality = 75;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
      }
      result = true;
    } catch (Exception e) {
      if (Logger.isLoggingEnabled()) {
        e.printStackTrace();
      }
      result = false;
    } finally {
      // Runs also when opening the file threw, leaving out null, which closeQuietly ignores.
      closeQuietly(out);
    }
    return result;
  }

  /**
   * Null streams are ignored and close failures are swallowed.
   */
  public static void closeQuietly(Closeable stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        if (Logger.isLoggingEnabled()) {
          e.printStackTrace();
        }
      }
    }
  }

  public static String readFile(File file) {
    if (!file.exists()) {
      // A missing file yields null, not an empty string.
      return null;
    }
    try {
      return readUtf8(new FileInputStream(file));
    } catch (Exception err) {
      err.printStackTrace();
      return null;
    }
  }

  public static byte[] readBytes(InputStream in) {
    if (in == null) {
      return null;
    }
    ByteArrayOutputStream bos = null;
    try {
      // 32 KB (32768-byte) read buffer.
      byte[] buffer = new byte[1024 * 32];
      bos = new ByteArrayOutputStream();
      int len;
      // Loops until read returns -1; an empty stream gives an empty array, not null.
      while ((len = in.read(buffer)) != -1) {
        bos.write(buffer, 0, len);
      }
      return bos.toByteArray();
    } catch (Exception err) {
      err.printStackTrace();
      return null;
    } finally {
      // The input is closed on success too, so callers must not reuse it.
      closeQuietly(in);
      closeQuietly(bos);
    }
  }

  public static String inputStream2String(InputStream ins) {
    return readUtf8(ins);
  }

  public static String readUtf8(InputStream ins) {
    return readString(ins, "UTF-8");
  }

  private static String readString(InputStream ins, String charset) {
    byte[] bytes = readBytes(ins);
    if (bytes == null) {
      return null;
    }
    try {
      // Decodes with the named charset; readUtf8 always passes UTF-8.
      return new String(bytes, charset);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
  }
}
