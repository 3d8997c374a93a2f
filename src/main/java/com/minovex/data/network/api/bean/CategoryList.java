/*
 * Serializable response holding CategoryEntity items in content plus an int total.
 */
package com.minovex.data.network.api.bean;

import com.minovex.data.db.entities.CategoryEntity;

import java.io.Serializable;
import java.util.List;

public class CategoryList implements Serializable {

    public int total; //总共有多少个种类
    public List<CategoryEntity> content;
}
