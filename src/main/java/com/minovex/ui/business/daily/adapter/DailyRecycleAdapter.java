/*
 * Backs the groups with the stored MonthInfo list, held as given and not copied. Each month always
 * has a header. A collapsed month has zero children, and only the last month has a footer, shown
 * while loading. expandGroup and collapseGroup change the month's flag and refresh the whole list,
 * and stopLoading removes the footer the same way. getPositionInfo combines the base-class lookups
 * into one object for callers such as the layout manager. Child binds load the thumbnail with
 * Glide and mark the entity as loaded once the image is ready.
 */
package com.minovex.ui.business.daily.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.data.MonthInfo;
import com.minovex.ui.business.daily.holder.BaseViewHolder;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.List;

/**
 * The daily tab's list: one group per month, a header with the month and its finished count, the
 * month's pictures as children (when expanded), and a loading footer under the last month until
 * stopLoading.
 */
public class DailyRecycleAdapter extends BaseGroupRecycleAdapter {

    /**
     * Where an adapter position sits. isChild marks the pictures of the first month, whose first
     * picture fills the row (see DailyLayoutManager); position counts the group's children, or
     * for the other items the adapter position.
     */
    public static class PositionInfo {
        public boolean isHeader;
        public boolean isFooter;
        public boolean isChild;
        /**
         * These -1 defaults stay for any position outside every group.
         */
        public int groupPosition = -1;
        public int childPosition = -1;
        public int position = -1;
    }

    private List<MonthInfo> mMonths;
    /**
     * Starts true, so the last month shows the loading footer from the first layout until
     * stopLoading.
     */
    private boolean mIsLoading = true;

    public DailyRecycleAdapter(Context context, List<MonthInfo> months) {
        super(context);
        mMonths = months;
    }

    public boolean isExpand(int groupPosition) {
        // isExpand, expandGroup and collapseGroup index mMonths directly, so groupPosition must be
        // a valid month index.
        return mMonths.get(groupPosition).isExpand;
    }

    public void expandGroup(int groupPosition) {
        mMonths.get(groupPosition).isExpand = true;
        notifyDataChanged();
    }

    public void collapseGroup(int groupPosition) {
        mMonths.get(groupPosition).isExpand = false;
        notifyDataChanged();
    }

    public void stopLoading() {
        mIsLoading = false;
        notifyDataChanged();
    }

    public PositionInfo getPositionInfo(int position) {
        PositionInfo info = new PositionInfo();
        // Negative positions return the blank info without any lookup. Positions past the end
        // return it too, because the lookup gives -1.
        int groupPosition = position < 0 ? -1 : getGroupPositionForPosition(position);
        if (groupPosition < 0) {
            return info;
        }
        int type = judgeType(position);
        info.groupPosition = groupPosition;
        info.isHeader = type == TYPE_HEADER;
        info.isFooter = type == TYPE_FOOTER;
        if (type == TYPE_CHILD) {
            info.childPosition = getChildPositionForPosition(groupPosition, position);
            // Only children of the first month set isChild. Children of later months leave it
            // false, although childPosition is still filled.
            info.isChild = groupPosition == 0;
            // Example: group 0's header at 0 and a child at adapter position 3 give childPosition
            // and position 2. A header at adapter position 10 keeps position 10.
            info.position = info.childPosition;
        } else {
            info.position = position;
        }
        return info;
    }

    @Override
    public int getGroupCount() {
        return mMonths.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MonthInfo month = mMonths.get(groupPosition);
        // A collapsed month takes up only its header, plus the footer when it is the last month
        // and loading is still on.
        return month.isExpand ? month.getChildren().size() : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // With no months, size - 1 is -1, which no group index matches, so there is no footer.
        return mIsLoading && groupPosition == mMonths.size() - 1;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_daily_month_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.item_daily_loading;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_daily_image;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        MonthInfo month = mMonths.get(groupPosition);
        // The header shows the month name and year, then finished days over total days, for
        // example "12/31".
        holder.setText(R.id.tv_month, month.getMonthStr() + " " + month.year)
                .setText(R.id.tv_progress, month.completeDay + "/" + month.totalDay);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        ImgEntity entity = mMonths.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.tv_day, entity.getDailyDay());
        ImageView thumb = holder.get(R.id.iv_thumb);
        Glide.with(mContext).load(entity.getThumbnail())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its usual handling, so the target
                        // still gets the error or the resource.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Only a successful load sets the flag, and a failure leaves it as it was.
                        entity.setImageLoaded(true);
                        return false;
                    }
                })
                .into(thumb);
    }
}
