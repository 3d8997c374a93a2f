package com.minovex.ui.business.achievement.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.ui.business.achievement.view.AchievementPagerItemView;

import java.util.List;

/**
 * One AchievementPagerItemView per item of an achievement. Only the page that is shown keeps
 * pulsing its claimable reward; the others pulse once when they are built.
 */
public class AchieveViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private String mFrom;
    private List<AchievementItemEntity> mList;
    private AchievementPagerItemView.OnHintAnimationEndListener mListener;

    /**
     * Pages alive in the pager, by position. The pager drops pages far from the current one.
     */
    private SparseArray<AchievementPagerItemView> mPages = new SparseArray<>();

    public AchieveViewPagerAdapter(Context context, String from, List<AchievementItemEntity> list,
                                   AchievementPagerItemView.OnHintAnimationEndListener listener) {
        mContext = context;
        mFrom = from;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AchievementPagerItemView page = new AchievementPagerItemView(mContext, mFrom);
        page.setData(mList.get(position), false, mListener);
        container.addView(page);
        mPages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        AchievementPagerItemView page = (AchievementPagerItemView) object;
        page.stopPulseAnimation();
        container.removeView(page);
        mPages.remove(position);
    }

    /**
     * Rebinds the page at position so that a claimable reward keeps pulsing while it is shown.
     */
    public void showSpringAnimation(int position) {
        AchievementPagerItemView page = mPages.get(position);
        if (page != null) {
            page.setData(mList.get(position), true, mListener);
        }
    }

    public void stopSpringAnimation(int position) {
        AchievementPagerItemView page = mPages.get(position);
        if (page != null) {
            page.stopPulseAnimation();
        }
    }

    public void destroy() {
        for (int i = 0; i < mPages.size(); i++) {
            mPages.valueAt(i).stopPulseAnimation();
        }
        mPages.clear();
    }
}
