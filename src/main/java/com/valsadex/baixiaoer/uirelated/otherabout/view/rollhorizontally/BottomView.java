/*
 * Three-item horizontal selector that moves a highlighted CameraScroller child by swipe or tap.
 * onTouchEvent classifies a down/up pair. clickMove or the move methods snap and animate the
 * scroller, recolor labels via scrollToNext, update selected_index and notify the listener. A 400
 * ms lockout after a gesture that acts blocks input while the 200 ms animation runs. init has to
 * be called before touch input, because it binds the scroller.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.tmscope.R;

public class BottomView extends LinearLayout{
	
	/**
	 * Zero-based selected child, starting on the middle one of three.
	 */
	public int selected_index = 1;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private CameraScroller mCameraScroller;
	private Context mContext;
	private static final int MAX_INDEX = 2;
	private static final int MIN_INDEX = 0;
	private int duration = 200;
	private int leftIndex;
	private int rightIndex;
	private long lastTouchTime;
	private static final int RESET = 123;
	
	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.camera_scroller_layout, this, true);
	}
	
	private OnScrollerChangeListener mOnScrollerChangeListener;
	
	public void init(OnScrollerChangeListener onScrollerChangeListener){
		mOnScrollerChangeListener = onScrollerChangeListener;
		mCameraScroller = (CameraScroller) findViewById(R.id.camera_scroller);
		mCameraScroller.setView(this,R.color.appwhite,R.color.appwhite_transparent);
		textView1 = (TextView) mCameraScroller.findViewById(R.id.text1);
		textView2 = (TextView) mCameraScroller.findViewById(R.id.text2);
		textView3 = (TextView) mCameraScroller.findViewById(R.id.text3);
	}
	
	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
	boolean isChange;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if( !isCanMove) return true;
		Log.d("liusheng", "点击间隔" + (System.currentTimeMillis() - lastTouchTime));
		// The lockout here is duration + 200 ms (400 ms). A touch-down inside it is still
		// recorded, so a lift after it is measured from it.
		if (System.currentTimeMillis() - lastTouchTime < duration + 200) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x1 = event.getX();
				y1 = event.getY();
			}
			return true;
		}
		// Every event that gets past the lockout stamps the time. If it changes nothing, the stamp
		// is cleared to 0 below, so only real moves lock input.
		lastTouchTime = System.currentTimeMillis();
		Log.d("liusheng", "点击间隔完成 更新点击时间");
		isChange = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();
			Log.d("liusheng", "xxxx1: " + x1);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x2 = event.getX();
			y2 = event.getY();
			Log.d("liusheng", "xxxx2: " + x2);

			// A swipe is over 50 px and a tap under 20 px; 20 to 50 px does nothing. A swipe sets
			// isChange even at the range end, so it still starts the lockout.
			if (Math.abs(x1 - x2) > 50.0F) {// 滑动
				Log.d("liusheng", "处理touch事件");
				isChange = true;
				if (x1 > x2) {// 向左滑,向右移动
					if (selected_index < MAX_INDEX ) {
						moveRight(1,false);
					}
				} else {// 向右滑,向左移动
					if (selected_index > MIN_INDEX ) {
						moveLeft(1,false);
					}
				}
			} else if (Math.abs(x1 - x2) < 20.0F) {// 点击
				Log.d("liusheng", "处理click事件");
				int index = checkClickRegion(event) - 1;
				if (index != -1 && index  != selected_index) {
					isChange = true;
					clickMove(index,false);
				}
			} 
		}
		// Down and move events, and gestures that changed nothing, leave the next event unblocked.
		if(!isChange){
			lastTouchTime = 0;
		}
		return true;
	}

	private int checkClickRegion(MotionEvent event) {
		for (int i = 0; i < mCameraScroller.getChildCount(); i++) {
			if (inRangeOfView(mCameraScroller.getChildAt(i), event))
				return i + 1;
		}
		return -1;
	}

	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int RegionX = location[0];
		int RegionX2 = RegionX + view.getWidth();
		return ev.getX() > RegionX && ev.getX() < RegionX2;
	}
	
	public void clickMove(int index,boolean needCallback) {
		if (index != -1 && index != selected_index) {
			// Programmatic clicks also start the lockout, so touches in the next 400 ms are
			// ignored.
			lastTouchTime = System.currentTimeMillis();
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
	 * Steps partNum children left by viewWidth each, the rounded mean width of the two end
	 * children. A null child below index 0 stops the move. The listener fires only when
	 * needCallback is false.
	 */
	public void moveLeft(int partNum,boolean needCallback) {
		leftIndex = selected_index - partNum;
		rightIndex = selected_index;
		if(mCameraScroller.getChildAt(leftIndex) == null) return;
		int viewWidth = Math.round((mCameraScroller.getChildAt(leftIndex).getWidth() +
				mCameraScroller.getChildAt(rightIndex).getWidth()) / 2f);
		int scrollx = getScrollMath(mCameraScroller.getScrollX(),viewWidth,true);
		mCameraScroller.mScroller.startScroll(scrollx, 0, -viewWidth * partNum, 0, duration);
		mCameraScroller.scrollToNext(rightIndex, leftIndex);
		selected_index -= partNum;
		mCameraScroller.invalidate();
		if (mOnScrollerChangeListener != null && !needCallback) {
			Log.d("liusheng", "app点击 回调");
			mOnScrollerChangeListener.onScrollerChange(selected_index);
		}
	}

	public void moveRight(int partNum,boolean needCallback) {
		leftIndex = selected_index;
		rightIndex = selected_index + partNum;
		if(mCameraScroller.getChildAt(rightIndex) == null) return;
		int viewWidth = Math.round((mCameraScroller.getChildAt(leftIndex).getWidth() +
				mCameraScroller.getChildAt(rightIndex).getWidth())/ 2f);
		int scrollx = getScrollMath(mCameraScroller.getScrollX(),viewWidth,false);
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
	 * Snaps the offset by its ratio to viewWidth. Over 1.5 gives two widths, between 0.5 and 1.5
	 * one width, within half a width 0, and exactly 0.5 or 1.5 one width. With viewWidth 100, -120
	 * gives -100, 30 gives 0 and 150 gives 100. A zero viewWidth returns the offset unchanged.
	 */
	private int getScrollMath(int needScroll,int viewWidth,boolean isLeft) {
        int scrollXMath = 0;
        Log.d("liusheng","移动起始点 needScroll:" + needScroll);
        Log.d("liusheng","需要移动的距离 viewWidth:" + viewWidth);
        if (viewWidth != 0){
            float rate =  ((float) Math.abs(needScroll) / viewWidth);
            Log.d("liusheng","移动倍率: " + rate);
        	if (rate > 1.5) {
                //大于1.5倍，则移动2次
                scrollXMath = needScroll > 0 ? 2 * viewWidth : -2 * viewWidth;
            } else if(0.5 < rate && rate < 1.5){
                scrollXMath = needScroll > 0 ? viewWidth : -viewWidth;
            }else if(-viewWidth/2 < needScroll && needScroll < viewWidth/2){//滚动距离在半个宽度以内
            	scrollXMath = 0;
    		}else {
                scrollXMath = needScroll > 0 ? viewWidth : -viewWidth;
            }
        }else{
        	scrollXMath = needScroll;
        }
        return scrollXMath;
    }
	
	// 不处理任何消息
	private Handler mHandler = new Handler(){
		// Overriding dispatchMessage rather than handleMessage also drops posted Runnables.
		@Override
		public void dispatchMessage(Message msg) {
		}
	};
	
	private boolean isCanMove = true;
	
	public void setCanMove(boolean isCanMove){
		this.isCanMove = isCanMove;
	}
	
	public int getSelected_index() {
		return selected_index;
	}
	
	/**
	 * Receives the new zero-based index after each move whose needCallback is false.
	 */
	public interface OnScrollerChangeListener{
		public void onScrollerChange(int selectedIndex);
	}
}
