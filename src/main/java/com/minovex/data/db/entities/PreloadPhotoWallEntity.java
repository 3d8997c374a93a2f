/*
 * Gson target that holds only the zip_url string from JSON.
 */
package com.minovex.data.db.entities;

import com.google.gson.annotations.SerializedName;

public class PreloadPhotoWallEntity {

    @SerializedName("zip_url")
    public String zipUrl;
}
