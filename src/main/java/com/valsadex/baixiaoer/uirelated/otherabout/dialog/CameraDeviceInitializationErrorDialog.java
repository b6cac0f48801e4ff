/*
 * Error dialog for a failed camera start: the message is built from the in-app language string
 * plus the stored error code, and the code can be replaced while the dialog exists. Either button
 * dismisses the dialog and then calls the matching method of the optional IBtnClickListenerRecall.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

/**
 * 相机初始化失败弹窗：提示文字后跟错误码（为空时不显示），确定与取消都关闭弹窗并通知回调（可为空）
 */
public class CameraDeviceInitializationErrorDialog extends Dialog implements View.OnClickListener {
    private String mErrorCode;
    private IBtnClickListenerRecall mListener;
    private TextView mContent;

    public CameraDeviceInitializationErrorDialog(Context context, int theme, String errorCode, IBtnClickListenerRecall listener) {
        super(context, theme);
        mErrorCode = errorCode;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_device_init_error);
        mContent = (TextView) findViewById(R.id.init_error_content);
        TextView confirm = (TextView) findViewById(R.id.init_error_confirm);
        TextView cancel = (TextView) findViewById(R.id.init_error_cancel);
        confirm.setText(Strings.getString(R.string.Device_Init_Error_Confirm, getContext()));
        cancel.setText(Strings.getString(R.string.App_Button_Cancel, getContext()));
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Runs after mContent is found, since showCode writes into it.
        showCode();
    }

    /**
     * 更新错误码：弹窗再次显示时用新的错误码
     */
    public void reflashCode(String errorCode) {
        mErrorCode = errorCode;
        // Before the first show onCreate has not run and mContent is null, so the code is only
        // stored and onCreate displays it later.
        if (mContent != null) {
            showCode();
        }
    }

    private void showCode() {
        String content = Strings.getString(R.string.Device_Init_Error_Content, getContext());
        // For example, code "E03" shows the message followed by " (E03)"; a null or empty code
        // shows the message alone.
        mContent.setText(TextUtils.isEmpty(mErrorCode) ? content : content + " (" + mErrorCode + ")");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.init_error_confirm) {
            mListener.okBtnClickListener();
        } else {
            mListener.cancelBtnClickListener();
        }
    }
}
