/*
 * Serializable holder for one calendar month: its day counts, expand state, position and a list of
 * ImgEntity children.
 */
package com.minovex.data.local.data;

import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.ImgEntity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonthInfo implements Serializable {
    public int year;
    public int month;
    public int totalDay;
    public int completeDay;
    public boolean isCurrentMonth;

    public List<ImgEntity> imgEntityList = new ArrayList<>();

    public boolean isExpand = true;
    public String monthDate;
    public int position = 0;

    public MonthInfo() {
    }

    /**
     * Maps months 1 to 12 onto the resource array at index month - 1, so March (3) reads index 2;
     * 0, 13 or any other value gives an empty string.
     */
    public String getMonthStr() {
        if (month > 0 && month <= 12) {
            return BaseApplication.appContext.getResources().getStringArray(R.array.pbn_month_date_name)[month - 1];
        }

        return "";
    }


    public List<ImgEntity> getChildren() {
        return imgEntityList;
    }
}
