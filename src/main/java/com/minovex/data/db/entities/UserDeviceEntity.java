/*
 * Three public strings that Gson maps to the JSON keys systemVersion, device and appVersion.
 */
package com.minovex.data.db.entities;

import com.google.gson.annotations.SerializedName;

public class UserDeviceEntity {
    @SerializedName("systemVersion")
    public String systemVersion;
    @SerializedName("device")
    public String device;
    @SerializedName("appVersion")
    public String appVersion;
}
