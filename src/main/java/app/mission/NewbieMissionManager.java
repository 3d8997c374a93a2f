/*
 * Builds a seven-day list of beginner missions and works out each one's progress and claim state
 * from persisted flags, counters and the user's completed images. loadMissions must run first: it
 * fills the completed-image list and the bonus count from two repository streams, then calls
 * buildMissions to rebuild a map from day number to that day's entries and passes it to a
 * callback. The mark and set methods are called from elsewhere in the app to record tab visits,
 * saves, shares and hint use in MmkvStore, and buildMissions reads those same keys back.
 * completeMission stores a claim under the mission's title and patches the cached map, so every
 * read of a claim uses that title string as its key.
 */
package app.mission;

import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.award.event.RefreshEntranceRedPointEvent;

import app.layout.MutableRegion;
import app.network.ApiManager;
import app.network.ObserverNoDataCheck;
import mission.MissionTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import achievement2.AppDatabaseHolder;
import achievement2.ImageListRepository;
import org.greenrobot.eventbus.EventBus;

public class NewbieMissionManager {
    /**
     * Created lazily by getInstance; every caller shares this one instance and its cached state.
     */
    private static NewbieMissionManager instance;
    /**
     * Holds only images whose isComplete flag is set, so getImgCount and the count helpers never
     * see unfinished pictures; stays null until loadMissions first runs, and buildMissions
     * dereferences it without a check.
     */
    private List<ImgEntity> completedImgs;
    /**
     * Maps day number 1 to 7 to that day's entries; each list starts with the "Open App" entry at
     * order 0, and the last constructor argument runs upward from there.
     */
    private Map<Integer, List<MutableRegion>> missions;
    private ImageListRepository imgRepository;
    /**
     * Size of the last bonus image list received; it stays 0 until that subscription delivers, so
     * "Get 1 Bonus Pic" shows as not yet achieved until then.
     */
    private int bonusCount;

