/*
 * Caches inspiration lists as JSON files and tracks whether the set of pack ids has changed,
 * posting ShowInspirationNewDotEvent when it has. Each reader wraps a file read in an Observable
 * that emits the parsed content or an empty default, and each matching save method serializes the
 * data on a background executor under the same key. For the new-content dot, checkShowReddot
 * extracts fresh ids into tmpIds, loads the stored baseline into ids, and comparePackIds sets
 * isIdsUpdated. refreshIdStatus later accepts tmpIds as the new baseline. It needs both lists
 * filled by checkShowReddot first.
 */
package com.minovex.ui.business.inspiration;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.common.utils.IoUtils;
import app.files.FilePaths;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.GsonUtil;
import com.minovex.ui.business.award.event.ShowInspirationNewDotEvent;
import com.minovex.ui.business.inspiration.entity.NodesEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The single enum constant makes the manager a process-wide singleton, so its public id fields are
 * shared by every caller.
 */
public enum InspirationCacheManager {
    INSTANCE;

    /**
     * File keys passed to getInspirationJsonFile for the per-theme picture list and the stored
     * pack id list.
     */
    public static final String THEME_LIST = "theme_list";
    public static final String PACK_IDS = "pack_ids";
    /**
     * Set to true by comparePackIds when the fresh ids differ from the baseline, and cleared by
     * refreshIdStatus; a comparison of matching lists leaves an earlier true in place.
     */
    public boolean isIdsUpdated;
    /**
     * Baseline ids. loadLocalPackIdsSync assigns this as a side effect, and refreshIdStatus
     * overwrites its contents with tmpIds.
     */
    public List<String> ids;
    /**
     * Ids extracted from the latest list passed to checkShowReddot; these are what cachePackIds
     * persists.
     */
    public List<String> tmpIds;

