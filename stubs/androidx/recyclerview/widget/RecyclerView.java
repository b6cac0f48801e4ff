/*
 * The library's RecyclerView creates and binds views only for items near the screen and recycles
 * the rest. This stub gives every adapter item its own holder and view, binds all of them on each
 * setAdapter or notifyDataSetChanged call, and keeps them all attached, so every item view stays
 * alive however long the list is.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX RecyclerView (androidx.recyclerview:recyclerview, not served by any
 * registry here). It keeps one holder per adapter item: setAdapter and notifyDataSetChanged create
 * the missing holders (reusing those whose view type still fits), bind every item and add the
 * item views in adapter order; the layout manager measures and places them with the item
 * decorations' offsets. A vertical drag scrolls the items; views that leave the screen are kept,
 * not recycled.
 */
public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private LayoutManager mLayout;
    private Adapter<? extends ViewHolder> mAdapter;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final State mState = new State();
    private final int mTouchSlop;
    private int mContentHeight;
    private float mLastY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
    }

    /** Shows the adapter's items; null shows none. */
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
            adapter.onAttachedToRecyclerView(this);
            bindAll();
        }
    }

    /** The adapter position of an item view shown here, or NO_POSITION. */
    public int getChildLayoutPosition(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder.mPosition;
            }
        }
        return NO_POSITION;
    }

    @SuppressWarnings("unchecked")
    void bindAll() {
        Adapter<ViewHolder> adapter = (Adapter<ViewHolder>) mAdapter;
        int count = adapter.getItemCount();
        while (mHolders.size() > count) {
            removeView(mHolders.remove(mHolders.size() - 1).itemView);
        }
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
            if (holder == null || holder.mItemViewType != viewType) {
                if (holder != null) {
                    removeView(holder.itemView);
                }
                holder = adapter.onCreateViewHolder(this, viewType);
                holder.mItemViewType = viewType;
                if (position < mHolders.size()) {
                    mHolders.set(position, holder);
                } else {
                    mHolders.add(holder);
                }
                addView(holder.itemView, position);
            }
            holder.mPosition = position;
            adapter.onBindViewHolder(holder, position);
        }
        requestLayout();
        invalidate();
    }

    /** The sum of every decoration's offsets for the child, plus the child's margins. */
    void getItemDecorInsets(View child, Rect insets) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        insets.set(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        Rect offsets = new Rect();
        for (ItemDecoration decor : mItemDecorations) {
            offsets.setEmpty();
            decor.getItemOffsets(offsets, child, this, mState);
            insets.left += offsets.left;
            insets.top += offsets.top;
            insets.right += offsets.right;
            insets.bottom += offsets.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = mLayout == null ? 0 : mLayout.onMeasureChildren(this, innerWidth);
        mContentHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(mContentHeight, heightSpec));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getY() - mLastY) > mTouchSlop) {
            mDragging = true;
            mLastY = e.getY();
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The drag moves the content by the finger's travel only; unlike the library, lifting
            // the finger starts no fling and no scroller animation runs.
            scrollBy(0, (int) (mLastY - e.getY()));
            mLastY = e.getY();
        }
        return true;
    }

    /** Vertical only, kept between the first item and the last. */
    @Override
    public void scrollTo(int x, int y) {
        // The library's scrollTo only logs a warning and does not scroll, pointing to
        // scrollToPosition instead. This stub performs the scroll itself, clamped between 0 and
        // the content height minus the view height.
        super.scrollTo(0, Math.max(0, Math.min(y, mContentHeight - getHeight())));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null) {
            mLayout.onLayoutChildren(this);
        }
        scrollTo(0, getScrollY());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get plain MarginLayoutParams here, not the library's RecyclerView.LayoutParams,
        // so code that casts an item's params to RecyclerView.LayoutParams would fail.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        /** Rebinds every item of the RecyclerView showing this adapter. */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.bindAll();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public static abstract class ItemDecoration {
        /** The space to leave around the item view, in pixels; none by default. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }

    public static abstract class LayoutManager {
        /** Measures the children for the given inner width; returns the height they take. */
        abstract int onMeasureChildren(RecyclerView parent, int width);

        /** Places the children where the last measure put them. */
        abstract void onLayoutChildren(RecyclerView parent);
    }
}
