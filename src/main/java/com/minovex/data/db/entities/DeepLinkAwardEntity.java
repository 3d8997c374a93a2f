/*
 * Gson target for a deep-link award: a VIP type, a count and a time limit.
 */
package com.minovex.data.db.entities;

import com.google.gson.annotations.SerializedName;

public class DeepLinkAwardEntity {
    @SerializedName("vip_type")
    public String vipType;

    @SerializedName("count")
    public int count;

    @SerializedName("time_limit")
    public int timeLimit;
}
