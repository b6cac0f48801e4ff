/*
 * Shows settings for the currently bound device, identified by the global
 * FunctionSwitch.mCurrentDeviceModel: its display name, its firmware version and an unbind action.
 * initData loads the stored binding record into userDeviceInfoBean and fills both value fields
 * from it, leaving them blank when there is no record. Tapping the name row opens
 * DeviceNameModifyDialog, which writes the new name itself; this activity listens for the dialog's
 * dismissal and reloads the record to redraw the name. Unbinding deletes the record for the
 * current model and hands control to the home page.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceDataBaseManager;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceNameModifyDialog;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.tmscope.R;

public class DeviceSettingActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

    protected TextView mTitle;
    protected ImageView mBack;
    protected RelativeLayout mSettingDeviceNameRl;
    protected TextView mSettingDeviceName;
    protected TextView mSettingDeviceValue;
    protected RelativeLayout mSettingDeviceAboutRl;
    protected TextView mSettingDeviceAbout;
    protected TextView mSettingDeviceAboutValue;
    protected TextView mSettingDeviceUnbinding;
    /**
     * Cached binding record for the current model, or null when none is stored; replaced by each
     * getBindDeviceInfo call and read by setDisplayName and setDeviceInfo.
     */
    private UserDeviceInfoBean userDeviceInfoBean;

    /**
     * 布局里的文字跟随应用内语言
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Strings.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        SystemUtil.setStatusBarColor(this, R.color.appbgpage,true);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from CameraManager's firmware-info event observers when the screen
        // is destroyed.
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_FW_INFO, this);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mSettingDeviceNameRl = (RelativeLayout) findViewById(R.id.device_name_rl);
        mSettingDeviceName = (TextView) findViewById(R.id.device_setting_name);
        mSettingDeviceValue = (TextView) findViewById(R.id.device_setting_name_value);
        mSettingDeviceAboutRl = (RelativeLayout) findViewById(R.id.device_about_rl);
        mSettingDeviceAbout = (TextView) findViewById(R.id.device_setting_about);
        mSettingDeviceAboutValue = (TextView) findViewById(R.id.device_setting_about_value);
        mSettingDeviceUnbinding = (TextView) findViewById(R.id.device_setting_delete);
    }

    private void initData() {
        // Labels are resolved through Strings with this activity as context, so they follow the
        // in-app language.
        mTitle.setText(Strings.getString(R.string.App_Setting, DeviceSettingActivity.this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mSettingDeviceName.setText(Strings.getString(R.string.App_Device_Name, DeviceSettingActivity.this));
        mSettingDeviceAbout.setText(Strings.getString(R.string.App_Device_About, DeviceSettingActivity.this));
        mSettingDeviceUnbinding.setText(Strings.getString(R.string.App_Device_UnBainding, DeviceSettingActivity.this));

        // The lookup has to run before the two setters, which only read the cached field.
        getBindDeviceInfo();
        setDisplayName();
        setDeviceInfo();
    }

    private void getBindDeviceInfo() {
        // Resolves the binding table manager from the DataBaseManager singleton on every call,
        // then fetches the record by the current model.
        BindingDeviceDataBaseManager bindingDeviceDataBaseManager = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();
        userDeviceInfoBean = bindingDeviceDataBaseManager.acceptBindDeviceInfoFromModel(FunctionSwitch.mCurrentDeviceModel);
    }

    private void setDisplayName() {
        if (userDeviceInfoBean != null) {
            mSettingDeviceValue.setText(userDeviceInfoBean.getmDisplayName());
        } else {
            // Blanking the field matters on a reload: if the record has gone, the earlier name
            // would otherwise stay on screen.
            mSettingDeviceValue.setText("");
        }
    }

    private void setDeviceInfo() {
        if (userDeviceInfoBean != null) {
            mSettingDeviceAboutValue.setText(userDeviceInfoBean.getmDeviceFirmwareVersion());
        } else {
            // Same null rule as the name: no record shows an empty version.
            mSettingDeviceAboutValue.setText("");
        }
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSettingDeviceNameRl.setOnClickListener(this);
        mSettingDeviceAboutRl.setOnClickListener(this);
        mSettingDeviceUnbinding.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.device_name_rl:
                showModifyNameDialog();
                break;
            case R.id.device_setting_delete:
                unBindingDevice();
                break;
        }
    }

    private void unBindingDevice() {
        BindingDeviceDataBaseManager bindingDataBaseManager = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();
        // The record is deleted before the home page is opened, keyed by the same global model
        // value used for the lookup.
        bindingDataBaseManager.deleteDevUserInfoFromUserModel(FunctionSwitch.mCurrentDeviceModel);
        MainFrameHandleInstance.getInstance().showHomepageActivity(DeviceSettingActivity.this, true);
    }

    private void showModifyNameDialog() {
        // A null Handler means the dialog sends no BUTTON_CLICK_OK message, so the dismiss
        // listener set below is this activity's only signal that the name may have changed.
        DeviceNameModifyDialog nameModifyDialog = new DeviceNameModifyDialog(DeviceSettingActivity.this, null);
        nameModifyDialog.setCanceledOnTouchOutside(false);
        nameModifyDialog.show();
        // Setting the listener after show still catches the dismissal, because dismissal needs a
        // later tap or back press.
        nameModifyDialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal, cancel included. The dialog saved its own copy of the record,
        // so it is read again before the name is redrawn.
        getBindDeviceInfo();
        setDisplayName();
    }
}
