/*
 * Serializable response of ThemeListEntry items in content. The total field is public and is also
 * returned by getTotal.
 */
package com.minovex.data.network.api.bean;

import com.minovex.data.db.entities.ThemeListEntry;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {

    public int total;
    public List<ThemeListEntry> content;

    public int getTotal() {
        return total;
    }
}
