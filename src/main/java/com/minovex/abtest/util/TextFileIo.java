/*
 * Reads a whole stream into a string, or writes a string as UTF-8 bytes. Both close the stream in
 * finally, even on failure, so the caller hands the stream over.
 */
package com.minovex.abtest.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文本文件读写, 两个方法都会关闭传入的流
 */
public class TextFileIo {
    public static String read(InputStream in, String charsetName) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Only the len bytes read in each pass are copied, since a chunk can be shorter than
            // 4096.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(charsetName);
        } finally {
            in.close();
        }
    }

    public static void write(String data, OutputStream out) throws IOException {
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
