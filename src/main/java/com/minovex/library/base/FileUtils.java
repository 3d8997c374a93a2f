/*
 * Reads a text file either whole or as a single line, and writes a string to a path as UTF-8,
 * printing I/O errors instead of throwing them.
 */
package com.minovex.library.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils {
    /**
     * Returns null when the file is null or missing and an empty string on a read error. A lineNum
     * of -1 joins all lines with '\n', dropping the final terminator; any other value picks the
     * zero-based line, so for lines a, b, c index 1 gives "b" and index 5 gives an empty string.
     */
    public static String readFileLines(File file, int lineNum) {
        if (file == null || !file.exists()) {
            return null;
        } else {
            try (FileInputStream stream = new FileInputStream(file);
                 InputStreamReader reader = new InputStreamReader(stream);
                 BufferedReader bufferedReader = new BufferedReader(reader)) {
                StringBuffer sb = new StringBuffer();
                int num = 0;

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // -1 reads the whole file, any other value only the line at that index
                    if (lineNum == -1) {
                        if (num > 0) {
                            sb.append('\n');
                        }

                        sb.append(line);
                        num++;
                        continue;
                    }

                    if (num == lineNum) {
                        sb.append(line);
                        break;
                    }
                    num++;
                }

                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * With append true the content goes after the existing bytes; with false the file is truncated
     * first.
     */
    public static void writeFile(String path, String content, boolean append) {
        try (FileOutputStream stream = new FileOutputStream(path, append);
             OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8")) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
