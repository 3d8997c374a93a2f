/*
 * Holder that passes its item view to ItemHolder and adds the BasicItem type without members of
 * its own.
 */
package ui.holder;

import android.annotation.SuppressLint;
import android.view.View;

import adapter.ItemHolder;
import contract.BasicItem;

@SuppressLint("ViewConstructor")
public class BasicViewHolder extends ItemHolder implements BasicItem {

    public BasicViewHolder(View itemView) {
        super(itemView);
    }
}
