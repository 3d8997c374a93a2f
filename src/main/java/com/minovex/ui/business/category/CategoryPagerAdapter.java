/*
 * Pager adapter with one fragment page per category: the category whose server name is "bonus"
 * gets a bonus-list fragment and every other category gets a colour-image list. getItemPosition
 * always returns POSITION_NONE, so after setListData replaces the categories and notifies, every
 * page is rebuilt rather than reused. setPrimaryItem records the page currently shown in
 * mCurrentFragment for callers.
 */
package com.minovex.ui.business.category;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.ui.business.category.fragment.BonusImageListFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Never null, because a null constructor argument becomes an empty list. A non-null list is
     * kept by reference, so setListData clears and refills the caller's own list.
     */
    private List<CategoryEntity> listData;
    public Fragment mCurrentFragment;

    public CategoryPagerAdapter(FragmentManager fm, List<CategoryEntity> category) {
        super(fm);
        if (category == null) {
            listData = new ArrayList<>();
        } else {
            listData = category;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // The constant comes first in equals, so a null server name falls through to the
        // colour-image fragment.
        if ("bonus".equals(listData.get(position).getServerName())) {
            return BonusImageListFragment.getInstance(listData.get(position));
        }
        return ColorImageListFragment.getInstance(listData.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    public String getPosServerName(int position) {
        // An index at or past the end returns an empty string instead of throwing.
        if (position >= listData.size()) {
            return "";
        } else {
            return listData.get(position).getServerName();
        }

    }

    @Override
    public int getCount() {
        return listData.size();
    }

    public void setListData(List<CategoryEntity> category) {
        // A null argument leaves both the data and the pages unchanged.
        if (category != null) {
            // Copies first because category may be the same object as listData; clearing before
            // copying would then empty both.
            List<CategoryEntity> copy = new ArrayList<>(category);
            listData.clear();
            listData.addAll(copy);
            notifyDataSetChanged();
        }

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return listData.get(position).getDisplayName();
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        //这里不用强转类型，避免不是fragment类型时抛异常
        if (object instanceof Fragment) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
