/*
 * Gson model for a reference item with id, png, url and refer_index. The nested typeCode holds the
 * string constants for its kind.
 */
package com.minovex.data.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InspirationRefer {

    /***
     * 类型标识
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface typeCode {
        String CHALLENGE = "challenge";
        String THEME = "themetopic";
    }

    @SerializedName("id")
    public String id;

    @SerializedName("png")
    public String png;

    @SerializedName("refer_index")
    public int referIndex;

    @SerializedName("url")
    public String url;


}
