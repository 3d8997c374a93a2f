/*
 * Produces the bitmaps used to share or save a colored image. getBitmapWithWatermark first calls
 * cacheImage, which may download the image with Glide from the URL built by getImageUrl into an
 * external thumb file. It then decodes the cover thumb file. If the watermark is hidden or a
 * subscription is active, it returns that bitmap with only an optional wallpaper overlay from
 * drawDailyWallpaper. Otherwise it composes a watermark icon scaled to a ninth of the width, and
 * for verse entities it places the result on a share card drawn by drawShareImage.
 * getPreviewWithWatermark applies the same watermark step to the edit image, and scaleBitmap is
 * the resize helper both paths share.
 */
package com.minovex.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.billing.PurchaseManager2;
import com.bumptech.glide.Glide;
import com.minovex.App;
import com.minovex.common.base.BaseApplication;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.BitmapComposer;
import app.files.FilePaths;
import app.files.ImgCacheManager;
import app.ui.VerseCardController;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageWatermark {
    /**
     * Lays out a verse share card on a background resource. The art is scaled to 892 by 892 and
     * placed at (66, 66) inside a white rounded frame, the verse text is wrapped into the box from
     * (60, 1026) to (964, 1254), and the reference is centered at x = 512 on baseline 1340.
     */
    private static Bitmap drawShareImage(ImgEntity imgEntity, Bitmap srcThumb) {
        BitmapFactory.Options thumbOptions = new BitmapFactory.Options();
        // Canvas needs a mutable bitmap, and decodeResource returns an immutable one unless this
        // flag is set.
        thumbOptions.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.appContext.getResources(), R.drawable.bg_verse_share, thumbOptions);
        Canvas canvas = new Canvas(bitmap);
        Paint imageSharePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        srcThumb = scaleBitmap(srcThumb, 892, 892, true);
        canvas.drawBitmap(srcThumb, 66, 66, imageSharePaint);

        imageSharePaint.setStyle(Paint.Style.STROKE);
        imageSharePaint.setStrokeWidth(20);
        imageSharePaint.setColor(Color.WHITE);
        // The 20-pixel stroke is centered on the rect edge, so it covers 46 to 66 and 958 to 978
        // and sits just outside the art, which spans 66 to 958.
        canvas.drawRoundRect(new RectF(56, 56, 968, 968), 12, 12, imageSharePaint);

        //draw verse content
        TextPaint verseTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        verseTextPaint.setColor(Color.parseColor("#4F2D28"));
        verseTextPaint.setTextSize(44);
        verseTextPaint.setFakeBoldText(true);
        verseTextPaint.setTypeface(FontLoader.loadFont(BaseApplication.appContext, R.font.gen_bas_b));
        Rect verseTextRect = new Rect(60, 1026, 60 + 904, 1254);
        // Wraps the verse to fit the box, which is 904 wide and 228 high.
        String verseTextWrap = TextLayoutUtils.wrapTextToLines(verseTextPaint,
                imgEntity.getJFAVerseContent(), verseTextRect.height(), verseTextRect.width());
        StaticLayout verseStaticLayout = new StaticLayout(verseTextWrap, verseTextPaint, verseTextRect.width(),
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, true);
        canvas.save();
        // The center alignment is set after the layout is built, and the translate moves the
        // origin to the box's horizontal center, x = 512, so each line is drawn centered on it.
        // The vertical offset centers a block of three lines: with a 60-pixel line height, the top
        // is 1026 + (228 - 180) / 2 = 1050.
        verseTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.translate(verseTextRect.left + verseTextRect.width() / 2, verseTextRect.top + (verseTextRect.height()
                - TextLayoutUtils.getTextLineHeight(verseTextPaint) * 3) / 2f);
        verseStaticLayout.draw(canvas);
        // Restoring undoes the translate, so the reference text below uses absolute card
        // coordinates.
        canvas.restore();

        //draw verse from
        Paint verseFromPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verseFromPaint.setColor(Color.parseColor("#8E655F"));
        verseFromPaint.setTextSize(44);
        verseFromPaint.setTypeface(FontLoader.loadFont(BaseApplication.appContext, R.font.gen_bas_r));
        verseFromPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(imgEntity.getJFAVerseFrom(), 1024f / 2, 1340, verseFromPaint);

        return bitmap;
    }

    private static Bitmap drawDailyWallpaper(ImgEntity imgEntity, Bitmap srcThumb) {
        // Returns the input unchanged if there is no cached verse card, the thumb is recycled, or
        // the entity is not a wallpaper. It does the same if the entity has no verse text and is
        // not a daily image.
        if (VerseCardController.cachedBitmap == null || srcThumb.isRecycled() || !imgEntity.isWallPaper() ||
                (TextUtils.isEmpty(imgEntity.getJFAVerseContent()) && !imgEntity.isDaily())) {
            return srcThumb;
        }
        // Draws on a mutable RGB_565 copy rather than on the decoded thumb itself.
        srcThumb = srcThumb.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(srcThumb);
        Paint imageSharePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imageSharePaint.setFilterBitmap(true);
        BitmapFactory.Options thumbOptions = new BitmapFactory.Options();
        thumbOptions.inMutable = true;
        Bitmap bottomLayer = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.img_wallpager_finish, thumbOptions);
        Bitmap topLayer = VerseCardController.cachedBitmap;
        // The bottom layer is stretched to the full width and to the s260 height. The top layer
        // keeps its aspect ratio, so a 540 by 270 card on a 1080-wide thumb becomes 1080 by 540
        // and is drawn at y = s40.
        bottomLayer = scaleBitmap(bottomLayer, srcThumb.getWidth(), App.getInstance().getResources().getDimensionPixelSize(R.dimen.s260), true);
        topLayer = scaleBitmap(topLayer, srcThumb.getWidth(), (srcThumb.getWidth() * topLayer.getHeight() / topLayer.getWidth()), true);
        canvas.drawBitmap(bottomLayer, 0, 0, imageSharePaint);
        canvas.drawBitmap(topLayer, 0, App.getInstance().getResources().getDimensionPixelSize(R.dimen.s40), imageSharePaint);
        return srcThumb;
    }

    /**
     * 获得 bitmap，图片设置隐藏水印时不加水印
     */
    public static Bitmap getWatermarkedBitmap(String imgId) {
        ImgEntity imgEntity = ImgCacheManager.loadEntity(imgId);
        // A missing entity gives hideWatermark false, but getBitmapWithWatermark still returns
        // null for it.
        return getBitmapWithWatermark(imgId, imgEntity != null && imgEntity.isHideWatermark());
    }

    /**
     * 获得是否有水印的 bitmap
     *
     * @param hideWatermark 是否隐藏水印
     * @param imgId         图片id
     */
    public static Bitmap getBitmapWithWatermark(String imgId, boolean hideWatermark) {
        ImgEntity imgEntity = ImgCacheManager.loadEntity(imgId);
        // cacheImage blocks on a Glide download, so this method belongs on a background thread.
        cacheImage(imgId);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses half the memory of ARGB_8888 and drops alpha, which a full-bleed thumbnail
        // does not need.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap imageThumb = BitmapFactory.decodeFile(FilePaths.getCoverThumbFile(imgId).getAbsolutePath(), options);
        if (imgEntity == null || imageThumb == null) {
            return null;
        }
        //if the user is premium then do not add the water mark on the pictures
        if (hideWatermark || PurchaseManager2.hasActiveSubscription()) {
            return drawDailyWallpaper(imgEntity, imageThumb);
        }

        Bitmap watermarkIcon = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.ic_water_marker);
        // For example, a 900-pixel-wide thumb gets a 100-pixel icon, and a 200 by 80 icon is
        // scaled to 100 by 40, keeping its aspect ratio.
        int watermarkIconWidth = (int) (imageThumb.getWidth() / 9f);

        watermarkIcon = scaleBitmap(watermarkIcon, watermarkIconWidth,
                (int) ((watermarkIconWidth * 1.0f / watermarkIcon.getWidth()) * watermarkIcon.getHeight()), true);

        Bitmap resultBitmap = BitmapComposer.compose(App.getInstance(), imageThumb, watermarkIcon);
        if (imgEntity.isJFAVerse()) {
            // The verse card is drawn after the watermark is composed, so the art on the card
            // carries the watermark.
            resultBitmap = drawShareImage(imgEntity, resultBitmap);
        }

        return resultBitmap;
    }

    /**
     * Returns null for null or recycled input. After an OutOfMemoryError it requests a GC and
     * tries once more; if that second attempt also runs out of memory, the error propagates.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight, boolean filter) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap result;
        try {
            result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
        } catch (OutOfMemoryError e) {
            GcUtils.requestGc();
            result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
        }
        return result;
    }

    public static Bitmap getPreviewWithWatermark(String imgId) {
        Bitmap imagePreview = BitmapFactory.decodeFile(FilePaths.getEditImageFile(imgId).getAbsolutePath());
        ImgEntity imgEntity = ImgCacheManager.loadEntity(imgId);
        // A null result covers both a missing edit file and the cases where no watermark applies,
        // that is, an active subscription or a hidden watermark.
        if (imagePreview == null || PurchaseManager2.hasActiveSubscription() || (imgEntity != null && imgEntity.isHideWatermark() && imgEntity.isHideWatermark())) {
            return null;
        }

        Bitmap watermarkIcon = BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.ic_water_marker);
        int iconWidth = (int) (imagePreview.getWidth() / 9f);
        watermarkIcon = scaleBitmap(watermarkIcon, iconWidth,
                (int) ((iconWidth * 1.0f / watermarkIcon.getWidth()) * watermarkIcon.getHeight()), true);
        return BitmapComposer.compose(App.getInstance(), imagePreview, watermarkIcon);
    }

    public static void cacheImage(String id) {
        ImgEntity imgEntity = ImgCacheManager.loadEntity(id);
        if (imgEntity == null) {
            return;
        }
        File dstFile = FilePaths.getExternalThumbFile(imgEntity.getId());
        // Downloads only when the destination file is missing. A failed copy deletes the
        // destination, so the next call tries again.
        if (!dstFile.exists()) {
            try {
                // When the URL is empty, the entity's getArtist value is passed to Glide as the
                // source instead.
                String imgUrl = getImageUrl(imgEntity);
                // download at the original size
                File srcImageFile = Glide.with(BaseApplication.appContext)
                        .download(TextUtils.isEmpty(imgUrl) ? imgEntity.getArtist() : imgUrl)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
                FileInputStream in = new FileInputStream(srcImageFile);
                FileOutputStream out;
                // If the output cannot be opened, the input is closed and the exception is
                // rethrown; the outer catch then deletes the destination.
                try {
                    out = new FileOutputStream(dstFile);
                } catch (Exception e) {
                    in.close();
                    throw e;
                }
                if (!IoUtils.copyAndClose(in, out)) {
                    dstFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dstFile.delete();
            }
        }
    }

    public static String getImageUrl(ImgEntity imgEntity) {
        // The edit state is refreshed first so the edited thumbnail URL is current. The plain
        // thumbnail URL is used when the edited one is empty or the literal "null".
        ImgEntityUtils.refreshEditState(imgEntity);
        String url = imgEntity.getShowEditThumbPng();
        if (TimeUtils.isEmptyOrNull(url)) {
            url = imgEntity.getShowThumbPng();
        }
        if (imgEntity.isWallPaper()) {
            // For wallpapers the resize path segment is removed so the full-size image is fetched.
            // For other images every {size} placeholder gets the max size, so
            // ".../imageView/{size}/{size}/a.png" with a max of 1024 becomes
            // ".../imageView/1024/1024/a.png".
            return url.replace("imageView/{size}/{size}/", "");
        } else {
            return url.replace("{size}", String.valueOf(ImgCacheManager.getMaxSize(imgEntity.isToday4Daily())));
        }
    }
}
