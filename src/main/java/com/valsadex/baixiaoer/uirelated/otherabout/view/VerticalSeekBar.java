/*
 * A SeekBar that measures, sizes and draws as a normal horizontal bar, with width and height
 * swapped and the canvas turned a quarter turn. Touches are handled here rather than by SeekBar:
 * the vertical touch position sets the progress, and the stored listener gets the start and stop
 * tracking calls.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 垂直拖动条
 * A SeekBar turned upright: 0 at the bottom, max at the top. Dragging reports to the
 * OnSeekBarChangeListener like the horizontal bar.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Kept here because onTouchEvent makes the start and stop calls itself; the listener is also
     * passed on to SeekBar.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass is given the swapped size, so it lays out the track along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as if horizontal with the specs swapped, then the result is swapped back: a bar
        // that would be 300x40 lying down ends up 40x300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the -90 degree turn the horizontal bar would sit above the view; shifting by the
        // height brings it back, with its start at the bottom edge and its end at the top.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = Math.max(1, getHeight());
                // Progress comes from the touch y: with max 100 and height 400, y = 100 gives 100
                // - 25 = 75. The max with 1 avoids dividing by zero before layout.
                setProgress(getMax() - (int) (getMax() * event.getY() / height));
                // The thumb is placed from the rotated size, so it is moved with it.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is consumed without an onStopTrackingTouch call.
                return true;
        }
        return false;
    }
}
