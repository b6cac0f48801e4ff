/*
 * Shows a dialog that cannot be cancelled and offers two actions around a missing permission.
 * Cancel closes it only once UtilTools reports a Wi-Fi id other than Constant.CANNOT_GET_SSID.
 * Go-setting opens this app's system details page through the owning Activity and leaves the
 * dialog showing. The view lookups in onCreate must run before the listeners are attached, because
 * initListener uses the fields that initView fills.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.tmscope.R;

/**
 * @description:权限提示的dialog
 */
public class PermissionRemindDialog extends Dialog implements View.OnClickListener {
    /**
     * Held separately because the settings action casts it to Activity to start the settings page
     * for a result.
     */
    private Context mContext;
    private TextView mCancel, mGoSetting;

    public PermissionRemindDialog(Context context) {
        super(context, R.style.wdDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_remind);
        // Back presses and outside touches cannot close this dialog, so the cancel check below is
        // the only way it closes.
        setCancelable(false);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mCancel = (TextView) findViewById(R.id.permission_dialog_cancel);
        mGoSetting = (TextView) findViewById(R.id.permission_dialog_go_setting);
    }

    private void initData() {

    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mGoSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permission_dialog_cancel:
                // While the current Wi-Fi id still reads as CANNOT_GET_SSID, the cancel tap does
                // nothing and the dialog stays open.
                if(!Constant.CANNOT_GET_SSID.equals(UtilTools.acceptCurrentWifiId(getContext()))){
                    dismiss();
                }
                break;
            case R.id.permission_dialog_go_setting:
                // Builds a "package:" URI for this app's own package, which makes the system open
                // that app's details screen. The result returns to the owning Activity's
                // onActivityResult with request code 131, and the dialog is not dismissed here.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                ((Activity)mContext).startActivityForResult(intent, 131);
                break;
            default:
                break;
        }
    }
}
