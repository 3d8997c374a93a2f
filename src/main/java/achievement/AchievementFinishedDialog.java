/*
 * Shows a full-screen dialog for a finished or upgraded achievement. Clicks on its buttons lead to
 * claiming, sharing or saving an image. onCreate binds the views and logs analytics. It then calls
 * updateContent, which picks texts, image and buttons from isUpgrade, isInGame, the parent id and
 * the level. It then records in the key-value store that the dialog was shown, which wasShown
 * reads back. For parent id "6" at level 4 or more, a bitmap is loaded into cachedBitmap, which
 * the save and share paths reuse and which is recycled when the window detaches. Non-subscribers
 * get a watermark composed onto saved or shared images.
 */
package achievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.App;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.analyze.MarketingSharePrompts;
import com.minovex.common.utils.ImageWatermark;
import com.minovex.common.utils.IoUtils;
import com.minovex.common.utils.PackageUtils;
import com.minovex.common.utils.ShareUtils;
import com.minovex.data.db.entities.AchievementItemEntity;
import com.minovex.library.base.BitmapComposer;
import com.minovex.library.base.MmkvStore;
import com.minovex.library.base.ScreenUtil;
import com.minovex.ui.business.achievement.AchievementActivity;
import com.minovex.ui.business.color.tips.CircleLoadingView;
import com.minovex.ui.permission.PermissionSnackbar;
import com.minovex.ui.permission.StoragePermissionHelper;
import com.minovex.ui.widget.dialog.AchievementShareDialog;
import com.minovex.ui.widget.dialog.LifecycleAlertDialog;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import app.achievement.AchievementManager;
import app.files.FilePaths;
import app.billing.PurchaseManager2;
import com.bumptech.glide.request.target.SimpleTarget;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import toast.ToastUtils;
import com.bumptech.glide.request.transition.Transition;

/**
 * Dialog shown when an achievement is finished.
 */
public class AchievementFinishedDialog extends LifecycleAlertDialog implements View.OnClickListener{

    private TextView tipsText;
    private TextView descText;
    private CircleLoadingView loadingView;
    /**
     * Read only once, in onCreate, so setShowLoading must be called before the dialog is first
     * shown.
     */
    private boolean showLoading = true;
    private ImageView thumbImage;
    private TextView claimSingleText;
    private ImageView claimSingleImage;
    private TextView claimText;
    private LinearLayout fallLayout;
    private TextView fallSaveText;
    private TextView fallShareText;
    private RelativeLayout thumbLayout;


    /**
     * Used as the context for Glide, strings and permission checks; show() refuses to run once it
     * is finishing or destroyed.
     */
    private FragmentActivity activity;
    private AchievementItemEntity achievement;
    /**
     * Chooses between the single claim layout and the claim-plus-share layout, and selects the
     * generic upgrade content.
     */
    private boolean isUpgrade;
    /**
     * Only the four-argument constructor sets this; when true the claim button acts as a share
     * button and extra analytics events are logged.
     */
    private boolean isInGame;
    private LinearLayout rootLayout;
    private LinearLayout claimLayout;
    private LinearLayout claimShareLayout;

    /**
     * Set only in the parent id "6" completed branch of updateContent, as a mutable ARGB_8888
     * copy; while null, saving reports failure and shareFallEvent does nothing.
     */
    private Bitmap cachedBitmap;

    private boolean interactive = true;

    /**
     * A dialog in full screen mode showing achievement progress.
     *
     * @param activity context
     * @param item     achievement to show.
     */

    public AchievementFinishedDialog(FragmentActivity activity, AchievementItemEntity item, boolean isUpgrade) {
        // Leaves isInGame false, so the claim buttons keep their claim behaviour.
        super(activity);
        this.activity = activity;
        this.achievement = item;
        this.isUpgrade = isUpgrade;
    }

    public AchievementFinishedDialog(FragmentActivity activity, AchievementItemEntity item, boolean isUpgrade,boolean isInGame) {
        super(activity);
        this.activity = activity;
        this.achievement = item;
        this.isUpgrade = isUpgrade;
        this.isInGame = isInGame;
    }

