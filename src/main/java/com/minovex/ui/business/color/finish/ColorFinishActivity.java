/*
 * Runs the screen shown after a picture is coloured, using the paint session kept for that
 * picture. onCreate reads the launch extras and finds the live session by image id. If there is no
 * session, or it is closed, the activity finishes. Otherwise it holds the session's background,
 * and inflateContentLayout builds a FinishActions presenter plus either a wallpaper page or a
 * normal page. finish() posts ColorDrawFinishEvent and passes back handling to the page and the
 * presenter. onDestroy then releases the session's colour data and finish bitmap.
 */
package com.minovex.ui.business.color.finish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.minovex.common.base.BaseImgEntityActivity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.category.event.ColorDrawFinishEvent;
import com.minovex.ui.business.color.draw.PaintSession;
import com.minovex.ui.business.color.finish.view.FinishPage;
import com.minovex.ui.business.color.finish.view.NormalFinishPage;
import com.minovex.ui.business.color.finish.view.WallpaperFinishPage;
import log.LogUtil;

import finishpage.FinishActions;
import org.greenrobot.eventbus.EventBus;

public class ColorFinishActivity extends BaseImgEntityActivity {

    /**
     * These keys are shared: start writes them and initExtra reads them back.
     */
    private static final String IMG_BEAN = "Img_Bean";
    private static final String PAINT_UPDATE_TYPE = "paint_update_type";
    private static final String CATE_NAME = "cate_name";
    private static final String PLAY_NEXT = "play_next";
    private static final String NEXT_ENTITY = "next_entity";
    private static final String WALLPAPER_TYPE = "wallpaper_type";
    @Nullable
    PaintSession mColorTransaction;
    private ImgEntity imgBean;
    private String paintUpdateType;
    private String mCateName;
    private boolean isPlayNext;
    private ImgEntity nextEntity;
    private FinishActions mPagePresenter;
    private boolean mIsWallPaper;
    private FinishPage mFinishPage;

    private void initExtra() {
        Intent intent = getIntent();
        imgBean = intent.getParcelableExtra(IMG_BEAN);
        paintUpdateType = intent.getStringExtra(PAINT_UPDATE_TYPE);
        mCateName = intent.getStringExtra(CATE_NAME);
        isPlayNext = intent.getBooleanExtra(PLAY_NEXT, false);
        nextEntity = intent.getParcelableExtra(NEXT_ENTITY);
        // False when no image extra arrived.
        mIsWallPaper = imgBean != null && imgBean.isWallPaper();
    }

    @Nullable
    private View pageViewInit() {
        // Null when no live session was found; onCreate has already called finish() in that case.
        // If the session is set, imgBean is non-null, because the lookup only runs when it is.
        if (mColorTransaction == null) return null;
        // The presenter is built first because both page constructors take it.
        mPagePresenter = new FinishActions(this, paintUpdateType, imgBean.getId(), mCateName, isPlayNext);

        if (mIsWallPaper) {
            mFinishPage = new WallpaperFinishPage(mPagePresenter, this,imgBean);
        } else {
            mFinishPage = new NormalFinishPage(mPagePresenter, this, imgBean, isPlayNext,nextEntity);
        }
        // The presenter learns its page before the page binds the session. For the wallpaper page,
        // binding starts the image load, whose callbacks call into the presenter.
        mPagePresenter.setFinishPage(mFinishPage);
        mFinishPage.bindTransaction(mColorTransaction);

        // This must come after bindTransaction, since the wallpaper page only creates its binding
        // there.
        return mFinishPage.getView();
    }


    @Override
    public void finish() {
        // super.finish runs first. The rest only runs when a live session is set.
        super.finish();
        if (mColorTransaction == null) return;
        EventBus.getDefault().post(new ColorDrawFinishEvent());
        if (mFinishPage != null) {
            mFinishPage.onBackPressed();
        }

        if (mPagePresenter != null) {
            mPagePresenter.onBackPressed();
            // Nulled so that a second finish(), such as the one onDestroy can make, does not call
            // the presenter's onBackPressed again.
            mPagePresenter = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        initExtra();
        if(imgBean != null) {
            // Looked up before super.onCreate, so the session is already set if the base class
            // builds the content view through inflateContentLayout during its onCreate.
            mColorTransaction = PaintSession.find(imgBean.getId());
        }
        super.onCreate(savedInstanceState);
        // A closed session counts as missing. Example: start(context) passes no extras, so imgBean
        // is null, the lookup is skipped, and the activity finishes at once.
        if(mColorTransaction==null||mColorTransaction.isClosed()){
            mColorTransaction = null;
            finish();
        }else{
            // Paired with unholdBackground in onDestroy.
            mColorTransaction.holdBackground();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // If the activity is destroyed without finishing, calling finish() here still posts the
        // event and runs the page and presenter back handling.
        if(!isFinishing()){
            finish();
        }
        if (mFinishPage != null) {
            mFinishPage.onDestroy();
        }

        // The session's colour data and finishBitmap are released here, and colorData is nulled so
        // later holders of the session see it as gone.
        if (mColorTransaction != null) {
            mColorTransaction.unholdBackground();
            if (mColorTransaction.colorData != null) {
                mColorTransaction.colorData.release();
            }
            if (mColorTransaction.finishBitmap != null) {
                mColorTransaction.finishBitmap.release();
            }
            mColorTransaction.colorData = null;
        }
        mColorTransaction = null;
        super.onDestroy();
    }

    public static void start(Context context, Bundle extras, ImgEntity imgBean,
                             String paintUpdateType, String cateName, boolean isPlayNext, ImgEntity nextEntity) {
        Intent intent = new Intent(context, ColorFinishActivity.class);
        // The extras bundle goes in first, so the named extras below override any entries with the
        // same keys. The same bundle is also passed as launch options.
        intent.putExtras(extras);
        intent.putExtra(IMG_BEAN, imgBean);
        intent.putExtra(PAINT_UPDATE_TYPE, paintUpdateType);
        intent.putExtra(CATE_NAME, cateName);
        intent.putExtra(PLAY_NEXT, isPlayNext);
        intent.putExtra(NEXT_ENTITY, nextEntity);
        loggedStartActivityCompat(context, intent, extras);
    }

    public static void start(Context context) {
        // Launches with no extras, so onCreate finds no session and finishes right away.
        loggedStartActivity(context, new Intent(context, ColorFinishActivity.class));
    }

    public static void loggedStartActivityCompat(Context context, Intent intent, Bundle options) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroidx/core/content/ContextCompat;->startActivity(Landroid/content/Context;Landroid/content/Intent;Landroid/os/Bundle;)V");
        // Logs a fixed debug line first; a null intent is ignored without an error.
        if (intent == null) {
            return;
        }
        ContextCompat.startActivity(context, intent, options);
    }

    public static void loggedStartActivity(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public View inflateContentLayout(LayoutInflater inflater, ViewGroup parent) {
        // Null when there is no session, as pageViewInit returns.
        return pageViewInit();
    }
}
