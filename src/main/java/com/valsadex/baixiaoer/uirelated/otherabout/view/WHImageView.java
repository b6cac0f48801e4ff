/*
 * Square image view: each measure pass gives the platform measure the width spec in place of the
 * height spec, so the height is worked out under the same constraint as the width.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度与宽度相同的ImageView
 */
public class WHImageView extends ImageView {

	public WHImageView(Context context) {
		super(context);
	}

	public WHImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WHImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public WHImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);// 将高度设置为与宽度一致
	}
}
