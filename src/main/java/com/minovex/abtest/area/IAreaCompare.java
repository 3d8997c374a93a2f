package com.minovex.abtest.area;

import android.content.Context;

import com.minovex.abtest.model.AbParamsBoundary;

/**
 * 实验区域比较: 用户是否在区域外, 以及两个区域谁更具体
 */
public interface IAreaCompare {
    boolean isBoundaryNotMatching(Context context, AbParamsBoundary mainBoundary);

    /**
     * True when paramsBoundary is more specific than compareBoundary and should replace it.
     */
    boolean switchBoundary(AbParamsBoundary paramsBoundary, AbParamsBoundary compareBoundary);
}
