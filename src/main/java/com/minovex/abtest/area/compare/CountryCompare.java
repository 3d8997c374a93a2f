/*
 * Tests the country attribute of an experiment boundary as one link in a chain that then passes to
 * MediaSourceCompare.
 */
package com.minovex.abtest.area.compare;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.abtest.area.AbsAreaCompare;
import com.minovex.abtest.area.IAreaCompare;
import com.minovex.abtest.model.AbParamsBoundary;
import com.minovex.abtest.util.AbTestUtil;
import com.minovex.abtest.util.DebugUtil;

import java.util.List;

public class CountryCompare extends AbsAreaCompare {
    @Override
    public boolean isBoundaryNotMatching(Context context, AbParamsBoundary mainBoundary) {
        String country = AbTestUtil.getCountry(context);
        // A non-empty debug country replaces the stored one.
        if (!TextUtils.isEmpty(DebugUtil.getCountry())) {
            country = DebugUtil.getCountry();
        }
        List<String> countries = mainBoundary.getCountries();
        // A null or empty list accepts every country. A match also defers to the next comparer, so
        // only a country missing from a non-empty list returns true here.
        if (isListEmpty(countries)) {
            return getNextPriorityAreaCompare().isBoundaryNotMatching(context, mainBoundary);
        }
        for (String countryCache : countries) {
            if (equals(country, countryCache)) {
                return getNextPriorityAreaCompare().isBoundaryNotMatching(context, mainBoundary);
            }
        }
        return true;
    }

    @Override
    public boolean switchBoundary(AbParamsBoundary paramsBoundary,
                                  AbParamsBoundary compareBoundary) {
        List<String> paramsList = paramsBoundary.getCountries();
        List<String> cacheList = compareBoundary.getCountries();
        // The side with fewer listed countries counts as more specific and wins, and an empty list
        // counts as Integer.MAX_VALUE. For example, params [US, CA] against an empty list returns
        // true, and equal counts defer to the next comparer.
        int paramsNumber = isListEmpty(paramsList) ? Integer.MAX_VALUE : paramsList.size();
        int cacheNumber = isListEmpty(cacheList) ? Integer.MAX_VALUE : cacheList.size();
        if (paramsNumber == cacheNumber) {
            return getNextPriorityAreaCompare().switchBoundary(paramsBoundary, compareBoundary);
        } else if (paramsNumber < cacheNumber) {
            return true;
        }
        return false;
    }

    @Override
    protected IAreaCompare getNextPriorityAreaCompare() {
        return new MediaSourceCompare();
    }
}
