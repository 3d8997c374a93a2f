/*
 * Gson model for preloaded data: an ImgEntity list under content and a PreloadPhotoWallEntity
 * under photo_wall. Unlike the other beans here, it is not Serializable.
 */
package com.minovex.data.network.api.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.PreloadPhotoWallEntity;

import java.util.List;

public class PreloadInfo {

    @SerializedName("content")
    public List<ImgEntity> paintList;


    @SerializedName("photo_wall")
    public PreloadPhotoWallEntity photoWallEntity;

}
