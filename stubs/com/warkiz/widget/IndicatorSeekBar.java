/*
 * Unlike the library, this stub draws only a plain line with a round thumb, with no ticks or
 * indicator, and its range always starts at 0, having no settable min.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the IndicatorSeekBar library's horizontal seek bar (com.warkiz.widget), with the
 * members the app calls: a track from 0 to max with a thumb, dragged by touch; each step is
 * reported to the OnSeekChangeListener and the touch start and end too.
 */
public class IndicatorSeekBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMax = 100;
    private float mProgress;
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public synchronized void setMax(float max) {
        mMax = Math.max(max, 0);
        setProgress(mProgress);
    }

    public synchronized void setProgress(float progress) {
        seekTo(progress);
    }

    public synchronized int getProgress() {
        return Math.round(mProgress);
    }

    private void seekTo(float progress) {
        float value = Math.max(0, Math.min(mMax, progress));
        if (value != mProgress) {
            mProgress = value;
            if (mListener != null) {
                // An empty SeekParams is sent, whereas the library's carries the progress,
                // fromUser and the thumb position.
                mListener.onSeeking(new SeekParams());
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float track = getWidth() - getPaddingLeft() - getPaddingRight();
        float progress = track <= 0 ? mProgress : (event.getX() - getPaddingLeft()) / track * mMax;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                seekTo(progress);
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                seekTo(progress);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        float x = left + (mMax == 0 ? 0 : (right - left) * mProgress / mMax);
        mPaint.setStrokeWidth(y / 3);
        mPaint.setColor(0x99FFFFFF);
        canvas.drawLine(left, y, right, y, mPaint);
        mPaint.setColor(0xFF1E88E5);
        canvas.drawLine(left, y, x, y, mPaint);
        canvas.drawCircle(x, y, y / 1.5f, mPaint);
    }
}
