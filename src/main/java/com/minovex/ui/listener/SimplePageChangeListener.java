package com.minovex.ui.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * No-op adapter so subclasses override only the page callbacks they need.
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
