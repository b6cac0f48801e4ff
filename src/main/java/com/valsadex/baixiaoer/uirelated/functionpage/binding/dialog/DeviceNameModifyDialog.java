/*
 * Lets the user rename the currently bound device, keyed by FunctionSwitch.mCurrentDeviceModel. On
 * creation it prefills the field with the stored display name and restricts input with length,
 * emoji and punctuation filters. Confirming a non-blank trimmed name closes the dialog, writes the
 * name into the stored binding record with a result toast, and posts BUTTON_CLICK_OK if a Handler
 * was supplied; cancel only closes it. Callers learn of a change through that message or their own
 * dismiss listener.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceDataBaseManager;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.BaseButtonDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.tmscope.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceNameModifyDialog extends Dialog implements View.OnClickListener {

    public static final int BUTTON_CLICK_OK = 200;
    public static final int BUTTON_CLICK_CANCEL = 201;

    private TextView mDialogTitle;
    private EditText mInputNameEt;
    private ImageView mInputClear;
    private LinearLayout mInputLl;
    private BaseButtonDialog mBtnOkOrCancel;
    private Context mContext;
    private Handler mHandler;

    /**
     * Uses the default dialog theme and leaves mContext and mHandler null, so a confirm sends no
     * Handler message.
     */
    public DeviceNameModifyDialog(Context context) {
        super(context);
    }

    /**
     * The handler may be null; it is only used to post BUTTON_CLICK_OK after a save attempt.
     */
    public DeviceNameModifyDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog);
        mContext = context;
        mHandler = handler;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_universal_layout);
        initView();
        initListener();
    }

    private void initView() {
        mDialogTitle = (TextView) findViewById(R.id.dialog_universal_title);
        mDialogTitle.setText(Strings.getString(R.string.App_Device_Name_Input, mContext));
        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.dialog_universal_button);
        mInputLl = (LinearLayout) findViewById(R.id.dialog_universal_edit_ll);
        mInputNameEt = (EditText) findViewById(R.id.dialog_universal_edit);
        mInputClear = (ImageView) findViewById(R.id.dialog_universal_clear);
        mInputLl.setVisibility(View.VISIBLE);
        // Filters run in array order, each seeing the text passed on by the one before; the length
        // filter caps the field at 21 chars, counted as UTF-16 units.
        mInputNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21),emojiFilter,specialCharFilter});

        try {
            // With no current model the field stays empty; the try keeps any failure in the lookup
            // from escaping, leaving the dialog open.
            if (!TextUtils.isEmpty(FunctionSwitch.mCurrentDeviceModel)){
                UserDeviceInfoBean userDeviceInfoBean = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptBindDeviceInfoFromModel(FunctionSwitch.mCurrentDeviceModel);
                if (userDeviceInfoBean != null){
                    mInputNameEt.setText(userDeviceInfoBean.getmDisplayName()+"");
                    // Puts the cursor after the prefilled name so typing appends to it.
                    mInputNameEt.setSelection(userDeviceInfoBean.getmDisplayName().length());
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }



    }
    // 表情过滤
    InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Each char of the inserted range is checked. A surrogate, which is half of any
            // character outside the Basic Multilingual Plane such as most emoji, or an
            // OTHER_SYMBOL char rejects the whole insertion. So pasting "hi" plus one such emoji
            // inserts nothing.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE|| type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            // Null tells Android to keep the inserted text unchanged.
            return null;
        }
    };

    // 特殊字符过滤
    InputFilter specialCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Any character from this class rejects the whole inserted chunk, so typing "#" or
            // pasting "a#" inserts nothing. The pattern is recompiled on every edit.
            String regEx="[`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(source.toString());
            if (m.find()) {
                return "";
            }
            return null;
        }
    };


    private void initListener() {
        mBtnOkOrCancel.setBtnOnClickListener(this);
        mInputClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel closes the dialog without saving anything or sending a message.
        if (id == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            this.dismiss();
        } else if (id == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            String name=mInputNameEt.getText().toString().trim();
            // A blank or whitespace-only name returns early and leaves the dialog open with
            // nothing saved.
            if (TextUtils.isEmpty(name)){
                return;
            }
            // Android delivers dismiss listeners through a posted message, so a host listener that
            // reloads the record runs after modifyDisplayName below has saved it.
            this.dismiss();
            modifyDisplayName();
            if (mHandler!=null){
                // Sent whether or not the save succeeded.
                mHandler.sendEmptyMessage(BUTTON_CLICK_OK);
            }

        } else if (id == R.id.dialog_universal_clear) {
            mInputNameEt.setText("");
        }
    }

    private void modifyDisplayName() {
        // Reads the field again and trims it, then changes only the display name of the stored
        // record and saves the whole record back. A missing model or missing record shows the
        // failure toast and saves nothing.
        if (!TextUtils.isEmpty(FunctionSwitch.mCurrentDeviceModel)) {
            String name=mInputNameEt.getText().toString().trim();
            BindingDeviceDataBaseManager bindingDeviceDataBaseManager = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();
            UserDeviceInfoBean userDeviceInfoBean = bindingDeviceDataBaseManager.acceptBindDeviceInfoFromModel(FunctionSwitch.mCurrentDeviceModel);
            if (userDeviceInfoBean != null) {
                userDeviceInfoBean.setmDisplayName(name);
                bindingDeviceDataBaseManager.saveBindingDeviceInfo(userDeviceInfoBean);
                UtilTools.showResultToast(mContext, true);
            } else {
                UtilTools.showResultToast(mContext, false);
            }
        } else {
            UtilTools.showResultToast(mContext, false);
        }
    }

    /**
     * mBtnOkOrCancel is assigned only in onCreate, which first runs from show(), so calling this
     * earlier throws NullPointerException; both ids are resolved through Strings with mContext.
     */
    public void setButtonText(int leftId, int rightId) {
        mBtnOkOrCancel.setButtonText(Strings.getString(leftId, mContext), Strings.getString(rightId, mContext));
    }
}
