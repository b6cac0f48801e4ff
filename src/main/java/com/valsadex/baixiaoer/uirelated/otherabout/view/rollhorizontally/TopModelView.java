/*
 * A LinearLayout that carries a selected index, read through getSelected_index; nothing in this
 * class changes it.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 顶部模式栏：与 BottomView 同类的选项条，CameraScroller 读取它当前选中的位置来居中显示
 */
public class TopModelView extends LinearLayout {

    /**
     * Public so other code can set it directly; it starts at 0.
     */
    public int selected_index = 0;

    public TopModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelected_index() {
        return selected_index;
    }
}
