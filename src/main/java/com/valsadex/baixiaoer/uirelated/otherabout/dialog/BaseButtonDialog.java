/*
 * Builds a horizontal two-button bar in code: the left OK and right Cancel TextViews share the
 * width equally, get captions in the in-app language at construction, and report clicks to one
 * listener set by the hosting dialog.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

/**
 * 对话框底部的按钮栏：左边确定，右边取消。
 * The two buttons get their ids at run time (View.generateViewId), so a dialog compares a
 * clicked view's id with getBaseDialogOKbtn / getBaseDialogCancelbtn.
 */
public class BaseButtonDialog extends LinearLayout {

    private TextView mOkBtn;
    private TextView mCancelBtn;

    public BaseButtonDialog(Context context) {
        this(context, null);
    }

    public BaseButtonDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Captions are fixed at this point; a later language change does not reach them unless
        // setButtonText is called.
        mOkBtn = createButton(Strings.getString(R.string.App_Button_OK, context), true);
        mCancelBtn = createButton(Strings.getString(R.string.App_Button_Cancel, context), false);
        addView(mOkBtn);
        addView(mCancelBtn);
    }

    private TextView createButton(String text, boolean isOk) {
        TextView button = new TextView(getContext());
        // Generated ids clash neither with resource ids nor with each other.
        button.setId(View.generateViewId());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(getResources().getColor(isOk ? R.color.appwhite : R.color.apptextblack3));
        // Only the OK button gets the filled background; Cancel keeps none.
        if (isOk) {
            button.setBackgroundResource(R.drawable.bg_app_button);
        }
        // Width 0 with weight 1 splits the bar into equal halves.
        button.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    public void setBtnOnClickListener(OnClickListener listener) {
        mOkBtn.setOnClickListener(listener);
        mCancelBtn.setOnClickListener(listener);
    }

    public int getBaseDialogOKbtn() {
        return mOkBtn.getId();
    }

    public int getBaseDialogCancelbtn() {
        return mCancelBtn.getId();
    }

    /**
     * The left text goes to OK and the right text to Cancel.
     */
    public void setButtonText(String leftText, String rightText) {
        mOkBtn.setText(leftText);
        mCancelBtn.setText(rightText);
    }
}
