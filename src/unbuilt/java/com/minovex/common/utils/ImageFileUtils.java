package com.minovex.common.utils;

import android.text.TextUtils;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.color.draw.PlatformFlags;

import app.files.FilePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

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
        // Returns null when g() rejects the archive or a ZipException occurs. Otherwise returns
        // the extracted entries for which p() is false. On supported devices, each entry that
        // passes g() is extracted again into the image's lottie dir without a password. Those
        // nested results are discarded.
        try {
            ih.a_2 zipArchive = new ih.a_2(zipFile, password);
            boolean valid = zipArchive.g();
            //zip文件校验失败
            if (!valid) {
                return null;
            }
            File outDir = new File(destDir);
            if (outDir.isDirectory() && !outDir.exists()) {
                outDir.mkdir();
            }
            zipArchive.c(destDir);
            List<oh.i_2> list = zipArchive.d();
            List<File> files = new ArrayList<>();
            for (oh.b_2 header : list) {
                if (!header.p()) {
                    files.add(new File(outDir, header.j()));
                }
            }

            if (PlatformFlags.isSupportedDevice()) {
                //如果有子zip文件，继续解压
                for (File file : files) {
                    ih.a_2 inner = new ih.a_2(file);
                    if (inner.g()) {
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
