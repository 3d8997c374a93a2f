/*
 * Mutable holder for one puzzle piece: its number, status, bitmap, area, an isRedot flag and a
 * displayed number.
 */
package com.minovex.ui.business.puzzle.entity;

import android.graphics.Bitmap;

import com.minovex.data.local.data.IJsonEntity;
import com.minovex.paintcolor.pdf.entity.AreaEntity;

public class PiecesEntity implements IJsonEntity {
    public int num;
    public int status;
    public Bitmap bitmap;
    public AreaEntity areaEntity;
    public boolean isRedot;
    public int showNum;
}
