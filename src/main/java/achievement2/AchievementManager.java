/*
 * Manages built-in achievements and their level items through two DAOs. Factory methods build an
 * achievement with its items, insertAchievement stores them, and updateProgress and
 * updateItemStatus move item progress forward and mark the parent done. Read paths wrap DAO
 * queries in one-shot RxJava observables that run on the io scheduler and deliver on the Android
 * main thread. Before emitting, they attach each achievement's items and then override hint counts
 * in memory through applyHintRules. The singleton keeps both DAOs for its lifetime, and its
 * synchronous methods run DAO calls on the caller's thread. Fixed picture-id sets answer
 * membership checks.
 */
package achievement2;

import data.dao.AchievementDao;
import data.dao.AchievementItemDao;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.minovex.data.db.entities.AchievementEntity;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.library.base.CollectionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AchievementManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands every thread a fully
     * constructed manager.
     */
    private static volatile AchievementManager instance;
    /**
     * Looked up once in the constructor and reused by every method; achievementDao holds parent
     * rows and itemDao holds their level items, keyed by parent id.
     */
    private AchievementDao achievementDao;
    private AchievementItemDao itemDao;


    /**
     * Fixed set of picture ids, read only by containsId. The blank-line groups have no effect on
     * lookup, and Arrays.asList gives a fixed-size list, so adding to it at runtime throws.
     */
    private static List<String> achievementIds = Arrays.asList(
            "5d38317514009f0001b8cacb",
            "5d2ecf41c2c9d00001874896",
            "5d27fb138aa172000125a1c8",
            "5d27f7188aa172000125a1c7",

            "5d259f528aa1720001259e7c",
            "5d1b462f177b3a0001ada2ea",
            "5d130de1f7be360001ddad55",
            "5d130d9cf7be360001ddad54",
            "5d0cc331f7be360001dda96b",
            "5d0cc28ff7be360001dda96a",
            "5cffb89d429bd7000185d894",
            "5cffb534429bd7000185d893",

            "5cef50602b970100012ddbb4",
            "5cef4f4e2b970100012ddbb3",
            "5cef47af2b970100012ddb32",
            "5cef474b2b970100012dda90",
            "5cef46b12b970100012dda2f",
            "5cf0d20c0d44840001a8d2dc",
            "5ccedcff99af150001228c29",
            "5ccedce999af150001228c28",

            "5ccff4bb7e3e2f00016f4f00",
            "5ccff5a17e3e2f00016f4f06",
            "5ccff50b7e3e2f00016f4f02",
            "5ccff3d27e3e2f00016f4efe",
            "5ccff5477e3e2f00016f4f04",

            "5c808f3f8ac63b00015d0736",
            "5c808ce98ac63b00015d0730",
            "5c80911e8ac63b00015d073c",
            "5c808ed28ac63b00015d0734",
            "5c808fa98ac63b00015d0738",
            "5c808e0b8ac63b00015d0732",
            "5c8090678ac63b00015d073a",
            "5cac16435773bb000102ac1a",
            "5cac162d5773bb000102ac19",
            "5cbfc58111125000013748c0",

            "5ce39856026070000149a644",
            "5cdab4379ba51c000115a62d",
            "5cc7c57899af150001228c0a",
            "5cb582545773bb000102ac60",
            "5cac9cf35773bb000102ac30",
            "5cac9c905773bb000102ac2e",
            "5cac9bd55773bb000102ac2c",
            "5cac9b135773bb000102ac2a",
            "5cac71d25773bb000102ac28",
            "5ca46f94d0ab2100010f3e2a",
            "5c9b65835e671b000194ea3e",
            "5c7dfb7c70f19a0001beffe7",
            "5cee350885b12f0001555bb9");

    /**
     * Private so instances come only from getInstance; both DAOs come from the same database
     * obtained through AppDatabaseHolder.
     */
    private AchievementManager() {
        achievementDao = AppDatabaseHolder.getInstance().getDatabase().getAchievementDao();
        itemDao = AppDatabaseHolder.getInstance().getDatabase().getAchievementItemDao();
    }

    /**
     * The unsynchronized null test keeps later calls lock-free, and the second test inside the
     * lock stops two threads that both saw null from building two managers.
     */
    public static AchievementManager getInstance() {
        if (instance == null) {
            synchronized (AchievementManager.class) {
                if (instance == null) {
                    instance = new AchievementManager();
                }
            }
        }
        return instance;
    }

    /************************************ observe ************************************************/

    /**
     * 观察所有已完成成就
     */
    public Observable<List<AchievementEntity>> observeAllAchievements() {
        // Each observe method emits one snapshot and then completes, so a subscriber sees later
        // database changes only by subscribing again.
        return Observable.<List<AchievementEntity>>create(emitter -> emitAllAchievements(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a Pair whose first value is itemDao.countActive() and whose second is
     * itemDao.countAll(), for example (3, 20); emitCounts runs the two queries in the opposite
     * order.
     */
    public Observable<Pair<Integer, Integer>> observeCounts() {
        return Observable.<Pair<Integer, Integer>>create(emitter -> emitCounts(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the largest progress among the achievement's items, or 0 when it has none; it does the
     * same work as queryMaxProgress but off the calling thread.
     */
    public Observable<Integer> observeProgress(String id) {
        return Observable.<Integer>create(emitter -> emitProgress(id, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the undone achievements in the fixed order of sortByIdOrder, with items attached and
     * hint overrides applied.
     */
    public Observable<List<AchievementEntity>> observeSelectedAchievements() {
        return Observable.<List<AchievementEntity>>create(emitter -> emitSelectedAchievements(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * DAO exceptions are passed to onError instead of escaping, so the stream ends with either one
     * onNext followed by onComplete, or with onError.
     */
    private void emitAllAchievements(ObservableEmitter<List<AchievementEntity>> emitter) throws Exception {
        try {
            List<AchievementEntity> list = this.achievementDao.findDone();
            if (!CollectionUtil.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    // Runs one item query per achievement and stores the result on the entity,
                    // because applyHintRules reads itemList.
                    List<AchievementItemEntity> childList = this.itemDao.findByParentId(list.get(i).getId());
                    list.get(i).setItemList(childList);
                }
            }

            // A null query result becomes a new empty list; an empty non-null list goes to
            // applyHintRules, which returns it unchanged.
            emitter.onNext(list == null ? new ArrayList<>() : applyHintRules(list));
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void emitCounts(ObservableEmitter<Pair<Integer, Integer>> emitter) throws Exception {
        try {
            final int total = this.itemDao.countAll();
            final int count = this.itemDao.countActive();
            // count goes first and total second, which is the order observeCounts subscribers read
            // them in.
            emitter.onNext(new Pair<Integer, Integer>(count, total));
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void emitProgress(String id, ObservableEmitter<Integer> emitter) throws Exception {
        try {
            // Null entries are skipped, and the running maximum starts at 0, so progress values of
            // 0 or less and an id with no items both emit 0.
            List<AchievementItemEntity> list = this.itemDao.findByParentId(id);
            int maxGoal = 0;
            if (!CollectionUtil.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    AchievementItemEntity item = list.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.getProgress() > maxGoal) {
                        maxGoal = item.getProgress();
                    }
                }
            }
            emitter.onNext(maxGoal);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * 发送未完成的成就，按固定顺序排列并附带子项
     */
    private void emitSelectedAchievements(ObservableEmitter<List<AchievementEntity>> emitter) throws Exception {
        try {
            // The undone rows are reordered before items are attached, so an entity whose id is
            // not one of the six in sortByIdOrder is dropped and never reaches subscribers.
            List<AchievementEntity> list = this.achievementDao.findUndone();
            if (CollectionUtil.isEmpty(list)) {
                emitter.onNext(new ArrayList<>());
            } else {
                list = sortByIdOrder(list);
                for (int i = 0; i < list.size(); i++) {
                    List<AchievementItemEntity> items = this.itemDao.findByParentId(list.get(i).getId());
                    list.get(i).setItemList(items);
                }
                emitter.onNext(applyHintRules(list));
            }
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Updates an item's status and marks its parent achievement done once all its items are completed.
     *
     * @param itemId id of the item
     * @param status new status
     */
    public void updateItemStatus(String itemId, int status) {
        // A null or empty id, or one with no stored item, makes the method return quietly without
        // changing anything.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        AchievementItemEntity item = this.itemDao.findById(itemId);
        if (item == null) {
            return;
        }
        // The item is saved before the sibling queries so that findCompletedChildren counts its
        // new status.
        item.setStatus(status);
        this.itemDao.update(item);

        List<AchievementItemEntity> completedChildren = this.itemDao.findCompletedChildren(item.getParentId());
        List<AchievementItemEntity> children = this.itemDao.findByParentId(item.getParentId());
        // The parent is finished only when the completed and total child counts match, for example
        // 5 of 5; with 4 of 5 the method returns right after saving the item, and it also stops if
        // either list is null.
        if (completedChildren == null || children == null || completedChildren.size() != children.size()) {
            return;
        }
        AchievementEntity parent = this.achievementDao.findById(item.getParentId());
        if (parent == null) {
            return;
        }
        // Runs on every call that finds all children complete, so a later call overwrites
        // finishedTime with the current time.
        parent.setIsDone(1);
        parent.setFinishedTime(System.currentTimeMillis());
        this.achievementDao.update(parent);
    }

    /**
     * Inserts the built-in achievement with the given id together with its items.
     *
     * @param id achievement id
     */
    public void insertAchievement(@NonNull String id) {
        // Ids other than "1" to "6" match no case and insert nothing, and a null id would throw
        // from the String switch, hence @NonNull. Each branch inserts the parent row before the
        // items whose parentId points at it.
        switch (id) {
            case "1":
                AchievementEntity colorAchievementEntity = createColorHolicAchievement();
                achievementDao.insert(colorAchievementEntity);
                itemDao.insertAll(colorAchievementEntity.itemList);
                break;
            case "2":
                AchievementEntity artAchievementEntity = AchievementEntity.createForArtCollectorAchievement();
                achievementDao.insert(artAchievementEntity);
                itemDao.insertAll(artAchievementEntity.itemList);
                break;
            case "3":
                AchievementEntity easterAchievementEntity = createEasterAchievement();
                achievementDao.insert(easterAchievementEntity);
                itemDao.insertAll(easterAchievementEntity.itemList);
                break;
            case "4":
                AchievementEntity pentecostAchievementEntity = createPentecostAchievement();
                achievementDao.insert(pentecostAchievementEntity);
                itemDao.insertAll(pentecostAchievementEntity.itemList);
                break;
            case "5":
                AchievementEntity dailyAchievementEntity = AchievementEntity.createForDailyAchievement();
                achievementDao.insert(dailyAchievementEntity);
                itemDao.insertAll(dailyAchievementEntity.itemList);
                break;
            case "6":
                AchievementEntity fallAchievementEntity = AchievementEntity.createForFallAchievement();
                achievementDao.insert(fallAchievementEntity);
                itemDao.insertAll(fallAchievementEntity.itemList);
                break;

        }
    }

    /**
     * Builds the Easter achievement with a single level of goal 4 and 3 hints; its one item reuses
     * the parent id "3" as its own id, not the "<parent>_<n>" form used by the other factories
     * here.
     */
    private AchievementEntity createEasterAchievement() {
        AchievementEntity entity = new AchievementEntity();
        entity.setTitle("He is Risen!");
        entity.setCreateTime(System.currentTimeMillis());
        entity.setIsDone(0);
        entity.setId("3");
        entity.setStatus(AchievementEntity.STATUS_SHOW);

        int goal;
        int hintsNum;
        ArrayList<AchievementItemEntity> itemList = new ArrayList<>();
        AchievementItemEntity childEntity;
        goal = 4;
        hintsNum = 3;
        childEntity = new AchievementItemEntity();
        childEntity.setId(entity.getId());
        childEntity.setParentId(entity.getId());
        childEntity.setTitle("He is Risen!");
        childEntity.setDesc("Finish " + goal + " Easter bonus pics on FB ");
        childEntity.setCreateTime(System.currentTimeMillis());
        childEntity.setHintsNum(hintsNum);
        // The cover and thumbnail setters share two asset files, one for the unfinished state and
        // one for the done state.
        childEntity.setCoverUrl("file:///android_asset/achievement/easter/thumb.webp");
        childEntity.setCoverDoneUrl("file:///android_asset/achievement/easter/thumb_done.webp");
        childEntity.setThumbnailUrl("file:///android_asset/achievement/easter/thumb.webp");
        childEntity.setThumbnailDoneUrl("file:///android_asset/achievement/easter/thumb_done.webp");
        childEntity.setGoal(goal);
        childEntity.setLevel(1);
        childEntity.setStatus(AchievementItemEntity.STATUS_UNFINISH);
        itemList.add(childEntity);

        entity.setItemList(itemList);
        return entity;
    }

    /**
     * Builds the Pentecost achievement with five levels: picture goals 1 to 5, hints 1, 1, 2, 2,
     * 3, and item ids "4_1" to "4_5".
     */
    private AchievementEntity createPentecostAchievement() {
        AchievementEntity entity = new AchievementEntity();
        entity.setTitle("Pentecost");
        entity.setCreateTime(System.currentTimeMillis());
        entity.setIsDone(0);
        entity.setId("4");
        entity.setStatus(AchievementEntity.STATUS_SHOW);


        int goal;
        int hintsNum;
        ArrayList<AchievementItemEntity> itemList = new ArrayList<>();
        AchievementItemEntity childEntity;
        int[] levels = {1, 2, 3, 4, 5};
        // The loop bound must match the levels array and the i branches, since an index with no
        // branch would produce an item with goal 0 and hints 0.
        for (int i = 0; i < 5; i++) {
            goal = 0;
            hintsNum = 0;
            if (i == 0) {
                goal = 1;
                hintsNum = 1;
            }
            if (i == 1) {
                goal = 2;
                hintsNum = 1;
            }
            if (i == 2) {
                goal = 3;
                hintsNum = 2;
            }
            if (i == 3) {
                goal = 4;
                hintsNum = 2;
            }
            if (i == 4) {
                goal = 5;
                hintsNum = 3;
            }
            childEntity = new AchievementItemEntity();
            childEntity.setId(entity.getId() + "_" + (i + 1));
            childEntity.setParentId(entity.getId());
            childEntity.setTitle("Pentecost");

            // Uses singular wording only for a goal of 1 or less, giving "Finish 1 Pentecost pic"
            // versus "Finish 3 Pentecost pics".
            if (goal <= 1) {
                childEntity.setDesc("Finish " + goal + " Pentecost pic");
            } else {
                childEntity.setDesc("Finish " + goal + " Pentecost pics");
            }
            childEntity.setCreateTime(System.currentTimeMillis());
            // Asset names embed the goal, not the level, so goal 3 gives cover_3.webp and
            // thumb_done_3.webp.
            String coverUrl = "file:///android_asset/achievement/pentecost/cover_" + goal + ".webp";
            String coverDoneUrl = "file:///android_asset/achievement/pentecost/cover_done_" + goal + ".webp";
            String thumb = "file:///android_asset/achievement/pentecost/thumb_" + goal + ".webp";
            String thumbDone = "file:///android_asset/achievement/pentecost/thumb_done_" + goal + ".webp";
            childEntity.setCoverUrl(coverUrl);
            childEntity.setCoverDoneUrl(coverDoneUrl);
            childEntity.setThumbnailUrl(thumb);
            childEntity.setThumbnailDoneUrl(thumbDone);
            childEntity.setGoal(goal);
            childEntity.setHintsNum(hintsNum);
            childEntity.setLevel(levels[i]);
            childEntity.setStatus(AchievementItemEntity.STATUS_UNFINISH);
            itemList.add(childEntity);
        }

        entity.setItemList(itemList);
        return entity;
    }

    /**
     * Builds the Color Holic achievement with eight levels: return-day goals 3, 7, 15, 30, 60,
     * 100, 200, 365, hints 2, 3, 3, 5, 7, 10, 15, 30, and item ids "1_1" to "1_8".
     */
    private AchievementEntity createColorHolicAchievement() {
        AchievementEntity entity = new AchievementEntity();
        entity.setTitle("Color Holic");
        entity.setCreateTime(System.currentTimeMillis());
        entity.setIsDone(0);
        entity.setId("1");
        entity.setStatus(AchievementEntity.STATUS_SHOW);

        int goal;
        int hintsNum;
        ArrayList<AchievementItemEntity> itemList = new ArrayList<>();
        AchievementItemEntity childEntity;
        int[] levels = {1, 2, 3, 4, 5, 6, 7, 8};
        for (int i = 0; i < 8; i++) {
            goal = 0;
            hintsNum = 0;
            if (i == 0) {
                goal = 3;
                hintsNum = 2;
            }
            if (i == 1) {
                goal = 7;
                hintsNum = 3;
            }
            if (i == 2) {
                goal = 15;
                hintsNum = 3;
            }
            if (i == 3) {
                goal = 30;
                hintsNum = 5;
            }
            if (i == 4) {
                goal = 60;
                hintsNum = 7;
            }
            if (i == 5) {
                goal = 100;
                hintsNum = 10;
            }
            if (i == 6) {
                goal = 200;
                hintsNum = 15;
            }
            if (i == 7) {
                goal = 365;
                hintsNum = 30;
            }
            childEntity = new AchievementItemEntity();
            childEntity.setId(entity.getId() + "_" + (i + 1));
            childEntity.setParentId(entity.getId());
            childEntity.setTitle("Color Holic");
            if (goal > 1) {
                childEntity.setDesc("Return to app for " + goal + " days");
            } else {
                childEntity.setDesc("Return to app for " + goal + " day");
            }
            childEntity.setCreateTime(System.currentTimeMillis());
            // Assets are found under openapp by goal, so level 4 (goal 30) uses cover_30.webp, and
            // a new goal value needs matching asset files.
            String coverUrl = "file:///android_asset/achievement/openapp/cover_" + goal + ".webp";
            String coverDoneUrl = "file:///android_asset/achievement/openapp/cover_done_" + goal + ".webp";
            String thumb = "file:///android_asset/achievement/openapp/thumb_" + goal + ".webp";
            String thumbDone = "file:///android_asset/achievement/openapp/thumb_done_" + goal + ".webp";
            childEntity.setCoverUrl(coverUrl);
            childEntity.setCoverDoneUrl(coverDoneUrl);
            childEntity.setThumbnailUrl(thumb);
            childEntity.setThumbnailDoneUrl(thumbDone);
            childEntity.setGoal(goal);
            childEntity.setHintsNum(hintsNum);
            childEntity.setLevel(levels[i]);
            childEntity.setStatus(AchievementItemEntity.STATUS_UNFINISH);
            itemList.add(childEntity);
        }

        entity.setItemList(itemList);
        return entity;
    }

    /**
     * accumulate goal progress.
     *
     * @param id     id
     * @param goal   committed current value.
     * @param insert set the hints number of newly finished items to 1.
     * @return the last item finished by this call, or null.
     */
    @WorkerThread
    @Nullable
    public AchievementItemEntity updateProgress(@NonNull String id, int goal, boolean insert) {
        // Returns null without touching any item when the achievement is missing, hidden, or
        // CollectionUtil.isEmpty reports no items.
        AchievementEntity entity = this.achievementDao.findById(id);
        if (entity == null) {
            return null;
        }
        if (entity.getStatus() == AchievementEntity.STATUS_HIDE) {
            return null;
        }

        AchievementItemEntity result = null;
        List<AchievementItemEntity> items = this.itemDao.findByParentId(id);
        if (CollectionUtil.isEmpty(items)) {
            return null;
        }
        // goal is the caller's current total, not an increment. Each item whose goal is at or
        // below it is set to its own goal and marked unreceived, and each item above it records
        // goal as its progress. With Pentecost goals 1 to 5 and goal 3, levels 1 to 3 finish and
        // levels 4 and 5 get progress 3.
        for (AchievementItemEntity item : items) {
            if (goal >= item.getGoal()) {
                // Items for which isFinishedAndGetHint is true are left untouched, so repeated
                // calls do not reset them to unreceived.
                if (item.isFinishedAndGetHint()) {
                    continue;
                }
                item.setProgress(item.getGoal());
                item.setStatus(AchievementItemEntity.STATUS_UNRECEIVED);
                // When insert is true, items newly reaching their goal have their created hints
                // number replaced with 1.
                if (insert) {
                    item.setHintsNum(1);
                }
                this.itemDao.update(item);
                // Each newly finished item overwrites result, so the caller gets the last one in
                // findByParentId order, or null when none finished in this call.
                result = item;
                continue;
            }
            item.setProgress(goal);
            this.itemDao.update(item);
        }

        return result;
    }

    /**
     * Synchronous counterpart of emitProgress; it queries on the calling thread, which the
     * annotation requires to be a background thread.
     */
    @WorkerThread
    public int queryMaxProgress(String id) {
        List<AchievementItemEntity> list = this.itemDao.findByParentId(id);
        int maxGoal = 0;
        if (!CollectionUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                AchievementItemEntity item = list.get(i);
                if (item == null) {
                    continue;
                }
                if (item.getProgress() > maxGoal) {
                    maxGoal = item.getProgress();
                }
            }
        }
        return maxGoal;
    }

    /**
     * Builds a new list by scanning the input once per id, in the fixed order 1, 2, 5, 6, 4, 3.
     * Entities with any other id are left out, and duplicates of one id keep their input order, so
     * input ids [3, 1, 7] yield [1, 3].
     */
    private List<AchievementEntity> sortByIdOrder(List<AchievementEntity> list) {
        List<AchievementEntity> sortedList = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        idList.add("1");
        idList.add("2");
        idList.add("5");
        idList.add("6");
        idList.add("4");
        idList.add("3");
        for (String id : idList) {
            for (AchievementEntity achievementEntity : list) {
                if (id.equals(achievementEntity.getId())) {
                    sortedList.add(achievementEntity);
                }
            }
        }
        return sortedList;
    }

    /**
     * Checks membership in a fixed set of four ids and returns false for null or empty; all four
     * also appear in achievementIds.
     */
    public boolean isRewardItemId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.equals("5cac9b135773bb000102ac2a") ||
                id.equals("5cac9bd55773bb000102ac2c") ||
                id.equals("5cac9c905773bb000102ac2e") ||
                id.equals("5cac9cf35773bb000102ac30")) {
            return true;
        }
        return false;
    }

    /**
     * The same check against four other ids, none of which is in achievementIds, so containsId
     * returns false for them.
     */
    public boolean isBonusItemId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.equals("5d84a1c047e3e700010957c5") ||
                id.equals("5d84a18947e3e700010957c4") ||
                id.equals("5d84a13547e3e700010957c3") ||
                id.equals("5d849e1647e3e700010957c1")) {
            return true;
        }
        return false;
    }

    /**
     * Checks five ids, all of which are also listed in achievementIds, and returns false for null
     * or empty.
     */
    public boolean isPentecostItemId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (id.equals("5cef46b12b970100012dda2f") ||
                id.equals("5cef474b2b970100012dda90") ||
                id.equals("5cef47af2b970100012ddb32") ||
                id.equals("5cef4f4e2b970100012ddbb3") ||
                id.equals("5cef50602b970100012ddbb4")) {
            return true;
        }
        return false;
    }

    /**
     * Overrides hint numbers in memory on the given entities and returns the same list object.
     * Nothing is written back, so stored rows keep the values set at creation or by
     * updateProgress. itemList must already be attached, and every entity id must be non-null
     * because the String switch throws on null.
     */
    public List<AchievementEntity> applyHintRules(List<AchievementEntity> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        for (AchievementEntity entity : list) {
            if (entity.itemList == null || entity.itemList.isEmpty()) {
                continue;
            }
            // Items past the known levels keep the last assigned hints number.
            int hintsNum = -1;
            // Only ids 1, 2 and 3 are handled; other achievements keep their hints. For id 1 the
            // values by position are 2, 2, 3, 3, 3, 5, 10, 15, so returned lists show these
            // instead of the 2, 3, 3, 5, 7, 10, 15, 30 set by createColorHolicAchievement.
            switch (entity.getId()) {
                case "1":
                    for (int i = 0; i < entity.itemList.size(); i++) {
                        if (i == 0) {
                            hintsNum = 2;
                        }
                        if (i == 1) {
                            hintsNum = 2;
                        }
                        if (i == 2) {
                            hintsNum = 3;
                        }
                        if (i == 3) {
                            hintsNum = 3;
                        }
                        if (i == 4) {
                            hintsNum = 3;
                        }
                        if (i == 5) {
                            hintsNum = 5;
                        }
                        if (i == 6) {
                            hintsNum = 10;
                        }
                        if (i == 7) {
                            hintsNum = 15;
                        }
                        AchievementItemEntity itemEntity = entity.itemList.get(i);
                        applyHintsForItem(entity, itemEntity, i, hintsNum);
                    }
                    break;
                case "2":
                    // Art collector positions get 2, 2, 2, 5, 7, 10, 20, 30, each applied only
                    // where the item id reads "2_<position+1>".
                    for (int i = 0; i < entity.itemList.size(); i++) {
                        if (i == 0) {
                            hintsNum = 2;
                        }
                        if (i == 1) {
                            hintsNum = 2;
                        }
                        if (i == 2) {
                            hintsNum = 2;
                        }
                        if (i == 3) {
                            hintsNum = 5;
                        }
                        if (i == 4) {
                            hintsNum = 7;
                        }
                        if (i == 5) {
                            hintsNum = 10;
                        }
                        if (i == 6) {
                            hintsNum = 20;
                        }
                        if (i == 7) {
                            hintsNum = 30;
                        }
                        AchievementItemEntity itemEntity = entity.itemList.get(i);
                        applyHintsForItem(entity, itemEntity, i, hintsNum);
                    }
                    break;
                case "3":
                    // Sets the Easter item by position instead of through applyHintsForItem,
                    // because its id is "3" and would not match "3_1"; its created value of 3
                    // therefore shows as 2.
                    AchievementItemEntity itemEntity = entity.itemList.get(0);
                    itemEntity.setHintsNum(2);
                    break;
            }
        }
        return list;
    }

    /**
     * Writes hintsNum only when the item at index has the id "<parentId>_<index+1>", so index 3 of
     * achievement 1 must be "1_4". Items stored in another order, or with other ids, keep their
     * hints. When called from applyHintRules, the indexed lookup and item are the same element.
     */
    private void applyHintsForItem(AchievementEntity entity, AchievementItemEntity item, int index, int hintsNum) {
        String id = entity.itemList.get(index).getId();
        if (TextUtils.equals(id, entity.getId() + "_" + (index + 1))) {
            item.setHintsNum(hintsNum);
        }
    }

    /**
     * Static, so it works without getInstance; it does a linear search of achievementIds and
     * returns false for ids not in the list.
     */
    public static boolean containsId(String pictureId) {
        return achievementIds.contains(pictureId);
    }

    /**
     * Delegates to countStatusOne and, unlike observeCounts, queries synchronously on the calling
     * thread.
     */
    public int countItems() {
        return this.itemDao.countStatusOne();
    }

    /**
     * True unless CollectionUtil.isEmpty reports the getAll result empty; it loads every
     * achievement row to decide.
     */
    public boolean hasAchievements() {
        return !CollectionUtil.isEmpty(this.achievementDao.getAll());
    }

    /**
     * The same maximum-progress scan as queryMaxProgress, without the worker-thread annotation,
     * yet it still queries the database on the calling thread.
     */
    public int getMaxProgress(String id) {
        List<AchievementItemEntity> list = this.itemDao.findByParentId(id);
        int maxGoal = 0;
        if (!CollectionUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                AchievementItemEntity item = list.get(i);
                if (item == null) {
                    continue;
                }
                if (item.getProgress() > maxGoal) {
                    maxGoal = item.getProgress();
                }
            }
        }
        return maxGoal;
    }
}
