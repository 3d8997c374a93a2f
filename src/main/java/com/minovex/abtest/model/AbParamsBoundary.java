/*
 * An experiment's boundary: the countries and media sources that the area comparers test the user
 * against.
 */
package com.minovex.abtest.model;

import java.util.List;

/**
 * 实验的投放区域, 空列表表示不限
 */
public class AbParamsBoundary {
    private List<String> countries;
    private List<String> mediaSources;

    public List<String> getCountries() {
        return countries;
    }

    public List<String> getMediaSources() {
        return mediaSources;
    }
}
