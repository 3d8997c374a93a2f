package com.minovex.data.local.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

/**
 * One preset color, plus the area numbers it is applied to.
 */
public class PreColorBlock {

    @SerializedName("color")
    public String color;

    @SerializedName("areas")
    public HashSet<Integer> areas;  // 区域块区域号
}
