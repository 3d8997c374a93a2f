/*
 * Keeps the daily-bonus calendar's data: month and day rows from the database, medal and tip flags
 * stored as JSON in MMKV, and square thumbnails of coloured pictures. initData reads month rows on
 * an IO thread, keeps those not after the current month in monthInfos, then loadDayData fills
 * dailyInfo and the registered observers are told on the main thread. onCompleteImage and
 * refreshCompleteAreaCount record progress in the background, and isShowTips later turns the
 * stored flags into one tip text and a red-point count. Thumbnails are decoded on the executor,
 * and a one-second Timer copies finished results into imgMap and posts RefreshCalendarViewEvent.
 */
package com.minovex.ui.business.dailybonus;

import data.dao.ImgDao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.minovex.common.utils.AsyncUtil;
import com.minovex.common.utils.TimeUtils;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.color.dialog.dailytask.DailyTaskRewardManager;
import com.minovex.ui.business.dailybonus.Event.RefreshCalendarViewEvent;
import com.minovex.ui.business.dailybonus.entity.DailyBonusMedal;
import com.minovex.ui.business.dailybonus.entity.DailyEntranceTipStatus;
import com.minovex.ui.business.dailybonus.entity.MonthInfo;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import app.meta.AppInfo;
import app.meta.VersionUtils;

import io.reactivex.Observer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import achievement2.AppDatabaseHolder;

import app.files.FilePaths;

import dailybonus.DailyBonusDayDao;
import dailybonus.MonthInfoDao;

