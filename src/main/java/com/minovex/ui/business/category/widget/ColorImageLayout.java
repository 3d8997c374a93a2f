package com.minovex.ui.business.category.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.minovex.common.base.ItemType;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.network.api.bean.InspirationRefer;
import com.minovex.ui.business.category.event.ImageLoadSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.billing.PurchaseManager2;
import app.files.FilePaths;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * Square cell of the picture grids: the picture's thumbnail (the user's coloured one once
 * started), a lock on a picture a video unlocks, a mark on a finished one.
 */
public class ColorImageLayout extends FrameLayout {

    private ImageView imgv_thumb;
    private ImageView imgv_lock;
    private ImageView imgv_complete;

    public ColorImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public ColorImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_color_image_layout, this);
        imgv_thumb = findViewById(R.id.imgv_thumb);
        imgv_lock = findViewById(R.id.imgv_lock);
        imgv_complete = findViewById(R.id.imgv_complete);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As high as wide, whatever the column width is.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * A started picture shows the thumbnail the colouring page saved; the others the server's
     * thumbnail at the grid's cell width. The lock shows only in the gallery lists (not in my
     * works) while the picture is not free and ads are on.
     */
    public void bindData(ImgEntity imgEntity, int position, int itemType) {
        File thumbFile = FilePaths.getThumbFile(imgEntity.getId());
        RequestBuilder<Drawable> request;
        if (thumbFile.exists()) {
            request = Glide.with(this).load(thumbFile)
                    .signature(new ObjectKey(thumbFile.lastModified()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            String url = imgEntity.getShowThumbPng(FeedbackUtils.getGridItemWidth());
            if (TextUtils.isEmpty(url)) {
                url = imgEntity.getThumbnail();
            }
            request = Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        request.error(R.drawable.ic_img_fail)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        // Exposure counts only pictures really shown; the lists rescan once
                        // their category's loads settle.
                        imgEntity.setImageLoaded(true);
                        EventBus.getDefault().post(new ImageLoadSuccessEvent(imgEntity.showInCategory));
                        return false;
                    }
                })
                .into(imgv_thumb);
        boolean locked = itemType != ItemType.MY_WORK && !imgEntity.isFree() && !PurchaseManager2.isAdFree();
        imgv_lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        imgv_complete.setVisibility(imgEntity.isComplete ? View.VISIBLE : View.GONE);
    }

    /**
     * The inspiration cell shows the refer's picture only.
     */
    public void bindData(InspirationRefer refer, int position, int itemType) {
        Glide.with(this).load(refer.png)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_img_fail)
                .into(imgv_thumb);
        imgv_lock.setVisibility(View.GONE);
        imgv_complete.setVisibility(View.GONE);
    }
}
