/*
 * Lists the device models that can be bound and starts binding for the one the user taps. onCreate
 * finds one row per model, shows a subset chosen by FunctionSwitch.A_GUARD, sets this activity as
 * every row's click listener and registers a receiver for BIND_DEVICE_END. Each row click opens
 * the connect-now screen through MainFrameHandleInstance with that row's model key, which the
 * later binding screens match exactly; the USB row first checks the camera permission. The
 * activity finishes on the back arrow or when BIND_DEVICE_END arrives, closing together with the
 * other binding screens that listen for it.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

public class AddDeviceListActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mTopbar;
    protected ImageView mBack;
    protected TextView mTitle;
    /**
     * One row per model; onClick maps each row's layout id to a model key. A field name need not
     * match its key: mW01ADeviceRl sends TOMLOVDM1.
     */
    private RelativeLayout mW01ADeviceRl, mMs4DeviceRl;
    private RelativeLayout mMs2DeviceRl;
    private RelativeLayout mWifi30DeviceRl;
    private RelativeLayout mCm2DeviceRl;
    private RelativeLayout mUsbDeviceRl;
    private RelativeLayout mW05aDeviceRl;
    private RelativeLayout mMs5DeviceRl;
    private RelativeLayout mF1DeviceRl;
    private RelativeLayout mB3DeviceRl;
    private RelativeLayout mBKPublicDeviceRl;
    /**
     * Closes the list when binding ends, guarded so a finishing or destroyed activity is not
     * finished again; BIND_DEVICE_END is the only action it is registered for.
     */
    private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "WifiChangeReceiver onReceive() action = " + action);
            switch (action) {
                case "BIND_DEVICE_END":
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    }
                    break;
            }
        }
    };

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
        setContentView(R.layout.activity_add_device_list);
        SystemUtil.setStatusBarColor(this, R.color.app_style_bg, true);
        // initView must come before initData and initListener, which use the views it finds.
        initView();
        initData();
        initListener();
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate: each create registers once and each destroy
        // unregisters once.
        unregisterReceiver(mWifiChangeReceiver);
    }

    /*
    初始化获取UI控件
     */
    private void initView() {
        //顶部栏view初始化
        mTopbar = (LinearLayout) findViewById(R.id.add_device_topbar);
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        //页面数据初始化
        mW01ADeviceRl = (RelativeLayout) findViewById(R.id.ddl_device_rl);
        mMs4DeviceRl = (RelativeLayout) findViewById(R.id.ms4_device_rl);
        mMs2DeviceRl = (RelativeLayout) findViewById(R.id.ms2_device_rl);
        mWifi30DeviceRl = (RelativeLayout) findViewById(R.id.wifi30_device_rl);
        mCm2DeviceRl = (RelativeLayout) findViewById(R.id.cm2_device_rl);
        mUsbDeviceRl = (RelativeLayout) findViewById(R.id.usb_device_rl);
        mW05aDeviceRl = (RelativeLayout) findViewById(R.id.w05a_device_rl);
        mMs5DeviceRl = (RelativeLayout) findViewById(R.id.ms5_device_rl);
        mF1DeviceRl = (RelativeLayout) findViewById(R.id.f1_device_rl);
        mB3DeviceRl = (RelativeLayout) findViewById(R.id.b3_device_rl);
        mBKPublicDeviceRl = (RelativeLayout) findViewById(R.id.bk_public_device_rl);
    }

    /*
    设置获取到的数据
     */
    private void initData() {
        //顶部栏数据初始化
        mTitle.setText(Strings.getString(R.string.App_Add_Device, this));
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        // Exactly one of two row sets is visible. With A_GUARD false only the TOMLOVDM1 row shows;
        // with it true only the f1, b3 and bk-public rows show. The other seven rows are hidden in
        // both cases. A_GUARD is read only here, once per create, so a later change does not
        // update a list that is already open.
        if (!FunctionSwitch.A_GUARD) {
            mW01ADeviceRl.setVisibility(View.VISIBLE);
            mMs4DeviceRl.setVisibility(View.GONE);
            mMs2DeviceRl.setVisibility(View.GONE);
            mWifi30DeviceRl.setVisibility(View.GONE);
            mCm2DeviceRl.setVisibility(View.GONE);
            mUsbDeviceRl.setVisibility(View.GONE);
            mMs5DeviceRl.setVisibility(View.GONE);
            mW05aDeviceRl.setVisibility(View.GONE);
            mF1DeviceRl.setVisibility(View.GONE);
            mB3DeviceRl.setVisibility(View.GONE);
            mBKPublicDeviceRl.setVisibility(View.GONE);
        } else {
            mW01ADeviceRl.setVisibility(View.GONE);
            mMs4DeviceRl.setVisibility(View.GONE);
            mMs2DeviceRl.setVisibility(View.GONE);
            mWifi30DeviceRl.setVisibility(View.GONE);
            mCm2DeviceRl.setVisibility(View.GONE);
            mUsbDeviceRl.setVisibility(View.GONE);
            mMs5DeviceRl.setVisibility(View.GONE);
            mW05aDeviceRl.setVisibility(View.GONE);
            mF1DeviceRl.setVisibility(View.VISIBLE);
            mB3DeviceRl.setVisibility(View.VISIBLE);
            mBKPublicDeviceRl.setVisibility(View.VISIBLE);
        }
    }

    /*
    初始化监听器
     */
    private void initListener() {
        //顶部栏监听
        mBack.setOnClickListener(this);

        // Listeners are set on every row, hidden or not; a GONE view cannot be tapped, so only the
        // visible set reacts.
        mW01ADeviceRl.setOnClickListener(this);
        mMs4DeviceRl.setOnClickListener(this);
        mMs2DeviceRl.setOnClickListener(this);
        mWifi30DeviceRl.setOnClickListener(this);
        mCm2DeviceRl.setOnClickListener(this);
        mUsbDeviceRl.setOnClickListener(this);
        mW05aDeviceRl.setOnClickListener(this);
        mMs5DeviceRl.setOnClickListener(this);
        mF1DeviceRl.setOnClickListener(this);
        mB3DeviceRl.setOnClickListener(this);
        mBKPublicDeviceRl.setOnClickListener(this);
    }

    /*
    监听器实现函数
     */
    @Override
    public void onClick(View v) {
        // Each row maps to a fixed model key, e.g. the ddl_device_rl row sends "TOMLOVDM1" and the
        // usb row sends "TYPE-C/Micro USB". These strings must match the keys in showModeBg of the
        // connect-now and introduction screens exactly, including case, or no picture is chosen.
        switch (v.getId()) {
            case R.id.app_topbar_left_image://返回
                this.finish();
                break;
            case R.id.ddl_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "TOMLOVDM1");
                break;
            case R.id.ms4_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "ms4");
                break;
            case R.id.ms2_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "ms2");
                break;
            case R.id.wifi30_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "wifi30");
                break;
            case R.id.cm2_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "cm2");
                break;
            case R.id.usb_device_rl:
                // Without the camera permission on Android 9 (API 28) or later, the user is sent
                // to the camera permission guide, and the return skips the connect-now screen. On
                // older versions, or with the permission, the flow goes on to connect-now.
                if (!PermissionInstans.getInstance().isHavaSystemCameraPermission(AddDeviceListActivity.this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        MainFrameHandleInstance.getInstance().showGuidePermissionForCameraActivity(AddDeviceListActivity.this, false, true);
                        return;
                    }
                }
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "TYPE-C/Micro USB");
                break;
            case R.id.w05a_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "w05a");
                break;
            case R.id.ms5_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "ms5");
                break;
            case R.id.f1_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "f1");
                break;
            case R.id.b3_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "b3");
                break;
            case R.id.bk_public_device_rl:
                MainFrameHandleInstance.getInstance().showAddDeviceBindingNowActivity(this, false, "bk-public");
                break;
            default:
                break;
        }
    }

    // 接收广播
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BIND_DEVICE_END");
        registerReceiver(mWifiChangeReceiver, filter);
    }
}