    @Nullable
    public Observable<List<NodesEntity<NodesEntity>>> readFirstInspirationList() {
        // Reads on the io scheduler and delivers on the main thread, so subscribers can update
        // views directly.
        return Observable.create(this::emitFirstInspirationList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void emitFirstInspirationList(ObservableEmitter<List<NodesEntity<NodesEntity>>> emitter) throws Exception {
        List<NodesEntity<NodesEntity>> list = new ArrayList<>();
        File file = null;
        try {
            // The first-level list uses an empty pack id, so this reader and
            // saveFirstInspirationList must agree on the "fst_ins_list" key.
            file = FilePaths.getInspirationJsonFile("", "fst_ins_list");
            if (file.exists()) {
                String content = IoUtils.readString(new FileInputStream(file), "UTF-8");
                list = GsonUtil.fromJsonType(content, new TypeToken<List<NodesEntity<NodesEntity>>>() {
                }.getType());
            }
            // A missing file, or a body that parses to null, yields an empty list instead of an
            // error.
            emitter.onNext(list != null ? list : new ArrayList<>());
            emitter.onComplete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            emitter.onError(e);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    @Nullable
    public Observable<NodesEntity<NodesEntity>> readSecInspirationList(String packId) {
        return Observable.<NodesEntity<NodesEntity>>create(emitter -> emitSecInspirationList(packId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void emitSecInspirationList(String packId, ObservableEmitter<NodesEntity<NodesEntity>> emitter) throws Exception {
        // Starts as an empty entity, so a pack with no cached file still emits one value.
        NodesEntity<NodesEntity> nodesEntity = new NodesEntity<>();
        File file = null;
        try {
            file = FilePaths.getInspirationJsonFile(packId, "sec_ins_list");
            if (file.exists()) {
                String content = IoUtils.readString(new FileInputStream(file), "UTF-8");
                nodesEntity = GsonUtil.fromJsonType(content, new TypeToken<NodesEntity<NodesEntity>>() {
                }.getType());
            }
            emitter.onNext(nodesEntity);
            emitter.onComplete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            emitter.onError(e);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Returns at once and writes later on AsyncTask's background executor, so a read issued right
     * after may still see the old file. Null data is ignored.
     */
    public void saveFirstInspirationList(List<NodesEntity<NodesEntity>> data) {
        //save to file
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    File file = null;
                    try {
                        file = FilePaths.getInspirationJsonFile("", "fst_ins_list");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // An IOException while creating or writing removes the file, so a
                        // half-written body is not read back later.
                        IoUtils.writeString(GsonUtil.toJson(data), new FileOutputStream(file));
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    /**
     * Per-pack counterpart of saveFirstInspirationList; it writes to the packId key that
     * readSecInspirationList reads.
     */
    public void saveSecInspirationList(NodesEntity<NodesEntity> data, String packId) {
        //save to file
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    File file = null;
                    try {
                        file = FilePaths.getInspirationJsonFile(packId, "sec_ins_list");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        IoUtils.writeString(GsonUtil.toJson(data), new FileOutputStream(file));
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    @Nullable
    public Observable<NodesEntity<ImgEntity>> readThemeList(String themeId) {
        // Unlike the first- and second-level readers, no schedulers are applied here, so the file
        // is read on whichever thread subscribes.
        return Observable.create(emitter -> emitThemeList(themeId, emitter));
    }

    private void emitThemeList(String themeId, ObservableEmitter<NodesEntity<ImgEntity>> emitter) throws Exception {
        File file = null;
        try {
            file = FilePaths.getInspirationJsonFile(themeId, THEME_LIST);
            NodesEntity<ImgEntity> pictureList = new NodesEntity<>();
            if (file.exists()) {
                String content = IoUtils.readString(new FileInputStream(file), "UTF-8");
                pictureList = GsonUtil.fromJsonType(content, new TypeToken<NodesEntity<ImgEntity>>() {
                }.getType());
            }
            // A null parse result completes without emitting, so subscribers may see an empty
            // sequence.
            if (null != pictureList) {
                emitter.onNext(pictureList);
            }
            emitter.onComplete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            emitter.onError(e);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    @Nullable
    public Observable<NodesEntity<NodesEntity<ImgEntity>>> readChallengeList(String packId) {
        // Like readThemeList, this runs on the subscribing thread.
        return Observable.create(emitter -> emitChallengeList(packId, emitter));
    }

    private void emitChallengeList(String packId, ObservableEmitter<NodesEntity<NodesEntity<ImgEntity>>> emitter) throws Exception {
        File file = null;
        try {
            file = FilePaths.getInspirationJsonFile(packId, "challenge_list");
            NodesEntity<NodesEntity<ImgEntity>> nodesEntity = new NodesEntity<>();
            if (file.exists()) {
                String content = IoUtils.readString(new FileInputStream(file), "UTF-8");
                nodesEntity = GsonUtil.fromJsonType(content, new TypeToken<NodesEntity<NodesEntity<ImgEntity>>>() {
                }.getType());
            }
            // As in emitThemeList, a null parse completes with no item.
            if (null != nodesEntity) {
                emitter.onNext(nodesEntity);
            }
            emitter.onComplete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            emitter.onError(e);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    @Nullable
    public void saveThemeList(String packId, NodesEntity<ImgEntity> data) {
        //save to file
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    // The JSON is built before the file is touched, so an exception here leaves
                    // any existing file intact.
                    String content = GsonUtil.toJson(data);
                    File file = null;
                    try {
                        file = FilePaths.getInspirationJsonFile(packId, THEME_LIST);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        IoUtils.writeString(content, new FileOutputStream(file));
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    @Nullable
    public void saveChallengeList(String packId, NodesEntity<NodesEntity<ImgEntity>> data) {
        //save to file
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String content = GsonUtil.toJson(data);
                    File file = null;
                    try {
                        file = FilePaths.getInspirationJsonFile(packId, "challenge_list");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        IoUtils.writeString(content, new FileOutputStream(file));
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }


    /**
     * Computes tmpIds synchronously from data, then loads the stored baseline in the background
     * and compares once it arrives. A null data throws from getPackIds.
     */
    public void checkShowReddot(List<NodesEntity<NodesEntity>> data) {
        tmpIds = INSTANCE.getPackIds(data);
        // A one-element array carries the background result into the callback lambda, since
        // lambdas can only capture effectively final locals.
        List<String>[] localPackIdLs = new List[1];

        // load the cached ids in the background, then compare them with the new ones
        AsyncUtil.Companion.runWithCallback(
                () -> {
                    fillLocalPackIds(localPackIdLs);
                },
                () -> {
                    onLocalIdsLoaded(localPackIdLs);
                }
        );
    }

    /**
     * loadLocalPackIdsSync returns a non-null list on every path, so the comparison runs after
     * each load.
     */
    private void onLocalIdsLoaded(List<String>[] localPackIdLs) {
        List<String> localPackIds = localPackIdLs[0];
        if (localPackIds != null) {
            this.ids = localPackIds;
            comparePackIds();
        }
    }

    private void fillLocalPackIds( List<String>[] localPackIdLs) {
        localPackIdLs[0] = loadLocalPackIdsSync();
    }

    /**
     * Skips writing when there are no fresh ids, so an empty extraction never overwrites the
     * stored baseline.
     */
    public void cachePackIds() {
        if (tmpIds != null && !tmpIds.isEmpty()) {
            AsyncUtil.Companion.runAsync(this::savePackIdsToFile);
        }
    }

    private void savePackIdsToFile() {
        // tmpIds is read when the background task runs, not when cachePackIds was called, so a
        // later checkShowReddot can change what gets written.
        String content = GsonUtil.toJson(tmpIds);
        File file = null;
        try {
            file = FilePaths.getInspirationJsonFile("", PACK_IDS);
            if (!file.exists()) {
                file.createNewFile();
            }
            IoUtils.writeString(content, new FileOutputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Example: ids [a, b] and tmpIds [a, c] have equal size but containsAll fails, so the flag
     * turns true. tmpIds [b, a] matches, and the flag keeps its previous value. An empty baseline
     * always counts as updated, and empty fresh ids clear the flag.
     */
    public void comparePackIds() {
        if (ids == null || ids.isEmpty() ) {
            isIdsUpdated = true;
        } else {
            if(tmpIds != null && !tmpIds.isEmpty()) {
                if (ids.size() != tmpIds.size()) {
                    isIdsUpdated = true;
                } else {
                    if (!ids.containsAll(tmpIds)) {
                        isIdsUpdated = true;
                    }
                }
            } else {
                isIdsUpdated = false;
            }
        }
        // Posts on every call while the flag is true, including when it was left true by an
        // earlier comparison.
        if(isIdsUpdated) {
            EventBus.getDefault().post(new ShowInspirationNewDotEvent());
        }
    }

    /**
     * Synchronized on the same instance lock as loadLocalPackIdsSync, so a load cannot interleave
     * with the baseline swap. It clears the flag, persists tmpIds asynchronously and copies them
     * into ids in place.
     */
    public synchronized void refreshIdStatus() {
        if(isIdsUpdated) {
            isIdsUpdated = false;
            cachePackIds();
            ids.clear();
            ids.addAll(tmpIds);
        }
    }

    /**
     * Blocks on file I/O, so it belongs off the main thread, as checkShowReddot runs it. A missing
     * file returns whatever ids already holds. Any exception, including a malformed body, deletes
     * the file and returns an empty list.
     */
    public synchronized List<String> loadLocalPackIdsSync() {
        File file = null;
        try {
            file = FilePaths.getInspirationJsonFile("", PACK_IDS);
            if (file.exists()) {
                String content = IoUtils.readString(new FileInputStream(file), "UTF-8");
                // Assigning the field means a load also replaces the in-memory baseline, not only
                // the returned value.
                ids = GsonUtil.fromJsonType(content, new TypeToken<List<String>>() {
                }.getType());
            }
            if(null != ids) {
                return ids;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Collects the ids of each top-level node's direct children, one level deep and in order,
     * skipping null or empty ids and keeping duplicates. Example: one root whose children have ids
     * "3" and "", plus a root with no children, yields ["3"].
     */
    public List<String> getPackIds(List<NodesEntity<NodesEntity>> content) {
        // This local list shadows the ids field, so extraction never changes the baseline.
        List<String> ids = new ArrayList<>();
        for (NodesEntity<NodesEntity> entity : content) {
            NodesEntity<NodesEntity> rootNodes = entity;
            if(rootNodes.getChildren() != null) {
                for(NodesEntity child: rootNodes.getChildren()) {
                    if (!TextUtils.isEmpty(child.getId()))
                        ids.add(child.getId());
                }
            }
        }
        return ids;
    }
}
