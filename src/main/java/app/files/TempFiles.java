/*
 * Builds temp-directory paths for an image's executed, thumb and small thumb files, named by id
 * plus a suffix. moveToCache renames them into the FilePaths cache locations and deleteTemp
 * removes them.
 */
package app.files;

import com.minovex.App;
import com.minovex.common.utils.StorageUtils;

import java.io.File;

public class TempFiles {

    public static void deleteTemp(String id) {
        executedFile(id).delete();
        thumbFile(id).delete();
        thumbSmallFile(id).delete();
    }

    public static void moveToCache(String id) {
        // The boolean from each rename is ignored, so a missing temp file or a failed move is not
        // reported.
        rename(executedFile(id), FilePaths.getExecutedFile(id));
        rename(thumbFile(id), FilePaths.getCoverThumbFile(id));
        rename(thumbSmallFile(id), FilePaths.getThumbnailFile(id));

    }

    public static File executedFile(String id) {
        return new File(tempDir() , id + "executed");
    }

    public static File tempDir() {
        return StorageUtils.getFilesSubdir(App.getInstance(), "temp");
    }

    public static File thumbFile(String id) {
        return new File(tempDir() , id + "thumb");
    }

    public static File thumbSmallFile(String id) {
        return new File(tempDir() , id + "thumb_small");
    }

    private static boolean rename(File templateFile, File destPath) {
        return templateFile.renameTo(destPath);
    }
}
