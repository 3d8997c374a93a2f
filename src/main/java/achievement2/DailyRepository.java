/*
 * Supplies the month list and each month's daily images as RxJava Observables that do their work
 * on the io scheduler and deliver on the Android main thread. getMonthList builds the months,
 * newest first, and stores them in months. nextMonth then walks that list by savedCount, which
 * rises by one each time loadDailyImages emits or saveDailyImages stores a response.
 * fetchDailyImages downloads a month through PaintApi and replaces that month's rows in the
 * database before delivery. getDailyImages reads those rows back and wipes them when they look out
 * of date.
 */
package achievement2;

import android.text.TextUtils;

import app.network.CommonResponse;
import app.network.PaintApi;

import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.data.MonthInfo;
import com.minovex.data.network.api.bean.ColorImages;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;

import data.dao.ImgDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class DailyRepository {

    /**
     * Filled by loadMonths, newest month first, and empty until getMonthList's Observable has run,
     * so nextMonth and getFirstMonthDate return null before then.
     */
    public List<MonthInfo> months = new ArrayList<>();
    /**
     * Parsed once at construction; Integer.parseInt throws if getTodayString returns anything
     * other than digits within int range.
     */
    public int currentYearMonth = Integer.parseInt(DateUtil.getTodayString());
    private PaintApi remoteApi;
    private ImgDao imgDao;
    /**
     * Index into months used by nextMonth; loadDailyImages and saveDailyImages raise it, and
     * nextMonth(true) sets it back to zero.
     */
    public int savedCount = 0;


    public DailyRepository(ImgDao dao, PaintApi api) {
        this.imgDao = dao;
        this.remoteApi = api;
    }


    /**
     * create defers loadMonths until subscription, so the list is rebuilt on an io thread on every
     * subscription.
     */
    public Observable<List<MonthInfo>> getMonthList() {
        return Observable.<List<MonthInfo>>create(emitter -> loadMonths(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns an empty string, not null, when the dao or id is null, when no row exists, or when
     * the row has no month date.
     */
    public String getMonthDateOf(String id) {
        if (imgDao != null && id != null) {
            ImgEntity entity = imgDao.getById(id);
            if (entity != null && entity.getMonthDate() != null) {
                return entity.getMonthDate();
            }
        }
        return "";
    }

    /**
     * doOnNext sits before observeOn, so saveDailyImages writes to the database on an io thread
     * before the response reaches the main thread; an exception thrown by the save ends the stream
     * with onError.
     */
    public Observable<CommonResponse<ColorImages>> fetchDailyImages(String month) {
        return remoteApi.getDailyColors(month)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> saveDailyImages(month, response))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<ImgEntity>> getDailyImages(String month) {
        return Observable.<List<ImgEntity>>create(emitter -> loadDailyImages(month, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void loadMonths(ObservableEmitter<List<MonthInfo>> emitter) throws Exception {
        try {
            List<MonthInfo> result = new ArrayList<>();
            // Counts the months from start year 2019, start month 2 through the current month
            // inclusive; with currentYear 2020 and currentMonth 5 this gives 12 + 5 - 2 + 1 = 16.
            int startYear = 2019;
            int startMonth = 2;
            int currentYear = DateUtil.getCurrentYear();
            int currentMonth = DateUtil.getMonthOfYear();
            int totalMonthCount = (currentYear - startYear) * 12 + currentMonth - startMonth + 1;
            if (totalMonthCount > 0) {
                // i counts down from the oldest offset to 0, which is this month; inserting each
                // item at index 0 leaves the newest month first in result.
                for (int i = totalMonthCount - 1; i >= 0; i--) {
                    MonthInfo month = new MonthInfo();
                    month.monthDate = DateUtil.formatMonthOffset(-i);
                    month.totalDay = DateUtil.getMaxDayOfMonthOffset(-i);
                    // The year comes from the first four characters of monthDate and the month
                    // from the next two; a shorter or non-numeric string throws and is reported
                    // through onError.
                    month.year = Integer.parseInt(month.monthDate.substring(0, 4));
                    month.month = Integer.parseInt(month.monthDate.substring(4, 6));
                    month.isCurrentMonth = i == 0;
                    result.add(0, month);
                }
            }
            // months is replaced only when building succeeds, so a failure keeps the previous
            // list.
            months = result;
            emitter.onNext(result);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void loadDailyImages(String month, ObservableEmitter<List<ImgEntity>> emitter) throws Exception {
        try {
            ImgDao dao = AppDatabaseHolder.getInstance().getDatabase().getImgDao();
            List<ImgEntity> entities = dao.getByMonth(month);
            if (!CollectionUtil.isEmpty(entities)) {
                long lastDaily = 0;
                boolean newZip = false;
                boolean newVersion = false;
                for (ImgEntity entity : entities) {
                    entity.setCenter("");
                    entity.setPlans(null);
                    ImgEntityUtils.refreshEditState(entity);
                    // Flags when two consecutive rows share the same daily value, or when the
                    // first row's daily value equals the starting 0.
                    if (lastDaily == entity.getDaily()) {
                        newZip = true;
                    }
                    // For a colored row, a thumbnail equal to its png also marks the stored month
                    // as out of date.
                    if (!TextUtils.isEmpty(entity.getColored())) {
                        if (entity.getThumbnail().equals(entity.getPng())) {
                            newVersion = true;
                        }
                    }
                    lastDaily = entity.getDaily();
                }
                // Either flag deletes the whole month from the database, and the emitted list is
                // then empty.
                if (newZip || newVersion) {
                    imgDao.deleteByMonth(month);
                    entities.clear();
                }
            }
            // Counts this month as handled for nextMonth, even when the list was empty or was just
            // cleared.
            savedCount++;
            emitter.onNext(entities);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private void saveDailyImages(String month, CommonResponse<ColorImages> response) throws Exception {
        // A response with no data or no paintList is ignored, and savedCount is left unchanged.
        if (response != null && response.getData() != null && response.getData().paintList != null) {
            List<ImgEntity> list = response.getData().paintList;
            for (ImgEntity entity : list) {
                entity.setMonthDate(month);
                entity.setDaily(true);
                entity.setCategory("daily_image");
                ImgEntityUtils.refreshEditState(entity);
            }
            // Existing rows of the month are deleted before insertAll, so the month holds only
            // this response's list.
            if (!CollectionUtil.isEmpty(imgDao.getByMonth(month))) {
                imgDao.deleteByMonth(month);
            }
            imgDao.insertAll(list);
            savedCount++;
        }
    }

    /**
     * Returns the month at index savedCount, or null once savedCount reaches the size of months;
     * reset starts again from the newest month.
     */
    public MonthInfo nextMonth(boolean reset) {
        if (reset) {
            savedCount = 0;
        }
        if (savedCount < months.size()) {
            return months.get(savedCount);
        }
        return null;
    }

    /**
     * Because months is newest first, this is the current month's date; returns null while the
     * list is empty.
     */
    public String getFirstMonthDate() {
        if (months.size() > 0) {
            return months.get(0).monthDate;
        }
        return null;
    }
}
