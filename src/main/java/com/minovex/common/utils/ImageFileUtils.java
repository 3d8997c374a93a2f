package com.minovex.common.utils;

import android.text.TextUtils;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.color.draw.PlatformFlags;

import app.files.FilePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.AbstractFileHeader;
import net.lingala.zip4j.model.FileHeader;

public class ImageFileUtils {
    /**
     * Returns the 2048 PDF when blending is on globally or for this image, or when lines are
     * hidden, and only if that path is non-empty. Otherwise returns the 1024 PDF, which may itself
     * be empty.
     */
    public static String getImagePdfPath(ImgEntity it) {
        if (ImgEntityUtils.isBlendEnabled() || it.isIs_blend() || it.isHideLine()) {
            if (!TextUtils.isEmpty(it.getZip2048Pdf())) {
                return it.getZip2048Pdf();
            }
        }
        return it.getZip1024Pdf();
    }

    //解压
    public static List<File> unzipFile(File zipFile, String imgId, String destDir, char[] password) {
        // Returns null when isValidZipFile() rejects the archive or a ZipException occurs. Otherwise
        // returns the extracted entries that are not directories. On supported devices, each entry
        // that is itself a valid zip is extracted again into the image's lottie dir without a
        // password. Those nested results are discarded.
        try {
            ZipFile zipArchive = new ZipFile(zipFile, password);
            boolean valid = zipArchive.isValidZipFile();
            //zip文件校验失败
            if (!valid) {
                return null;
            }
            File outDir = new File(destDir);
            if (!outDir.exists()) {
                outDir.mkdir();
            }
            zipArchive.extractAll(destDir);
            List<FileHeader> list = zipArchive.getFileHeaders();
            List<File> files = new ArrayList<>();
            for (AbstractFileHeader header : list) {
                if (!header.isDirectory()) {
                    files.add(new File(outDir, header.getFileName()));
                }
            }

            if (PlatformFlags.isSupportedDevice()) {
                //如果有子zip文件，继续解压
                for (File file : files) {
                    ZipFile inner = new ZipFile(file);
                    if (inner.isValidZipFile()) {
                        unzipFile(file, imgId, FilePaths.getLottieDir(imgId).getAbsolutePath(), null);
                    }
                }
            }
            return files;
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
    }
}
