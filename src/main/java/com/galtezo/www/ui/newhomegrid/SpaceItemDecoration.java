/*
 * Puts space on both sides and twice space below each grid item; neighbours' sides add up to 2 *
 * space, matching the gap below, e.g. 8 px gives 16 px both ways.
 */
package com.galtezo.www.ui.newhomegrid;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 商品网格的间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space * 2;
    }
}
