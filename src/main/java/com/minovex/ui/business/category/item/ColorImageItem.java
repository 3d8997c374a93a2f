package com.minovex.ui.business.category.item;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.base.BaseEvent;
import com.minovex.common.base.BaseImgEntityActivity;
import com.minovex.common.base.ItemType;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.ads.AdManager;
import com.minovex.ui.business.category.event.ColorImageChangeEvent;
import com.minovex.ui.business.category.widget.ColorImageLayout;
import com.minovex.ui.business.color.draw.ColorDrawActivity;

import java.util.List;

import app.billing.PurchaseManager2;
import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * One picture of the gallery, bonus and my-works grids. A tap opens it for colouring through the
 * hosting BaseImgEntityActivity; a change of the picture (coloured, unlocked) redraws the row.
 */
public class ColorImageItem extends ItemType<ImgEntity, ColorImageItem.ViewHolder> {

    /**
     * The pictures the colouring page may go on with ("play next"), in list order.
     */
    public interface ImageListSupplier {
        List<ImgEntity> getImageList();
    }

    /**
     * The show id of the list's ad placement, read at tap time.
     */
    public interface AdShowIdSupplier {
        String getAdShowId();
    }

    public ImageListSupplier imageListSupplier;
    public AdShowIdSupplier categoryAdShowIdSupplier;

    public ColorImageItem(ImgEntity data, int type) {
        super(data, type);
        setEventEnabled(true);
    }

    /**
     * The events a picture row handles; the lists hand only these on to their rows.
     */
    public static boolean shouldHandleEvent(BaseEvent event) {
        return event instanceof ColorImageChangeEvent;
    }

    /**
     * Exposure counts once the thumbnail was really shown, and not for a started picture.
     */
    public boolean canTrackExposure() {
        return getData().getImageLoaded() && !getData().isEdit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_color_image;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        holder.colorImageView.bindData(getData(), getPosition(), getItemType());
        holder.itemView.setOnClickListener(v -> onClick());
    }

    private void onClick() {
        if (!(context instanceof BaseImgEntityActivity)) {
            return;
        }
        ImgEntity imgEntity = getData();
        String source;
        if (getItemType() == ItemType.MY_WORK) {
            source = ColorDrawActivity.FROM_MY_WORK;
        } else if (imgEntity.isBonus) {
            source = ColorDrawActivity.FROM_GALLERY_BONUS;
        } else if (imgEntity.isFeature) {
            source = ColorDrawActivity.FROM_GALLERY_FEATURE;
        } else {
            source = ColorDrawActivity.FROM_GALLERY;
        }
        // A locked picture starts a reward ad; the list's show id ties it to its placement log.
        if (!imgEntity.isFree() && !PurchaseManager2.isAdFree() && categoryAdShowIdSupplier != null) {
            imgEntity.adShowId = categoryAdShowIdSupplier.getAdShowId();
            AdManager.trackAdEvent("clk_video_pic", null, imgEntity.adShowId, "paintHint", "reward", "pic");
        }
        List<ImgEntity> imageList = imageListSupplier == null ? null : imageListSupplier.getImageList();
        ((BaseImgEntityActivity) context).handleItemClicked(imgEntity, imgEntity.showInCategory, source,
                String.valueOf(getPosition()), imageList);
    }

    @Override
    public boolean onEvent(BaseEvent event) {
        if (event instanceof ColorImageChangeEvent
                && getData().getId().equals(((ColorImageChangeEvent) event).imageId)) {
            ImgEntityUtils.refreshEditState(getData());
            refresh();
            return true;
        }
        return false;
    }

    public static class ViewHolder extends AbstractViewHolder {
        public ColorImageLayout colorImageView;

        public ViewHolder(View view) {
            super(view);
            colorImageView = view.findViewById(R.id.colorImageView);
        }
    }
}
