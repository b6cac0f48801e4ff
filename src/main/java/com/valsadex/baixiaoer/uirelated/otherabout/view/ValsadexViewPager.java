/*
 * A horizontal pager that shows one adapter view per page and moves between pages by scrolling its
 * own content. setAdapter and data changes rebuild the pages through the DataSetObserver, and
 * selectItem sets the current page, trims and fills the three-page window through populate, and
 * notifies the listener. onInterceptTouchEvent watches for a horizontal drag past the paging slop
 * and then claims the gesture. onTouchEvent scrolls with the finger and, on release, picks a page
 * by distance or fling speed, which a Scroller driven through computeScroll then settles on.
 * mIsDragging and the down and last positions are shared by the two touch methods.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

/**
 * 左右滑动翻页的视图. 每页由 adapter 的 getView 提供, 只保留当前页和左右相邻的两页.
 * 第 i 页排在 x = i * 宽度 处, 翻页就是横向滚动.
 */
public class ValsadexViewPager extends ViewGroup {

    /**
     * 页面切换的监听
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private BaseAdapter mAdapter;
    private int mCurItem;
    /**
     * Live pages keyed by page index; populate keeps at most three, the current page and its
     * neighbours.
     */
    private final SparseArray<View> mPages = new SparseArray<>();
    private OnPageChangeListener mOnPageChangeListener;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mIsDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // 数据变了: 页面全部重建, 当前页不超出新的范围
            removeAllPages();
            // Example: at page 4 when the count drops to 2, the pager moves to page 1; at count 0
            // it goes to page 0 with no pages and no listener call.
            setCurrentItem(Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1)));
        }
    };

    public ValsadexViewPager(Context context) {
        this(context, null);
    }

    public ValsadexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        // A release counts as a fling only above four times the system minimum fling speed, in
        // pixels per second.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unregistered so its later changes no longer rebuild this pager.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null.
        mAdapter.registerDataSetObserver(mObserver);
        removeAllPages();
        setCurrentItem(0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * 直接跳到某一页
     */
    public void setCurrentItem(int item) {
        // Stops any settling animation so it cannot move the scroll away from the new page
        // afterwards.
        mScroller.abortAnimation();
        selectItem(item);
        // Before the first layout the width is 0, so this scrolls to 0; onLayout moves to the
        // right position once the size is known.
        scrollTo(mCurItem * getWidth(), 0);
    }

    private void selectItem(int item) {
        mCurItem = item;
        populate();
        // The listener is called even when the page did not change, but never while the adapter is
        // empty.
        if (mOnPageChangeListener != null && mAdapter.getCount() > 0) {
            mOnPageChangeListener.onPageSelected(mCurItem);
        }
    }

    /**
     * 留下当前页和相邻两页, 其他的去掉
     */
    private void populate() {
        // Walking backwards keeps the indices of unvisited entries valid while removeAt shifts
        // later entries down.
        for (int i = mPages.size() - 1; i >= 0; i--) {
            if (Math.abs(mPages.keyAt(i) - mCurItem) > 1) {
                removeView(mPages.valueAt(i));
                mPages.removeAt(i);
            }
        }
        for (int position = mCurItem - 1; position <= mCurItem + 1; position++) {
            if (position >= 0 && position < mAdapter.getCount() && mPages.get(position) == null) {
                // No convertView is passed, so the adapter builds a fresh view for each page it
                // fills.
                View page = mAdapter.getView(position, null, this);
                mPages.put(position, page);
                addView(page);
            }
        }
    }

    private void removeAllPages() {
        mPages.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec's size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED; every child is then forced to exactly the pager's size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < mPages.size(); i++) {
            // Pages sit side by side in scroll space: with a width of 1080, page 2 spans 2160 to
            // 3240.
            int left = mPages.keyAt(i) * width;
            mPages.valueAt(i).layout(left, 0, left + width, b - t);
        }
        // This runs only when the size changed and no animation is running, so a resize during a
        // settle does not cut the settle short.
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurItem * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // 翻页动画中按下, 接着拖动
                mIsDragging = !mScroller.isFinished();
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // A drag starts only when the horizontal move passes the slop and is larger than
                // the vertical move, so mostly vertical gestures stay with the children.
                if (!mIsDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mIsDragging = true;
                    // Resetting the last x here stops the first scroll step from jumping by the
                    // slop distance.
                    mLastX = ev.getX();
                    // Once a drag starts, ancestors may not take the gesture back.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent and sends the children a
        // cancel.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the pager does not consume touches.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            // Obtained once per gesture and recycled on up or cancel.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mIsDragging) {
                    int maxScroll = (mAdapter.getCount() - 1) * getWidth();
                    // Moving the finger left raises the scroll x and brings in the next page; the
                    // result is clamped between the first and last page.
                    int target = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxScroll, target)), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; a negative value means the finger moved left.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                int offset = getScrollX() - mCurItem * getWidth();
                // Example with width 1080, where a third is 360: an offset of 400 moves to the
                // next page; an offset of 100 also moves if the finger flicked left faster than
                // the fling speed; an offset of 100 with a slow release snaps back.
                int item = mCurItem;
                // 拖过三分之一页, 或者快速滑动, 就翻到下一页或上一页
                if (offset > getWidth() / 3 || (offset > 0 && velocity < -mMinFlingVelocity)) {
                    item++;
                } else if (offset < -getWidth() / 3 || (offset < 0 && velocity > mMinFlingVelocity)) {
                    item--;
                }
                mIsDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // The chosen page is clamped to the adapter range before it becomes current, so
                // the page window is rebuilt around it while the scroll is still part-way.
                selectItem(Math.max(0, Math.min(mAdapter.getCount() - 1, item)));
                // Animates from where the finger left the content to the chosen page's x, using
                // Scroller's default duration.
                mScroller.startScroll(getScrollX(), 0, mCurItem * getWidth() - getScrollX(), 0);
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the Scroller and requests another frame until the Scroller reports
        // that it has finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
