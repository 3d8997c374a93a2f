/*
 * Builds a list in which each row is an AchieveDetailView, given the achievement, the origin
 * string and an optional selected item id. Every holder created is also kept in allItems, so
 * clean() can call destroy on each row's detail view, including rows that are currently off
 * screen. Holders leave that list only through clean().
 */
package com.minovex.ui.business.achievement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.data.db.entities.AchievementEntity;
import com.minovex.ui.business.achievement.view.AchieveDetailView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

public class AchieveListAdapter extends RecyclerView.Adapter<AchieveListAdapter.ViewHolder> {

    private List<AchievementEntity> mList;
    /**
     * Only setDataWithSelection writes this field, so setData keeps whatever selection id was set
     * before.
     */
    private String mAchievementSelectionId;
    private String mFrom;

    /**
     * Holds every holder ever created, not just the bound ones; recycled holders stay in it until
     * clean() runs.
     */
    List<ViewHolder> allItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    public void setData(List<AchievementEntity> list, String from) {
        mList = list;
        mFrom = from;
        notifyDataSetChanged();
    }

    public void setDataWithSelection(List<AchievementEntity> list, String from, @Nullable String selectId) {
        mList = list;
        mAchievementSelectionId = selectId;
        mFrom = from;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AchievementEntity achievementEntity = mList.get(position);
        holder.achieveDetailView.showAchievement(achievementEntity, mFrom, mAchievementSelectionId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_achievement_detail_new, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Recorded here because RecyclerView does not give the adapter a list of its holders.
        allItems.add(holder);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AchieveDetailView achieveDetailView;

        public ViewHolder(View itemView) {
            super(itemView);
            achieveDetailView = itemView.findViewById(R.id.view_achievement_detail_new);

        }
    }

    /**
     * Call this when the list is torn down. Holders created after it runs are tracked again from
     * an empty list.
     */
    public void clean() {
        for (ViewHolder item : allItems) {
            item.achieveDetailView.destroy();
        }

        allItems.clear();
    }
}
