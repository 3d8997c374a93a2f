/*
 * A RecyclerView view holder for ListItem rows whose typed findViewById searches only inside this
 * row's view.
 */
package com.minovex.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a ListItem row.
 */
public class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
