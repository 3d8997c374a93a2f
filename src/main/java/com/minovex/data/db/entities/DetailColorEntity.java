/*
 * Holds a string-keyed map of AreaEntity values for IJsonEntity use. The public field, getter and
 * setter all share one map reference, and the setter stores the given map without copying it.
 */
package com.minovex.data.db.entities;

import android.util.ArrayMap;

import com.minovex.paintcolor.pdf.entity.AreaEntity;
import com.minovex.data.local.data.IJsonEntity;

public class DetailColorEntity implements IJsonEntity {

    public ArrayMap<String, AreaEntity> area;

    public ArrayMap<String, AreaEntity> getArea() {
        return area;
    }

    public void setArea(final ArrayMap<String, AreaEntity> area) {
        this.area = area;
    }

}
