/*
 * A custom ImageView that places its picture only in applyMatrix, computed from the zoom mScale,
 * the pan offsets mTransX and mTransY, and the view and drawable sizes. Pinching, dragging,
 * scaleSmale, a new drawable and a size change each update one of these inputs and call
 * applyMatrix. applyMatrix re-fits the picture, keeps it centred on an axis where it fits, and
 * stops a drag past its edges where it does not. A ScaleGestureDetector and a GestureDetector
 * share the touch stream, and the scale detector takes priority while a pinch is in progress.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图像显示控件
 * The picture is fitted into the view, times INIT_SCALE_FACTOR (read when the view is created),
 * times the zoom. The zoom is set by scaleSmale or by pinching, and a zoomed picture can be
 * dragged. Zoom and drag live in the image matrix, so the view's own scale stays free for
 * mirroring. Taps and double taps go to the onTouchCallBack.
 */
public class TransformativeImageView extends ImageView {

    /**
     * 初始缩放比例：新建的控件按它缩放适配后的图像
     */
    public static float INIT_SCALE_FACTOR = 1f;

    /**
     * The zoom always stays between 1 and this value, whether set by pinching or by scaleSmale.
     */
    private static final float MAX_SCALE = 5f;

    private final float mInitScale;
    private float mScale = 1f;
    /**
     * Pan offsets in view pixels from the centred position; applyMatrix clamps them, so a stored
     * value can shrink on the next call.
     */
    private float mTransX, mTransY;
    private final Matrix mMatrix = new Matrix();
    private onTouchCallBack mOnTouchCallBack;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public TransformativeImageView(Context context) {
        this(context, null);
    }

    public TransformativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInitScale = INIT_SCALE_FACTOR;
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnTouchCallBack != null) {
                    mOnTouchCallBack.onClickCallBack();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnTouchCallBack != null) {
                    mOnTouchCallBack.onDoubleClickCallBack();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so it is subtracted to move the
                // picture with the finger.
                mTransX -= distanceX;
                mTransY -= distanceY;
                applyMatrix();
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each event multiplies the current zoom by the factor: at 4, a factor of 1.5
                // gives 6, which is clamped to 5.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnTouchCallBack(onTouchCallBack callBack) {
        mOnTouchCallBack = callBack;
    }

    /**
     * 设置放大倍率，并回到画面中心
     */
    public void scaleSmale(float ratio) {
        // Unlike a pinch, this also resets the pan to the centre.
        mScale = Math.max(1f, Math.min(MAX_SCALE, ratio));
        mTransX = 0;
        mTransY = 0;
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable is re-fitted at once with the current zoom and pan.
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are 0 until the first layout, so the first real fit happens here.
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector, and the gesture detector sees events only while
        // no pinch is in progress, so a pinch does not also pan or count as a tap. Returning true
        // keeps the rest of each gesture coming to this view.
        mScaleGestureDetector.onTouchEvent(event);
        if (!mScaleGestureDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Fits the picture, zooms it about the centre and keeps a drag inside the picture's edges.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // The ImageView constructor sets an XML src before this class's fields exist.
        if (mMatrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Fit scale times mInitScale times zoom. Example: a 1000x500 drawable in a 500x500 view
        // fits at 0.5, and with zoom 2 the scale is 1, so the picture is drawn at 1000x500.
        float scale = Math.min(getWidth() / dw, getHeight() / dh) * mInitScale * mScale;
        // Half the overflow on each axis is the pan limit; in the example maxX is 250 and maxY is
        // 0, so the picture drags sideways only.
        float maxX = Math.max(0, (dw * scale - getWidth()) / 2);
        float maxY = Math.max(0, (dh * scale - getHeight()) / 2);
        mTransX = Math.max(-maxX, Math.min(maxX, mTransX));
        mTransY = Math.max(-maxY, Math.min(maxY, mTransY));
        mMatrix.setScale(scale, scale);
        // Centring offset plus pan; in the example the left edge lands between -500 and 0, so the
        // view stays covered horizontally.
        mMatrix.postTranslate((getWidth() - dw * scale) / 2 + mTransX, (getHeight() - dh * scale) / 2 + mTransY);
        setImageMatrix(mMatrix);
    }

    /**
     * 单击与双击回调
     */
    public interface onTouchCallBack {
        void onClickCallBack();

        void onDoubleClickCallBack();
    }
}
