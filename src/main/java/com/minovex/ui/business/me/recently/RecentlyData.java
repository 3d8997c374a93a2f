package com.minovex.ui.business.me.recently;

/**
 * A theme or challenge pack the user opened a picture from: its cover, how many pictures it held
 * when last seen and how many of those were seen.
 */
public class RecentlyData {
    public static final String TYPE_THEME_PACK = "THEME_PACK";
    public static final String TYPE_CHALLENGE_PACK = "CHALLENGE_PACK";

    private String id;
    private String cover;
    private String type;
    private int paintCount;
    private int readCount;
    private long time;

    public RecentlyData(String id, String cover, int paintCount, String type) {
        this.id = id;
        this.cover = cover;
        this.paintCount = paintCount;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    void setTime(long time) {
        this.time = time;
    }

    void setCover(String cover) {
        this.cover = cover;
    }

    void setType(String type) {
        this.type = type;
    }

    /**
     * A count of 0 keeps the one known.
     */
    void setPaintCount(int paintCount) {
        if (paintCount > 0) {
            this.paintCount = paintCount;
        }
    }

    void markRead() {
        readCount = paintCount;
    }

    /**
     * Pictures added to the pack since the user last opened it.
     */
    public int getUnreadCount() {
        return Math.max(0, paintCount - readCount);
    }
}
