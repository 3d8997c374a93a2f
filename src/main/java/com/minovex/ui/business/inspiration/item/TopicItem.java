/*
 * Draws one topic: its title and a horizontal list of its packs. Each bind builds a fresh PackItem
 * for every child node, a new adapter over them and a new spacing decoration tied to that adapter.
 * containsPack lets callers find the topic that holds a given pack id.
 */
package com.minovex.ui.business.inspiration.item;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.common.base.ItemType;
import com.minovex.ui.business.inspiration.entity.NodesEntity;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One topic of the inspiration tab: its title over a row of its packs.
 */
public class TopicItem extends ItemType<NodesEntity<NodesEntity>, TopicItem.ViewHolder> {

    public TopicItem(NodesEntity<NodesEntity> data, int itemType) {
        super(data, itemType);
    }

    /**
     * Whether one of this topic's packs has the given id.
     */
    public boolean containsPack(String packId) {
        // A null id or a topic without packs gives false; otherwise the first pack whose id equals
        // packId ends the scan.
        if (getData().getChildren() != null && packId != null) {
            for (NodesEntity pack : getData().getChildren()) {
                if (packId.equals(pack.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_inspairation_topic;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload) {
        NodesEntity<NodesEntity> topic = getData();
        // A topic without ui data gets a null title.
        holder.tvTitle.setText(topic.getUi_data() == null ? null : topic.getUi_data().title);
        List<PackItem> packs = new ArrayList<>();
        if (topic.getChildren() != null) {
            for (NodesEntity pack : topic.getChildren()) {
                // Every pack is wrapped as a PackItem of type NORMAL, whatever its own type;
                // PackItem picks the screen to open from the node itself.
                packs.add(new PackItem(pack, ItemType.NORMAL));
            }
        }
        CommonRecycleAdapter<PackItem> adapter = new CommonRecycleAdapter<>(getContext(), packs, holder.rvPacks);
        holder.rvPacks.setAdapter(adapter);
        // A recycled holder still carries the decoration from its earlier bind. Removing the one
        // at index 0 before adding leaves a single decoration, tied to the current adapter,
        // instead of stacking spacing.
        if (holder.rvPacks.getItemDecorationCount() > 0) {
            holder.rvPacks.removeItemDecorationAt(0);
        }
        holder.rvPacks.addItemDecoration(new TopicDecoration(adapter));
    }

    public static class ViewHolder extends AbstractViewHolder {
        TextView tvTitle;
        RecyclerView rvPacks;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.topic_title);
            rvPacks = itemView.findViewById(R.id.topic_list);
            // The layout manager is set once per holder, here, rather than at each bind.
            rvPacks.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
