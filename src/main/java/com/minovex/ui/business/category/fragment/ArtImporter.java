/*
 * Imports an art package from a folder or a zip archive and returns the saved ImgEntity, or null
 * on failure. A zip is first extracted into the "artist" cache folder, and that folder then goes
 * through the same import as a plain folder. The folder import reads the info JSON to learn
 * whether a colored image is included and whether the art is a wallpaper. It then builds and saves
 * the entity from the center file, copies the region thumbnail, the PDF and, if present, the
 * colored image into their app paths, and saves the entity again. Any exception during the folder
 * import deletes those output files and yields null.
 */
package com.minovex.ui.business.category.fragment;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.minovex.common.base.BaseApplication;
import com.minovex.common.utils.IoUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.lingala.zip4j.ZipFile;

import app.files.FilePaths;
import app.files.ImgCacheManager;

import net.lingala.zip4j.exception.ZipException;

public class ArtImporter {
    /**
     * Returns null when the path is neither a directory nor a readable, valid zip, or when
     * extraction throws ZipException; every zip import extracts into the same cache folder.
     */
    public static ImgEntity importArtFromPath(String path, String id) {
        File file = new File(path);
        File artDir = new File(BaseApplication.instance.getCacheDir(), "artist");
        artDir.mkdir();
        if (file.isDirectory()) {
           return importArtFolder(path, id);
        } else {
            // The readability check avoids building a ZipFile for a file that cannot be read; the
            // null result then falls through to the final return null.
            ZipFile zipArchive = file.canRead() ? new ZipFile(path) : null;
            if (zipArchive != null && zipArchive.isValidZipFile()) {
                try {
                    zipArchive.extractAll(artDir.getAbsolutePath());
                    // The archive's root must hold info, plan, center, region.png and origin.pdf
                    // directly, because importArtFolder appends those names to this folder path.
                    return importArtFolder(artDir.getAbsolutePath(), id);
                } catch (ZipException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static ImgEntity importArtFolder(String path, String id) {

        FilePaths.getPdfFile(id);
        File thumbFile = FilePaths.getRegionImageFile(id);
        File imgEntityFile = FilePaths.getImgBeanFile(id);
        File coloredFile = FilePaths.getColoredFile(id);
        File pdfFile = null;
        try {

            // If Gson yields null for the info content, the defaults below stay in force: no
            // colored image and not a wallpaper.
            String infoJson = FileUtils.readFileLines(new File(path + "/info"), -1);
            ArtInfo artInfo = new Gson().fromJson(infoJson, ArtInfo.class);
            int hasPaint = 0;
            boolean isWall = false;
            if (artInfo != null) {
                // Example: {"type":2,"sizeType":1} gives hasPaint 1, so colored.jpg must exist,
                // and isWall false.
                hasPaint = artInfo.type == 2 ? 1 : 0;
                isWall = artInfo.sizeType == 2;
            }
            String center;
            ImgEntity imgEntity;

            if (imgEntityFile.exists()) {
                imgEntityFile.delete();
            }

            if (!imgEntityFile.exists()) {
                InputStream in = new FileInputStream(new File(path + "/plan"));
                IoUtils.readString(in, "utf-8");
                InputStream centerIn = new FileInputStream(new File(path + "/center"));
                center = IoUtils.readString(centerIn, "utf-8");
                imgEntity = new ImgEntity();
                imgEntity.setId(id);
                imgEntity.setCenter(center);
                imgEntity.setWallPaper(isWall);
                ImgCacheManager.saveEntity(imgEntity);
            } else {
                imgEntity = ImgCacheManager.loadEntity(id);
            }


            // An existing thumbnail is kept, so only the first import of an id copies region.png.
            if (!thumbFile.exists()) {

                InputStream in = new FileInputStream(new File(path + "/region.png"));
                IoUtils.copyAndClose(in, new FileOutputStream(thumbFile));

            }

            // pdfFile is assigned before the copy so that the catch block can delete it if the
            // copy fails.
            pdfFile = FilePaths.getPdfFile(id);
            IoUtils.copyAndClose(new FileInputStream(new File(path + "/origin.pdf")), new FileOutputStream(pdfFile));
            imgEntity.setPdf(pdfFile.getAbsolutePath());

            // colored.jpg is read only when hasPaint is 1; if it is missing, the exception
            // triggers the cleanup below.
            if (hasPaint == 1) {
                IoUtils.copyAndClose(new FileInputStream(new File(path + "/colored.jpg")), new FileOutputStream(coloredFile));
                imgEntity.setColored(coloredFile.getAbsolutePath());
            }
            // The second save stores the PDF and colored paths, which were set after the first
            // save.
            ImgCacheManager.saveEntity(imgEntity);
            return imgEntity;
        } catch (Exception e) {
            // Missing files, IO errors and malformed JSON all land here, and the thumbnail, entity
            // file, PDF and colored output for this id are removed before returning null.
            e.printStackTrace();
            thumbFile.delete();
            imgEntityFile.delete();
            if (pdfFile != null) {
                pdfFile.delete();
            }
            coloredFile.delete();
            return null;
        }
    }

    /**
     * Mirrors the keys of the info JSON; a key that is absent leaves its int field at 0.
     */
    private static class ArtInfo {
        @SerializedName("type")
        public int type;
        @SerializedName("sizeType")
        public int sizeType;
        @SerializedName("cateIds")
        public String cateIds;

    }
}
