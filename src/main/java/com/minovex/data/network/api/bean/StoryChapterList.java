/*
 * Serializable response holding StoryChapterEntry items in content and an int total.
 */
package com.minovex.data.network.api.bean;

import com.minovex.data.db.entities.StoryChapterEntry;

import java.io.Serializable;
import java.util.List;

public class StoryChapterList implements Serializable {

    public int total;
    public List<StoryChapterEntry> content;

}
