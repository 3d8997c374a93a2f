/*
 * Public pair of a String-to-ImgEntity map and an int total.
 */
package com.minovex.data.local.data;

import com.minovex.data.db.entities.ImgEntity;

import java.util.Map;

public class UserSyncImages {
    public Map<String, ImgEntity> paintDict;
    public int total;
}
