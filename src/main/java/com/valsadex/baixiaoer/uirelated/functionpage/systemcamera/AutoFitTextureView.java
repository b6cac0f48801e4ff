package com.valsadex.baixiaoer.uirelated.functionpage.systemcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 手机相机预览控件
 * With the offset on (the default) the view keeps the 3:4 shape of a portrait camera preview,
 * as wide as it is given and offset below its top; with it off it fills the space its layout
 * gives it.
 */
public class AutoFitTextureView extends TextureView {

    private boolean mIsOffsetEable = true;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsOffsetEable(boolean isOffsetEable) {
        mIsOffsetEable = isOffsetEable;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mIsOffsetEable) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width * 4 / 3);
        }
    }
}
