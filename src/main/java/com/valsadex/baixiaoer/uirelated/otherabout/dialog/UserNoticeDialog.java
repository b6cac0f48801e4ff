/*
 * First-launch notice that neither back nor an outside touch can close: texts are set in the
 * in-app language on creation, and a click dismisses it and then either sends USER_NOTICE_AGREE
 * through the given Handler or finishes the owning activity.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

/**
 * 首次启动的用户须知：同意后通知启动页（125），拒绝则退出应用
 */
public class UserNoticeDialog extends Dialog implements View.OnClickListener {
    public static final int USER_NOTICE_AGREE = 125; //同意用户须知
    private Handler pHandler;
    /**
     * Used to finish the activity on refusal; with a non-activity context, refusing only closes
     * the dialog.
     */
    private Context mContext;

    public UserNoticeDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog);
        mContext = context;
        pHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_notice);
        // 必须选择同意或拒绝
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(R.id.user_notice_title);
        TextView content = (TextView) findViewById(R.id.user_notice_content);
        TextView agree = (TextView) findViewById(R.id.user_notice_agree);
        TextView refuse = (TextView) findViewById(R.id.user_notice_refuse);
        // All four texts are looked up once, when the dialog is first shown.
        title.setText(Strings.getString(R.string.App_User_Notice_Title, getContext()));
        content.setText(Strings.getString(R.string.App_User_Notice_Content, getContext()));
        agree.setText(Strings.getString(R.string.App_User_Notice_Agree, getContext()));
        refuse.setText(Strings.getString(R.string.App_User_Notice_Refuse, getContext()));
        agree.setOnClickListener(this);
        refuse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before finishing closes the window before its activity goes away.
        dismiss();
        if (v.getId() == R.id.user_notice_agree) {
            // The handler is used without a null check, so one must be passed to the constructor.
            pHandler.sendEmptyMessage(USER_NOTICE_AGREE);
        } else if (mContext instanceof Activity) {
            // 不同意则退出应用
            ((Activity) mContext).finish();
        }
    }
}
