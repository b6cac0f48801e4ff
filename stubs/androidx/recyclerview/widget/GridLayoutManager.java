/*
 * Lays out every child in one pass in equal-width columns, with no recycling, no scrolling of its
 * own and no horizontal orientation, which the library's GridLayoutManager all has; the Context
 * argument is ignored.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX RecyclerView's GridLayoutManager (not served by any registry here): a
 * vertical grid of spanCount equal columns. Each item takes the spans its SpanSizeLookup gives
 * (one by default) and starts a new row when the current one has too few left; a row is as high
 * as its highest item with its decoration offsets and margins.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup;
    private final List<Rect> mFrames = new ArrayList<>();

    public GridLayoutManager(Context context, int spanCount) {
        // A span count below one is raised to one here, while the library throws
        // IllegalArgumentException for it.
        mSpanCount = Math.max(1, spanCount);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    int onMeasureChildren(RecyclerView parent, int width) {
        mFrames.clear();
        int left = parent.getPaddingLeft();
        int rowTop = parent.getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        Rect insets = new Rect();
        for (int position = 0; position < parent.getChildCount(); position++) {
            View child = parent.getChildAt(position);
            int span = mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(position);
            // Span sizes outside 1..spanCount are clamped here; the library throws
            // IllegalArgumentException when an item needs more spans than the grid has.
            span = Math.min(mSpanCount, Math.max(1, span));
            if (column + span > mSpanCount) {
                rowTop += rowHeight;
                rowHeight = 0;
                column = 0;
            }
            int cellLeft = left + width * column / mSpanCount;
            int cellWidth = left + width * (column + span) / mSpanCount - cellLeft;
            parent.getItemDecorInsets(child, insets);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                            insets.left + insets.right, lp.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            insets.top + insets.bottom, lp.height));
            int childLeft = cellLeft + insets.left;
            int childTop = rowTop + insets.top;
            mFrames.add(new Rect(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight()));
            rowHeight = Math.max(rowHeight, insets.top + child.getMeasuredHeight() + insets.bottom);
            column += span;
        }
        return rowTop + rowHeight - parent.getPaddingTop();
    }

    @Override
    void onLayoutChildren(RecyclerView parent) {
        for (int i = 0; i < parent.getChildCount() && i < mFrames.size(); i++) {
            Rect frame = mFrames.get(i);
            parent.getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public static abstract class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
