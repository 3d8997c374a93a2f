/*
 * Keeps the medals earned per pack in memory, keyed by pack id, and mirrors them as JSON in MMKV
 * under a single key. addNewMedal records a medal and schedules a save, while getMedal schedules a
 * reload from storage and returns whatever memory holds now. Reads and saves run on the RxJava io
 * scheduler, with results observed on the main thread, and lock guards the map. When a save
 * follows a freshly created map, the stored medals are merged in first so they are not
 * overwritten.
 */
package com.minovex.ui.business.inspiration.medal;

import android.text.TextUtils;
import android.util.ArrayMap;

import app.network.ObserverNoDataCheck;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * Enum with one constant, which gives a single shared instance.
 */
public enum MedalManager {
    INSTANCE;
    
    public final Object lock = new Object();
    
    /**
     * Null until the first add or the first completed load.
     */
    public ArrayMap<String, MedalEntity> mMedalMap;
    
    private static final String KEY_MEDAL_LIST = "key_inspiration_medal_info";
    
    public void addNewMedal(String packId, String medalIcon) {
        synchronized (lock) {
            boolean isNewCreated = false;
            // A new map means storage has not been merged yet, and the flag tells the save to
            // merge it.
            if (mMedalMap == null) {
                mMedalMap = new ArrayMap<>();
                isNewCreated = true;
            }
            MedalEntity medalEntity = new MedalEntity();
            medalEntity.medalIcon = medalIcon;
            medalEntity.packId = packId;
            medalEntity.time = System.currentTimeMillis();
            // A second medal for the same packId replaces the first. time holds the epoch
            // milliseconds of the add, and medalName is left unset.
            mMedalMap.put(packId, medalEntity);
            
            updateLocalData(isNewCreated);
        }
    }
    
    public MedalEntity getMedal(String packId) {
        synchronized (lock) {
            // The reload runs asynchronously, so this returns the in-memory entry at call time;
            // before any add or completed load it returns null.
            initMedalData();
            return mMedalMap == null ? null : mMedalMap.get(packId);
        }
    }
    
    public void initMedalData() {
        synchronized (lock) {
            
            // Loaded entries are merged under the lock, with in-memory entries winning on equal
            // keys, so medals added during the load survive.
            Observable.just("")
                    .map(s -> {
                        String medalData = MmkvStore.getString(KEY_MEDAL_LIST);
                        if (!TextUtils.isEmpty(medalData)) {
                            ArrayMap<String, MedalEntity> loadedMap = GsonUtil.getGson().fromJson(medalData, new TypeToken<ArrayMap<String, MedalEntity>>() {
                            }.getType());
                            synchronized (lock) {
                                if (loadedMap != null) {
                                    if (mMedalMap != null) {
                                        loadedMap.putAll(mMedalMap);
                                    }
                                    mMedalMap = loadedMap;
                                }
                            }
                        }
                        return true;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ObserverNoDataCheck<Boolean>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // After a failed or empty read the map is still created, so later
                            // lookups find an empty map rather than null.
                            if (mMedalMap == null) {
                                mMedalMap = new ArrayMap<>();
                            }
                        }
                        
                        @Override
                        public void onNext(Boolean b) {
                            super.onNext(b);
                            if (mMedalMap == null) {
                                mMedalMap = new ArrayMap<>();
                            }
                        }
                        
                        @Override
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
        }
    }
    
    private Boolean mergeAndSaveMedals(boolean isNewCreated, ArrayMap<String, MedalEntity> medalMap) throws Exception {
        // a freshly created map has not been loaded yet, so merge in the stored medals first
        if (isNewCreated) {
            String localMedalData = MmkvStore.getString(KEY_MEDAL_LIST);
            if (!TextUtils.isEmpty(localMedalData)) {
                try {
                    ArrayMap<String, MedalEntity> localMedalMap = GsonUtil.getGson().fromJson(localMedalData, new TypeToken<ArrayMap<String, MedalEntity>>() {
                    }.getType());
                    synchronized (lock) {
                        medalMap.putAll(localMedalMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        synchronized (lock) {
            // Serializing under the lock keeps a concurrent add from changing the map in the
            // middle of the write.
            MmkvStore.putString(KEY_MEDAL_LIST, GsonUtil.getGson().toJson(medalMap));
        }
        return true;
    }
    
    public void updateLocalData(boolean isNewCreated) {
        // just captures the map reference at call time. The merge and the write run later on the
        // io thread, and their result is ignored.
        Observable.just(mMedalMap)
                .map(realMedalMap -> mergeAndSaveMedals(isNewCreated, realMedalMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<Boolean>() {
                    @Override
                    public void onNext(Boolean b) {
                        super.onNext(b);
                        
                    }
                    
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
    
}
