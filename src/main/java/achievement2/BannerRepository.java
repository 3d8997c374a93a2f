/*
 * Supplies home-screen banner lists from two sources: a read of the stored banners and a remote
 * fetch that rewrites the store. The local path emits the stored list from loadLocalBanners. The
 * remote path passes each response through mergeRemoteBanners, which keeps one entry per abValue,
 * drops unsupported types, replaces the stored rows and puts the filtered list back into the
 * response. When the local content test flag is on, both paths put today's daily image at the
 * front as an extra entry. Both observables do their work on the io scheduler and deliver on the
 * main thread.
 */
package achievement2;

import android.util.SparseArray;

import app.network.BannerApi;
import app.network.CommonResponse;

import com.minovex.common.analyze.LocalContentTestFlags;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MainBannerEntry;
import com.minovex.data.network.api.bean.MainBannerList;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;

import data.dao.MainBannerDao;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BannerRepository {
    private MainBannerDao dao;
    private BannerApi api;

    public BannerRepository(MainBannerDao dao, BannerApi api) {
        this.dao = dao;
        this.api = api;
    }

    /**
     * Groups entries by abValue and keeps one random entry per group, in the order each abValue
     * first appears; for abValues [1, 2, 1] on entries a, b, c the result is either [a, b] or [c,
     * b].
     */
    private List<MainBannerEntry> dedupeByAbValue(List<MainBannerEntry> dataList) {
        SparseArray<ArrayList<MainBannerEntry>> abValueMap = new SparseArray<>();
        Set<Integer> abValues = new LinkedHashSet<>();

        for (MainBannerEntry entry : dataList) {
            // A new bucket is created and its key recorded only when the lookup finds no bucket
            // for this abValue, so abValues holds each value once in first-seen order.
            ArrayList<MainBannerEntry> bucket = abValueMap.get(entry.abValue);
            if (CollectionUtil.isEmpty(bucket)) {
                bucket = new ArrayList<>();
                abValues.add(entry.abValue);
                abValueMap.put(entry.abValue, bucket);
            }
            bucket.add(entry);
        }

        List<MainBannerEntry> result = new ArrayList<>();
        for (Integer abValue : abValues) {
            ArrayList<MainBannerEntry> group = abValueMap.get(abValue);
            // Shuffling the group and taking index 0 picks a random member; each group got at
            // least one entry when it was created, so get(0) stays in range.
            Collections.shuffle(group);
            result.add(group.get(0));
        }

        return result;
    }

    /**
     * Follows the emitter contract used by Observable.create in loadBanners: one onNext with the
     * list and then onComplete, or onError if the DAO or the image lookup throws.
     */
    private void loadLocalBanners(ObservableEmitter<List<MainBannerEntry>> emitter) throws Exception {
        try {
            List<MainBannerEntry> all = dao.getAll();
            // A null DAO result becomes an empty list, so the test entry can still be inserted and
            // subscribers never receive null.
            if (all == null) {
                all = new ArrayList<>();
            }
            if (LocalContentTestFlags.isLocalContentTestEnabled()) {
                ImgEntity imgEntity =
                        AppDatabaseHolder.getInstance()
                                .getDatabase()
                                .getImgDao()
                                .getByDaily(DateUtil.getTodayString());
                if (imgEntity != null) {
                    ImgEntityUtils.refreshEditState(imgEntity);
                    MainBannerEntry entry = new MainBannerEntry();
                    entry.imgEntity = imgEntity;
                    // Index 0 puts the daily image ahead of every stored banner.
                    all.add(0, entry);
                }
            }
            emitter.onNext(all);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * A missing or empty response returns early, leaving both the stored banners and the response
     * content untouched.
     */
    private void mergeRemoteBanners(CommonResponse<MainBannerList> res) throws Exception {
        if (res == null
                || res.getData() == null
                || res.getData().content == null
                || res.getData().content.size() <= 0) {
            return;
        }

        // The deduplicated list is a new ArrayList, so the iterator below can remove from it
        // without touching the response's own list.
        List<MainBannerEntry> dataList = dedupeByAbValue(res.getData().content);

        Iterator<MainBannerEntry> it = dataList.iterator();
        while (it.hasNext()) {
            MainBannerEntry entry = it.next();
            // Each entry is stamped with the current time before storage; unsupported entries are
            // removed through the iterator so the loop does not hit a concurrent-modification
            // failure.
            entry.setCreateTime(System.currentTimeMillis());
            if (!entry.isSupportType()) {
                it.remove();
            }
        }

        // Deleting before inserting leaves the store holding only this response's banners rather
        // than a mix with older rows.
        dao.deleteAll();
        dao.insertAll(dataList);

        if (LocalContentTestFlags.isLocalContentTestEnabled()) {
            ImgEntity imgEntity =
                    AppDatabaseHolder.getInstance()
                            .getDatabase()
                            .getImgDao()
                            .getByDaily(DateUtil.getTodayString());
            if (imgEntity != null) {
                ImgEntityUtils.refreshEditState(imgEntity);
                MainBannerEntry entry = new MainBannerEntry();
                entry.imgEntity = imgEntity;
                // The daily entry is added after insertAll, so subscribers see it but it is not
                // written to the store.
                dataList.add(0, entry);
            }
        }
        // Replacing content lets subscribers of fetchBanners receive the deduplicated, filtered
        // list instead of the raw server list.
        res.getData().content = dataList;
    }

    public Observable<List<MainBannerEntry>> loadBanners() {
        return Observable.<List<MainBannerEntry>>create(this::loadLocalBanners)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * doOnNext sits before observeOn, so mergeRemoteBanners and its database writes run before
     * delivery moves to the main thread; an exception it throws reaches subscribers as onError.
     */
    public Observable<CommonResponse<MainBannerList>> fetchBanners() {
        return api.getExlinks()
                .subscribeOn(Schedulers.io())
                .doOnNext(this::mergeRemoteBanners)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
