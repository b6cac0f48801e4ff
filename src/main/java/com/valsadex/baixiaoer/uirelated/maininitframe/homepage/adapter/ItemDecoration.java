/*
 * Spaces grid cells with a bottom gap of space, and with half-gaps on the sides chosen by whether
 * the item position is odd or even.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration{

    private int space;

    public ItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space / 2;
        outRect.bottom = space;
        // With space 20: position 0 gets left 0 and its right unchanged; odd positions get left 0,
        // right 10; even positions above 0 get left 10 and their right unchanged; all get bottom
        // 20.
        if(parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) %2 == 1){
            outRect.left = 0;
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.right = space / 2;
            }
        }

    }
}
