/*
 * Exit confirmation dialog: its title and two buttons get in-app language texts when created, and
 * either button closes it, with confirm also finishing the calling activity and those below it
 * that share its affinity.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

/**
 * 退出应用确认框：确定退出，取消关闭
 */
public class AppExitDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds the Context passed in, which the confirm path casts to Activity, so the dialog has to
     * be built with an activity.
     */
    private Context mContext;

    public AppExitDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_exit);
        TextView title = (TextView) findViewById(R.id.app_exit_title);
        TextView cancel = (TextView) findViewById(R.id.app_exit_cancel);
        TextView confirm = (TextView) findViewById(R.id.app_exit_confirm);
        title.setText(Strings.getString(R.string.App_Exit_Title, getContext()));
        cancel.setText(Strings.getString(R.string.App_Button_Cancel, getContext()));
        confirm.setText(Strings.getString(R.string.App_Exit_Confirm, getContext()));
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first so the window is gone before the activities are finished.
        dismiss();
        if (v.getId() == R.id.app_exit_confirm) {
            // 退出应用
            ((Activity) mContext).finishAffinity();
        }
    }
}
