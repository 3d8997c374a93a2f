/*
 * List item for the loading-more row: it inflates item_loading_more, builds a holder that finds
 * the BottomLoadingView, and starts that view's loading animation when the item is bound.
 */
package com.minovex.ui.business.story.item;

import android.view.View;

import com.minovex.base.AbstractViewHolder;
import com.minovex.common.base.ItemType;
import com.minovex.ui.widget.BottomLoadingView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class LoadingMoreItem extends ItemType<Object, LoadingMoreItem.ViewHolder> {

    public LoadingMoreItem(Object content, int itemType){

        super(content, itemType);
    }

    @Override
    protected int getLayoutId(){

        return R.layout.item_loading_more;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, boolean payload){

        // Starts loading on every bind, whether or not payload is set.
        holder.blv_Loading.startLoading();
    }

    @Override
    protected ViewHolder createViewHolder(View itemView){

        return new ViewHolder(itemView);
    }

    protected static class ViewHolder extends AbstractViewHolder{

        private BottomLoadingView blv_Loading;

        public ViewHolder(View itemView){

            super(itemView);
            // Looked up once per inflated row, then reused across later binds.
            blv_Loading = itemView.findViewById(R.id.blv_Loading);
        }
    }
}
