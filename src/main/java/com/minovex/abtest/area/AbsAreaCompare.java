/*
 * Base for chained boundary comparers: each subclass tests one attribute of an experiment boundary
 * and passes on to the comparer returned by getNextPriorityAreaCompare. It provides device readers
 * that pull from AdConfigManager's current data and return fixed defaults on any failure. It also
 * has helpers that read [start, end] range lists with open defaults and turn dotted version names
 * into fixed-width digit strings that can be compared against MAX_VERSION.
 */
package com.minovex.abtest.area;

import com.minovex.abtest.util.AbTestLog;

import java.util.List;

import adconfig.AdConfigManager;

public abstract class AbsAreaCompare implements IAreaCompare {
    /**
     * Fifteen nines, the largest number versionName2VersionNum can produce from five three-digit
     * segments; it serves as the open upper end of version ranges.
     */
    static protected final long MAX_VERSION = 999999999999999L;

    protected String getUserDeviceCategory() {
        // Any failure along the lookup chain, including null data or missing classes, gives an
        // empty name.
        try {
            return AdConfigManager.getCurrent().getData().getDeviceCategory().getType().getName();
        } catch (Throwable e) {
            AbTestLog.log("getUserDeviceCategory() no UserTag SDK");
        }
        return "";
    }

    protected double getUserDeviceRam() {
        double ram;
        try {
            ram = AdConfigManager.getCurrent().getData().getDeviceRam().getValue().doubleValue();
        } catch (Throwable e) {
            AbTestLog.log("getUserDeviceRam() no UserTag SDK");
            return 0.0;
        }
        // The raw value is divided by 1024, so 4096 becomes 4.0; the 0.0 fallback is returned
        // before the division.
        return ram / 1024.0;
    }

    protected String getUserDeviceResolution() {
        try {
            return AdConfigManager.getCurrent().getData().getDeviceResolution()
                                  .getType()
                                  .getName();
        } catch (Throwable e) {
            AbTestLog.log("getUserDeviceResolution() no UserTag SDK");
        }
        return "";
    }

    protected String getUserFirstAppVersion() {
        try {
            return AdConfigManager.getCurrent().getData().getFirstAppVersion();
        } catch (Throwable e) {
            AbTestLog.log("getUserFirstAppVersion() no UserTag SDK");
        }
        // On failure this returns "0", which String2Long reads as 0.
        return "0";
    }

    protected int getUserLivingDay() {
        try {
            return AdConfigManager.getCurrent().getData().getLivingDay();
        } catch (Throwable e) {
            AbTestLog.log("getUserLivingDay() no UserTag SDK");
        }
        // -1 lies below every start value, because parsed starts are clamped to 0 or more.
        return -1;
    }

    protected String getUserOsVersion() {
        try {
            return AdConfigManager.getCurrent().getData().getOsVersion();
        } catch (Throwable e) {
            AbTestLog.log("getUserOsVersion() no UserTag SDK");
        }
        return "0";
    }

    /**
     * Each subclass returns the comparer to consult when its own attribute matches or ties.
     */
    abstract protected IAreaCompare getNextPriorityAreaCompare();


    /**
     * Reads index 1 as the end; a missing, null or negative entry keeps Integer.MAX_VALUE, so [5,
     * -1] means from 5 with no limit.
     */
    protected int parseEndValueInteger(List<Integer> startAndEnd) {
        int endValue = Integer.MAX_VALUE;
        if (startAndEnd != null && startAndEnd.size() > 1) {
            try {
                endValue = startAndEnd.get(1);
            } catch (Throwable e) {
            }
            if (endValue < 0) {
                endValue = Integer.MAX_VALUE;
            }
        }
        return endValue;
    }

    /**
     * Works like the integer form with MAX_VERSION as the open end, but String2Long turns
     * unparseable text into 0 instead of throwing, so ["1", "abc"] gives an end of 0, not
     * MAX_VERSION.
     */
    protected long parseEndValueLong(List<String> startAndEnd) {
        long endValue = MAX_VERSION;
        if (startAndEnd != null && startAndEnd.size() > 1) {
            try {
                endValue = String2Long(startAndEnd.get(1));
            } catch (Throwable e) {
            }
            if (endValue < 0) {
                endValue = MAX_VERSION;
            }
        }
        return endValue;
    }


    /**
     * Reads index 0 as the start, defaulting and clamping to 0, so [-3, 10] starts at 0.
     */
    protected int parseStartValueInteger(List<Integer> startAndEnd) {
        int startValue = 0;
        if (startAndEnd != null && !startAndEnd.isEmpty()) {
            try {
                startValue = startAndEnd.get(0);
            } catch (Throwable e) {
            }
            if (startValue < 0) {
                startValue = 0;
            }
        }
        return startValue;
    }

    protected long parseStartValueLong(List<String> startAndEnd) {
        long startValue = 0;
        if (startAndEnd != null && !startAndEnd.isEmpty()) {
            try {
                startValue = String2Long(startAndEnd.get(0));
            } catch (Throwable e) {
            }
            if (startValue < 0) {
                startValue = 0;
            }
        }
        return startValue;
    }

    /**
     * Pads each dot-separated segment to three digits and pads the result to five segments, e.g.
     * "1.2.10" gives "001002010000000". A segment of any other length adds nothing but still
     * counts toward the five, so "1.1000" gives the 12-digit "001000000000".
     */
    protected String versionName2VersionNum(String version) {
        String[] versionNums = version.split("\\.");
        StringBuilder stringBuilder = new StringBuilder();
        for (String sub : versionNums) {
            if (sub.length() == 3) {
                stringBuilder.append(sub);
            } else if (sub.length() == 2) {
                stringBuilder.append("0")
                             .append(sub);
            } else if (sub.length() == 1) {
                stringBuilder.append("00")
                             .append(sub);
            }
        }
        for (int i = versionNums.length; i < 5; i++) {
            stringBuilder.append("000");
        }
        return stringBuilder.toString();
    }

    /**
     * null equals only null; otherwise both are trimmed and compared ignoring case, so " us"
     * equals "US".
     */
    public static boolean equals(String country, String compare) {
        if (country == null && compare == null) {
            return true;
        }
        if (country == null || compare == null) {
            return false;
        }
        return country.trim()
                      .equalsIgnoreCase(compare.trim());
    }

    /**
     * Unparseable or null input returns 0.
     */
    protected long String2Long(String str) {
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (Throwable e) {

        }
        return result;
    }

    protected boolean isListEmpty(List<String> list) {
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }


}
