/*
 * Runs the screen shown while the phone connects to a camera device and, when asked to, binds that
 * device before opening the live image page. onCreate reads the bind flag and the model from the
 * launching intent, builds the views, registers listeners and posts START_CONNECT_DEVICE. IP
 * changes, empty IP and device-online callbacks only post messages to mHandler, so every screen
 * change runs on the main thread. initDevice and GO_CAMERA_SHOW first run checkOnlineDevice, which
 * rejects a wrong or already bound online device, and then show the binding spinner, the WiFi
 * prompt or the error panel. In the bind flow, firmware info is fetched if it is not cached, a
 * record is saved when none is found, and bindDeviceEnd opens the camera page.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;
import com.valsadex.baixiaoer.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceInitHelpDialog;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.function.Power7AudioSupportFormat;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

import java.util.List;

/**
 * Listens to IpChangManager for network changes and to CameraManager for online and firmware
 * events. The listeners are registered in initListener and removed in onDestroy, so the singletons
 * do not keep calling into a destroyed screen.
 */
public class DeviceInitConnectingActivity extends BaseActivity implements View.OnClickListener, IpListenerDelagate, CameraEventObserver.OnAcceptFwInfoListener, CameraEventObserver.OfflineListener {
    /**
     * Message codes for mHandler. GeneralDialog.GENERAL_DIALOG_GO_SETTING is handled in the same
     * switch, so a new code here should not reuse that constant's value.
     */
    private static final int CANNOT_GET_SSID = 10;
    private static final int START_CONNECT_DEVICE = 11;
    private static final int GO_CAMERA_SHOW = 12;
    private static final int IP_IS_NULL = 13;

    protected TextView mTitle;
    protected ImageView mBack, mSetting;
    protected RelativeLayout mDeviceInitRl;
    protected TextView mDeviceInitTip1, mDeviceInitTip2, mDeviceInitTip3, mDeviceInitBtn;
    protected ImageView mInitBg;
    protected LinearLayout mDeviceWiFiRl;
    protected TextView mDeviceWiFITitle, mDeviceWiFiTip, mDeviceWiFiBtn, mConnecting, mConnectingTip;
    protected ImageView mDeviceWiFiTipImg;
    private LinearLayout mBindDeviceLl;
    private ScrollView mDeviceInitView;

    /**
     * Set once in onCreate from NEED_BIND_DEVICE_TAG. When false, an online device goes straight
     * to the camera page and an offline one only resets the connect view.
     */
    private boolean isNeedBindDevice = false;
    private boolean isNeedBind = false;
    private boolean isNeedJump = false;
    /**
     * Set by initDevice when isCurrentIsStart is false and the SSID could not be read.
     * START_CONNECT_DEVICE and bindDeviceEnd clear it.
     */
    private boolean isGetSsidError = false;


    /**
     * Intent extra key read in onCreate; callers launching this screen for binding put true under
     * it.
     */
    public static final String NEED_BIND_DEVICE_TAG = "NEED_BIND_DEVICE_TAG";
    /**
     * Model key from the "DEVICE_MODEL_TAG" extra; it may be null. Every comparison puts the
     * literal first, so a null model simply matches no branch and falls to the defaults.
     */
    private String model;

