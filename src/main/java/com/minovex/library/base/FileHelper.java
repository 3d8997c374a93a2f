/*
 * Copies, moves and deletes files, printing errors instead of throwing them. copyFile recreates
 * the target and copies through file channels, removing the target if the copy fails. moveFile
 * streams bytes and deletes the source only after a full copy. deleteRecursively walks a directory
 * tree depth first.
 */
package com.minovex.library.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileHelper {
    /**
     * Returns true only once transferTo completes; a null argument, a target that cannot be
     * created, or an exception while opening or transferring gives false.
     */
    public static boolean copyFile(File source, File target) {
        if(target != null && source != null) {
            if(target.exists()) {
                // Removing an existing target first makes the copy start from an empty file.
                target.delete();
            }

            try {
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            FileChannel inChannel = null;
            FileChannel outChannel = null;

            try {
                inChannel = (new FileInputStream(source)).getChannel();
                outChannel = (new FileOutputStream(target)).getChannel();
                inChannel.transferTo(0L, inChannel.size(), outChannel);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(inChannel != null) {
                    try {
                        inChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(outChannel != null) {
                    try {
                        outChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // A failed copy leaves no partial target behind
            target.delete();
            return false;
        } else {
            return false;
        }
    }

    /**
     * Deletes the file itself, or each regular file beneath a directory; a null or missing path
     * does nothing, and a null result from listFiles skips that branch.
     */
    public static void deleteRecursively(File file) {
        try {
            if(file != null && file.exists()) {
                if(file.isDirectory()) {
                    File[] children = file.listFiles();
                    if(children != null) {
                        for (File child : children) {
                            deleteRecursively(child);
                        }
                    }
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies in 1024-byte chunks; any failure leaves success false, so the source is kept and the
     * caller is not told.
     */
    public static void moveFile(File source, File target) {
        boolean success = false;

        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] byteBuffer = new byte[1024];

            int bytesRead;
            while((bytesRead = in.read(byteBuffer)) != -1) {
                out.write(byteBuffer, 0, bytesRead);
            }

            success = true;
        } catch (Exception e) {
            // The source is only deleted once all bytes were written
        }

        if(success) {
            source.delete();
        }

    }
}
