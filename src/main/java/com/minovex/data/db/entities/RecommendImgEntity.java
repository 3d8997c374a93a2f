/*
 * Room row for the recommend_color_imgs table that takes its other columns from the fields it
 * inherits from ImgEntity. It adds three flags and a double read from the color_meter_best_value
 * key. Since Room builds columns from superclass fields as well, this table's schema follows
 * changes to ImgEntity.
 */
package com.minovex.data.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "recommend_color_imgs")
public class RecommendImgEntity extends ImgEntity {

    @SerializedName("isRecommended")
    @ColumnInfo(name = "isRecommended")
    private boolean isRecommended;

    @SerializedName("startColored")
    @ColumnInfo(name = "startColored")
    private boolean startColored;

    @SerializedName("hasShow")
    @ColumnInfo(name = "hasShow")
    private boolean hasShow;

    /**
     * The snake_case field name matches both the JSON key and the column, and its getter and
     * setter keep the same spelling.
     */
    @SerializedName("color_meter_best_value")
    @ColumnInfo(name = "color_meter_best_value")
    private double color_meter_best_value;

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public boolean isStartColored() {
        return startColored;
    }

    public void setStartColored(boolean startColored) {
        this.startColored = startColored;
    }

    public double getColor_meter_best_value() {
        return color_meter_best_value;
    }

    public void setColor_meter_best_value(double color_meter_best_value) {
        this.color_meter_best_value = color_meter_best_value;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }
}
