/*
 * Reports whether the app holds the storage permission that fits the running Android version:
 * reading media images on Android 13 and later, writing external storage below that.
 */
package com.minovex.ui.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class StoragePermissionHelper {
    companion object {
        fun isPermissionGranted(context: Context): Boolean {
            // Checked through PackageManager against this app's own package name, so only a
            // Context is needed.
            return context.packageManager.checkPermission(
                getPermissionName(), context.packageName
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun getPermissionName(): String {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
        }
    }
}
