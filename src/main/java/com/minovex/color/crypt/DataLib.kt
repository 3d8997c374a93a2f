/*
 * Encrypts files and decrypts bytes or files through the native "crypt" library, which the
 * object's initializer loads before any call runs. Decryption passes the native output through
 * gunzipIfCompressed, so gzip-packed plaintext comes back expanded. Encryption writes the native
 * output to destPath without compressing it.
 */
package com.minovex.color.crypt

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPInputStream

object DataLib {
    private fun writeBytes(data: ByteArray, destination: String) {
        FileOutputStream(destination).use { outputStream ->
            outputStream.write(data)
        }
    }

    /**
     * Returns the input unchanged when it lacks the gzip header or when decompression throws, so a
     * failed unzip yields the raw decrypted bytes.
     */
    private fun gunzipIfCompressed(data: ByteArray): ByteArray {
        if (!isGzipped(data)) return data
        return try {
            GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes() }
        } catch (e: Exception) {
            e.printStackTrace()
            data
        }
    }

    private fun readFileBytes(file: File): ByteArray {
        // The buffer is sized from the file length converted to Int.
        val data = ByteArray(file.length().toInt())
        FileInputStream(file).use { inputStream ->
            inputStream.read(data)
        }
        return data
    }

    // GZIP streams start with the magic bytes 0x1f 0x8b
    private fun isGzipped(data: ByteArray): Boolean {
        return data.size >= 2 && data[0] == 0x1f.toByte() && data[1] == 0x8b.toByte()
    }

    init {
        System.loadLibrary("crypt")
    }

    private external fun dataDecryptByte(data: ByteArray): ByteArray

    private external fun dataEncryptByte(data: ByteArray): ByteArray

    fun decryptBytes(source: ByteArray): ByteArray {
        // Empty input is returned at once and never reaches the native decrypt.
        if (source.isEmpty()) return source
        val decrypted = dataDecryptByte(source)
        return gunzipIfCompressed(decrypted)
    }

    fun readDecryptedFile(path: String): ByteArray? {
        val file = File(path)
        // A missing file yields null rather than an exception.
        if (!file.exists()) {
            return null
        }
        val encryptedBytes = readFileBytes(file)
        return decryptBytes(encryptedBytes)
    }

    fun encryptFile(path: String, destPath: String) {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        val plainTextBytes = readFileBytes(file)
        // A missing or empty source file returns silently and leaves destPath untouched.
        if (plainTextBytes.isEmpty()) {
            return
        }
        val encryptedBytes = dataEncryptByte(plainTextBytes)
        writeBytes(encryptedBytes, destPath)
    }
}