    /**
     * All screen state changes run through this handler on the main thread, so the listener
     * callbacks only post messages here. GENERAL_DIALOG_GO_SETTING opens the app details
     * settings page. This handler is also passed to the GeneralDialog built in
     * showGoSettingPermissionDialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Each case re-reads CameraManager state rather than trusting the state at posting
            // time, because a message can run up to 500 ms after it was posted.
            switch (msg.what) {
                // Runs after the device comes online or after initDevice's delayed post.
                // checkOnlineDevice is repeated here because firmware info may only now be
                // available, and a mismatching or bound device must stop before any jump.
                case GO_CAMERA_SHOW:
                    LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 进入图像页处理");
                    if (checkOnlineDevice()) {
                        return;
                    }
                    if (isNeedBindDevice) {
                        LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 绑定设备");
                        // The spinner is shown before binding starts, so it stays visible during a
                        // firmware fetch until bindDeviceEnd leaves the screen.
                        deviceBindLoading();
                        bindForReception();
                    } else {
                        goCameraShowActivity();
                    }
                    break;
                case START_CONNECT_DEVICE:
                    // A fresh attempt clears the earlier SSID error before initDevice may set it
                    // again.
                    isGetSsidError = false;
                    initDevice();
                    break;
                case CANNOT_GET_SSID:
                    // deviceInitHandler fills the error panel first. In the bind flow
                    // showWiFiConnect then hides that panel again, so only the WiFi prompt is
                    // visible.
                    deviceInitHandler();
                    if (isNeedBindDevice) {
                        showWiFiConnect();
                    }
                    break;
                case IP_IS_NULL:
                    // Without an IP the binding spinner is dropped in favour of the connect view,
                    // and the error panel is shown inside it.
                    deviceInitConnectView();
                    deviceInitHandler();
                    break;
                case GeneralDialog.GENERAL_DIALOG_GO_SETTING:
                    goSettingPermission();
                    break;
            }
        }
    };

    /**
     * Registered in registerReceiver and unregistered in onDestroy. Each of the four actions is
     * received and logged, but no case changes any state.
     */
    private final BroadcastReceiver mWifiChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 2, "WifiChangeReceiver onReceive() action = " + action);
            switch (action) {
                case "DEVICE_REGIST_SUCCFUL_NOTIFY":
                    break;

                case "DEVICE_OFFLINE_NOTIFY":
                    break;

                case "DEVICE_FIND":
                    break;
                case "LANGUAGE_CHANGE_NOTIFY":
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devcie_init);
        SystemUtil.setStatusBarColor(this, R.color.app_style_bg, true);

        // Both extras are read before initView and initData, because showTitle in initData already
        // branches on model.
        isNeedBindDevice = getIntent().getBooleanExtra(NEED_BIND_DEVICE_TAG, false);
        model = getIntent().getStringExtra("DEVICE_MODEL_TAG");
        getIntent().setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // The order matters: initData and initListener use the view fields that initView fills.
        initView();
        initData();
        initListener();
        registerReceiver();
        // The first attempt is posted rather than called, so it runs after onCreate returns and
        // goes through the same path as a later IP change.
        mHandler.sendEmptyMessage(START_CONNECT_DEVICE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogWD.writeMsg(this, 8, "DeviceInitConnectingActivity  onDestroy()");

        // Pairs with registerReceiver; unregistering without that earlier registration would throw
        // IllegalArgumentException.
        unregisterReceiver(mWifiChangeReceiver);
        IpChangManager.getInstance().removerWifiChangeListener(this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_FW_INFO, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, this);
        // Drops pending messages, including the 500 ms GO_CAMERA_SHOW from initDevice, so no jump
        // or view update runs after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Only looks up views. Texts and visibility are set later in initData and by the state
     * methods.
     */
    private void initView() {
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mSetting = findViewById(R.id.app_topbar_right_image);

        mDeviceInitRl = findViewById(R.id.device_init_rl);
        mDeviceInitTip1 = findViewById(R.id.device_init_tip1);
        mDeviceInitTip2 = findViewById(R.id.device_init_tip2);
        mDeviceInitTip3 = findViewById(R.id.device_init_tip3);
        mDeviceInitBtn = findViewById(R.id.device_init_btn);
        mInitBg = findViewById(R.id.device_init_bg);


        mDeviceWiFiRl = findViewById(R.id.device_wifi_setting_rl);
        mDeviceWiFITitle = findViewById(R.id.device_wifi_setting_title);
        mDeviceWiFiTip = findViewById(R.id.device_wifi_setting_tip);
        mDeviceWiFiTipImg = findViewById(R.id.device_wifi_setting_iv);
        mDeviceWiFiBtn = findViewById(R.id.device_wifi_setting_btn);

        mConnecting = findViewById(R.id.connect_progress_tv);
        mConnectingTip = findViewById(R.id.connect_progress_tip);

        mBindDeviceLl = findViewById(R.id.bind_device_loading_ll);
        mDeviceInitView = findViewById(R.id.device_connect_view);

    }

    /**
     * Sets the starting "initialising" texts and top bar icons. showTitle then applies the
     * model-specific title, WiFi guide image and hotspot hint.
     */
    private void initData() {
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);

        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);

        mSetting.setImageResource(R.drawable.ic_setting_icon);
        mSetting.setVisibility(View.VISIBLE);

        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, this));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, this));
        // Shows FunctionSwitch.mCurrentDeviceModel as it is at creation time. bindDeviceEnd later
        // overwrites that global with the bound product.
        mDeviceInitTip3.setText(FunctionSwitch.mCurrentDeviceModel);

        mDeviceInitBtn.setText(Strings.getString(R.string.Device_Init_Start, this));

        mDeviceWiFITitle.setText(Strings.getString(R.string.Device_Init_WiFi_Title, this));

        mDeviceWiFiBtn.setText(Strings.getString(R.string.Device_Init_WiFi_Connect, this));

        mConnecting.setText(Strings.getString(R.string.Device_Connecting, this));
        mConnectingTip.setText(Strings.getString(R.string.Device_Connecting_Tip, this));
        showTitle();
    }

    /**
     * Maps model to a title, a WiFi guide image and an example hotspot name tip1. Any language
     * except "schinese" gets the image ending in _en. For example, model "ms2" gives title "MS2"
     * and a tip of Device_Init_WiFi_Tip + "wifi-camera_MS2_XXXX" + Device_Init_WiFi_Tip2. An
     * unknown or null model leaves the title and image unchanged and uses the default tip1.
     */
    private void showTitle() {
        String tip1;


        if ("TOMLOVDM1".equals(model)) {
            mTitle.setText("TOMLOVDM1");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a);
            }
            tip1 = "TOMLOVDM1_xxxx";
        } else if ("ms4".equals(model)) {
            mTitle.setText("MS4");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms4_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms4);
            }
            tip1 = "Cam-MS4-XXX";
        } else if ("ms2".equals(model)) {
            mTitle.setText("MS2");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms2_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms2);
            }
            tip1 = "wifi-camera_MS2_XXXX";
        } else if ("wifi30".equals(model)) {
            mTitle.setText("WIFI30");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_wifi30_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_wifi30);
            }
            tip1 = "wifi-camera_WIFI30_XXXX";
        } else if ("cm2".equals(model)) {
            mTitle.setText("CM2");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_cm2_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_cm2);
            }
            tip1 = "wifi-CM2-XXX";

        } else if ("ms5".equals(model)) {
            mTitle.setText("MS5");

            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms5_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms5);
            }
            tip1 = "wifi-camera_MS5_XXXX";

        } else if ("f1".equals(model)) {
            mTitle.setText("F1");

            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_f1_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_f1);
            }
            tip1 = "WIFI-F1-XXX";
        } else if ("b3".equals(model)) {
            mTitle.setText("B3");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_b3_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_b3);
            }
            tip1 = "WIFI-B3-XXX";
        } else if ("bk-public".equals(model)) {
            mTitle.setText("BK-PUBLIC");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a);
            }
            tip1 = "Cam-XXXX";
        } else if ("TYPE-C/Micro USB".equals(model)) {
            mTitle.setText("TYPE-C/Micro USB");
            // Both language branches use the same USB image, so this model has no separate _en
            // variant.
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_usb_connect);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_usb_connect);
            }
            tip1 = "TOMLOVDM1-XXX";
        } else if ("w05a".equals(model)) {
            mTitle.setText("W05A");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a);
            }
            tip1 = "MKL_WIFI_xxxx";
        } else {
            tip1 = "TOMLOVDM1-XXX";
        }

        // For the USB model the WiFi button is hidden and mDeviceWiFiTip is not set here, so it
        // keeps whatever text the layout gives it.
        if ("TYPE-C/Micro USB".equals(model)) {
            mDeviceWiFiBtn.setVisibility(View.GONE);
        } else {

            String wifiTipStr = Strings.getString(R.string.Device_Init_WiFi_Tip, DeviceInitConnectingActivity.this);
            String wifiTip2Str = Strings.getString(R.string.Device_Init_WiFi_Tip2, DeviceInitConnectingActivity.this);
            mDeviceWiFiTip.setText(wifiTipStr + tip1 + wifiTip2Str);

            mDeviceWiFITitle.setText(Strings.getString(R.string.Device_Init_WiFi_Title, this));
            mDeviceWiFiBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);

        mDeviceInitBtn.setOnClickListener(this);
        mDeviceWiFiBtn.setOnClickListener(this);

        // These registrations deliver onIpChangeListener, onEmptyIpListener and the CameraManager
        // callbacks. onDestroy undoes them.
        IpChangManager.getInstance().addWifiChangeListener(this);
        CameraManager.getInstance().setOnOfflineListener(this);
    }

    /**
     * Decides the screen for the current connection. A rejected online device stops early. An
     * online device goes to the camera page after 500 ms. An offline device in the bind flow shows
     * either the spinner, when the phone is on the device hotspot, or the WiFi prompt. An offline
     * device outside the bind flow only gets the reset connect view.
     */
    private void initDevice() {
        LogWD.writeMsg(this, 8, "initDevice  start");

        if (checkOnlineDevice()) {
            return;
        }

        // Resets to the connect view and model title first, so a spinner left from an earlier
        // attempt does not stay on screen.
        deviceInitConnectView();

        mDeviceWiFiRl.setVisibility(View.GONE);

        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            LogWD.writeMsg(this, 8, "initDevice  设备已在线 ");
            if (isNeedBindDevice) {
                LogWD.writeMsg(this, 8, "initDevice  设备已在线 绑定流程  显示绑定view");
                deviceBindLoading();
            }
            // The jump is delayed and goes through GO_CAMERA_SHOW, which checks the device again.
            // An onOnlineListener arriving in the meantime replaces this message with an immediate
            // one.
            mHandler.sendEmptyMessageDelayed(GO_CAMERA_SHOW, 500);


        } else {
            LogWD.writeMsg(this, 8, "initDevice  设备不在线");


            // Used below with contains on the two Constant keys, which decide whether the phone is
            // on the device's hotspot.
            String ssid = UtilTools.acceptCurrentWifiId(this);
            android.util.Log.d("camtrace", "initDevice  获取当前ssid:" + ssid);
            LogWD.writeMsg(this, 8, "initDevice  获取当前ssid:" + ssid);

            if (isNeedBindDevice) {
                LogWD.writeMsg(this, 8, "initDevice  设备不在线  绑定流程");


                //判断当前ssid是不是设备ssid
                if (ssid.contains(Constant.CONNECT_WIFI_KEY1) || ssid.contains(Constant.CONNECT_WIFI_KEY2)) {
                    LogWD.writeMsg(this, 8, "initDevice  设备不在线  绑定流程  当前ssid是设备的ssid  等待上线");

                    // On the device hotspot but not yet online, the screen waits. The move forward
                    // comes from onOnlineListener, not from here.
                    deviceBindLoading();

                } else {

                    LogWD.writeMsg(this, 8, "initDevice  设备不在线  绑定流程  当前ssid不是设备ssid  提示用户未连接");
                    deviceInitHandler();

                    showWiFiConnect();

                    // This check runs only when WDApplication reports isCurrentIsStart as false.
                    // An empty SSID or the CANNOT_GET_SSID marker then sets isGetSsidError. The
                    // WiFi prompt is shown either way.
                    if (!WDApplication.getInstance().isCurrentIsStart()) {
                        if (TextUtils.isEmpty(ssid) || "CANNOT_GET_SSID".equals(ssid)) {

                            LogWD.writeMsg(this, 8, "当前后台获取ssid失败 等待前台重试 ssid: " + ssid);
                            isGetSsidError = true;
                        }
                    }
                }

            }

        }


    }

    /**
     * Returns true only when a device is online and must not be used here. By then the error panel
     * and the WiFi prompt are already showing, so callers just stop. this.model is the model
     * chosen for this screen, while product holds the product reported by the firmware.
     */
    private boolean checkOnlineDevice() {

        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            // For "bk-public", the screen rejects a device only when the online programme is BK
            // and a bind record already exists for the reported product. A model mismatch is not
            // checked on this branch.
            if ("bk-public".equals(model)) {
                String product = "";

                // The argument is true for every model except "TYPE-C/Micro USB", so the USB model
                // asks for the other firmware info type.
                CameraFirmInfo firmInfo = CameraManager.getInstance().getDeviceFirmInfo2Type(!"TYPE-C/Micro USB".equals(this.model));

                // With no firmware info, product stays empty, so the bind lookup runs with "".
                if (firmInfo != null)

                {
                    product = firmInfo.getproduct();

                }
                if (CameraManager.getInstance().onlineProgrameIsBK()) {
                    if (DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptBindDeviceInfoFromModel(product) != null) {
                        //已绑定
                        deviceInitHandler();
                        showWiFiConnect();
                        return true;
                    }
                }
            } else {
                // With the LEXIN programme, the model and bind checks are skipped and the device is
                // always accepted.
                if (CameraManager.mProgrammeType == CameraConstant.LEXIN_PROGRAMME) {
                    return false;
                }
                // The device's product is turned into a model alias and compared with the screen's
                // model. For example, a screen opened for "ms2" with a device whose alias is "ms4"
                // shows the error panel and WiFi prompt and returns true. A bind record for the
                // same product does the same.
                CameraFirmInfo firmInfo = CameraManager.getInstance().getDeviceFirmInfo2Type(!"TYPE-C/Micro USB".equals(this.model));

                // With no firmware info, the alias is taken from an empty product and compared in
                // the same way.
                String alias = Power7AudioSupportFormat.getDeviceModelAlias(firmInfo == null ? "" : firmInfo.getproduct());
                String product = firmInfo == null ? "" : firmInfo.getproduct();
                LogWD.writeMsg(this, 8, "ialias: " + alias);
                if (!(alias.equals(this.model))
                        || DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptBindDeviceInfoFromModel(product) != null) {
                    //型号不匹配或已绑定
                    deviceInitHandler();
                    showWiFiConnect();
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen and the gear opens device settings. The init button only
        // switches to the WiFi prompt. The WiFi button opens the system network picker, and the
        // resulting IP change restarts initDevice through onIpChangeListener.
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
                LogWD.writeMsg(this, 8, "DeviceInitConnectingActivity finish");
                finish();
                break;
            case R.id.app_topbar_right_image:
                MainFrameHandleInstance.getInstance().showDeviceSettingActivity(DeviceInitConnectingActivity.this, false);
                break;
            case R.id.device_init_btn:
                showWiFiConnect();
                break;
            case R.id.device_wifi_setting_btn:
                LogWD.writeMsg(this, 8, "DeviceInitConnectingActivity  去wifi连接页面");
                Intent intent = new Intent();
                // "android.net.wifi.PICK_WIFI_NETWORK" is the platform action for the WiFi network
                // picker.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                break;
            default:

                break;
        }
    }


    @Override
    public void onIpChangeListener(String oldIpAddress, String newIpAddress) {

        // Removing the message before sending it folds a burst of IP callbacks into one pending
        // attempt, so initDevice runs once for the burst.
        mHandler.removeMessages(START_CONNECT_DEVICE);
        mHandler.sendEmptyMessage(START_CONNECT_DEVICE);
    }

    @Override
    public void onEmptyIpListener() {

        // Same coalescing as for IP changes: at most one IP_IS_NULL is queued.
        mHandler.removeMessages(IP_IS_NULL);
        mHandler.sendEmptyMessage(IP_IS_NULL);
    }

    @Override
    public void onUpdataDeviceListener() {

    }

    /**
     * Only the gear is hidden here, and only initData makes it visible, so it stays hidden for the
     * rest of this screen's life.
     */
    private void showWiFiConnect() {
        mDeviceWiFiRl.setVisibility(View.VISIBLE);
        mDeviceInitRl.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);

    }

    private void showHelpDialog() {
        DeviceInitHelpDialog initHelpDialog = new DeviceInitHelpDialog(this);
        // Both flags are false, so the back key and outside touches do not dismiss the dialog.
        initHelpDialog.setCancelable(false);
        initHelpDialog.setCanceledOnTouchOutside(false);
        initHelpDialog.show();
    }

    /**
     * The error form of the init panel uses the "please" texts, the tip3 line and the button, with
     * the model's error background. Compare deviceInitingHandler, which shows the in-progress
     * form.
     */
    private void deviceInitHandler() {
        mDeviceWiFiRl.setVisibility(View.GONE);
        mDeviceInitRl.setVisibility(View.VISIBLE);

        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing_Please, this));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip2, this));
        mDeviceInitTip3.setVisibility(View.VISIBLE);
        mDeviceInitBtn.setVisibility(View.VISIBLE);

        showConnectBg();
    }

    /**
     * Also resets the title for most models, since deviceBindLoading may have replaced it.
     * "wifi30" changes only the image, and an unknown model changes nothing.
     */
    private void showConnectBg() {

        if ("TOMLOVDM1".equals(model)) {
            mTitle.setText("TOMLOVDM1");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_w01a);
        } else if ("ms4".equals(model)) {
            mTitle.setText("MS4");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms4);
        } else if ("ms2".equals(model)) {
            mTitle.setText("MS2");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms2);
        } else if ("wifi30".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_wifi30);
        } else if ("cm2".equals(model)) {
            mTitle.setText("CM2");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_cm2);
        } else if ("TYPE-C/Micro USB".equals(model)) {
            mTitle.setText("TYPE-C/Micro USB");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_usb);

        } else if ("ms5".equals(model)) {
            mTitle.setText("MS5");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms5);
        } else if ("f1".equals(model)) {
            mTitle.setText("F1");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_f1_ms5);
        } else if ("b3".equals(model)) {
            mTitle.setText("B3");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_b3_ms5);
        } else if ("bk-public".equals(model)) {
            mTitle.setText("BK-PUBLIC");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bk_public);
        } else if ("w05a".equals(model)) {
            mTitle.setText("W05A");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_w05a);
        }
    }

    /**
     * In-progress form of the init panel. The button and tip3 are hidden, so the user cannot jump
     * to the WiFi prompt from here.
     */
    private void deviceInitingHandler() {
        mDeviceWiFiRl.setVisibility(View.GONE);
        mDeviceInitRl.setVisibility(View.VISIBLE);

        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, this));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, this));
        mDeviceInitTip3.setVisibility(View.GONE);
        mDeviceInitBtn.setVisibility(View.GONE);

        showConnectInitBg();
    }

    /**
     * Chooses the in-progress background per model. An unknown or null model keeps the current
     * image.
     */
    private void showConnectInitBg() {
        if ("TOMLOVDM1".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_w01a);
        } else if ("ms4".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms4);
        } else if ("ms2".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms2);
        } else if ("wifi30".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_wifi30);
        } else if ("cm2".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_cm2);
        } else if ("TYPE-C/Micro USB".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_usb);

        } else if ("ms5".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms5);
        } else if ("f1".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_f1);
        } else if ("b3".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_b3);
        } else if ("bk-public".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_public);
        } else if ("w05a".equals(model)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_w05a);
        }
    }

    /**
     * Replaces the title with the binding text. deviceInitConnectView restores the model title
     * through showTitle.
     */
    private void deviceBindLoading() {
        mTitle.setText(Strings.getString(R.string.App_Device_Binding, DeviceInitConnectingActivity.this));
        mBindDeviceLl.setVisibility(View.VISIBLE);
        mDeviceInitView.setVisibility(View.GONE);
    }

    /**
     * Calls showTitle again because deviceBindLoading overwrote mTitle. Title, guide image and tip
     * are all rebuilt for model.
     */
    private void deviceInitConnectView() {
        showTitle();
        mBindDeviceLl.setVisibility(View.GONE);
        mDeviceInitView.setVisibility(View.VISIBLE);
    }

    /**
     * This one-argument public method overloads Context.registerReceiver. The call inside has two
     * arguments, so it resolves to the platform method and does not recurse.
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        intentFilter.addAction("DEVICE_FIND");
        registerReceiver(mWifiChangeReceiver, intentFilter);
    }

    /**
     * When firmware info is not cached, it is fetched first. GO_CAMERA_SHOW is posted whether the
     * fetch succeeds or not, so checkOnlineDevice can use the info when there is some.
     * remove-then-send also replaces the 500 ms message from initDevice with an immediate one.
     */
    @Override
    public void onOnlineListener() {
        android.util.Log.d("camtrace", "回调接收  绑定流程  上线");

        if (CameraManager.getInstance().getDeviceFirmInfo2Type(!"TYPE-C/Micro USB".equals(this.model)) == null) {
            CameraManager.getInstance().acceptFwInfo(new CameraEventObserver.OnAcceptFwInfoListener() {
                @Override
                public void onOnAcceptFwInfoListener(boolean isSuccess, CameraFirmInfo cameraFirmInfoBean) {

                    mHandler.removeMessages(GO_CAMERA_SHOW);
                    mHandler.sendEmptyMessage(GO_CAMERA_SHOW);
                }
            });
        } else {
            mHandler.removeMessages(GO_CAMERA_SHOW);
            mHandler.sendEmptyMessage(GO_CAMERA_SHOW);
        }
    }

    /**
     * Filled by checkIsRecoder. With a failed fetch, bindSsid gets a fixed placeholder and
     * bindModel is empty, and bindDeviceEnd copies bindModel into
     * FunctionSwitch.mCurrentDeviceModel.
     */
    private String bindSsid = "" , bindModel = "";
    /**
     * With cached firmware info it goes straight to checkIsRecoder as a success. Otherwise the
     * activity itself is the fetch listener, and onOnAcceptFwInfoListener finishes the same path.
     */
    private void bindDeviceRecord() {

        android.util.Log.d("camtrace", "开始走绑定流程");
        LogWD.writeMsg(this, 8, "开始绑定流程");
        CameraFirmInfo firmInfo = CameraManager.getInstance().getDeviceFirmInfo2Type(!"TYPE-C/Micro USB".equals(this.model));

        if (firmInfo == null)

        {
            CameraManager.getInstance().acceptFwInfo(DeviceInitConnectingActivity.this);
        } else {
            checkIsRecoder(true, firmInfo);

        }

    }

    @Override
    public void onOnAcceptFwInfoListener(boolean isSuccess, CameraFirmInfo cameraFirmInfoBean) {
        checkIsRecoder(isSuccess, cameraFirmInfoBean);
    }

    /**
     * The record lookup uses the screen's model, while bindSsid and bindModel come from the
     * firmware info. cameraFirmInfoBean is read only when isSuccess is true, so a null bean on
     * failure is not dereferenced here. Both branches end in bindDeviceEnd.
     */
    private void checkIsRecoder(boolean isSuccess, CameraFirmInfo cameraFirmInfoBean) {


        bindSsid = isSuccess ? cameraFirmInfoBean.getSsid() : "TOMLOV DM1_xxxx";
        bindModel = isSuccess ? cameraFirmInfoBean.getproduct() : "";
        boolean hasRecoder = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().acceptBindDeviceInfoFromModel(model) != null;

        LogWD.writeMsg(this, 2, "判断当前设备ssid :" + bindSsid + " 是否有绑定记录 " + hasRecoder);

        if (!hasRecoder) {
            //还没记录
            startBIndRecoder(isSuccess, cameraFirmInfoBean);


        } else {
            bindDeviceEnd();

        }
    }

    /**
     * Builds and saves the bind record. Type and display name come from the alias of the reported
     * product, and SN, product and version are empty strings when the fetch failed. For example, a
     * product whose alias is "cm2" is saved as type 5 with display name "CM2".
     * selectDeviceInfoBean is set after saving so later screens see this device as selected.
     */
    private void startBIndRecoder(boolean isSuccess, CameraFirmInfo cameraFirmInfoBean) {
        UserDeviceInfoBean userDeviceData = new UserDeviceInfoBean();

        String alias = Power7AudioSupportFormat.getDeviceModelAlias(cameraFirmInfoBean == null ? "" : cameraFirmInfoBean.getproduct());
        userDeviceData.setmDeviceType(getDeviceType(alias));
        userDeviceData.setmDeviceSsid(bindSsid);
        userDeviceData.setmDeviceSn(isSuccess ? cameraFirmInfoBean.getSn() : "");
        userDeviceData.setmModleName(isSuccess ? cameraFirmInfoBean.getProduct() : "");
        userDeviceData.setmDeviceFirmwareVersion(isSuccess ? cameraFirmInfoBean.getVersion() : "");
        userDeviceData.setmDeviceModelAlias(alias);
        userDeviceData.setmDisplayName(getDeviceDisplayName(alias));


        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(userDeviceData);

        FunctionSwitch.selectDeviceInfoBean = userDeviceData;

        bindDeviceEnd();

    }

    /**
     * Numeric device type saved with each record. "bk-public" and any alias not listed both give
     * 10, so an unknown product is stored as that type.
     */
    private int getDeviceType(String alias) {
        if ("TOMLOVDM1".equals(alias)) {
            return 1;
        } else if ("ms4".equals(alias)) {
            return 2;
        } else if ("ms2".equals(alias)) {
            return 3;
        } else if ("wifi30".equals(alias)) {
            return 4;
        } else if ("cm2".equals(alias)) {
            return 5;
        } else if ("TYPE-C/Micro USB".equals(alias)) {
            return 6;
        } else if ("ms5".equals(alias)) {
            return 7;
        } else if ("f1".equals(alias)) {
            return 8;
        } else if ("b3".equals(alias)) {
            return 9;
        } else if ("bk-public".equals(alias)) {
            return 10;
        } else if ("w05a".equals(alias)) {
            return 11;
        } else {
            return 10;
        }
    }

    /**
     * Display name saved with the record; it matches the titles showTitle uses. Any alias not
     * listed falls back to "BK-PUBLIC", in line with getDeviceType.
     */
    private String getDeviceDisplayName(String alias) {
        if ("TOMLOVDM1".equals(alias)) {
            return "TOMLOVDM1";
        } else if ("ms4".equals(alias)) {
            return "MS4";
        } else if ("ms2".equals(alias)) {
            return "MS2";
        } else if ("wifi30".equals(alias)) {
            return "WIFI30";
        } else if ("cm2".equals(alias)) {
            return "CM2";
        } else if ("TYPE-C/Micro USB".equals(alias)) {
            return "TYPE-C/Micro USB";
        } else if ("ms5".equals(alias)) {
            return "MS5";
        } else if ("f1".equals(alias)) {
            return "F1";
        } else if ("b3".equals(alias)) {
            return "B3";
        } else if ("bk-public".equals(alias)) {
            return "BK-PUBLIC";
        } else if ("w05a".equals(alias)) {
            return "W05A";
        } else {
            return "BK-PUBLIC";
        }
    }


    /**
     * Common end for both new and existing records. It publishes the product as the current model,
     * broadcasts that binding ended and clears the flags. goCameraShowActivity still needs the
     * device online to leave the screen.
     */
    private void bindDeviceEnd() {

        FunctionSwitch.mCurrentDeviceModel = bindModel;
        MainFrameHandleInstance.getInstance().sendBindDeviceEndBoradcastNotify();
        isGetSsidError = false;
        isNeedBind = false;
        goCameraShowActivity();
    }

    /**
     * Returns false as soon as any record has alias "TOMLOVDM1". An empty list returns true.
     */
    private boolean checkDeviceModel(List<UserDeviceInfoBean> dataList) {
        for (UserDeviceInfoBean userDeviceInfoBean : dataList) {
            if ("TOMLOVDM1".equals(userDeviceInfoBean.getmDeviceModelAlias())) {
                return false;
            }
        }
        return true;
    }

    /**
     * With storage permission the album list opens directly. Without it, the saved
     * "STORAGE_PERMISSION_TAG" decides between the guide page and the settings dialog.
     * onActivityResult resets that flag to false once permission is granted from settings.
     */
    private void checkPermission() {
        if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
            MainFrameHandleInstance.getInstance().showAlbumListActivity(DeviceInitConnectingActivity.this, false, false);
        } else {
            SpUtils spUtils = new SpUtils(DeviceInitConnectingActivity.this);
            boolean hasAskedStoragePermission = spUtils.getBoolean("STORAGE_PERMISSION_TAG", false);
            //  没权限
            if (hasAskedStoragePermission) {
                //  之前请求过一次  后续都跳转设置界面
                showGoSettingPermissionDialog();
            } else {
                //  第一次请求一次  跳转权限说明页面
                showGuidePermission();

            }
        }
    }

    private void showGuidePermission() {
        Intent intent = new Intent();
        intent.setClass(this, GuidePermissionForStorageActivity.class);
        intent.putExtra("isFirst", false);
        // Request code 123 is not matched in onActivityResult; only the STORAGE_PERMISSION_CODE
        // result code is.
        startActivityForResult(intent, 123);
    }

    private void showGoSettingPermissionDialog() {
        // Passing mHandler lets the dialog's go-to-settings action arrive as
        // GENERAL_DIALOG_GO_SETTING, which calls goSettingPermission.
        GeneralDialog generalDialog = new GeneralDialog(DeviceInitConnectingActivity.this, mHandler, R.string.App_Permission_Title);
        generalDialog.show();
        generalDialog.setButtonText(R.string.App_Go_Setting, R.string.App_Button_Cancel);
    }

    private void goSettingPermission() {
        android.util.Log.d("camtrace", "设置申请权限管理界面");
        // Opens this app's system details page. The return arrives in onActivityResult as request
        // 131.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 131);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code STORAGE_PERMISSION_CODE is checked for any request code. Returning from the
        // settings page (request 131) arrives as RESULT_CANCELED. If permission is still missing,
        // the dialog is shown again each time.
        if (resultCode == GuidePermissionForStorageActivity.STORAGE_PERMISSION_CODE) {
            if (PermissionInstans.getInstance().isHavaStoragePermission(DeviceInitConnectingActivity.this)) {
                MainFrameHandleInstance.getInstance().showAlbumListActivity(DeviceInitConnectingActivity.this, false, false);
            } else {
                if (!isDestroyed() && !isFinishing()) {
                    Toast.makeText(DeviceInitConnectingActivity.this, "权限被拒绝", Toast.LENGTH_LONG).show();
                }
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 131) {
            if (PermissionInstans.getInstance().isHavaStoragePermission(DeviceInitConnectingActivity.this)) {
                // 设置成功  清空申请权限的记录
                SpUtils spUtils = new SpUtils(DeviceInitConnectingActivity.this);
                // With the flag false again, a later checkPermission goes to the guide page first
                // if permission is lost.
                spUtils.putBoolean("STORAGE_PERMISSION_TAG", false);
                if (!isDestroyed() && !isFinishing()) {
                    Toast.makeText(DeviceInitConnectingActivity.this, "权限申请成功", Toast.LENGTH_LONG).show();
                }
            } else {
                // 设置权限失败  继续提示设置权限
                showGoSettingPermissionDialog();
            }
        }
    }

    /**
     * Going offline changes nothing on this screen. goCameraShowActivity checks online status
     * itself before any jump.
     */
    @Override
    public void onOfflineListener() {

    }

    private void goCameraShowActivity() {
        LogWD.writeMsg(this, 8, "当前在前台   准备跳转图像页");
        android.util.Log.d("camtrace", "当前在前台   准备跳转图像页");
        // Checked again because this can run after a delay or a firmware fetch. If the device is
        // offline, nothing is retried here, and the next online or IP callback restarts the flow.
        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            LogWD.writeMsg(this, 8, "当前在前台 且在线 跳转");
            //进入图像页
            MainFrameHandleInstance.getInstance().showCameraShowActivity(DeviceInitConnectingActivity.this, true, model, true);
        } else {
            LogWD.writeMsg(this, 8, "当前在前台 不在线  不跳转");


        }
    }


    /**
     * Binding needs the device online; offline, the spinner from GO_CAMERA_SHOW stays until a
     * later callback reruns the flow.
     */
    private void bindForReception() {
        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            LogWD.writeMsg(this, 8, "开始绑定 当前在线  开始绑定");
            bindDeviceRecord();
        } else {
            LogWD.writeMsg(this, 8, "开始绑定 当前不在线  不绑定");
        }
    }

    @Override
    public void onConnectingListener() {

    }

    @Override
    public void onConnectErrorListener(int error) {

    }
}
