/*
 * Serializable response pairing a type string with a DeepLinkAwardEntity read from the alt_set
 * key.
 */
package com.minovex.data.network.api.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.DeepLinkAwardEntity;

import java.io.Serializable;

public class DeepLinkAward implements Serializable {

    @SerializedName("type")
    public String type;

    @SerializedName("alt_set")
    public DeepLinkAwardEntity awardEntity;
}
