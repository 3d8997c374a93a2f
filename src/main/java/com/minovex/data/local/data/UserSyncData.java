/*
 * Serializable bundle of synced user state held in public fields with no methods, so callers read
 * and write the fields directly. Timestamps are stored as doubles, and picture ids come as lists,
 * an array, and a map of String to Boolean.
 */
package com.minovex.data.local.data;

import com.minovex.data.db.entities.SyncWorkedEntity;
import com.minovex.data.db.entities.UserDeviceEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UserSyncData implements Serializable {
    public List<UserSyncAchievementEntity> achievements;

    public double awardRemoveAdExpireTimetamp;

    public double awardVipExpireTimestamp;

    public Map<String, Boolean> bonusPicId;
    public List<SyncWorkedEntity> bonusPicItems;
    public UserDeviceEntity deviceInfo;

    public List<String> finishedPicsId;

    public String groupId;

    public int hintCount;

    public double initialLauchTimestamp;

    public int launchDays;

    public String[] receivedAwardsId;

    public List<String> unlockedIdsGallery;

    public String vipType;

    public List<SyncWorkedEntity> workedItems;
}
