/*
 * Shows a help dialog about device initialization, drawn with the wdDialog style, whose single
 * button closes it. The second content line and the button label are filled with localized strings
 * when the dialog is created; the title and first content line keep the text from the layout.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

public class DeviceInitHelpDialog extends Dialog implements View.OnClickListener {

    public static final int BUTTON_CLICK_OK = 200;
    public static final int BUTTON_CLICK_CANCEL = 201;

    private TextView mDialogTitle,mDialogContent,mDialogContent2,mGotBtn;
    private Context mContext;

    public DeviceInitHelpDialog(Context context) {
        super(context, R.style.wdDialog);
        // Kept because initView, which runs later from onCreate, needs it to resolve localized
        // strings.
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_init_help);
        initView();
        initListener();
    }

    private void initView(){

        mDialogTitle = (TextView)findViewById(R.id.dialog_init_help);
        mDialogContent = (TextView)findViewById(R.id.dialog_init_help_content);
        mDialogContent2 = (TextView)findViewById(R.id.dialog_init_help_content2);
        mGotBtn = (TextView)findViewById(R.id.dialog_init_help_got);
        mDialogContent2.setText(Strings.getString(R.string.Device_Init_Help_Tip2,mContext));
        mGotBtn.setText(Strings.getString(R.string.App_GuideView_Click,mContext));

    }

    private void initListener(){

        mGotBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The button is the only view wired to this listener; closing the dialog sends no result
        // to the caller.
        if (id == R.id.dialog_init_help_got) {
            this.dismiss();

        }

    }
}
