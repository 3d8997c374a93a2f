/*
 * Reads plans info from an encrypted JSON file: the file is decrypted, turned into a string and
 * parsed with Gson. A missing file, or any exception during these steps, yields null; in the
 * exception case its stack trace is printed.
 */
package com.minovex.paintcolor.pdf.default_delegate

import com.minovex.color.crypt.DataLib
import com.minovex.paintcolor.pdf.entity.ZipCenterPlansInfo
import com.minovex.paintcolor.util.FileUtil
import com.minovex.paintcolor.util.GsonUtil
import java.io.ByteArrayInputStream
import java.io.File

object ZipCenterPlansReader {
    fun readPlansInfo(file: File): ZipCenterPlansInfo? {
        var planInfo: ZipCenterPlansInfo? = null

        if (file.exists()) {
            try {
                val bytes = DataLib.readDecryptedFile(file.absolutePath)
                val json = FileUtil.inputStream2String(ByteArrayInputStream(bytes))

                planInfo = GsonUtil.fromJson(json, ZipCenterPlansInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return planInfo
    }
}
