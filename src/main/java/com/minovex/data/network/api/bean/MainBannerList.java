/*
 * Serializable response with MainBannerEntry items in content and an int total.
 */
package com.minovex.data.network.api.bean;

import com.minovex.data.db.entities.MainBannerEntry;

import java.io.Serializable;
import java.util.List;

public class MainBannerList implements Serializable {

    public int total; //总共有多少页
    public List<MainBannerEntry> content;
}
