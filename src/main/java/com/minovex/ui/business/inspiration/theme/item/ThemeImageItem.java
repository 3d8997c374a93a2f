package com.minovex.ui.business.inspiration.theme.item;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.BaseImgEntityActivity;
import com.minovex.common.base.ItemType;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.business.color.draw.ColorDrawActivity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

/**
 * One picture of a theme pack: its thumbnail, a lock while it is not free and a mark once it is
 * finished. A tap hands the picture to the pack screen, which opens it for colouring.
 */
public class ThemeImageItem extends ItemType<ImgEntity, ThemeImageItem.ViewHolder> {

    /**
     * The pictures the colouring screen pages through, set by the pack screen for its list.
     */
    public static ImageListProvider imageListProvider;

    private final String mThemeId;
    private boolean mShowReported;

    public ThemeImageItem(ImgEntity data, int itemType, String themeId) {
        super(data, itemType);
        mThemeId = themeId;
    }

    public ImgEntity getEntity() {
        return getData();
    }

    /**
     * True only the first time it is asked, so a picture's show is reported once per list.
     */
    public boolean needReportShow() {
        if (mShowReported) {
            return false;
        }
        mShowReported = true;
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_theme_image;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        ImgEntity entity = getData();
        Glide.with(holder.itemView).load(entity.getThumbnail()).error(R.drawable.ic_img_fail).into(holder.imgThumb);
        holder.imgLock.setVisibility(entity.isFree() || entity.isComplete ? View.GONE : View.VISIBLE);
        holder.imgDone.setVisibility(entity.isComplete ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (getContext() instanceof BaseImgEntityActivity) {
                ((BaseImgEntityActivity) getContext()).handleItemClicked(entity, entity.showInCategory, ColorDrawActivity.FROM_THEME, mThemeId);
            }
        });
    }

    public interface ImageListProvider {
        List<ImgEntity> getImages();
    }

    public static class ViewHolder extends AbstractViewHolder {
        ImageView imgThumb;
        ImageView imgLock;
        ImageView imgDone;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb);
            imgLock = itemView.findViewById(R.id.img_lock);
            imgDone = itemView.findViewById(R.id.img_done);
        }
    }
}
