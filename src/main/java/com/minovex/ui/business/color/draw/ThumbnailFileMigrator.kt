/*
 * Moves thumbnail files from the root directory to their external thumb location. The image id is
 * taken from the part of each file name before the marker. If the directory cannot be listed,
 * nothing moves.
 */
package com.minovex.ui.business.color.draw

import app.files.FilePaths
import com.minovex.library.base.FileHelper
import java.io.File

object ThumbnailFileMigrator {

    fun migrate() {
        val rootDir = FilePaths.getRootDir()
        rootDir.list()?.forEach {
            when {
                // This is checked before "thumb" because every such name also contains "thumb";
                // for example, "12thumb_small.png" yields id "12".
                it.contains("thumb_small") -> {
                    it.split("thumb_small")[0].let { imgId ->
                        FileHelper.moveFile(File(rootDir.absolutePath, it), FilePaths.getExternalThumbFile(imgId))
                    }
                }
                it.contains("thumb") -> {
                    // Names containing "gif_thumb" stay where they are.
                    if (!it.contains("gif_thumb")) {
                        it.split("thumb")[0].let { imgId ->
                            FileHelper.moveFile(File(rootDir.absolutePath, it), FilePaths.getExternalThumbFile(imgId))
                        }
                    }
                }
            }
        }
    }
}
