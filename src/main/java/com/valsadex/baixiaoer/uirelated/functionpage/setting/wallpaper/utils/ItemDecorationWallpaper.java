/*
 * Spaces a three-column RecyclerView grid by giving each item left, right and bottom offsets
 * worked out from its column.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 壁纸三列网格的间距：列间距平分到每列两侧，每行下方留 space
 */
public class ItemDecorationWallpaper extends RecyclerView.ItemDecoration {

    private static final int SPAN_COUNT = 3;

    private int space;

    public ItemDecorationWallpaper(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildLayoutPosition(view) % SPAN_COUNT;
        outRect.left = column * space / SPAN_COUNT;
        // With space 30 the columns get 0/20, 10/10 and 20/0, so every item loses 20 px and all
        // columns stay the same width.
        outRect.right = space - (column + 1) * space / SPAN_COUNT;
        outRect.bottom = space;
    }
}