    private void markShown() {
        // The key joins the prefix, parent id and id with no separator, e.g. parent "6" and id
        // "42" give "key_achievement_dialog_have_show642"; wasShown must build the key the same
        // way.
        MmkvStore.putBoolean("key_achievement_dialog_have_show" + achievement.getParentId() + achievement.getId(), true);
    }

    private void updateContent() {
        // Every branch below dereferences the achievement, so nothing is changed without one.
        if (achievement == null) {
            return;
        }

        // Base case: an upgrade shows only the single claim button, any other result shows the
        // claim-and-share pair.
        claimLayout.setVisibility(isUpgrade ? View.VISIBLE : View.GONE);
        claimShareLayout.setVisibility(isUpgrade ? View.GONE : View.VISIBLE);
        // In game, the single button is relabelled as share and loses its icon; onClick sends
        // layout_claim to share() when isInGame is set.
        if (isInGame){
            claimSingleText.setText(activity.getString(R.string.common_title_share));
            claimSingleImage.setVisibility(View.GONE);
            claimLayout.setVisibility(View.VISIBLE);
            claimShareLayout.setVisibility(View.GONE);
        }
        if (!isUpgrade) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getContext().getText(R.string.congrats_tip_single));

            // Neither the memory cache nor the disk cache is used, so each show fetches the
            // thumbnail again; the placeholder is displayed while it loads.
            Glide.with(activity)
                    .load(achievement.getThumbnailDoneUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_img_fail)
                    .into(thumbImage);

