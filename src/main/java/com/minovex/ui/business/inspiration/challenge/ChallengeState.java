/*
 * Holds the open challenge's details and medal flags in static fields shared across the process;
 * onLevelCompleted sets both medal flags, and resetState clears most of them.
 */
package com.minovex.ui.business.inspiration.challenge;

/**
 * 全局变量管理
 */
public class ChallengeState {
    /**
     * Starts at -1 and is not changed by resetState.
     */
    public static int pendingLevel = -1;
    /** 是否解锁了新徽章 */
    public static boolean medalUnlocked;
    public static boolean medalNotified;
    /** 当前活动ID */
    public static String activityId;
    /** 当前活动标题 */
    public static String activityTitle;
    /** 当前活动描述 */
    public static String activityDesc;
    /** 当前活动索引 */
    public static int activityIndex;
    public static String activityTag;
    /** 是否新活动 */
    public static boolean isNewActivity;
    /** Picture and words of the open challenge's thanks letter. */
    public static String thankPic;
    public static String thankContent;

    /**
     * Leaves pendingLevel and medalNotified as they are, so they carry over to the next activity.
     */
    public static void resetState() {
        ChallengeState.activityId = null;
        ChallengeState.activityTitle = null;
        ChallengeState.medalUnlocked = false;
        activityIndex = 0;
        activityDesc = null;
        activityTag = null;
        isNewActivity = false;
        thankPic = null;
        thankContent = null;
    }
}
