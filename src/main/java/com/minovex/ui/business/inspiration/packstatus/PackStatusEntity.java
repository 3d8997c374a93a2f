/*
 * Gson-mapped record pairing a pack ID with its new-status value, read from JSON keys isNew and
 * packId.
 */
package com.minovex.ui.business.inspiration.packstatus;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.local.data.IJsonEntity;

public class PackStatusEntity implements IJsonEntity {
    @SerializedName("isNew")
    public long isNew;
    @SerializedName("packId")
    public String packId;
}