            // Parent id "3" shows only the title, with no level.
            if(!TextUtils.isEmpty(achievement.getParentId())&& achievement.getParentId().equals("3")){
                String desc = achievement.getTitle();
                descText.setText(desc);
                descText.setVisibility(View.VISIBLE);
            }else if (!TextUtils.isEmpty(achievement.getParentId())&& achievement.getParentId().equals("4")){
                // For parent id "4" below level 5, e.g. level 3 reads "<finished step text> 3",
                // and the claim text is restyled as a button sized by screen class.
                if(achievement.getLevel() < 5){
                    String text = getContext().getString(R.string.you_have_finished_step)+ " "+achievement.getLevel();
                    tipsText.setText(text);

                    descText.setVisibility(View.VISIBLE);
                    descText.setText(R.string.of_pentecost_event);

                    claimText.setText(R.string.claim_reward);
                    claimText.setBackgroundResource(R.drawable.bg_button_dialog);
                    claimText.setTextColor(getContext().getResources().getColor(R.color.common_white));
                    LinearLayout.LayoutParams params;
                    if(ScreenUtil.isLargeScreen(getContext())){
                         params = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.s480), (int) getContext().getResources().getDimension(R.dimen.s100));
                    }else{
                         params = new LinearLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.s240), (int) getContext().getResources().getDimension(R.dimen.s50));
                    }
                    claimText.setLayoutParams(params);
                    // In game, both claim layouts are hidden here, so only the close button is
                    // left.
                    if(isInGame){
                        claimShareLayout.setVisibility(View.GONE);
                        claimLayout.setVisibility(View.GONE);
                    }
                }else{
                    // Level 5 or more shows the badge tip text and no description.
                    tipsText.setText(R.string.pentencost_badge_tips);
                    descText.setVisibility(View.GONE);
                }
            }else if (!TextUtils.isEmpty(achievement.getParentId())&& achievement.getParentId().equals("6")){
                // For parent id "6" below level 4, e.g. level 2 gives "<fall event text> Lv.2".
                if(achievement.getLevel() < 4){
                    String text = getContext().getString(R.string.fall_event)+" Lv."+achievement.getLevel();
                    descText.setText(text);
                    descText.setVisibility(View.VISIBLE);

                    if (isInGame){
                        claimLayout.setVisibility(View.GONE);
                        claimShareLayout.setVisibility(View.GONE);
                    }
                }else{
                    // Level 4 or more swaps the claim buttons for the save/share row in fallLayout
                    // and enlarges the thumbnail to an s255 square.
                    tipsText.setText(getContext().getText(R.string.have_completed));
                    descText.setText(getContext().getString(R.string.fall_event) + " !");
                    // single layout
                    fallLayout.setVisibility(View.VISIBLE);
                    claimLayout.setVisibility(View.GONE);
                    claimShareLayout.setVisibility(View.GONE);

                    //modify view layout size
                    ViewGroup.LayoutParams layoutParams = thumbImage.getLayoutParams();
                    layoutParams.width = activity.getResources().getDimensionPixelSize(R.dimen.s255);
                    layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.s255);
                    thumbImage.setLayoutParams(layoutParams);
                    // These casts require tipsText and thumbLayout to sit inside LinearLayout
                    // parents in dialog_achievement_finished.
                    LinearLayout.LayoutParams tipsLayout = (LinearLayout.LayoutParams) tipsText.getLayoutParams();
                    tipsLayout.setMargins(0,activity.getResources().getDimensionPixelSize(R.dimen.s13),0,0);
                    tipsText.setLayoutParams(tipsLayout);
                    LinearLayout.LayoutParams thumbLayoutParams = (LinearLayout.LayoutParams) thumbLayout.getLayoutParams();
                    thumbLayoutParams.setMargins(0,activity.getResources().getDimensionPixelSize(R.dimen.s16),0,0);
                    thumbLayout.setLayoutParams(thumbLayoutParams);


                    // The bundled asset is loaded as a bitmap into a custom target, so the result
                    // can be both displayed and kept for saving and sharing.
                    Glide.with(activity)
                            .asBitmap()
                            .load("file:///android_asset/achievement/fall/fall_full.webp")
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The copy is a separate bitmap, so recycling cachedBitmap on
                                    // detach never recycles the resource Glide handed to the
                                    // ImageView.
                                    cachedBitmap = resource.copy(Bitmap.Config.ARGB_8888,true);
                                    thumbImage.setImageBitmap(resource);
                                }
                            });

                }
            } else {
                // Default branch: title plus level, e.g. title "Reader" at level 2 gives "Reader
                // Lv.2".
                String desc = achievement.getTitle()+" Lv."+achievement.getLevel();
                descText.setText(desc);
                descText.setVisibility(View.VISIBLE);
            }
        } else {
            // Upgrades show the generic tip and the local achievement icon instead of a remote
            // thumbnail.
            tipsText.setText(getContext().getText(R.string.congrats_tip));
            thumbImage.setImageResource(R.drawable.ic_achievement);
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * With storage permission already granted, the save starts at once; otherwise Dexter requests
     * it.
     */
    private void checkPermissionAndSave(){
        if (StoragePermissionHelper.Companion.isPermissionGranted(activity)) {
            saveImageAsync(cachedBitmap);
        } else {
            // The snackbar, built with a settings action label, acts as the Dexter listener and
            // forwards a grant to onPermissionGranted.
            PermissionSnackbar snackbar = PermissionSnackbar.Builder.ofResource(rootLayout, R.string.alert_storage_required_download)
                    .setActionRes(R.string.common_btn_settings)
                    .setListener(response -> {
                        onPermissionGranted(response);
                    })
                    .build();
            Dexter.withActivity(activity).withPermission(StoragePermissionHelper.Companion.getPermissionName()).withListener(snackbar).check();
        }

    }

    private void onPermissionGranted(PermissionGrantedResponse response) {
        // The grant response itself is ignored; whatever cachedBitmap holds at that moment is
        // saved.
        saveImageAsync(cachedBitmap);
    }


    private Boolean saveImage(Bitmap cachedBitmap,String id) throws Exception{

            // The title is fixed, so each call targets the same share file name from
            // FilePaths.getShareJpgFile.
            return saveToGallery(getContext(), "fallComplete", cachedBitmap);
    }

    private void saveImageAsync(Bitmap bitmap) {
            // One dummy value drives the chain: the blocking save runs on the I/O scheduler and
            // the result toast runs on the main thread.
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .map((id) -> {
                    // saveToGallery catches its own exceptions and returns false, so a failed save
                    // normally arrives here as false, not as an error.
                    return saveImage(bitmap,id);
                })
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        // true only after the JPEG was written, inserted into MediaStore and the
                        // scan broadcast was sent.
                        if (value) {
                            ToastUtils.showShortToast(R.string.pbn_toast_img_saved);
                        } else {
                            ToastUtils.showShortToast(R.string.pbn_toast_img_save_failed);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Logs the click, then either opens AchievementShareDialog or, when the package checked below
     * is absent, renders and shares a screenshot-style view itself.
     */
    private void share() {
        if (isInGame){
            AnalyticsHub.logEventWithKeyValue("v_achieve","click_achieve","share");
        }
        AnalyticsHub.logEventWithDefaultValue("dlg_achieve","share");

        // The result only decides which share path follows; it does not affect the logging above.
        boolean isFBInstalled = PackageUtils.isPackageInstalled(activity, "com.facebook.katana");
        final AchievementShareDialog shareDialog = new AchievementShareDialog(activity, achievement, isInGame);
        if (isFBInstalled) {
            shareDialog.show();
        } else {
            try {
                // The view is inflated with no parent and never attached; it exists only to be
                // measured, laid out and captured as a bitmap.
                final View shareView = getLayoutInflater().inflate(R.layout.achieve_share_screenshot, null);
                RelativeLayout rlContent = shareView.findViewById(R.id.rl_root);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                // Returns silently without sharing when the root has no layout params, no
                // achievement, or an empty title or description.
                if (params == null) {
                    return;
                }
                if (achievement == null ){
                    return;
                }
                final String name = achievement.getTitle();
                final String detail = achievement.getDesc();
                if (TextUtils.isEmpty(name)||TextUtils.isEmpty(detail)) {
                    return;
                }
                ((TextView) shareView.findViewById(R.id.tv_achieve_name)).setText(name);
                ((TextView) shareView.findViewById(R.id.tv_achieve_detail)).setText(detail);
                ((TextView) shareView.findViewById(R.id.tv_achieve_level)).setText(String.format("Lv.%d", achievement.getLevel()));

                // The capture waits for the badge load, so the image contains the badge rather
                // than an empty ImageView.
                final ImageView badge = shareView.findViewById(R.id.iv_badge);
                Glide.with(activity)
                        .load(achievement.getThumbnailDoneUrl())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                badge.setImageDrawable(resource);
                                // Both measure specs use the display height, so the captured view
                                // is square, e.g. a display height of 1920 gives a 1920 by 1920
                                // layout.
                                int maxSize = ScreenUtil.getDisplayHeight(activity);
                                int size = View.MeasureSpec.makeMeasureSpec(maxSize, View.MeasureSpec.EXACTLY);
                                AchievementShareDialog.measureAndLayout(shareView, size, size);

                                final Bitmap bitmap = AchievementShareDialog.captureView(shareView);
                                if (bitmap == null) {
                                    return;
                                }
                                final FragmentActivity ac = activity;
                                if (ac == null) {
                                    return;
                                }
                                // Called as soon as the bitmap is handed to ShareUtils, not when
                                // the share result arrives.
                                MarketingSharePrompts.onShareCompleted();
                                ShareUtils.shareBitmap(ac, bitmap, new ShareUtils.ShareListener() {

                                    @Override
                                    public void onUriReady(Uri uri) {
                                    }

                                    @Override
                                    public void onShareStart() {
                                    }

                                    @Override
                                    public void onShareComplete(boolean result, @Nullable Exception exception) {
                                        if (!result) {
                                            ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                                        }
                                        // The captured bitmap belongs to this path alone, so it is
                                        // recycled once sharing reports completion, whether it
                                        // succeeded or failed.
                                        if (!bitmap.isRecycled()) {
                                            bitmap.recycle();
                                        }
                                    }
                                });
                            }
                        });
            } catch (Exception e) {

            }
        }
    }

    private void shareFallEvent() {
        // Only the parent id "6" completed branch sets cachedBitmap, so in every other case this
        // method does nothing.
        if (cachedBitmap != null){
            boolean isFBInstalled = PackageUtils.isPackageInstalled(activity, "com.facebook.katana");
            Bitmap saveBitmap;
            // Subscribers get the image composed with no watermark; everyone else gets the
            // watermark added.
            if (PurchaseManager2.hasActiveSubscription()) {
                saveBitmap = BitmapComposer.compose(App.getInstance(), cachedBitmap, null);
            } else {
                //add watermarker
                Bitmap water = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.ic_water_marker);
                // The watermark is scaled to a ninth of the image width with its aspect ratio
                // kept, e.g. width 900 gives 100 and a 200x50 mark becomes 100 by 25.
                int maxLength = (int) (cachedBitmap.getWidth() / 9f);
                int heigth = (int) (maxLength * 1f / water.getWidth() * water.getHeight());
                water = ImageWatermark.scaleBitmap(water, maxLength, heigth, true);
                saveBitmap = BitmapComposer.compose(App.getInstance(), cachedBitmap, water);
            }
            // When the package is installed, the composed bitmap goes to AchievementShareDialog;
            // otherwise it is shared directly through ShareUtils.
            if (isFBInstalled) {
                final AchievementShareDialog shareDialog = new AchievementShareDialog(activity, achievement, isInGame);
                shareDialog.setShareBitmap(saveBitmap);
                shareDialog.show();
            }else{
                try {
                    // The only shown caller already checks for parent id "6", so this test passes
                    // on that path.
                    if (achievement.getParentId().equals("6")){
                        MarketingSharePrompts.onShareCompleted();
                        ShareUtils.shareBitmap(activity, saveBitmap, new ShareUtils.ShareListener() {

                            @Override
                            public void onUriReady(Uri uri) {
                            }

                            @Override
                            public void onShareStart() {
                            }

                            @Override
                            public void onShareComplete(boolean result, @Nullable Exception exception) {
                                if (!result) {
                                    ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        }
    }


    /**
     * All clickable views in the layout are routed through this single listener, which is
     * registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_close:
                dismiss();
                break;
            // Outside the game, claiming dismisses the dialog and opens the achievement screen
            // with a null id and only the type key.
            case R.id.layout_claim:
                if (isInGame){
                    share();
                }else{
                    AnalyticsHub.logEventWithDefaultValue("dlg_achieve","claim");
                    dismiss();
                    if (activity != null) {
                        AchievementActivity.open(activity, null,
                                AchievementManager.getInstance().getAchievementTypeKey(isUpgrade, achievement));
                    }
                }
                break;
            // Unlike layout_claim, this passes the achievement's own id; the claim event is logged
            // only outside the game, with a goal-specific value for parent id "6".
            case R.id.layout_claim_share:
                if (!isInGame){
                    if (achievement.getParentId().equals("6")){
                        AnalyticsHub.logEventWithKeyValue("dlg_achieve","claim","fall_event_"+achievement.getGoal());
                    }else{
                        AnalyticsHub.logEventWithDefaultValue("dlg_achieve","claim");
                    }
                }
                // The dialog is dismissed before the activity opens, and the screen opens only
                // while an activity reference exists.
                dismiss();
                if (activity != null) {
                    AchievementActivity.open(activity, achievement.getId(),
                            AchievementManager.getInstance().getAchievementTypeKey(isUpgrade, achievement));
                }
                break;
            case R.id.text_fall_save:
                if (isInGame){
                    AnalyticsHub.logEventWithKeyValue("v_achieve","click_achieve","fall_event_4_save");
                }
                AnalyticsHub.logEventWithKeyValue("dlg_achieve","save","fall_event_"+achievement.getGoal());
                // Saving works from cachedBitmap, so this button is only useful in the fallLayout
                // state.
                checkPermissionAndSave();
                break;
            case R.id.text_fall_share:
                // getParentId() must be non-null here; parent id "6" uses the cached bitmap, and
                // any other achievement falls back to the generic share.
                if (achievement.getParentId().equals("6")){
                    if (isInGame){
                        AnalyticsHub.logEventWithKeyValue("v_achieve","click_achieve","fall_event_4_share");
                    }
                    AnalyticsHub.logEventWithKeyValue("dlg_achieve","share","fall_event_"+achievement.getGoal());
                    shareFallEvent();
                }else{
                    share();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Android the dialog's onCreate runs on the first show(), so the flags set through the
        // setters and constructors must already be in place.
        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            // A transparent window background lets the layout's own background define the look of
            // the full-screen dialog.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (isInGame){
            // Reads getParentId() before updateContent's null check, so in-game dialogs need a
            // non-null achievement with a parent id.
            if (achievement.getParentId().equals("6")){
                AnalyticsHub.logEventWithKeyValue("v_achieve","click_achieve","fall_event_"+achievement.getGoal()+"_show");
            }
            AnalyticsHub.logEventWithKeyValue("v_achieve","click_achieve","show");
        }else{
            // Outside the game, the time the result was shown is stored in the key-value store.
            MmkvStore.putLong("key_show_result_time",System.currentTimeMillis());
        }

        // The layout must be set before any findViewById call below, which would otherwise return
        // null.
        setContentView(R.layout.dialog_achievement_finished);

        tipsText = findViewById(R.id.tv_tips);
        descText = findViewById(R.id.tv_desc);
        loadingView = findViewById(R.id.bgImage);
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startAnim();
        } else {
            loadingView.setVisibility(View.INVISIBLE);
        }
        rootLayout = findViewById(R.id.layout_root);

        claimLayout = findViewById(R.id.layout_claim);
        claimShareLayout = findViewById(R.id.layout_claim_share);
        claimText = findViewById(R.id.tv_claim);
        claimSingleText = findViewById(R.id.tv_claim_single);
        claimSingleImage = findViewById(R.id.img_claim_single);
        claimLayout.setOnClickListener(this);
        claimShareLayout.setOnClickListener(this);

        thumbImage = findViewById(R.id.iv_thumb);
        //fall event single layout
        fallLayout = findViewById(R.id.layout_fall);
        fallSaveText = findViewById(R.id.text_fall_save);
        fallSaveText.setOnClickListener(this);
        fallShareText = findViewById(R.id.text_fall_share);
        fallShareText.setOnClickListener(this);
        thumbLayout = findViewById(R.id.layout_thumb);
        findViewById(R.id.imgv_close).setOnClickListener(this);

        // Called only after all views are bound, because it changes their visibility, text and
        // layout params; the shown flag is written afterwards.
        updateContent();
        markShown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadingView != null) {
            loadingView.stopAnim();
        }
        // The isRecycled check skips a bitmap that has already been recycled.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()){
            cachedBitmap.recycle();
        }
    }

    @Override
    public void show() {
        // Returns without showing when the activity is gone or closing, because its window can no
        // longer host the dialog.
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        super.show();

        // The window attributes are set after super.show(), which builds the dialog, so the
        // match-parent size takes effect and the dialog fills the screen.
        final Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        if (isUpgrade) {
            AnalyticsHub.logEventWithKeyValue("dlg_achieve", "show", "upgrade");
        } else {
            // Non-upgrade shows are logged with the key that AchievementManager builds for this
            // achievement.
            AnalyticsHub.logEventWithKeyValue("dlg_achieve", "show", AchievementManager.getInstance().getAchievementKey(achievement));
        }
        // Touches outside the dialog do not dismiss it; only the buttons close it.
        setCanceledOnTouchOutside(false);
    }

    public boolean saveToGallery(Context context, String title, Bitmap bitmap) {
        // A null bitmap, as when cachedBitmap was never set, returns false and the caller shows
        // the failure toast.
        if (bitmap == null) return false;
        try {

            // Non-subscribers get the same watermark scaling as shareFallEvent: one ninth of the
            // width, aspect ratio kept.
            if (!PurchaseManager2.hasActiveSubscription()){
                Bitmap water = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.ic_water_marker);
                int maxLength = (int) (bitmap.getWidth() / 9f);
                int heigth = (int) (maxLength * 1f / water.getWidth() * water.getHeight());

                water = ImageWatermark.scaleBitmap(water, maxLength, heigth,true);
                // Only the local parameter is replaced, so the field that was passed in still
                // refers to the unwatermarked bitmap.
                bitmap = BitmapComposer.compose(App.getInstance(),bitmap,water);
            }

            File file = FilePaths.getShareJpgFile(title);
            // Writes the bitmap as a JPEG at quality 100 to the share file for the title.
            IoUtils.saveBitmapAsJpeg(bitmap, file, 100);

            // Adds the written file to the system gallery through MediaStore.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);

            // A media scan is then requested for the share URI of the same file, so it is picked
            // up by the media scanner.
            Uri shareUri = ShareUtils.getShareUri(App.getInstance(), FilePaths.getShareJpgFile(title));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shareUri));
            return true;

        } catch (Exception e) {
            // Any failure along the way is printed and reported as false instead of being thrown.
            e.printStackTrace();
            return false;
        }
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Has effect only before the first show, since onCreate reads the flag once.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Returns false until markShown has stored the key for this parent id and id; item must not be
     * null.
     */
    public static boolean wasShown(AchievementItemEntity item){
        return MmkvStore.getBoolean("key_achievement_dialog_have_show" + item.getParentId()+item.getId(), false);
    }
}
