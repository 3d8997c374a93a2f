/*
 * Grid layout manager whose span sizes come from the group adapter. Positions the adapter does not
 * classify as children take the full row; children take one column, except the first child of the
 * first group, which also fills the row. Each constructor stores the adapter and then installs the
 * lookup, and the public setSpanSizeLookup override keeps any later lookup from replacing it.
 */
package com.minovex.ui.business.daily.layoutmanger;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.minovex.ui.business.daily.adapter.BaseGroupRecycleAdapter;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class DailyLayoutManager extends GridLayoutManager {

    private BaseGroupRecycleAdapter mAdapter;

    public DailyLayoutManager(Context context, int spanCount, BaseGroupRecycleAdapter adapter) {
        super(context, spanCount);
        mAdapter = adapter;
        setSpanSizeLookup();
    }

    public DailyLayoutManager(Context context, int spanCount,int orientation,boolean reverseLayout, BaseGroupRecycleAdapter adapter) {
        super(context, spanCount,orientation,reverseLayout);
        mAdapter = adapter;
        setSpanSizeLookup();
    }

    public DailyLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, BaseGroupRecycleAdapter adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mAdapter = adapter;
        setSpanSizeLookup();
    }

    /**
     * Calls super directly because this class's public override ignores every call.
     */
    private void setSpanSizeLookup(){
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Read on each call, so a later setSpanCount is reflected without reinstalling the
                // lookup.
                int spanCount = getSpanCount();
                // With a null adapter, every position spans the full row.
                if (mAdapter != null) {
                    int type = mAdapter.judgeType(position);
                    // The type is compared with the resource id constant itself, so judgeType must
                    // return that id for a position to count as a child.
                    if (type == R.integer.type_child) {
                        int groupAdapterPosition = mAdapter.getGroupPositionForPosition(position);
                        int childPosition = mAdapter.getChildPositionForPosition(groupAdapterPosition, position);
                        return getChildSpanSize(groupAdapterPosition,childPosition);
                    }
                }
                return spanCount;
            }
        });
    }

    /**
     * With span 3, group 0 child 0 returns 3 and group 0 child 1 returns 1, as does any child of a
     * later group.
     */
    public int getChildSpanSize(int groupPosition,int childPosition){
        if(groupPosition==0&&childPosition==0){
            return getSpanCount();
        }else {
            return 1;
        }
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        // Lookups set from outside are ignored; the one installed in the constructor stays.
    }
}
