/*
 * Waiting dialog in the wdDialog style showing a spinner and an optional message line.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsadex.tmscope.R;

/**
 * 中心加载等待窗口：转圈，可带一行文字；没有文字时文字行隐藏
 */
public class CenterProgressDialog extends Dialog {
    private String mShowMsg;

    public CenterProgressDialog(Context context) {
        // No message means the text row is hidden.
        this(context, null);
    }

    public CenterProgressDialog(Context context, String showMsg) {
        super(context, R.style.wdDialog);
        mShowMsg = showMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center_progress);
        // Waiting is ended by the code that showed it, not by the user.
        setCancelable(false);
        // setCancelable(false) blocks the back key and this blocks outside touches, so the caller
        // has to dismiss it.
        setCanceledOnTouchOutside(false);
        TextView msg = (TextView) findViewById(R.id.center_progress_msg);
        msg.setText(mShowMsg);
        // GONE for null or empty text, so the spinner sits alone without a blank row.
        msg.setVisibility(TextUtils.isEmpty(mShowMsg) ? View.GONE : View.VISIBLE);
    }
}
