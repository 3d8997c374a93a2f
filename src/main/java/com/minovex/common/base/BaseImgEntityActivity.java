/*
 * Serves as the base for screens that list images and handles what happens when one is clicked. A
 * click must pass a one-second throttle and an in-progress guard, and is rejected with a network
 * toast when the image cannot be loaded offline. It then either shows an ImagePrepareDialog for
 * images already worked on or opens the coloring page through ColorDrawHelper. isStarting is set
 * before each ColorDrawHelper call and cleared by that callback's onClose, both here and in the
 * dialog callbacks, so a second launch cannot begin while one is pending. The new, continue and
 * restart hooks all end in startDrawNormal, which picks the draw activity entry point.
 */
package com.minovex.common.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.minovex.common.utils.FeedbackUtils;
import com.minovex.common.utils.ImageFileUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.ThemeListEntry;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.color.draw.ColorDrawHelper;
import com.minovex.ui.business.inspiration.theme.activity.ThemeImageListActivity;
import com.minovex.ui.widget.dialog.ImagePrepareDialog;

import java.util.List;

import app.files.FilePaths;
import app.files.ImgCacheManager;

import toast.NetworkErrorToast;

public abstract class BaseImgEntityActivity extends BaseActivity {

    /**
     * Time of the last click attempt in ms; it starts at 0, so the first click always passes the
     * throttle.
     */
    long startTime = 0;
    boolean isStarting = false;
    private int iResetCount = 0;

    private boolean isTooFrequently() {
        long lastClick = startTime;
        // The time is updated even when the click is rejected, so taps 600 ms apart keep failing:
        // at 5000 and then 5600 the gap of 600 is under 1000.
        startTime = System.currentTimeMillis();
        return startTime - lastClick < 1000;
    }

    private void tryResetStarting() {
        if (isStarting) {
            // Lets a stuck launch recover: the first blocked click raises the count to 1, the
            // second raises it to 2 and clears isStarting, and the next click that passes the
            // throttle goes through.
            iResetCount++;
            if (iResetCount > 1) {
                iResetCount = 0;
                isStarting = false;
            }
        }
    }

    public void handleItemClicked(ImgEntity imgEntity, String index, String source) {
        handleItemClicked(imgEntity, index, source, "");
    }

    boolean isClickAllow() {
        if (isTooFrequently()) {
            return false;
        }

        if (isStarting) {
            tryResetStarting();
            return false;
        }

        return true;
    }

