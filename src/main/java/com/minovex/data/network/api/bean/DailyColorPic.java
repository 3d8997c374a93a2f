/*
 * Serializable wrapper that reads a single ImgEntity from the JSON key latestColored.
 */
package com.minovex.data.network.api.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;

import java.io.Serializable;

public class DailyColorPic implements Serializable {

    @SerializedName("latestColored")
    public ImgEntity latestColored;

}
