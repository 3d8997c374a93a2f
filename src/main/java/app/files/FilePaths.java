/*
 * Maps picture ids and resource ids to File locations under the app's files subdirectories,
 * resolved through StorageUtils from the App instance. Most per-picture files sit in the root dir,
 * named by joining the id and a suffix with no separator. Others sit in a per-id subdirectory, or
 * in the separate PhotoWall, pieces, share, inspiration and daily_bonus_copy subdirectories. The
 * only state is the cached root directory; every other call builds a new File each time.
 */
package app.files;

import androidx.annotation.NonNull;

import com.minovex.App;
import com.minovex.common.utils.StorageUtils;

import java.io.File;

public class FilePaths {

    /**
     * Filled lazily by getRootDir and never reset; while the lookup yields null, each call tries
     * it again.
     */
    private static File cachedRootDir;

    public static File getRootDir() {
        if (cachedRootDir == null) {
            cachedRootDir = StorageUtils.getFilesSubdirOptional(App.getInstance(), "BiblePaint", true);
        }
        return cachedRootDir;
    }


    /**
     * Nests two levels under PhotoWall, so resId "a1" with fileName "edit_info" gives
     * PhotoWall/photo_res/a1/edit_info; the edit_* getters below only choose the fileName.
     */
    public static File getPhotoWallResFile(String resId, String fileName) {
        return new File(
                StorageUtils.getFilesSubdir(App.getInstance(), "PhotoWall"),
                "photo_res/" + resId + "/" + fileName);
    }

    public static File getEditInfoFile(String resId) {
        return getPhotoWallResFile(resId, "edit_info");
    }

    public static File getEditImageFile(String resId) {
        return getPhotoWallResFile(resId, "edit_image");
    }

    public static File getEditThumbnailImageFile(String resId) {
        return getPhotoWallResFile(resId, "edit_thumbnail_image");
    }

    public static File getEditPreviewImageFile(String resId) {
        return getPhotoWallResFile(resId, "edit_preview_image");
    }

    public static File getPhotoWallZipFile() {
        return new File(StorageUtils.getFilesSubdir(App.getInstance(), "PhotoWall"), "photo_wall_zip");
    }

    public static File getPiecesPuzzleFile() {
        return new File(StorageUtils.getFilesSubdirOptional(App.getInstance(), "pieces", true), "pieces_puzzle.json");
    }

    public static File getRegionImageFile(String id) {
        return new File(getExternalPaintDir(id), "region.png");
    }

    public static File getRemotePiecesPuzzleFile() {
        return new File(StorageUtils.getFilesSubdirOptional(App.getInstance(), "pieces", true), "remote_pieces_puzzle.json");
    }

    public static File getShareJpgFile(String id) {
        // The share jpg and mp4 for one id use the same stem, so id "7" gives share/bp_7.jpg and
        // share/bp_7.mp4.
        return new File(StorageUtils.getFilesSubdir(App.getInstance(), "share"), "bp_" + id + ".jpg");
    }

    public static File getShareMp4File(String id) {
        return new File(StorageUtils.getFilesSubdir(App.getInstance(), "share"), "bp_" + id + ".mp4");
    }

    public static File getInfoFile(String imgId) {
        // No separator is added between id and suffix, so imgId "42" becomes the file name
        // "42info" directly in the root dir; the other root-dir getters follow the same pattern.
        return new File(getRootDir(), imgId + "info");
    }

    public static File getThumbFile(String imgId) {
        // Unlike getInfoFile, the thumbnail lives inside the per-id internal dir, e.g.
        // BiblePaint/42/42thumb for imgId "42".
        return new File(getInternalPaintDir(imgId), imgId + "thumb");
    }

    public static File getExternalThumbFile(String id) {
        return new File(getExternalPaintDir(id), id + "thumb");
    }

    @NonNull
    public static File getThumbnailFile(String imgId) {
        // getThumbnailFile and getCoverThumbFile both resolve to exactly the getThumbFile path.
        return getThumbFile(imgId);
    }

    public static File getZipFile(String id) {
        return new File(getInternalPaintDir(id), id + "zip");
    }

    public static File getColoredPngFile(String id) {
        return new File(getExternalPaintDir(id), "colored.png");
    }

    public static File getGifFile(String imgId) {
        return new File(getRootDir(), imgId + "gif");
    }

    public static File getDailyBonusThumbSmallFile(String id) {
        return new File(StorageUtils.getFilesSubdirOptional(App.getInstance(), "daily_bonus_copy", true), id + "thumb_small");
    }

    public static File getExecutedFile(String userItemId) {
        return new File(getRootDir(), userItemId + "executed");
    }

    public static File getExecutedMarkFile(String userItemId) {
        // Builds the same path as getExecutedFile, so both getters refer to one file.
        return new File(getRootDir(), userItemId + "executed");
    }

    public static File getFirstColorFile(String id) {
        return new File(getRootDir(), id + "first_color");
    }

    public static File getGifThumbFile(String id) {
        return new File(getRootDir(), id + "gif_thumb");
    }

    /**
     * 以imgId为子目录名的内部目录, 内部存储
     */
    public static File getInternalPaintDir(String imgId) {
        // Same subpath as getExternalPaintDir; only the last argument differs, false here and true
        // there.
        return StorageUtils.getFilesSubdirOptional(App.getInstance(), "BiblePaint" + File.separator + imgId, false);
    }

    /**
     * 以imgId为子目录名的外部目录，SD卡
     */
    public static File getExternalPaintDir(String imgId) {
        return StorageUtils.getFilesSubdirOptional(App.getInstance(), "BiblePaint" + File.separator + imgId, true);
    }

    public static File getImgBeanFile(String id) {
        return new File(getRootDir(), id + "imgbean");
    }

    public static File getImgBeanDataFile(final String id) {
        // Builds the same path as getImgBeanFile.
        return new File(getRootDir(), id + "imgbean");
    }

    public static File getDataJsonFile(String imgId) {
        return new File(getExternalPaintDir(imgId), "data.json");
    }

    public static File getDetailJsonFile(String id) {
        return new File(getExternalPaintDir(id), "detail.json");
    }

    public static File getInspirationJsonFile(String date, String suffix) {
        // The name is date plus suffix plus ".json", so date "d1" and suffix "_en" give
        // inspiration/d1_en.json.
        return new File(StorageUtils.getFilesSubdirOptional(App.getInstance(), "inspiration", true), date + suffix + ".json");
    }

    public static File getLottieDir(String id) {
        return new File(getPaintDir(id), "lottie");
    }

    public static File getPaintDir(String id) {
        // Passes the same arguments as getInternalPaintDir, so the lottie folder from getLottieDir
        // sits inside the internal per-id dir.
        return StorageUtils.getFilesSubdirOptional(App.getInstance(), "BiblePaint" + File.separator + id, false);
    }

    public static File getColoredFile(String id) {
        return new File(getRootDir(), id + "colored");
    }

    public static File getPdfFile(String id) {
        return new File(getRootDir(), id + "pdf");
    }

    public static File getRedoFile(String id) {
        return new File(getRootDir(), id + "re");
    }

    public static File getCoverThumbFile(String imgId) {
        return getThumbFile(imgId);
    }

    public static File getOriginPdfFile(String id) {
        return new File(getExternalPaintDir(id), "origin.pdf");
    }
}
