package com.minovex.common.base;

/**
 * State of a story picture row.
 */
public class StoryStatus {
    public static final int NORMAL = 0;
    public static final int LOADING = 1;
}
