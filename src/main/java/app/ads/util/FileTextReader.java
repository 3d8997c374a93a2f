/*
 * Loads a whole file or asset into a String. Both readers copy the input in 1 KB chunks into a
 * byte buffer, decode it with the platform default charset, and return an empty string on missing
 * input or any error.
 */
package app.ads.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileTextReader {

    public static String readFileText(File file) {
        // A null or missing file yields an empty string rather than null.
        if (file == null || !file.exists()) {
            return "";
        }
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            int len;
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // read returns -1 at end of stream, which ends the loop.
            while ((len = inputStream.read(bytes)) > 0) {
                byteStream.write(bytes, 0, len);
            }
            // Closes on the success path; the finally block also closes the stream, so failures
            // release it too.
            inputStream.close();
            return byteStream.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    @NonNull
    public static String readAssetText(Context context, String assetPath) {
        // A null context or an empty path returns an empty string at once, in keeping with the
        // NonNull contract.
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return "";
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(assetPath);
            int len;
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            while ((len = inputStream.read(bytes)) > 0) {
                byteStream.write(bytes, 0, len);
            }
            inputStream.close();
            return byteStream.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
