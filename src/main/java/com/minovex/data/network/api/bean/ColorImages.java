/*
 * Serializable response for image lists. Gson maps the keys randomContent, content and
 * reTestContent to ImgEntity lists and ReferHolder to an InspirationRefer. The ReferHolder key is
 * capitalised and must match exactly.
 */
package com.minovex.data.network.api.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;

import java.io.Serializable;
import java.util.List;

public class ColorImages implements Serializable {

    public int getTotal() {
        return total;
    }

    @SerializedName("total")
    public int total; //总共有多少页

    @SerializedName("randomContent")
    public List<ImgEntity> randomPaintList;

    @SerializedName("content")
    public List<ImgEntity> paintList;

    @SerializedName("reTestContent")
    public List<ImgEntity> reTestContent;

    @SerializedName("ReferHolder")
    public InspirationRefer referHolder;
}
