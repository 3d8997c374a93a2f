/*
 * Gson model for a JSON record with a required center string. The other fields are optional:
 * center_float, a plans list, an area map of named AreaEntity boxes, subcolor and colored_url.
 */
package com.minovex.paintcolor.pdf.entity

import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.HashMap

data class ZipCenterPlansInfo(

    @SerializedName("center_float")
    var centerFloat: String? = null,

    @SerializedName("center")
    var center: String,

    @SerializedName("plans")
    var plans: ArrayList<String>?,

    @SerializedName("area")
    var area: HashMap<String, AreaEntity>? = null,

    @SerializedName("subcolor")
    var subcolor: String? = null,

    @SerializedName("colored_url")
    var colored_url: String? = null,
)