    public void startDrawNormal(ImgEntity imgEntity, String index, String source, String path) {
        // Bible-story images open straight from the entity, with a flag that is true for award,
        // feature or again-new images; all other images go through the result-returning entry
        // point with their id, day, PDF path and verse.
        if (imgEntity.isBibleStory) {
            ColorDrawActivity.Companion.startFromImgEntry(this,
                    imgEntity, source, path, imgEntity.isAwardPic || imgEntity.isFeature || imgEntity.isAgainNew);
        } else {
            ColorDrawActivity.Companion.startForResultWithImage(this,
                    path, imgEntity, imgEntity.getId(), imgEntity.getDay(),
                    ImageFileUtils.getImagePdfPath(imgEntity), imgEntity.getPaintUpdateType(), index, 13, source, imgEntity.getVerse());
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity window.
        if (mPrepareImgDialog != null && mPrepareImgDialog.isShowing()) {
            mPrepareImgDialog.dismiss();
        }
    }


    public void handleItemClicked(ImgEntity imgEntity, String index, String source, String path) {
        if (!isClickAllow()) {
            return;
        }

        // Blocks the click only when every fallback fails: there is no cached cover thumbnail, no
        // network, and the id is in neither special list.
        if (!FilePaths.getCoverThumbFile(imgEntity.getId()).exists() &&
                !NetworkUtils.isNetworkAvailable(BaseApplication.appContext) &&
                !FeedbackUtils.isWhitelistId(imgEntity.getId()) &&
                !FeedbackUtils.isSecondSpecialId(imgEntity.getId())) {
            NetworkErrorToast.show();
            return;
        }

        // && binds tighter than ||, so this branch is taken when the source is from_my_work or
        // when the image id is marked done.
        if (!TextUtils.isEmpty(source) && source.equals("from_my_work") || ImgCacheManager.isDoneId(imgEntity.getId())) {
            showPrepareDialogIfHasArchive(imgEntity, index, source, path, null);
        } else {
            isStarting = true;
            ColorDrawHelper.INSTANCE.toColorDrawPage(this, imgEntity, new ColorDrawHelper.ResultCallback() {
                @Override
                public void onComplete() {
                    startDrawNormal(imgEntity, index, source, path);
                }

                @Override
                public void onClose() {
                    isStarting = false;
                }
            });
        }

    }


    protected void showPrepareDialogIfHasArchive(ImgEntity imgEntity, String index, String source, String path, List<ImgEntity> itemList) {

        String id = imgEntity.getId();

        // Only one prepare dialog is kept; any earlier one is dismissed before the reference is
        // replaced.
        if (mPrepareImgDialog != null && mPrepareImgDialog.isShowing()) {
            mPrepareImgDialog.dismiss();
        }

        // No dialog is created for a finishing or destroyed activity, and failures from show are
        // still caught.
        if (!isFinishing() && !isDestroyed()) {
            mPrepareImgDialog = new ImagePrepareDialog(this, id, index,
                    new PrepareDialogCallback(this, this, imgEntity, itemList, source, path));
            try {
                mPrepareImgDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    protected void newStartDraw(ImgEntity imgEntity, String index, String source, String path) {
        prepareDraw(imgEntity, index, source, path);
    }

    protected void continueDraw(ImgEntity imgEntity, String index, String source, String path) {
        prepareDraw(imgEntity, index, source, path);
    }


    protected void restartDraw(ImgEntity imgEntity, String index, String source, String path) {
        // Clearing the completion flag before drawing makes the entity open as unfinished.
        imgEntity.isComplete = false;
        prepareDraw(imgEntity, index, source, path);
    }

    @SuppressLint("CheckResult")
    protected void prepareDraw(ImgEntity imgEntity, String index, String source, String path) {
        startDrawNormal(imgEntity, index, source, path);
    }


    public void handleItemClicked(ImgEntity imgEntity, String index, String source, String path, List<ImgEntity> itemList) {
        if (!isClickAllow()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(BaseApplication.appContext) &&
                !FilePaths.getCoverThumbFile(imgEntity.getId()).exists() &&
                !FeedbackUtils.isWhitelistId(imgEntity.getId()) &&
                !FeedbackUtils.isSecondSpecialId(imgEntity.getId())) {
            NetworkErrorToast.show();
            return;
        }

        // Unlike the four-argument overload, an entity already marked complete also goes to the
        // prepare dialog, and itemList is passed on to that dialog and to the draw page.
        if (!TextUtils.isEmpty(source) && source.equals("from_my_work") || imgEntity.isComplete() ||
                ImgCacheManager.isDoneId(imgEntity.getId())) {
            showPrepareDialogIfHasArchive(imgEntity, index, source, path, itemList);
        } else {
            isStarting = true;
            ColorDrawHelper.INSTANCE.toColorDrawPageWithItemList(this, imgEntity, itemList, new ColorDrawHelper.ResultCallback() {
                @Override
                public void onComplete() {
                    startDrawNormal(imgEntity, index, source, path);
                }

                @Override
                public void onClose() {
                    isStarting = false;
                }
            });
        }
    }

    /**
     * The prepare dialog most recently created; it is read in onDestroy and whenever a new dialog
     * replaces it.
     */
    private ImagePrepareDialog mPrepareImgDialog;


    public void handleThemeClicked(int pos, ThemeListEntry entry) {
        ThemeImageListActivity.open(this, entry);
    }
}
