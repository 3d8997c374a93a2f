/*
 * Plain holder of one ad unit's settings, filled through setters. getScene and getPlacementId
 * return the same placement id, and getExtra finds the bidding extra of one platform in the extras
 * list.
 */
package data;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad unit of the ad config: which platform serves it, its format, and the placement it
 * belongs to (its scene).
 */
public class AdInfo {
    private String placementId;
    private String adUnitId;
    private int priority;
    private Platform platform;
    private AdType adType;
    private double ecpm;
    private String groupId;
    private String bidType;
    private long timeout;
    private String retryType;
    private String sizeType;
    /**
     * Starts empty, so getExtra works on a unit that was never given extras; getExtra needs this
     * list to be non-null.
     */
    private List<AdExtra> extras = new ArrayList<>();

    /**
     * Scans extras in list order, compares platforms with == and returns the first match; it
     * returns null when no extra has that platform, for example on a unit with no extras.
     */
    public AdExtra getExtra(Platform platform) {
        for (AdExtra extra : extras) {
            if (extra.getPlatform() == platform) {
                return extra;
            }
        }
        return null;
    }

    /** The placement this unit serves. */
    public String getScene() {
        return placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getRetryType() {
        return retryType;
    }

    public void setRetryType(String retryType) {
        this.retryType = retryType;
    }

    public String getSizeType() {
        return sizeType;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    /**
     * Returns the held list itself, so a caller's changes to it also change what getExtra finds.
     */
    public List<AdExtra> getExtras() {
        return extras;
    }

    /**
     * Stores the caller's list as given, without copying it.
     */
    public void setExtras(List<AdExtra> extras) {
        this.extras = extras;
    }
}
