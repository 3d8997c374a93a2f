/*
 * Holder that passes its item view to ItemHolder and adds the ExtendedItem type without members of
 * its own.
 */
package ui.holder;

import android.annotation.SuppressLint;
import android.view.View;

import adapter.ItemHolder;
import contract.ExtendedItem;

@SuppressLint("ViewConstructor")
public class ExtendedViewHolder extends ItemHolder implements ExtendedItem {

    public ExtendedViewHolder(View itemView) {
        super(itemView);
    }
}
