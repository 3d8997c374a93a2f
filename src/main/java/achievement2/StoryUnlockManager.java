/*
 * Unlocks story chapter images one step at a time as the user works through them. Each chapter is
 * an ordered array of image ids in the chapter table, and checkUnlockChain unlocks either the next
 * image in that chapter or the first image of the next chapter. Checks run off the main thread
 * through AsyncUtil, unlocks are written through ImgDao, and StoryImageUnlockEvent is posted on
 * the main thread through EventBus. The static enabled and unlockPending flags are shared by every
 * caller.
 */
package achievement2;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.files.ImgCacheManager;
import app.network.ApiManager;
import app.network.ObserverNoDataCheck;
import app.network.StoryRepository;

import com.minovex.common.analyze.LocalContentTestFlags;
import com.minovex.common.utils.AsyncUtil;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.StoryChapterEntry;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.library.base.MmkvStore;
import com.minovex.ui.business.story.bean.StoryHasShowGuideEvent;
import com.minovex.ui.business.story.bean.StoryImageUnlockEvent;

import data.dao.ImgDao;
import data.dao.StoryChapterDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StoryUnlockManager {
    public int limit = 20;
    public int offset = 0;
    private StoryChapterDao chapterDao;
    private ImgDao imgDao;
    private StoryRepository storyRepository;
    /**
     * When false, scheduleUnlockCheck does nothing beyond clearing unlockPending.
     */
    public static boolean enabled = true;
    public static boolean unlockPending = false;
    public StoryUnlockManager(StoryChapterDao chapterDao, StoryRepository storyRepository) {
        this.chapterDao = chapterDao;
        this.storyRepository = storyRepository;
        this.imgDao = AppDatabaseHolder.getInstance().getDatabase().getImgDao();
    }

    /**
     * Must run off the main thread. It reads the chapter table, and when the local content test
     * flag is on and the image table has no rows for the current month, it starts a fetch of that
     * month's daily images. Any exception is swallowed.
     */
    @WorkerThread
    public static void initStoryData(){
        try {
            StoryChapterDao chapterDao = AppDatabaseHolder.getInstance().getDatabase().getStoryChapterDao();
            chapterDao.count();
            new StoryUnlockManager(chapterDao, ApiManager.getMiscApi());
            if (LocalContentTestFlags.isLocalContentTestEnabled()) {
                String month = DateUtil.formatMonthOffset(0);
                int imgCount = AppDatabaseHolder.getInstance().getDatabase().getImgDao().countByMonth(month);
                if (imgCount <= 0) {
                    new DailyRepository(AppDatabaseHolder.getInstance().getDatabase().getImgDao(), ApiManager.getPaintApi())
                            .fetchDailyImages(month)
                            .subscribe(new ObserverNoDataCheck());
                }
            }
        } catch (Exception e) {
        }
    }


    public static void scheduleUnlockCheck(String imgId){
        // Cleared on every call, even when the check is then skipped for an empty id or a disabled
        // manager.
        unlockPending = false;
        if(TextUtils.isEmpty(imgId) || !enabled){
            return;
        }
        AsyncUtil.Companion.runAsync(()-> checkUnlockChain(imgId));
    }

    /**
     *
     * 检测并解锁章节内下一个图片
     */
    private static void checkUnlockChain(String imgId) {
        // Only the first chapter that holds imgId is acted on. For chapters a,b,c and d,e: with
        // imgId a and b locked, b is unlocked; with c, if any of a, b, c is done, d is unlocked;
        // with e in the last chapter and some image done, e is stored under the MMKV key below. A
        // missing image row throws, and the check ends silently.
        try {
            List<StoryChapterEntry> list = AppDatabaseHolder.getInstance().getDatabase().getStoryChapterDao().getAll();
            if (list == null) {
                return;
            }
            List<String[]> imgIdList = new ArrayList<>();
            for (StoryChapterEntry chapter : list) {
                if (chapter.getImages() != null && chapter.getImages().length > 0) {
                    imgIdList.add(chapter.getImages());
                }
            }
            boolean isNeedUnlock = false;
            chapterLoop:
            for (int i = 0; i < imgIdList.size(); i++) {
                String[] imgs = imgIdList.get(i);
                for (int j = 0; j < imgs.length; j++) {
                    String image = imgs[j];
                    if (imgId.equals(image)) {
                        // 最后一张,检测下一章节第一张是否解锁了
                        if (j >= imgs.length - 1) {
                            boolean hasDone = false;
                            for (int k = 0; k < imgs.length; k++) {
                                if (ImgCacheManager.isDoneId(imgs[k])) {
                                    hasDone = true;
                                    break;
                                }
                            }
                            // When no image in the chapter is done, the search moves on to later
                            // chapters instead of stopping.
                            if (!hasDone) {
                                continue;
                            }
                            if (i < imgIdList.size() - 1) {
                                if (!AppDatabaseHolder.getInstance().getDatabase().getImgDao()
                                        .getById(imgIdList.get(i + 1)[0]).isUnlocked()) {
                                    AppDatabaseHolder.getInstance().getDatabase().getImgDao().unlockImg(imgIdList.get(i + 1)[0]);
                                    dispatchUnlockEvent(imgIdList.get(i + 1)[0]);
                                }
                                break chapterLoop;
                            }
                        } else {
                            String nextImgId = imgs[j + 1];
                            if(!AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(nextImgId).isUnlocked()){
                                AppDatabaseHolder.getInstance().getDatabase().getImgDao().unlockImg(nextImgId);
                                dispatchUnlockEvent(nextImgId);
                                break chapterLoop;
                            }
                            // Reached only when the next image was already unlocked; the steps
                            // that follow need imgId itself to be done.
                            if(!ImgCacheManager.isDoneId(imgId)){
                                break chapterLoop;
                            }
                            // Checks that every image in the chapter is unlocked, not that each
                            // is finished.
                            boolean allUnlocked = true;
                            for(int k = 0;k < imgs.length;k++){
                                ImgEntity imgEntity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imgs[k]);
                                if(!imgEntity.isUnlocked()){
                                    allUnlocked = false;
                                }
                            }
                            if(!allUnlocked){
                                break chapterLoop;
                            }
                            // Same next-chapter step as for a chapter's last image, but reached
                            // only after every image of this chapter is unlocked.
                            if (i < imgIdList.size() - 1) {
                                if (!AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imgIdList.get(i + 1)[0]).isUnlocked()) {
                                    AppDatabaseHolder.getInstance().getDatabase().getImgDao().unlockImg(imgIdList.get(i + 1)[0]);
                                    dispatchUnlockEvent(imgIdList.get(i + 1)[0]);
                                }
                                break chapterLoop;
                            }
                        }
                        // Reached only when the matched chapter is the last one in the list and
                        // the checks above passed.
                        isNeedUnlock = true;
                        break chapterLoop;
                    }
                }
            }
            if (isNeedUnlock) {
                MmkvStore.putString("key_need_unlock_story_id_next", imgId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks the guide as shown and unlocks the image, then posts StoryHasShowGuideEvent from the
     * background thread this runs on.
     */
    private static void markGuideShown(String imgId) {
        ImgDao imgDao = AppDatabaseHolder.getInstance().getDatabase().getImgDao();
        imgDao.markGuideShown(imgId);
        imgDao.unlockImg(imgId);
        EventBus.getDefault().post(new StoryHasShowGuideEvent(imgId));
    }

    public static void markGuideShownAsync(String imgId){
        if(TextUtils.isEmpty(imgId)){
            return;
        }
        AsyncUtil.Companion.runAsync(()-> markGuideShown(imgId));
    }

    private static void dispatchUnlockEvent(String imgId) {
        // Moves to the main thread before posting, so subscribers receive the unlock event there.
        MainThreadHandler.postOnMainThread(()-> postImageUnlockEvent(imgId));
    }

    private static void postImageUnlockEvent(String imgId){
        EventBus.getDefault().post(new StoryImageUnlockEvent(imgId));
    }

}
