/*
 * Two-item horizontal selector that moves a highlighted label by swipe or tap. onTouchEvent turns
 * a down/up pair into a one-step swipe or a tap on a child. moveLeft or moveRight then snap the
 * CameraScroller's offset, start its Scroller, recolor labels through scrollToNext, update
 * selected_index and notify the listener. The scroller reads selected_index back when it lays out
 * its children. init has to run before any touch, because it binds the scroller the move methods
 * use.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

public class BottomFunctionView extends LinearLayout{
	
	/**
	 * Zero-based index of the highlighted scroller child. It starts on the second child, and touch
	 * moves keep it within MIN_INDEX..MAX_INDEX.
	 */
	public int selected_index = 1;
	private TextView textView1; //视频TextView
	private TextView textView2;//拍照TextView
	private CameraScroller mCameraScroller; //滚动条
	private Context mContext;
	private static final int MAX_INDEX = 1;
	private static final int MIN_INDEX = 0;
	private int duration = 200;
	private int leftIndex;
	private int rightIndex;
	/**
	 * Time of the last swipe or tap move, read by the lockout in onTouchEvent.
	 */
	private long lastTouchTime;
	private boolean isCanMove = true; //是否可以拨动
	private OnScrollerChangeListener mOnScrollerChangeListener;
	
	public BottomFunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_function, this, true);
	}
	
	public void init(OnScrollerChangeListener onScrollerChangeListener){
		mOnScrollerChangeListener = onScrollerChangeListener;
		mCameraScroller = (CameraScroller) findViewById(R.id.camera_scroller);
		mCameraScroller.setView(this,R.color.take_photo_select_bg,R.color.appwhite_transparent);
		textView1 = (TextView) mCameraScroller.findViewById(R.id.text1);
		textView2 = (TextView) mCameraScroller.findViewById(R.id.text2);
		textView1.setText(Strings.getString(R.string.App_Take_Video, mContext));
		textView2.setText(Strings.getString(R.string.App_Take_Photo, mContext));
	}
	
	//手势事件变量
	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if( !isCanMove) return true;
		Log.d("liusheng", "点击间隔" + (System.currentTimeMillis() - lastTouchTime));
		// Events within duration + 100 ms (300 ms) of the last move are swallowed, so a new
		// gesture cannot start while the 200 ms scroll is still running.
		// A touch-down inside that time is still recorded, so a lift after it is measured from it.
		if (System.currentTimeMillis() - lastTouchTime < duration + 100) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x1 = event.getX();
				y1 = event.getY();
			}
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
			Log.d("liusheng", "xxxx1: " + x1);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			y2 = event.getY();
			Log.d("liusheng", "xxxx2: " + x2);

			// Travel over 50 px is a swipe, under 10 px a tap, and 10 to 50 px does nothing.
			// Example: down at x=300 and up at x=220 is 80 px with x1 > x2, so the selection steps
			// right if it is below MAX_INDEX.
			if (Math.abs(x1 - x2) > 50.0F) {// 滑动
				Log.d("liusheng", "处理touch事件");
				if (x1 > x2) {// 向左滑,向右移动
					if (selected_index < MAX_INDEX ) {
						moveRight(1,false);
					}
				} else {// 向右滑,向左移动
					if (selected_index > MIN_INDEX ) {
						moveLeft(1,false);
					}
				}
				// Any swipe starts the lockout, even one at the end of the range that moved
				// nothing.
				lastTouchTime = System.currentTimeMillis();
			}else if (Math.abs(x1 - x2) < 10.0F) {// 点击
				Log.d("liusheng", "处理click事件");
				// checkClickRegion is one-based, so one is taken off to get a child index.
				int index = checkClickRegion(event) - 1;
				if (index != -1 && index  != selected_index) {
					clickMove(index,false);
					lastTouchTime = System.currentTimeMillis();
				}
			} 
		}
		return true;
	}

	/**
	 * Returns the one-based position of the first child whose horizontal span holds the touch, or
	 * -1.
	 */
	private int checkClickRegion(MotionEvent event) {
		for (int i = 0; i < mCameraScroller.getChildCount(); i++) {
			if (inRangeOfView(mCameraScroller.getChildAt(i), event))
				return i + 1;
		}
		return -1;
	}

	/**
	 * Checks only x against the child's on-screen left edge plus its width, with both edges
	 * excluded.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int RegionX = location[0];
		int RegionX2 = RegionX + view.getWidth();
		return ev.getX() > RegionX && ev.getX() < RegionX2;
	}
	
	public void clickMove(int index,boolean needCallback) {
		if (index != -1 && index != selected_index) {
			Log.d("liusheng", "clickIndex: " + index + "  ViewUtils.getCurrentSelectedIndex: " + selected_index);
			int count = Math.abs(index - selected_index);
			if (index < selected_index) {
				moveLeft(count,needCallback);
			} else {
				moveRight(count,needCallback);
			}
		}
	}

	/**
	 * Steps partNum children left, each step being the rounded mean width of the two end children:
	 * widths 80 and 100 give 90, so partNum 1 scrolls -90 px. The animation starts from
	 * getScrollMath's snapped offset, not the raw scroll position. needCallback true suppresses
	 * the listener.
	 */
	public void moveLeft(int partNum,boolean needCallback) {
		leftIndex = selected_index - partNum;
		rightIndex = selected_index;
		// getChildAt gives null for an out-of-range index, so a move past the first child changes
		// nothing.
		if(mCameraScroller.getChildAt(leftIndex) == null) return;
		int viewWidth = Math.round((mCameraScroller.getChildAt(leftIndex).getWidth() +
				mCameraScroller.getChildAt(rightIndex).getWidth()) / 2f);
		int scrollx = getScrollMath(mCameraScroller.getScrollX(),viewWidth);
		mCameraScroller.mScroller.startScroll(scrollx, 0, -viewWidth * partNum, 0, duration);
		// The old child gets the unselected color and the new one the selected color.
		mCameraScroller.scrollToNext(rightIndex, leftIndex);
		selected_index -= partNum;
		// This redraw lets the scroller's computeScroll start stepping the animation.
		mCameraScroller.invalidate();
		if (mOnScrollerChangeListener != null && !needCallback) {
			Log.d("liusheng", "app点击 回调");
			mOnScrollerChangeListener.onScrollerChange(selected_index);
		}
	}

	/**
	 * Mirrors moveLeft toward higher indices, scrolling +viewWidth per step.
	 */
	public void moveRight(int partNum,boolean needCallback) {
		leftIndex = selected_index;
		rightIndex = selected_index + partNum;
		if(mCameraScroller.getChildAt(rightIndex) == null) return;
		int viewWidth = Math.round((mCameraScroller.getChildAt(leftIndex).getWidth() +
				mCameraScroller.getChildAt(rightIndex).getWidth())/ 2f);
		int scrollx = getScrollMath(mCameraScroller.getScrollX(),viewWidth);
		mCameraScroller.mScroller.startScroll(scrollx, 0, viewWidth * partNum, 0, duration);
		mCameraScroller.scrollToNext(leftIndex, rightIndex);
		selected_index += partNum;
		mCameraScroller.invalidate();
		if (mOnScrollerChangeListener != null&& !needCallback) {
			Log.d("liusheng", "app点击 回调");
			mOnScrollerChangeListener.onScrollerChange(selected_index);
		}
	}
	
	/**
	 * Snaps the scroll offset to whole steps of viewWidth and keeps its sign. With viewWidth 100:
	 * 160 is over 1.5 widths, so 200. 130 is past one width, so 100. 70 is within half a width of
	 * one width, so 100. 40 is short of half a width, so 0. Exactly 100 is kept.
	 */
	private int getScrollMath(int needScroll,int viewWidth) {
        int scrollXMath = needScroll;
        Log.d("liusheng","需要移动的距离:" + needScroll);
        Log.d("liusheng","移动起始点:" + viewWidth);
        if (viewWidth != 0 && (float) Math.abs(needScroll) / viewWidth > 1.5) {
            //大于1.5倍，则移动2次
        	scrollXMath = needScroll > 0 ? 2 * viewWidth : -2 * viewWidth;
        } else {
        	int flowXmath = Math.abs(needScroll) - Math.abs(viewWidth);
    		if(flowXmath > 0){	//偏移超过一个宽度，对齐到一个宽度
    			if(needScroll > 0){
    				scrollXMath = viewWidth;
    			}else if(needScroll < 0){
    				scrollXMath = -viewWidth;
    			}
    		}else if(flowXmath < 0){
    			if(Math.abs(flowXmath) > Math.abs(viewWidth)/2){//偏移不足半个宽度，恢复原状
    				scrollXMath = 0;
    			}else{					//偏移过半，对齐到一个宽度
    				scrollXMath = needScroll > 0 ? viewWidth : -viewWidth;
    			}
    		}
        }
        return scrollXMath;
    }
	
	public int getSelected_index() {
		return selected_index;
	}
	
	public interface OnScrollerChangeListener {
		public void onScrollerChange(int selectedIndex);
	}
	
	/**
	 * When false, onTouchEvent consumes every event without acting. The move methods still work
	 * when called directly.
	 */
	public void setCanMove(boolean isCanMove){
		this.isCanMove = isCanMove;
	}
}