import com.minovex.ui.business.dailybonus.entity.DailyBonusDayInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public enum DailyBonusManager {

  INSTANCE;

  public static String TROPHY_PREFIX = "daily_bonus_trophy_";
  public static String TROPHY_DES_PREFIX = "get_trophy_dialog_des_";
  public static String TROPHY_SKETCH_PREFIX = "daily_bonus_trophy_sketch_";
  /**
   * Builds month keys in the yyyy_MM form, used to look up month rows in recordCompleteImage.
   */
  private SimpleDateFormat monthFormat;
  /**
   * Builds day keys in the yyyy_MM_dd form, used to look up day rows.
   */
  private SimpleDateFormat dateFormat;
  /**
   * Filled only by initData, and never with months after the current one.
   */
  public List<MonthInfo> monthInfos = new ArrayList<>();
  private DailyInfoLoadObserver dailyInfoLoadObserver;
  private MonthInfoLoadObserver monthInfoLoadObserver;
  /**
   * Decoded 100 by 100 thumbnails keyed by image id, filled by collectThumbTasks.
   */
  public ConcurrentHashMap<String, Bitmap> imgMap;
  /**
   * Thumbnail futures keyed by image id; a second submit for the same id replaces the stored
   * future.
   */
  public ConcurrentHashMap<String, Future<Bitmap>> taskList;
  public MonthInfoDao dailyBonusMonthDao;
  public DailyBonusDayDao dailyBonusDayDao;
  public ImgDao imgDao;
  /**
   * Day rows grouped by month key; only months that have at least one day row get an entry.
   */
  public Map<String, List<DailyBonusDayInfo>> dailyInfo;

  public DailyEntranceTipStatus tipStatus;

  public String COMPLETE_FIR_DAILY_TASK_MEDAL = "complete_fir_daily_task_medal";
  public String COMPLETE_FIR_DAILY_TASK_MEDAL_TEXT = "daily_quest_1_medal";
  public String COMPLETE_SEC_DAILY_TASK_MEDAL = "complete_sec_daily_task_medal";
  public String COMPLETE_SEC_DAILY_TASK_MEDAL_TEXT = "daily_quest_2_medal";
  public String COMPLETE_X_COLOR_BLOCK_MEDAL = "complete_x_color_block_medal";
  public String COMPLETE_X_COLOR_BLOCK_MEDAL_TEXT = "complete_x_color_block_medal";
  public final int COMPLETE_COLOR_BLOCK_X = 100;
  /**
   * True only until the first-show tip has been handed out once by isShowTips.
   */
  public boolean IS_FIR_SHOW_ENTRANCE;

  public int redPoint = 0;

  public boolean IS_SHOW_GET_TROPHY_DIALOG = false;


  /**
   * Runs thumbnail decoding; it keeps no idle threads, and threads idle for 20 seconds end.
   */
  public ExecutorService executor = new ThreadPoolExecutor(
      0, 10,
      20, TimeUnit.SECONDS,
      new LinkedBlockingDeque<>()
  );


  /**
   * imgMap size when RefreshCalendarViewEvent was last posted, so an event is posted only when the
   * size changes.
   */
  private int latestLoadedBitMapCount = 0;
  private Timer timer;
  /**
   * Guards against scheduling a second timer while one check is already pending.
   */
  private boolean isTimerStarted = false;

  DailyBonusManager() {
    dailyBonusMonthDao = AppDatabaseHolder.getInstance().getDatabase().getDailyBonusMonthDao();
    dailyBonusDayDao = AppDatabaseHolder.getInstance().getDatabase().getDailyBonusDayDao();
    imgDao = AppDatabaseHolder.getInstance().getDatabase().getImgDao();
    monthFormat = new SimpleDateFormat("yyyy_MM");
    dateFormat = new SimpleDateFormat("yyyy_MM_dd");
    dailyInfo = new HashMap<>();
    imgMap = new ConcurrentHashMap<>();
    taskList = new ConcurrentHashMap<>();
    // Only installs whose first version compares below the given one read the stored flag; for
    // others IS_FIR_SHOW_ENTRANCE keeps its default false.
    if (VersionUtils.compareVersion(AppInfo.getFirstInstallVersion(), "2.19.0") < 0) {
      IS_FIR_SHOW_ENTRANCE = MmkvStore.getBoolean("is_fir_show_daily_bonus_entrance", true);
    }
  }

  /**
   * Drops both observers, cancels pending thumbnail loads and the timer, and empties the month and
   * day data so initData can fill them again.
   */
  public void clear() {
    dailyInfoLoadObserver = null;
    monthInfoLoadObserver = null;

    for (Future<Bitmap> task : taskList.values()) {
      task.cancel(true);
    }

    taskList.clear();
    latestLoadedBitMapCount = 0;


    if (timer != null) {
      timer.cancel();
      timer = null;
      isTimerStarted = false;
    }

    dailyInfo.clear();
    monthInfos.clear();
  }

  public void initData() {

    // The database read runs on an IO thread and onNext runs on the main thread, so monthInfos and
    // dailyInfo are changed only there.
    io.reactivex.Observable.create((io.reactivex.ObservableEmitter<List<MonthInfo>> emitter) -> {
      loadMonthInfos(emitter);
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<MonthInfo>>() {
          @Override
          public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override
          public void onNext(List<MonthInfo> monthInfoList) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            for (MonthInfo item : monthInfoList) {
              // Calendar.MONTH counts from 0, hence the +1: in the fifth month of the year, rows
              // of that year with month 1 to 5 are kept and later ones dropped.
              if (item.year < calendar.get(Calendar.YEAR)) {
                monthInfos.add(item);
              } else if (item.year == calendar.get(Calendar.YEAR)) {
                if (item.month <= calendar.get(Calendar.MONTH) + 1) {
                  monthInfos.add(item);
                }
              }
            }

            // Day data is loaded only after the month list is known, because loadDayInfos queries
            // by each month's year and month.
            loadDayData(monthInfos);

            if (monthInfoLoadObserver != null) {
              monthInfoLoadObserver.onMonthInfoLoaded(true);
            }

          }

          @Override
          public void onError(Throwable e) {
            if (monthInfoLoadObserver != null) {
              monthInfoLoadObserver.onMonthInfoLoaded(false);
            }
            System.out.println("sssssss:" + e);
          }

          @Override
          public void onComplete() {

          }
        });

  }

  /**
   * Each matching branch overwrites tipText, so the last match wins: first-show entrance beats
   * second task, then first task, first picture, then colour blocks. Each shown tip clears its
   * flag and adds one to the red point, and the status is written back before returning.
   */
  public synchronized Pair<String, Integer> isShowTips(Context context) {
    String tipText = "";
    String tipStatusJson = MmkvStore.getStringOrDefault("daily_bonus_entrance_tips_status", "");
    Date currentDate = new Date();
    if (TimeUtils.isEmptyOrNull(tipStatusJson)) {
      tipStatus = new DailyEntranceTipStatus();
    } else {
      // The stored JSON is read fresh on each call, so background writes from recordCompleteImage
      // and updateFinishColorAreaNums are seen here.
      tipStatus = GsonUtil.fromJson(tipStatusJson, DailyEntranceTipStatus.class);
    }

    if (tipStatus.isShowXColorFinishTips()) {
      tipText = context.getString(R.string.complete_x_color_block_tips,
          String.valueOf(COMPLETE_COLOR_BLOCK_X));
      tipStatus.setShowXColorFinishTips(false, currentDate);
      tipStatus.setRedPoint(tipStatus.getRedPoint(currentDate) + 1, currentDate);
    }

    if (tipStatus.isShowFicPicFinishTips()) {
      tipText = context.getString(R.string.complete_first_pic_tips);

      tipStatus.setShowFicPicFinishTips(false, currentDate);
      tipStatus.setRedPoint(tipStatus.getRedPoint(currentDate) + 1, currentDate);
    }

    if (tipStatus.isShowFirTaskFinishTips()) {
      tipText = context.getString(R.string.complete_first_daily_task_tips);

      tipStatus.setShowFirTaskFinishTips(false, currentDate);
      tipStatus.setRedPoint(tipStatus.getRedPoint(currentDate) + 1, currentDate);
    }

    if (tipStatus.isShowSecTaskFinishTips()) {
      tipText = context.getString(R.string.complete_sec_daily_task_tips);

      tipStatus.setShowSecTaskFinishTips(false, currentDate);
      tipStatus.setRedPoint(tipStatus.getRedPoint(currentDate) + 1, currentDate);
    }

    if (IS_FIR_SHOW_ENTRANCE) {
      tipText = context.getString(R.string.first_show_daily_bonus_entrance_tips);
      // Persisted so the entrance tip is shown once across restarts, not just once per process.
      MmkvStore.putBoolean("is_fir_show_daily_bonus_entrance", false);
      IS_FIR_SHOW_ENTRANCE=false;
    }

    MmkvStore.putString("daily_bonus_entrance_tips_status", GsonUtil.toJson(tipStatus));
    return Pair.create(tipText, tipStatus.getRedPoint(currentDate));
  }

  public void loadDayData(List<MonthInfo> infos) {

    io.reactivex.Observable.create(
        (io.reactivex.ObservableEmitter<Map<String, List<DailyBonusDayInfo>>> emitter) -> {
          loadDayInfos(infos, emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Map<String, List<DailyBonusDayInfo>>>() {
          @Override
          public void onSubscribe(io.reactivex.disposables.Disposable d) {

          }

          @Override
          public void onNext(Map<String, List<DailyBonusDayInfo>> dayInfos) {
            // putAll merges into existing entries, replacing the list of any month key already
            // present.
            dailyInfo.putAll(dayInfos);
            if (dailyInfoLoadObserver != null) {
              dailyInfoLoadObserver.onDailyInfoLoaded(true);
            }
          }

          @Override
          public void onError(Throwable e) {
            if (dailyInfoLoadObserver != null) {
              dailyInfoLoadObserver.onDailyInfoLoaded(false);
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }


  private void loadMonthInfos(io.reactivex.ObservableEmitter<List<MonthInfo>> emitter) throws Exception {
    try {
      List<MonthInfo> monthInfoList = dailyBonusMonthDao.loadAll();
      // An empty table is seeded with four fixed month rows, which are also written to the
      // database.
      if (monthInfoList.isEmpty()) {
        monthInfoList = createMonthInfos();
      }
      emitter.onNext(monthInfoList);

    } catch (Exception e) {
      emitter.onError(e);
    }
    emitter.onComplete();
  }

  /**
   * Each row starts with zero pictures and zero complete days.
   */
  private List<MonthInfo> createMonthInfos() {
    List<MonthInfo> monthInfoList = new ArrayList<>();
    MonthInfo january = new MonthInfo();
    MonthInfo february = new MonthInfo();
    MonthInfo march = new MonthInfo();
    MonthInfo april = new MonthInfo();
    january.monthKey = "2021_01";
    february.monthKey = "2021_02";
    march.monthKey = "2021_03";
    april.monthKey = "2021_04";
    january.month = 1;
    february.month = 2;
    march.month = 3;
    april.month = 4;
    january.year = 2021;
    february.year = 2021;
    march.year = 2021;
    april.year = 2021;
    january.completePicCount = 0;
    february.completePicCount = 0;
    march.completePicCount = 0;
    april.completePicCount = 0;
    january.completeDays = 0;
    february.completeDays = 0;
    march.completeDays = 0;
    april.completeDays = 0;
    monthInfoList.add(january);
    monthInfoList.add(february);
    monthInfoList.add(march);
    monthInfoList.add(april);
    dailyBonusMonthDao.insertAll(monthInfoList);
    return monthInfoList;
  }

  private void loadDayInfos(List<MonthInfo> monthInfos,
      io.reactivex.ObservableEmitter<Map<String, List<DailyBonusDayInfo>>> emitter) throws Exception {
    try {
      Map<String, List<DailyBonusDayInfo>> map = new HashMap<>();
      for (MonthInfo month : monthInfos) {

        List<DailyBonusDayInfo> dayInfos =
            dailyBonusDayDao.findByYearMonth(month.year, month.month);
        // Months without day rows are left out of the map rather than mapped to an empty list.
        if (dayInfos != null && !dayInfos.isEmpty()) {
          map.put(month.monthKey, dayInfos);
        }
      }
      emitter.onNext(map);
    } catch (Exception e) {
      emitter.onError(e);
    }
    emitter.onComplete();
  }


  /**
   * Runs off the main thread; synchronized so two completions cannot both read a day row with
   * finishCount 0 and count the day twice. Updates the month and day rows and the tip flags, then
   * saves all three.
   */
  private synchronized void recordCompleteImage(String imgId) {

    Date currentDate = new Date();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(currentDate);

    String tipStatusJson = MmkvStore.getStringOrDefault("daily_bonus_entrance_tips_status", "");
    DailyEntranceTipStatus tipStatus = new DailyEntranceTipStatus();
    if (!TimeUtils.isEmptyOrNull(tipStatusJson)) {
      tipStatus = GsonUtil.fromJson(tipStatusJson, DailyEntranceTipStatus.class);
    }

    /*记录month*/
    MonthInfo monthInfo = dailyBonusMonthDao.findByDate(monthFormat.format(currentDate));
    // The first picture of a new month builds its row from today's calendar fields.
    if (monthInfo == null) {
      monthInfo = new MonthInfo();
      monthInfo.month = calendar.get(Calendar.MONTH) + 1;
      monthInfo.year = calendar.get(Calendar.YEAR);
      monthInfo.monthKey = monthFormat.format(currentDate);
      monthInfo.completePicCount = 0;
      monthInfo.completeDays = 0;
    }
    monthInfo.completePicCount++;

    /*记录每日*/
    DailyBonusDayInfo dayInfo = dailyBonusDayDao.findByDate(dateFormat.format(currentDate));
    // Medals depend on the day's count kept in MMKV, not on finishCount: the count must equal a
    // stage target exactly, so each medal is added on one completion only.
    int currentDayCompletePic = MmkvStore.getInt("current_day_complete_pic_count", 0);
    if (dayInfo == null) {
      dayInfo = new DailyBonusDayInfo();
      dayInfo.day = calendar.get(Calendar.DAY_OF_MONTH);
      dayInfo.month = calendar.get(Calendar.MONTH) + 1;
      dayInfo.year = calendar.get(Calendar.YEAR);
      dayInfo.dateKey = dateFormat.format(currentDate);
      dayInfo.finishCount = 0;
    }

    if (dayInfo.medals == null) {
      dayInfo.medals = new ArrayList<>();
    }
    if (currentDayCompletePic == DailyTaskRewardManager.firstStageTarget) {
      dayInfo.medals.add(new DailyBonusMedal(COMPLETE_FIR_DAILY_TASK_MEDAL));
      tipStatus.setShowFirTaskFinishTips(true, currentDate);
    } else if (currentDayCompletePic == DailyTaskRewardManager.secondStageTarget) {
      dayInfo.medals.add(new DailyBonusMedal(COMPLETE_SEC_DAILY_TASK_MEDAL));
      tipStatus.setShowSecTaskFinishTips(true, currentDate);
    }

    // A finishCount of 0 marks the day's first picture, including newly built rows. completeDays
    // therefore grows once per day.
    if (dayInfo.finishCount == 0) {
      monthInfo.completeDays++;
      /*判断本月是否每天都完成了作品*/
      if (monthInfo.completeDays == calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
        IS_SHOW_GET_TROPHY_DIALOG = true;
      }

      tipStatus.setShowFicPicFinishTips(true, currentDate);
    }

    dayInfo.finishCount++;
    dayInfo.thumbUrl = imgId;

    dailyBonusDayDao.insert(dayInfo);
    dailyBonusMonthDao.insert(monthInfo);

    MmkvStore.putString("daily_bonus_entrance_tips_status", GsonUtil.toJson(tipStatus));
  }


  /**
   * Adds nums to today's finished colour-area total in the tip status. The medal and tip are given
   * only when the total lands exactly on COMPLETE_COLOR_BLOCK_X, e.g. 90 plus 10 reaches 100.
   */
  private synchronized void updateFinishColorAreaNums(int nums) {
    Date currentDate = new Date();
    String tipStatusJson = MmkvStore.getStringOrDefault("daily_bonus_entrance_tips_status", "");
    if (TimeUtils.isEmptyOrNull(tipStatusJson)) {
      tipStatus = new DailyEntranceTipStatus();
    } else {
      tipStatus = GsonUtil.fromJson(tipStatusJson, DailyEntranceTipStatus.class);
    }

    tipStatus.setFinishColorAreaNums(tipStatus.getFinishColorAreaNums(currentDate) + nums,
        currentDate);
    if (tipStatus.getFinishColorAreaNums(currentDate) == COMPLETE_COLOR_BLOCK_X) {
      /*添加完成X个色块的勋章*/
      updateFinishColorAreaMedal();
      tipStatus.setShowXColorFinishTips(true, currentDate);
    }
    MmkvStore.putString("daily_bonus_entrance_tips_status", GsonUtil.toJson(tipStatus));
  }

  /**
   * Returns true, so both recording entry points always go ahead.
   */
  public boolean isDailyBonusOn() {
    return true;
  }

  /**
   * An empty or null id is ignored. Recording runs in the background through AsyncUtil.
   */
  public void onCompleteImage(String id) {
    if (TimeUtils.isEmptyOrNull(id)) {
      return;
    }
    if (!isDailyBonusOn()) {
      return;
    }
    AsyncUtil.Companion.runAsync(() -> recordCompleteImage(id));

  }


  /**
   * Hands the count to updateFinishColorAreaNums on a background thread, where the shared tip
   * status is updated under the lock.
   */
  public void refreshCompleteAreaCount(int num) {
    if (!isDailyBonusOn()) {
      return;
    }
    AsyncUtil.Companion.runAsync(() -> updateFinishColorAreaNums(num));
  }

  /**
   * Only one observer is kept; registering again replaces it, and clear removes it.
   */
  public void registerDailyObserver(DailyInfoLoadObserver observer) {
    this.dailyInfoLoadObserver = observer;
  }

  public void registerMonthObserver(MonthInfoLoadObserver observer) {
    this.monthInfoLoadObserver = observer;
  }


  /**
   * Keeps the centred square of the bitmap: a 300 by 200 image gives a 200 by 200 square starting
   * at x 50; a square bitmap is returned unchanged.
   */
  private Bitmap cropToSquare(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }

    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    int newWidth = width;
    int newHeight = height;

    int startX = 0;
    int startY = 0;

    if (width == height) {
      return bitmap;
    } else if (width > height) {
      newWidth = height;
      startX = (width - newWidth) / 2;
    } else {
      newHeight = width;
      startY = (height - newHeight) / 2;
    }

    return Bitmap.createBitmap(bitmap, startX, startY, newWidth, newHeight, null, false);
  }


  /**
   * Finished pictures use the small daily-bonus thumbnail file, others the general thumbnail file.
   * The file is decoded, cropped square and scaled to 100 by 100; null is returned when no file
   * exists.
   */
  private Bitmap loadThumbBitmap(String imageId) throws Exception {
    File imgFile;
    if (imgDao.getById(imageId).isComplete) {
      imgFile = FilePaths.getDailyBonusThumbSmallFile(imageId);
    } else {
      imgFile = FilePaths.getThumbnailFile(imageId);
    }
    if (imgFile != null && imgFile.exists()) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // ARGB_8888 keeps the thumbnail's colours as well as its alpha.
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
      bitmap = cropToSquare(bitmap);
      bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
      return bitmap;
    } else {
      return null;
    }
  }


  /**
   * The future is stored so collectThumbTasks can read it and clear can cancel it; the first
   * submit starts the one-second check.
   */
  public void submitLoadThumbTask(String imgId) {
    Future<?> future = executor.submit(
        () -> loadThumbBitmap(imgId));
    taskList.put(imgId, (Future<Bitmap>) future);

    if (!isTimerStarted) {
      //延时收集缩略图加载结果
      scheduleThumbCheck();
      isTimerStarted = true;
    }

  }

  /**
   * Only finished futures are read. Pending ones are skipped and checked again later, and finished
   * ones stay in taskList.
   */
  private void collectThumbTasks() {

    boolean pending = false;
    // Runs on the Timer thread; a failed load is printed and leaves no imgMap entry.
    for (Map.Entry<String, Future<Bitmap>> item : taskList.entrySet()) {
      if (item.getValue().isDone()) {
        try {
          Bitmap bitmap = item.getValue().get();
          if (bitmap != null) {
            imgMap.put(item.getKey(), bitmap);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        pending = true;
      }
    }

    if (imgMap.size() != latestLoadedBitMapCount) {
      EventBus.getDefault().post(new RefreshCalendarViewEvent());
      latestLoadedBitMapCount = imgMap.size();
    }

    // isTimerStarted was reset by the timer before this call, so any pending task schedules
    // another check.
    if (pending && !isTimerStarted) {
      scheduleThumbCheck();
      isTimerStarted = true;
    }


  }

  /**
   * Replaces any earlier timer with a one-shot run after 1000 ms, which clears isTimerStarted
   * before collecting so the collection may reschedule itself.
   */
  private void scheduleThumbCheck() {
    if (timer != null) {
      timer.cancel();
    }
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        isTimerStarted = false;
        collectThumbTasks();
      }
    }, 1000);
  }

  /**
   * Adds the colour-block medal to today's day row, creating the row if it does not exist yet, and
   * saves it.
   */
  public void updateFinishColorAreaMedal() {
    Date currentDate = new Date();
    DailyBonusDayInfo dayInfo = dailyBonusDayDao.findByDate(dateFormat.format(currentDate));

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(currentDate);
    if (dayInfo == null) {
      dayInfo = new DailyBonusDayInfo();
      dayInfo.day = calendar.get(Calendar.DAY_OF_MONTH);
      dayInfo.month = calendar.get(Calendar.MONTH) + 1;
      dayInfo.year = calendar.get(Calendar.YEAR);
      dayInfo.dateKey = dateFormat.format(currentDate);
    }

    if (dayInfo.medals == null) {
      dayInfo.medals = new ArrayList<>();
    }

    dayInfo.medals.add(new DailyBonusMedal(COMPLETE_X_COLOR_BLOCK_MEDAL));
    dailyBonusDayDao.insert(dayInfo);
  }

}
