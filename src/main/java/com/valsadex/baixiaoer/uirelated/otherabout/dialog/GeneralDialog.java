/*
 * Two-button prompt that reports the choice through a Handler: the title comes from a string
 * resource in the in-app language, the caller sets button captions after show(), and a click
 * dismisses the dialog and then sends 205 for the left button or 201 for any other.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

/**
 * 通用提示框：标题加左右两个按钮，左边"去设置"发 205，右边取消发 201
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {
    public static final int GENERAL_DIALOG_CANCEL = 201; //取消
    public static final int GENERAL_DIALOG_GO_SETTING = 205; //去设置
    /**
     * May be null, in which case a click only dismisses the dialog.
     */
    private Handler pHandler;
    private int mTitleRes;
    private TextView mLeftBtn;
    private TextView mRightBtn;

    public GeneralDialog(Context context, Handler handler, int titleRes) {
        super(context, R.style.wdDialog);
        pHandler = handler;
        mTitleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        // Outside touches are ignored, but back still cancels the dialog, and that path sends no
        // message because onClick is not called.
        setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(R.id.general_dialog_title);
        mLeftBtn = (TextView) findViewById(R.id.general_dialog_left);
        mRightBtn = (TextView) findViewById(R.id.general_dialog_right);
        title.setText(Strings.getString(mTitleRes, getContext()));
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * 设置按钮文字，需在 show() 之后调用
     */
    public void setButtonText(int leftRes, int rightRes) {
        // mLeftBtn and mRightBtn are assigned in onCreate, which show() triggers.
        mLeftBtn.setText(Strings.getString(leftRes, getContext()));
        mRightBtn.setText(Strings.getString(rightRes, getContext()));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (pHandler != null) {
            pHandler.sendEmptyMessage(v.getId() == R.id.general_dialog_left ? GENERAL_DIALOG_GO_SETTING : GENERAL_DIALOG_CANCEL);
        }
    }
}