    private NewbieMissionManager() {
        // Built once per process from the shared database's image DAO and the paint API; both
        // loadMissions queries go through this repository.
        imgRepository = new ImageListRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(),
                ApiManager.getPaintApi());
    }

    public static NewbieMissionManager getInstance() {
        // The first call creates the instance, which opens the repository; later calls return the
        // same object.
        if (instance == null) {
            instance = new NewbieMissionManager();
        }
        return instance;
    }

    public Map<Integer, List<MutableRegion>> getMissions() {
        // Recomputes every entry from current storage on each call, so progress recorded since the
        // last load shows up here, but the image list and bonus count stay as loadMissions last
        // set them.
        buildMissions();
        return missions;
    }

    // State codes: 101 = not yet achieved, 100 = achieved and claimable, 102 = already claimed.
    private void buildMissions() {
        // A new map replaces the old one on every build, so a map already handed to a caller keeps
        // its old entries and does not see later changes.
        missions = new HashMap<>();
        List<MutableRegion> day1Regions = new ArrayList<>();
        // The Open App entries have no condition and a progress and target of -1, so they are
        // never in the 101 state: they are claimable until their title flag is set, then claimed.
        MutableRegion day1 = new MutableRegion("Day 1: Open App",
                -1,
                -1,
                MmkvStore.getBoolean("Day 1: Open App", false) ? 102 : 100, 0);
        day1Regions.add(day1);
        // Each two-way mission follows one pattern: when the condition holds, progress equals the
        // target and the state depends on whether the title has been claimed; otherwise progress
        // is 0 and the state is 101. The MmkvStore key read for the claim is the same literal as
        // the title, so renaming a title drops any claim already recorded under it.
        if (getImgCount() >= 1) {
            MutableRegion region = new MutableRegion("Finish 1 Pic",
                    1,
                    1,
                    MmkvStore.getBoolean("Finish 1 Pic", false) ? 102 : 100, 1);
            day1Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 1 Pic",
                    0,
                    1, 101, 1);
            day1Regions.add(region);
        }
        if (isImgSaved()) {
            MutableRegion region = new MutableRegion("Save 1 Pic",
                    1,
                    1,
                    MmkvStore.getBoolean("Save 1 Pic", false) ? 102 : 100, 2);
            day1Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Save 1 Pic",
                    0,
                    1, 101, 2);
            day1Regions.add(region);
        }

        if (getShareImgCount() >= 1) {
            MutableRegion region = new MutableRegion("Share 1 Pic",
                    1,
                    1,
                    MmkvStore.getBoolean("Share 1 Pic", false) ? 102 : 100, 3);
            day1Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Share 1 Pic",
                    0,
                    1, 101, 3);
            day1Regions.add(region);
        }

        if (isMyWorkEntered()) {
            MutableRegion region = new MutableRegion("Go to My Works Tab",
                    1,
                    1,
                    MmkvStore.getBoolean("Go to My Works Tab", false) ? 102 : 100, 4);
            day1Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Go to My Works Tab",
                    0,
                    1, 101, 4);
            day1Regions.add(region);
        }

        // Count missions cap the progress at the target once it is reached. For example, with 7
        // completed images this entry gets progress 2, target 2; with 1 image the else branch
        // below passes progress 1, target 2, state 101.
        if (getImgCount() >= 2) {
            MutableRegion region = new MutableRegion("Finish 2 Pics",
                    2,
                    2,
                    MmkvStore.getBoolean("Finish 2 Pics", false) ? 102 : 100, 5);
            day1Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 2 Pics",
                    getImgCount(),
                    2, 101, 5);
            day1Regions.add(region);
        }
        // Day keys are plain integers starting at 1; completeMission looks a list up by the same
        // page number.
        missions.put(1, day1Regions);


        List<MutableRegion> day2Regions = new ArrayList<>();
        MutableRegion day2 = new MutableRegion("Day 2: Open App",
                -1,
                -1,
                MmkvStore.getBoolean("Day 2: Open App", false) ? 102 : 100, 0);
        day2Regions.add(day2);

        // The tab-visit flags read here are written only by the mark methods below, each of which
        // sets its flag once and never clears it.
        if (isDailyEntered()) {
            MutableRegion region = new MutableRegion("Go to Daily Tab",
                    1,
                    1,
                    MmkvStore.getBoolean("Go to Daily Tab", false) ? 102 : 100, 1);
            day2Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Go to Daily Tab",
                    0,
                    1, 101, 1);
            day2Regions.add(region);
        }

        if (isAchievementEntered()) {
            MutableRegion region = new MutableRegion("Go to Hall of Badges",
                    1,
                    1,
                    MmkvStore.getBoolean("Go to Hall of Badges", false) ? 102 : 100, 2);
            day2Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Go to Hall of Badges",
                    0,
                    1, 101, 2);
            day2Regions.add(region);
        }

        if (getImgCount() >= 5) {
            MutableRegion region = new MutableRegion("Finish 5 Pics",
                    5,
                    5,
                    MmkvStore.getBoolean("Finish 5 Pics", false) ? 102 : 100, 3);
            day2Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 5 Pics",
                    getImgCount(),
                    5, 101, 3);
            day2Regions.add(region);
        }

        // Daily, story, wallpaper and jigsaw counts are each a fresh scan of completedImgs
        // filtered by the image's own type flag, so an image counts toward both its type and the
        // overall picture totals.
        if (countDailyImgs() >= 1) {
            MutableRegion region = new MutableRegion("Finish 1 Daily Pic",
                    1,
                    1,
                    MmkvStore.getBoolean("Finish 1 Daily Pic", false) ? 102 : 100, 4);
            day2Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 1 Daily Pic",
                    0,
                    1, 101, 4);
            day2Regions.add(region);
        }

        // Hint use is a stored counter written by setUseHintCount, not derived from images, so it
        // reflects whatever value was stored last, even if it went down.
        if (getUseHintCount() >= 1) {
            MutableRegion region = new MutableRegion("Use 1 hint",
                    1,
                    1,
                    MmkvStore.getBoolean("Use 1 hint", false) ? 102 : 100, 5);
            day2Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Use 1 hint",
                    0,
                    1, 101, 5);
            day2Regions.add(region);
        }
        missions.put(2, day2Regions);

        List<MutableRegion> day3Regions = new ArrayList<>();
        MutableRegion day3 = new MutableRegion("Day 3: Open App",
                -1,
                -1,
                MmkvStore.getBoolean("Day 3: Open App", false) ? 102 : 100, 0);
        day3Regions.add(day3);
        if (getImgCount() >= 10) {
            MutableRegion region = new MutableRegion("Finish 10 Pics",
                    10,
                    10,
                    MmkvStore.getBoolean("Finish 10 Pics", false) ? 102 : 100, 1);
            day3Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 10 Pics",
                    getImgCount(),
                    10, 101, 1);
            day3Regions.add(region);
        }

        if (getImgCount() >= 15) {
            MutableRegion region = new MutableRegion("Finish 15 Pics",
                    15,
                    15,
                    MmkvStore.getBoolean("Finish 15 Pics", false) ? 102 : 100, 2);
            day3Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 15 Pics",
                    getImgCount(),
                    15, 101, 2);
            day3Regions.add(region);
        }


        if (isStoryEntered()) {
            MutableRegion region = new MutableRegion("Go to Story Tab",
                    1,
                    1,
                    MmkvStore.getBoolean("Go to Story Tab", false) ? 102 : 100, 3);
            day3Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Go to Story Tab",
                    0,
                    1, 101, 3);
            day3Regions.add(region);
        }

        if (countBibleStoryImgs() >= 1) {
            MutableRegion region = new MutableRegion("Finish 1 Story Pic",
                    1,
                    1,
                    MmkvStore.getBoolean("Finish 1 Story Pic", false) ? 102 : 100, 4);
            day3Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 1 Story Pic",
                    0,
                    1, 101, 4);
            day3Regions.add(region);
        }

        missions.put(3, day3Regions);


        List<MutableRegion> day4Regions = new ArrayList<>();
        MutableRegion day4 = new MutableRegion("Day 4: Open App",
                -1,
                -1,
                MmkvStore.getBoolean("Day 4: Open App", false) ? 102 : 100, 0);
        day4Regions.add(day4);

        if (countBibleStoryImgs() >= 2) {
            MutableRegion region = new MutableRegion("Finish 2 Story Pics",
                    2,
                    2,
                    MmkvStore.getBoolean("Finish 2 Story Pics", false) ? 102 : 100, 1);
            day4Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 2 Story Pics",
                    countBibleStoryImgs(),
                    2, 101, 1);
            day4Regions.add(region);
        }


        // Reads the counter that setObtainHint stores; any value of at least 1 counts as achieved.
        if (getObtainHintCount() >= 1) {
            MutableRegion region = new MutableRegion("Earn 1 Hint by Watching Videos",
                    1,
                    1,
                    MmkvStore.getBoolean("Earn 1 Hint by Watching Videos", false) ? 102 : 100, 2);
            day4Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Earn 1 Hint by Watching Videos",
                    0,
                    1, 101, 2);
            day4Regions.add(region);
        }

        if (getImgCount() >= 20) {
            MutableRegion region = new MutableRegion("Finish 20 Pics",
                    20,
                    20,
                    MmkvStore.getBoolean("Finish 20 Pics", false) ? 102 : 100, 3);
            day4Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 20 Pics",
                    getImgCount(),
                    20, 101, 3);
            day4Regions.add(region);
        }

        // bonusCount is filled by a separate subscription in loadMissions that is not ordered
        // against the image list. If that result arrives later, the missions are built again.
        if (getBonusCount() >= 1) {
            MutableRegion region = new MutableRegion("Get 1 Bonus Pic",
                    1,
                    1,
                    MmkvStore.getBoolean("Get 1 Bonus Pic", false) ? 102 : 100, 4);
            day4Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Get 1 Bonus Pic",
                    0,
                    1, 101, 4);
            day4Regions.add(region);
        }

        if (countDailyImgs() >= 2) {
            MutableRegion region = new MutableRegion("Finish 2 Daily Pics",
                    2,
                    2,
                    MmkvStore.getBoolean("Finish 2 Daily Pics", false) ? 102 : 100, 5);
            day4Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 2 Daily Pics",
                    countDailyImgs(),
                    2, 101, 5);
            day4Regions.add(region);
        }

        missions.put(4, day4Regions);


        List<MutableRegion> day5Regions = new ArrayList<>();
        MutableRegion day5 = new MutableRegion("Day 5: Open App",
                -1,
                -1,
                MmkvStore.getBoolean("Day 5: Open App", false) ? 102 : 100, 0);
        day5Regions.add(day5);
        if (countBibleStoryImgs() >= 3) {
            MutableRegion region = new MutableRegion("Finish 3 Story Pics",
                    3,
                    3,
                    MmkvStore.getBoolean("Finish 3 Story Pics", false) ? 102 : 100, 1);
            day5Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 3 Story Pics",
                    countBibleStoryImgs(),
                    3, 101, 1);
            day5Regions.add(region);
        }

        if (countDailyImgs() >= 3) {
            MutableRegion region = new MutableRegion("Finish 3 Daily Pics",
                    3,
                    3,
                    MmkvStore.getBoolean("Finish 3 Daily Pics", false) ? 102 : 100, 2);
            day5Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 3 Daily Pics",
                    countDailyImgs(),
                    3, 101, 2);
            day5Regions.add(region);
        }

        if (getImgCount() >= 30) {
            MutableRegion region = new MutableRegion("Finish 30 Pics",
                    30,
                    30,
                    MmkvStore.getBoolean("Finish 30 Pics", false) ? 102 : 100, 3);
            day5Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 30 Pics",
                    getImgCount(),
                    30, 101, 3);
            day5Regions.add(region);
        }

        if (getImgCount() >= 40) {
            MutableRegion region = new MutableRegion("Finish 40 Pics",
                    40,
                    40,
                    MmkvStore.getBoolean("Finish 40 Pics", false) ? 102 : 100, 4);
            day5Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 40 Pics",
                    getImgCount(),
                    40, 101, 4);
            day5Regions.add(region);
        }

        // Several hint missions share one counter: with a stored count of 6, "Use 5 hints" passes
        // progress 5 and state 100 or 102, while "Use 8 hints" and "Use 10 hints" below pass
        // progress 6 and state 101.
        if (getUseHintCount() >= 5) {
            MutableRegion region = new MutableRegion("Use 5 hints",
                    5,
                    5,
                    MmkvStore.getBoolean("Use 5 hints", false) ? 102 : 100, 5);
            day5Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Use 5 hints",
                    getUseHintCount(),
                    5, 101, 5);
            day5Regions.add(region);
        }
        missions.put(5, day5Regions);


        List<MutableRegion> day6Regions = new ArrayList<>();
        MutableRegion day6 = new MutableRegion("Day 6: Open App",
                -1,
                -1,
                MmkvStore.getBoolean("Day 6: Open App", false) ? 102 : 100, 0);
        day6Regions.add(day6);
        if (getImgCount() >= 50) {
            MutableRegion region = new MutableRegion("Finish 50 Pics",
                    50,
                    50,
                    MmkvStore.getBoolean("Finish 50 Pics", false) ? 102 : 100, 1);
            day6Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 50 Pics",
                    getImgCount(),
                    50, 101, 1);
            day6Regions.add(region);
        }


        if (getUseHintCount() >= 8) {
            MutableRegion region = new MutableRegion("Use 8 hints",
                    8,
                    8,
                    MmkvStore.getBoolean("Use 8 hints", false) ? 102 : 100, 2);
            day6Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Use 8 hints",
                    getUseHintCount(),
                    8, 101, 2);
            day6Regions.add(region);
        }

        // Uses the same share counter as "Share 1 Pic" on day 1, so one stored value of 2 makes
        // both reachable.
        if (getShareImgCount() >= 2) {
            MutableRegion region = new MutableRegion("Share 2 Pics",
                    2,
                    2,
                    MmkvStore.getBoolean("Share 2 Pics", false) ? 102 : 100, 3);
            day6Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Share 2 Pics",
                    getShareImgCount(),
                    2, 101, 3);
            day6Regions.add(region);
        }

        if (getUseHintCount() >= 10) {
            MutableRegion region = new MutableRegion("Use 10 hints",
                    10,
                    10,
                    MmkvStore.getBoolean("Use 10 hints", false) ? 102 : 100, 4);
            day6Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Use 10 hints",
                    getUseHintCount(),
                    10, 101, 4);
            day6Regions.add(region);
        }
        missions.put(6, day6Regions);


        List<MutableRegion> day7Regions = new ArrayList<>();
        MutableRegion day7 = new MutableRegion("Day 7: Open App",
                -1,
                -1,
                MmkvStore.getBoolean("Day 7: Open App", false) ? 102 : 100, 0);
        day7Regions.add(day7);

        if (isSettingEntered()) {
            MutableRegion region = new MutableRegion("Go to Settings",
                    1,
                    1,
                    MmkvStore.getBoolean("Go to Settings", false) ? 102 : 100, 1);
            day7Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Go to Settings",
                    0,
                    1, 101, 1);
            day7Regions.add(region);
        }

        if (countDailyImgs() >= 4) {
            MutableRegion region = new MutableRegion("Finish 4 Daily Pics",
                    4,
                    4,
                    MmkvStore.getBoolean("Finish 4 Daily Pics", false) ? 102 : 100, 2);
            day7Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 4 Daily Pics",
                    countDailyImgs(),
                    4, 101, 2);
            day7Regions.add(region);
        }


        // A single completed wallpaper image is enough; the progress passed is 0 or 1, never the
        // actual count.
        if (countWallPaperImgs() >= 1) {
            MutableRegion region = new MutableRegion("Finish 1 WallPaper Pic",
                    1,
                    1,
                    MmkvStore.getBoolean("Finish 1 WallPaper Pic", false) ? 102 : 100, 3);
            day7Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 1 WallPaper Pic",
                    0,
                    1, 101, 3);
            day7Regions.add(region);
        }


        if (countJigsawImgs() >= 1) {
            MutableRegion region = new MutableRegion("Finish 1 Jigsaw Pic",
                    1,
                    1,
                    MmkvStore.getBoolean("Finish 1 Jigsaw Pic", false) ? 102 : 100, 4);
            day7Regions.add(region);
        } else {
            MutableRegion region = new MutableRegion("Finish 1 Jigsaw Pic",
                    0,
                    1, 101, 4);
            day7Regions.add(region);
        }
        // Day 7 is the last list; only the Open App entry and the four entries above are on this
        // page.
        missions.put(7, day7Regions);
    }

    /**
     * The count helpers each walk all of completedImgs, so buildMissions rescans the list once per
     * call; each returns 0 on an empty list and throws if loadMissions has not yet run.
     */
    private int countWallPaperImgs() {
        int count = 0;
        for (int i = 0; i < completedImgs.size(); i++) {
            if (completedImgs.get(i).isWallPaper()) {
                count++;
            }
        }
        return count;
    }

    private int countJigsawImgs() {
        int count = 0;
        for (int i = 0; i < completedImgs.size(); i++) {
            if (completedImgs.get(i).isJigsaw()) {
                count++;
            }
        }
        return count;
    }

    private int countDailyImgs() {
        int count = 0;
        for (int i = 0; i < completedImgs.size(); i++) {
            if (completedImgs.get(i).isDaily()) {
                count++;
            }
        }
        return count;
    }

    private int countBibleStoryImgs() {
        int count = 0;
        for (int i = 0; i < completedImgs.size(); i++) {
            if (completedImgs.get(i).isBibleStory()) {
                count++;
            }
        }
        return count;
    }


    /**
     * Starts both repository queries. The callback is invoked once the image list arrives, and
     * again if the bonus count arrives after it, each time after missions are rebuilt. A null
     * callback just skips the notification.
     */
    public void loadMissions(MissionsCallback callback) {
        // Reset before subscribing, and again when the list arrives, so that loads that overlap
        // do not count pictures twice.
        completedImgs = new ArrayList<>();
        // A one-element array lets both anonymous observers share a flag that changes, since a
        // local captured by an inner class must be effectively final.
        final boolean[] imgsLoaded = {false};
        imgRepository.getMyWork(true)
                .subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
                    @Override
                    public void onNext(List<ImgEntity> imgEntities) {
                        // Starts from an empty list and keeps only completed entries; if the
                        // stream emits again, the new emission replaces the earlier list instead
                        // of adding to it.
                        completedImgs = new ArrayList<>();
                        for (ImgEntity imgEntity : imgEntities) {
                            if (imgEntity.isComplete) {
                                completedImgs.add(imgEntity);
                            }
                        }
                        // Set before the rebuild so that a bonus result arriving after this point
                        // knows the image list is present and rebuilds too.
                        imgsLoaded[0] = true;
                        // Builds only after completedImgs is filled, because every picture count
                        // reads it.
                        buildMissions();
                        if (callback != null) {
                            callback.onMissionsLoaded(missions);
                        }
                    }
                });

        // Only the size of this list is used; its contents are dropped.
        imgRepository.getBonusImages("bonus")
                .subscribe(new ObserverNoDataCheck<List<ImgEntity>>() {
                    @Override
                    public void onNext(List<ImgEntity> imgEntities) {
                        bonusCount = imgEntities.size();
                        // If the bonus result comes first, it only stores the count; the image
                        // callback's later build reads it from bonusCount, so the callback is not
                        // called twice for that order.
                        if (imgsLoaded[0]) {
                            buildMissions();
                            if (callback != null) {
                                callback.onMissionsLoaded(missions);
                            }
                        }
                    }
                });
    }

    /**
     * Counts only completed images, because loadMissions filters the list before storing it.
     */
    private int getImgCount() {
        return completedImgs.size();
    }

    private int getBonusCount() {
        return bonusCount;
    }

    /**
     * Each flag defaults to false, so an install where the screen was never opened reads as not
     * entered.
     */
    private boolean isMyWorkEntered() {
        return MmkvStore.getBoolean("key_enter_my_work", false);
    }

    private boolean isAchievementEntered() {
        return MmkvStore.getBoolean("key_enter_achievement", false);
    }

    private boolean isDailyEntered() {
        return MmkvStore.getBoolean("key_enter_daily", false);
    }

    private boolean isStoryEntered() {
        return MmkvStore.getBoolean("key_enter_story", false);
    }

    private boolean isSettingEntered() {
        return MmkvStore.getBoolean("key_enter_setting", false);
    }

    private boolean isImgSaved() {
        return MmkvStore.getBoolean("key_save_img", false);
    }

    /**
     * Counters default to 0 when never written, which puts each matching mission in the 101 state.
     */
    private int getShareImgCount() {
        return MmkvStore.getInt("key_share_img_count", 0);
    }

    private int getUseHintCount() {
        return MmkvStore.getInt("key_use_hint_count", 0);
    }

    private int getObtainHintCount() {
        return MmkvStore.getInt("key_obtain_hint", 0);
    }


    /**
     * Runs its side effects only on the first visit: later calls find the flag set and do nothing,
     * so the event and the analytics log each fire at most once per install.
     */
    public void markMyWorkEntered() {
        if (!MmkvStore.getBoolean("key_enter_my_work", false)) {
            EventBus.getDefault().post(new RefreshEntranceRedPointEvent());
            MmkvStore.putBoolean("key_enter_my_work", true);
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "1_5");
        }
    }

    /**
     * Unlike the My Works, Daily and Story marks, this one and markSettingEntered post no
     * RefreshEntranceRedPointEvent; they only store the flag and log.
     */
    public void markAchievementEntered() {
        if (!MmkvStore.getBoolean("key_enter_achievement", false)) {
            MmkvStore.putBoolean("key_enter_achievement", true);
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "2_3");
        }
    }

    public void markDailyEntered() {
        if (!MmkvStore.getBoolean("key_enter_daily", false)) {
            EventBus.getDefault().post(new RefreshEntranceRedPointEvent());
            MmkvStore.putBoolean("key_enter_daily", true);
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "2_2");
        }
    }

    public void markStoryEntered() {
        if (!MmkvStore.getBoolean("key_enter_story", false)) {
            EventBus.getDefault().post(new RefreshEntranceRedPointEvent());
            MmkvStore.putBoolean("key_enter_story", true);
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "3_4");
        }
    }

    public void markSettingEntered() {
        if (!MmkvStore.getBoolean("key_enter_setting", false)) {
            MmkvStore.putBoolean("key_enter_setting", true);
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "7_2");
        }
    }

    /**
     * The task page's "go to" buttons: being guided to the tab is entering it.
     */
    public void startStoryGuide() {
        markStoryEntered();
    }

    public void startDailyGuide() {
        markDailyEntered();
    }

    /**
     * Marks the My Works visit, so the puzzle guide button completes "Go to My Works Tab".
     */
    public void startPuzzleGuide() {
        markMyWorkEntered();
    }

    /**
     * Records the save once; later saves leave the flag and the log alone.
     */
    public void markImgSaved() {
        if (!MmkvStore.getBoolean("key_save_img", false)) {
            MmkvStore.putBoolean("key_save_img", true);
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "1_3");
        }
    }


    /**
     * The counter is stored as given, with no check that it grows; the analytics event fires only
     * when the value is exactly 1 or 2, so a jump from 0 straight to 3 logs nothing.
     */
    public void setShareImgCount(int count) {
        if (count == 1) {
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "1_4");
        } else if (count == 2) {
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "6_4");

        }
        MmkvStore.putInt("key_share_img_count", count);
    }

    /**
     * Logs only at the exact counts 1, 5, 8 and 10 that match the hint mission targets; any other
     * value is stored without a log.
     */
    public void setUseHintCount(int count) {
        if (count == 1) {
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "2_6");
        } else if (count == 5) {
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "5_6");

        } else if (count == 8) {
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "6_3");

        } else if (count == 10) {
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "6_5");

        }
        MmkvStore.putInt("key_use_hint_count", count);
    }

    /**
     * Stores the count as given and logs only when it is exactly 1.
     */
    public void setObtainHint(int count) {
        if (count == 1) {
            AnalyticsHub.logEventWithKeyValue("scr_newbie_mission", "faith_available", "4_3");
        }
        MmkvStore.putInt("key_obtain_hint", count);
    }

    /**
     * Expects missions to have been built by getMissions or loadMissions; with no build yet,
     * missions is null and the lookup throws after the claim has already been stored.
     */
    public void completeMission(MutableRegion region, int page) {
        // Persists the claim under the mission title first, which is the key buildMissions reads,
        // so the next rebuild shows 102 even if the cached list below is not updated.
        MmkvStore.putBoolean(region.getName(), true);
        // If the page has no list, the loop is skipped and only the stored claim and the tracker
        // refresh take effect.
        List<MutableRegion> regions = missions.get(page);

        if (!CollectionUtil.isEmpty(regions)) {
            for (int i = 0; i < regions.size(); i++) {
                // Matches by title, not by reference, so an entry from an older map still updates
                // the current one; every entry with that title on the page is changed.
                if (region.getName().equals(regions.get(i).getName())) {
                    // Writes 102, the already-claimed code, into the cached entry so the current
                    // map shows the claim without a rebuild.
                    missions.get(page).get(i).setWidth(102);
                }
            }
        }
        // Runs after both the stored flag and the cached entry are updated, so the refresh sees
        // the claim.
        MissionTracker.getInstance().refresh();
    }

    /**
     * Receives the whole rebuilt map; loadMissions may call it once or twice per load, depending
     * on which repository result arrives first.
     */
    public interface MissionsCallback {
        void onMissionsLoaded(Map<Integer, List<MutableRegion>> missions);
    }
}
