/*
 * Horizontal strip that lays its TextView children side by side with the selected one centered,
 * and animates horizontal scrolling for the selector that owns it. A host passes itself and two
 * color resource ids through setView. onLayout reads the host's selected index, and scrollToNext
 * swaps colors when the host moves. The host starts mScroller and invalidates, then computeScroll
 * applies each step. setView has to run before layout, since onLayout resolves the selected color
 * id.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

public class CameraScroller  extends ViewGroup{
    
    public Scroller mScroller;
    
    /**
     * onLayout reads the selected index only from the three host types and uses 0 for anything
     * else.
     */
    public View view;
    
    private int selectColor;
    private int unselectColor;

    public CameraScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }
    
    public void setView(BottomView view,int selectColor,int unselectColor){
		this.view = view;
		this.selectColor = selectColor;
		this.unselectColor = unselectColor;
	}
    
    public void setView(BottomFunctionView view,int selectColor,int unselectColor){
		this.view = view;
		this.selectColor = selectColor;
		this.unselectColor = unselectColor;
	}
    
	public void setView(TopModelView view,int selectColor,int unselectColor){
		this.view = view;
		this.selectColor = selectColor;
		this.unselectColor = unselectColor;
	}

	/**
	 * Children must be TextViews. A missing index is skipped, so either side may be out of range.
	 */
	public final void scrollToNext(int releaseIndex,int targetIndex) {
        TextView inactiveTv = (TextView) getChildAt(releaseIndex);
        if(inactiveTv != null){
            inactiveTv.setTextColor(getResources().getColor(unselectColor));
        }
        
        TextView acitveTv = (TextView) getChildAt(targetIndex);
        if(acitveTv != null){
            acitveTv.setTextColor(getResources().getColor(selectColor));
        }
    }
    
    @Override
    public void computeScroll() {
        // Runs during drawing: while the animation is live it applies the current position and
        // invalidates to get the next frame. Once the animation ends, the last offset stays.
        if (mScroller.computeScrollOffset()) {
        	scrollTo(mScroller.getCurrX(),
        			mScroller.getCurrY());
        	invalidate();
        }
        super.computeScroll();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    /**
     * The first child's left is half the leftover width minus the widths before the selected
     * child. With width 300, children 80, 100, 60 and selected 1, (300-100)/2-80 = 20, so they
     * span 20-100, 100-200 and 200-260, and the selected one is centered. The scroll offset shifts
     * all of them together.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int offsetViewWidth = 0;      
        
        int selectedIndex = 0;
        if(view instanceof BottomView)
        	selectedIndex = ((BottomView)view).getSelected_index();
        else if(view instanceof TopModelView)
        	selectedIndex = ((TopModelView)view).getSelected_index();
        else if(view instanceof BottomFunctionView)
        	selectedIndex = ((BottomFunctionView)view).getSelected_index();
        
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if(i < selectedIndex){
                offsetViewWidth += child.getMeasuredWidth();
            }
        }

        // 让选中项居中，其余子项依次排开
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == 0) {
                int initL = (getWidth() - getChildAt(selectedIndex).getMeasuredWidth()) / 2 - offsetViewWidth;
                int initW = child.getMeasuredWidth();
                child.layout(initL, 0, initW + initL, b - t);
            } else {
                int initL = getChildAt(i - 1).getRight();
                int initW = child.getMeasuredWidth();
                child.layout(initL, 0, initW + initL, b - t);
            } 
        }
        TextView selectedAt = (TextView) getChildAt(selectedIndex);
        selectedAt.setTextColor(getResources().getColor(selectColor));
        
    }

    /**
     * Children get the parent's specs as-is, and the strip takes the spec sizes whatever their
     * mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
