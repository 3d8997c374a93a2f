/*
 * Supplies a ViewPager with one DailyBonusTopFragment per MonthInfo. setListData replaces the
 * contents, sorts them oldest month first, and calls notifyDataSetChanged; because getItemPosition
 * returns POSITION_NONE, every page is then recreated from the new list. getData lets callers read
 * the MonthInfo behind a page position.
 */
package com.minovex.ui.business.dailybonus.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.minovex.ui.business.dailybonus.DailyBonusTopFragment;
import com.minovex.ui.business.dailybonus.entity.MonthInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DailyBonusPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Never null: the constructor substitutes an empty list when given null.
     */
    private List<MonthInfo> listData;
    private Activity        activity;

    /**
     * A non-null list is stored as is, not copied, so later clear and addAll calls in setListData
     * also change the caller's list.
     */
    public DailyBonusPagerAdapter(FragmentManager fm, List<MonthInfo> data, Activity activity) {
        super(fm);
        if (data == null) {
            listData = new ArrayList<>();
        } else {
            listData = data;
        }
        this.activity = activity;
    }

    public void setListData(List<MonthInfo> listData) {
        // A null argument is ignored, leaving the current pages and skipping notifyDataSetChanged.
        if (listData != null) {
            this.listData.clear();
            this.listData.addAll(listData);
            // Sorts by year, then month, ascending; for example, year 2023 month 12 against year
            // 2024 month 1 returns -1 on the year test, so December comes first, while equal years
            // with months 3 and 1 fall through to return 1.
            Collections.sort(this.listData, new Comparator<MonthInfo>() {
                @Override
                public int compare(MonthInfo o1, MonthInfo o2) {
                    if (o1.year < o2.year) {
                        return -1;
                    } else if (o1.year == o2.year && o1.month < o2.month) {
                        return -1;
                    } else if (o1.year == o2.year && o1.month == o2.month) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public MonthInfo getData(int position) {
        return listData.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return DailyBonusTopFragment.getInstance(listData.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The pages are rebuilt from listData after setListData.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
