/*
 * Serializable response with an int total and RecommendImgEntity items under recommend_list, a
 * field name that matches its JSON key.
 */
package com.minovex.data.network.api.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.RecommendImgEntity;

import java.io.Serializable;
import java.util.List;

public class RecommendColorImages implements Serializable {

    @SerializedName("total")
    public int total;

    @SerializedName("recommend_list")
    public List<RecommendImgEntity> recommend_list;

}
