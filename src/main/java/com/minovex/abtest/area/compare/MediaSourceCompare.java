/*
 * Decides, as the last comparer in the area chain, whether the saved attribution media source
 * falls outside an experiment's boundary, and which of two boundaries names fewer media sources.
 * isBoundaryNotMatching reads the source saved through AbTestUtil.setMediaSource.
 * getNextPriorityAreaCompare returns null, so no comparer follows this one.
 */
package com.minovex.abtest.area.compare;

import android.content.Context;

import com.minovex.abtest.area.AbsAreaCompare;
import com.minovex.abtest.area.IAreaCompare;
import com.minovex.abtest.model.AbParamsBoundary;
import com.minovex.abtest.util.AbTestUtil;

import java.util.List;

/**
 * 最后一级: 按归因来源比较
 */
public class MediaSourceCompare extends AbsAreaCompare {
    @Override
    public boolean isBoundaryNotMatching(Context context, AbParamsBoundary mainBoundary) {
        List<String> mediaSources = mainBoundary.getMediaSources();
        // An empty list matches everyone.
        if (isListEmpty(mediaSources)) {
            return false;
        }
        String mediaSource = AbTestUtil.getMediaSource(context);
        for (String source : mediaSources) {
            if (equals(mediaSource, source)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fewer media sources is more specific; a tie keeps the current boundary.
     */
    @Override
    public boolean switchBoundary(AbParamsBoundary paramsBoundary, AbParamsBoundary compareBoundary) {
        List<String> paramsList = paramsBoundary.getMediaSources();
        List<String> cacheList = compareBoundary.getMediaSources();
        // An empty or null list counts as Integer.MAX_VALUE, so any non-empty list beats it. For
        // example, 2 sources against an empty list switches, 3 against 2 does not, and two empty
        // lists tie and keep the current boundary.
        int paramsNumber = isListEmpty(paramsList) ? Integer.MAX_VALUE : paramsList.size();
        int cacheNumber = isListEmpty(cacheList) ? Integer.MAX_VALUE : cacheList.size();
        return paramsNumber < cacheNumber;
    }

    @Override
    protected IAreaCompare getNextPriorityAreaCompare() {
        return null;
    }
}
