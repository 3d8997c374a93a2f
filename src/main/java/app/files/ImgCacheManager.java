/*
 * Stores and reads per-image state as files in the root directory from FilePaths, with Gson
 * turning each object to JSON and back. saveImage is the main write path: it records the id in the
 * "is_saving_success" string, writes the fill colors and a first-color record, and on completion
 * writes the info file and removes the temp copies. The listing methods scan the root directory
 * for names ending in "imgbean", strip that suffix to get ids, and sort each id with isDone,
 * isPending or hasCache. Those checks look at the info, executed and thumbnail files first and
 * fall back to the entity's colored numbers. deleteImage and clearImg copy the small thumbnail to
 * the daily bonus path before removing files.
 */
package app.files;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.minovex.App;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.LocalContentTestFlags;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.common.utils.IoUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import com.minovex.paintcolor.pdf.entity.ZipCenterPlansInfo;
import com.minovex.ui.business.color.draw.FillColorTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import records.ImgMeta;
import records.ImgRecord;

/**
 * All members are static with no fields, so the only shared state is the files on disk and the
 * "is_saving_success" value in MmkvStore.
 */
public class ImgCacheManager {

    /**
     * Replaces the info file with an ImgMeta that holds only the id, with timestamp and count left
     * at their defaults; because isDone and hasCache treat an existing info file as enough, this
     * marks the image done.
     */
    public static void writeMeta(String imgId) {
        File infoFile = FilePaths.getInfoFile(imgId);
        if (infoFile.exists()) {
            infoFile.delete();
        }
        try {
            ImgMeta imgMeta = new ImgMeta();
            imgMeta.imgId = imgId;
            // A write failure is only printed, so the caller cannot tell whether the file exists
            // afterwards.
            IoUtils.writeString(GsonUtil.toJson(imgMeta), new FileOutputStream(infoFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes center, plans and area to the detail JSON file; with a null entity or null center it
     * returns before deleting anything, so an older detail file stays in place.
     */
    public static void saveZipPlans(ImgEntity imgEntity) {
        if (imgEntity == null || imgEntity.getCenter() == null) {
            return;
        }
        ZipCenterPlansInfo info = new ZipCenterPlansInfo(null, imgEntity.getCenter(), imgEntity.getPlans(), imgEntity.getArea(), null, null);
        File saveFile = FilePaths.getDetailJsonFile(imgEntity.getId());
        if (saveFile.exists()) {
            saveFile.delete();
        }
        String json = GsonUtil.toJson(info);
        try {
            IoUtils.writeString(json, new FileOutputStream(saveFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each number becomes one FillColorTask, kept in order, and loadFillColors reads the number
     * fields back in the same order, so [3, 7] round-trips as [3, 7]; an empty array writes
     * nothing and keeps the previous executed file.
     */
    public static void saveFillColors(String imgId, int[] filledColors) {
        if (filledColors.length > 0) {
            try {
                List<FillColorTask> config = new LinkedList<>();
                for (int i : filledColors) {
                    config.add(new FillColorTask(i));
                }
                String data = GsonUtil.toJson(config);
                File fillColorsFile = FilePaths.getExecutedFile(imgId);
                fillColorsFile.delete();
                IoUtils.writeString(data, new FileOutputStream(fillColorsFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null entity throws at getId before any file is touched.
     */
    public static void saveEntity(ImgEntity entity) {
        File entityFile = FilePaths.getImgBeanDataFile(entity.getId());
        if (entityFile.exists()) {
            entityFile.delete();
        }
        String data = GsonUtil.toJson(entity);
        try {
            IoUtils.writeString(data, new FileOutputStream(entityFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * result == 1 is the only value treated as success; any other value removes the id from the
     * saving list again further down.
     */
    public static void saveImage(boolean isComplete, int[] filledColors, String id, int result) {
        boolean isSuccess = result == 1;
        // The value is a list of ids, each followed by a comma, with new ids added at the front,
        // so saving "c" over "a,b," stores "c,a,b,".
        String coloringStamps = MmkvStore.getStringOrDefault("is_saving_success", "");
        // The id is matched as a whole comma-separated entry, so it is added at most once.
        if (!("," + coloringStamps).contains("," + id + ",")) {
            MmkvStore.putString("is_saving_success", id + "," + coloringStamps);
        }
        try {
            // Wrapped so that an exception from saveFillColors is printed and the first-color and
            // info steps still run.
            saveFillColors(id, filledColors);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSuccess) {
            // The leading comma lets the first entry match too, for example ",c,a,b," with id "c"
            // becomes ",a,b," and then "a,b," after substring(1); a failed save also drops an id
            // that an earlier successful save had added.
            String savingFlags = "," + MmkvStore.getString("is_saving_success");
            MmkvStore.putString("is_saving_success", savingFlags.replace("," + id + ",", ",").substring(1));
        }
        File firstColorFile = FilePaths.getFirstColorFile(id);
        // Written only when missing, so the record keeps the timestamp of the first save and
        // readImgRecord returns that time on later calls.
        if (!firstColorFile.exists()) {
            ImgRecord record = new ImgRecord();
            record.timeStamp = System.currentTimeMillis();
            record.id = id;
            try {
                IoUtils.writeString(GsonUtil.toJson(record), new FileOutputStream(FilePaths.getFirstColorFile(id)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The info file gets the completion time and coloredCount set to the number of filled
        // colors; the temp copies are removed only after that write has been attempted.
        if (isComplete) {
            File infoFile = FilePaths.getInfoFile(id);
            if (infoFile.exists()) {
                infoFile.delete();
            }
            ImgMeta imgMeta = new ImgMeta();
            imgMeta.timeStamp = System.currentTimeMillis();
            imgMeta.coloredCount = filledColors.length;
            imgMeta.imgId = id;
            try {
                IoUtils.writeString(GsonUtil.toJson(imgMeta), new FileOutputStream(infoFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            TempFiles.deleteTemp(id);
        }
    }


    /**
     * Removes every listed per-image file, plus the lottie directory recursively; delete results
     * are ignored, so missing files do not matter.
     */
    public static void deleteImage(String id) {
        File thumbFile = FilePaths.getThumbFile(id);
        File thumbSmallFile = FilePaths.getThumbnailFile(id);
        File filledColorFile = FilePaths.getExecutedFile(id);
        File infoFile = FilePaths.getInfoFile(id);
        File bean = FilePaths.getImgBeanFile(id);
        File regionImage = FilePaths.getRegionImageFile(id);
        File originPdfFile = FilePaths.getOriginPdfFile(id);
        File detail = FilePaths.getDetailJsonFile(id);
        File png = FilePaths.getColoredPngFile(id);
        File zipFile = FilePaths.getZipFile(id);
        File lottieFile = FilePaths.getLottieDir(id);
        // A copy goes to the daily bonus thumbnail path before the other files are deleted.
        copyFile(thumbSmallFile, id);
        // The thumbnails are deleted only here, after copyFile has read the small one; deleting it
        // earlier would leave copyFile without a source.
        thumbFile.delete();
        thumbSmallFile.delete();
        filledColorFile.delete();
        infoFile.delete();
        bean.delete();
        regionImage.delete();
        detail.delete();
        originPdfFile.delete();
        zipFile.delete();
        deleteDir(lottieFile);
        png.delete();
        FilePaths.getGifFile(id).delete();
        FilePaths.getShareMp4File(id).delete();
    }

    /**
     * Deletes depth first because File.delete fails on a non-empty directory; listFiles gives null
     * for a plain file or a missing path, so a single file is deleted directly.
     */
    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * If the destination is missing it is created first, then the whole source is copied with
     * FileChannel.transferFrom; a missing source throws inside the try and is only printed, which
     * can leave an empty destination file behind.
     */
    public static void copyFile(File oldFileSmall, String id) {
        File newFileSmall = FilePaths.getDailyBonusThumbSmallFile(id);
        if (!newFileSmall.exists()) {
            try {
                newFileSmall.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // try-with-resources closes both channels even when the transfer throws.
            try (FileChannel src = new FileInputStream(oldFileSmall).getChannel();
                 FileChannel dst = new FileOutputStream(newFileSmall).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ids that pass hasCache, in the order listFiles gives, or an empty list when the
     * directory is missing, unreadable or cannot be listed.
     */
    public static List<String> listImgIds() {
        File imgDir = FilePaths.getRootDir();
        if (!imgDir.exists() || !imgDir.canRead()) {
            return new LinkedList<>();
        }
        List<String> imgs = new LinkedList<>();
        File[] children = imgDir.listFiles();
        if (children == null) {
            return imgs;
        }
        for (File file : children) {
            String fileName = file.getName();
            if (fileName.endsWith("imgbean")) {
                // Seven characters is the length of "imgbean", so "42imgbean" gives id "42".
                String id = fileName.substring(0, fileName.length() - 7);
                if (hasCache(id)) {
                    imgs.add(id);
                }
            }
        }
        return imgs;
    }

    /**
     * @return pair.first is imgId, pair.second is timestamp
     */
    public static List<Pair<String, Long>> listImgStamps(boolean sortByTime) {
        // Collects loadStamp pairs and drops those whose first element is null; the directory
        // checks match listImgIds, and a missing or unreadable directory also triggers the logging
        // below.
        File imgDir = FilePaths.getRootDir();
        if (!imgDir.exists() || !imgDir.canRead()) {
            System.out.println("______________________ mywork err path " + !imgDir.exists() + "," + !imgDir.canRead());
            try {
                // The event is logged only when the stored count of finished images is above zero;
                // Throwable is caught so a logging failure cannot escape, and an empty list is
                // still returned.
                if (MmkvStore.getInt("key_fill_finish_img_count", 0) > 0) {
                    // 已经存储了填色完成的文件，但是文件目录读取失败
                    AnalyticsHub.logEventWithKeyValue("exception_me_load", "result", !imgDir.exists() + "_" + (!imgDir.canRead()));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return new LinkedList<>();
        }
        List<Pair<String, Long>> imgs = new LinkedList<>();
        File[] children = imgDir.listFiles();
        if (children == null) {
            return imgs;
        }
        for (File file : children) {
            String fileName = file.getName();
            if (fileName.endsWith("imgbean")) {
                String id = fileName.substring(0, fileName.length() - 7);
                Pair<String, Long> stamp = loadStamp(id);
                if (stamp.first != null) {
                    imgs.add(stamp);
                }
            }
        }
        if (sortByTime) {
            // Compares o2 against o1, so the newest timestamp comes first.
            Collections.sort(imgs, (o1, o2) -> o2.second.compareTo(o1.second));
        }
        return imgs;
    }

    /**
     * Reads every non-empty file whose name ends in "info"; a file that fails to read or parse is
     * skipped, so the list can be shorter than the number of matching files.
     */
    public static List<ImgMeta> listImgMetas() {
        List<ImgMeta> metas = new LinkedList<>();
        File[] files = FilePaths.getRootDir().listFiles(f -> f.getName().endsWith("info") && f.length() > 0);
        if (files == null) {
            return metas;
        }
        for (File file : files) {
            try {
                String json = IoUtils.readString(new FileInputStream(file), "UTF-8");
                ImgMeta meta = GsonUtil.fromJson(json, ImgMeta.class);
                metas.add(meta);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return metas;
    }

    public static int countInfoFiles() {
        // Uses the same filter as listImgMetas, so the two agree whenever every info file parses.
        File[] files = FilePaths.getRootDir().listFiles(f -> f.getName().endsWith("info") && f.length() > 0);
        return files == null ? 0 : files.length;
    }

    /**
     * When the executed or thumb file is missing, the id counts only if its entity has colored
     * numbers or an artist, and its time then comes from the entity; otherwise the pair is (null,
     * null), which listImgStamps drops.
     */
    public static Pair<String, Long> loadStamp(String id) {
        File executedFile = FilePaths.getExecutedFile(id);
        File thumbFile = FilePaths.getThumbFile(id);
        if (!executedFile.exists() || !thumbFile.exists()) {
            ImgEntity imgEntity = loadEntity(id);
            if (imgEntity != null && imgEntity.getColoredNumbers() != null && imgEntity.getColoredNumbers().length > 0) {
                return new Pair<>(id, imgEntity.getLastModified());
            }
            if (imgEntity != null && !TextUtils.isEmpty(imgEntity.getArtist())) {
                return new Pair<>(id, imgEntity.getLastModified());
            }
            return new Pair<>(null, null);
        }
        // Both files exist on this path, so the time is the executed file's last-modified
        // milliseconds divided by 1000, for example 5123 gives 5.
        if (executedFile.exists()) {
            return new Pair<>(id, executedFile.lastModified() / 1000);
        } else {
            ImgEntity entity = loadEntity(id);
            if (entity != null) {
                return new Pair<>(id, entity.getLastModified());
            }
            return new Pair<>(id, executedFile.lastModified() / 1000);
        }
    }

    /**
     * Returns null when there is no record file, but a new empty ImgRecord when the file exists
     * and cannot be read or parsed, so callers can tell the two cases apart.
     */
    public static ImgRecord readImgRecord(String id) {
        File firstColorFile = FilePaths.getFirstColorFile(id);
        if (!firstColorFile.exists()) {
            return null;
        }
        try {
            String json = IoUtils.readString(new FileInputStream(firstColorFile), "UTF-8");
            return GsonUtil.fromJson(json, ImgRecord.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ImgRecord();
    }

    /**
     * Counts only ids that pass isDoneId; that check can load the entity file for each id that has
     * no info file.
     */
    public static int countImgBeans() {
        File[] files = FilePaths.getRootDir().listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith("imgbean")) {
                String id = name.substring(0, name.length() - 7);
                if (isDoneId(id)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * @return 只包含未完成的图片
     */
    public static List<ImgEntity> listIncompleteImgs() {
        // An id is kept when it has no info file, its entity loads, isComplete is false and
        // isPending holds; the loaded entity is passed on so isPending does not read it again.
        File imgDir = FilePaths.getRootDir();
        if (!imgDir.exists() || !imgDir.canRead()) {
            return new LinkedList<>();
        }
        List<ImgEntity> imgs = new LinkedList<>();
        File[] children = imgDir.listFiles();
        if (children == null) {
            return imgs;
        }
        for (File file : children) {
            String fileName = file.getName();
            if (fileName.endsWith("imgbean")) {
                String id = fileName.substring(0, fileName.length() - 7);
                if (!FilePaths.getInfoFile(id).exists()) {
                    ImgEntity entity = loadEntity(id);
                    if (entity == null) {
                        continue;
                    }
                    if (!entity.isComplete) {
                        if (isPending(id, entity)) {
                            imgs.add(entity);
                        }
                    }
                }
            }
        }
        return imgs;
    }

    /**
     * True when both the executed file and the cover thumbnail exist; otherwise true only if the
     * entity, loaded here when none was given, has colored numbers.
     */
    private static boolean isPending(String id, @Nullable ImgEntity entity) {
        File executedFile = FilePaths.getExecutedFile(id);
        File thumbFile = FilePaths.getCoverThumbFile(id);
        boolean filesExist = executedFile.exists() && thumbFile.exists();
        if (!filesExist) {
            if (entity == null) {
                entity = loadEntity(id);
            }
            if (entity != null && entity.getColoredNumbers() != null && entity.getColoredNumbers().length > 0) {
                return true;
            }
        }
        return filesExist;
    }

    public static boolean isPendingId(String id) {
        return isPending(id, null);
    }

    /**
     * An existing info file decides alone; otherwise the entity's isComplete counts only when it
     * has colored numbers, and an entity without them gives false.
     */
    public static boolean isDone(String id, @Nullable ImgEntity entity) {
        File infoFile = FilePaths.getInfoFile(id);
        boolean result = infoFile.exists();
        if (!result) {
            if (entity == null) {
                entity = loadEntity(id);
            }
            if (entity != null && entity.getColoredNumbers() != null && entity.getColoredNumbers().length > 0) {
                result = entity.isComplete;
            }
        }
        return result;
    }

    public static boolean isDoneId(String id) {
        return isDone(id, null);
    }

    /**
     * The checks run from cheapest to costliest, so the entity file is parsed only when neither
     * the info file nor both executed and cover thumbnail files exist.
     */
    public static boolean hasCache(String id) {
        File infoFile = FilePaths.getInfoFile(id);
        if (infoFile.exists()) {
            return true;
        }
        File executedFile = FilePaths.getExecutedFile(id);
        File thumbFile = FilePaths.getCoverThumbFile(id);
        if (executedFile.exists() && thumbFile.exists()) {
            return true;
        }
        ImgEntity entity = loadEntity(id);
        return entity != null && entity.getColoredNumbers() != null && entity.getColoredNumbers().length > 0;
    }

    /**
     * For ids FeedbackUtils picks, reads the detail JSON from assets; every other id, and any read
     * or parse failure, gives null. Unlike loadEntity, it writes nothing to disk and sets no
     * category.
     */
    public static ImgEntity loadDetail(String imgId) {
        if (FeedbackUtils.isWhitelistId(imgId)) {
            try {
                String json = GsonUtil.readAssetText(App.getInstance(), "trending/" + imgId + "_detail.json");
                return GsonUtil.fromJson(json, ImgEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        if (FeedbackUtils.isSecondSpecialId(imgId)) {
            try {
                // The "new" asset folder is used when local content testing is disabled, and "old"
                // otherwise.
                String dir = LocalContentTestFlags.isLocalContentTestDisabled() ? "new" : "old";
                String json = GsonUtil.readAssetText(App.getInstance(), "story/" + dir + "/" + imgId + "_detail.json");
                return GsonUtil.fromJson(json, ImgEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Reads the executed file that saveFillColors writes. A missing or unparsable file gives an
     * empty array, never null.
     */
    public static int[] loadFillColors(String id) {
        File executedFile = FilePaths.getExecutedFile(id);
        if (!executedFile.exists()) {
            return new int[0];
        }
        List<FillColorTask> tasks = null;
        try {
            String json = IoUtils.readString(new FileInputStream(executedFile), "UTF-8");
            tasks = GsonUtil.fromJsonType(json, new TypeToken<List<FillColorTask>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tasks stays null when reading or parsing fails, and the array keeps the task order.
        if (tasks != null) {
            int[] filledColors = new int[tasks.size()];
            for (int i = 0; i < tasks.size(); i++) {
                filledColors[i] = tasks.get(i).number;
            }
            return filledColors;
        }
        return new int[0];
    }

    /**
     * @return null if the entity cannot be loaded
     */
    @Nullable
    public static ImgEntity loadEntity(String id) {
        // With no imgbean file, only the two FeedbackUtils id groups are served, from asset JSON
        // that is also written to the imgbean file, so later calls read from disk; any other
        // missing id gives null.
        File file = FilePaths.getImgBeanFile(id);
        if (!file.exists()) {
            if (FeedbackUtils.isWhitelistId(id)) {
                try {
                    String json = GsonUtil.readAssetText(App.getInstance(), "trending/" + id + "_detail.json");
                    IoUtils.writeString(json, new FileOutputStream(file));
                    return GsonUtil.fromJson(json, ImgEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (FeedbackUtils.isSecondSpecialId(id)) {
                try {
                    String dir = LocalContentTestFlags.isLocalContentTestDisabled() ? "new" : "old";
                    String json = GsonUtil.readAssetText(App.getInstance(), "story/" + dir + "/" + id + "_detail.json");
                    ImgEntity imgEntity = GsonUtil.fromJson(json, ImgEntity.class);
                    // The category is set before writing, so the saved file and the returned
                    // entity both carry "bible_story".
                    imgEntity.setCategory("bible_story");
                    IoUtils.writeString(GsonUtil.toJson(imgEntity), new FileOutputStream(file));
                    return imgEntity;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            return null;
        }
        try {
            String json = IoUtils.readString(new FileInputStream(file), "UTF-8");
            return GsonUtil.fromJson(json, ImgEntity.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * delete executed, and keep the rest
     */
    public static void clearImg(String id) {
        // Unlike deleteImage, this keeps the imgbean, region image, origin PDF, detail JSON and
        // colored PNG; with the info and executed files gone, isDone and hasCache then depend on
        // the stored entity.
        File thumbFile = FilePaths.getThumbFile(id);
        File thumbSmallFile = FilePaths.getThumbnailFile(id);
        File filledColorFile = FilePaths.getExecutedFile(id);
        File infoFile = FilePaths.getInfoFile(id);
        File zipFile = FilePaths.getZipFile(id);
        File lottieFile = FilePaths.getLottieDir(id);
        copyFile(thumbSmallFile, id);
        thumbFile.delete();
        thumbSmallFile.delete();
        filledColorFile.delete();
        infoFile.delete();
        zipFile.delete();
        deleteDir(lottieFile);
        FilePaths.getGifFile(id).delete();
        FilePaths.getShareMp4File(id).delete();
    }

    public static int getMaxSize(boolean fill) {
        // The argument is ignored; the result is two thirds of the display height with integer
        // division, for example 2400 gives 1600.
        return ScreenUtil.getDisplayHeight(App.getInstance()) * 2 / 3;
    }
}
