/*
 * Shows the screen that waits for a camera to come online after a device model is chosen. It
 * switches one inflated layout between three panels: an initializing panel, a not-found panel with
 * a start button, and a panel telling the user to join the camera's WiFi. Construction inflates
 * the views, fills text and model-specific images from FunctionSwitch.selectDeviceInfoBean, wires
 * clicks, registers with IpChangManager and posts a first START_CONNECT_DEVICE. Each evaluation,
 * first or triggered by a network change, goes through mHandler, so initDevice and the panel
 * switches run on the looper thread the view was built on. initDevice reads CameraManager and the
 * phone's current SSID to pick a panel, and GO_CAMERA_SHOW compares the camera's reported product
 * with FunctionSwitch.mCurrentDeviceModel.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceInitHelpDialog;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.tmscope.R;

/**
 * Acts as its own click listener for the back, settings and two panel buttons, and as the IP
 * change listener; both paths end in a mHandler message or a direct panel switch.
 */
public class ConnectView extends RelativeLayout implements View.OnClickListener, IpListenerDelagate {

    /**
     * Message codes for mHandler; the values only need to differ from each other, since
     * dispatchMessage switches on msg.what.
     */
    private static final int CANNOT_GET_SSID = 10;
    private static final int START_CONNECT_DEVICE = 11;
    private static final int GO_CAMERA_SHOW = 12;
    private static final int IP_IS_NULL = 13;

    /**
     * Used for inflation, string lookup and starting activities, and cast to Activity when the
     * back button is pressed.
     */
    protected Context mContext;
    protected ImageView mBack, mSetting;
    private View mBaseLineView;
    protected TextView mTitle;

    /**
     * Panel shown while waiting or when the camera is not found; its tips, button and mInitBg are
     * rewritten by deviceInitHandler and deviceInitingHandler.
     */
    protected RelativeLayout mDeviceInitRl;
    protected TextView mDeviceInitTip1, mDeviceInitTip2, mDeviceInitTip3, mDeviceInitBtn;
    protected ImageView mInitBg;
    /**
     * Panel asking the user to join the camera's network; while it is VISIBLE, the not-found
     * checks in initDevice and IP_IS_NULL leave it in place instead of switching back.
     */
    protected LinearLayout mDeviceWiFiRl;
    protected TextView mDeviceWiFITitle, mDeviceWiFiTip, mDeviceWiFiBtn;
    protected ImageView mDeviceWiFiTipImg;
    protected TextView mConnecting, mConnectingTip;

    private LinearLayout mBindDeviceLl;
    private ScrollView mDeviceInitView;

    public ConnectView(Context context) {
        super(context);
        this.mContext = context;
        // Field initializers, mHandler among them, run after super and before this body, so the
        // handler exists when init posts to it.
        init();
    }

    private void init() {
        // Views must be looked up before initData fills them and before initListener attaches
        // listeners to them.
        initView();
        initData();
        initListener();
        // The first evaluation of the panels, as later network changes run it.
        mHandler.sendEmptyMessage(START_CONNECT_DEVICE);
    }

    private void initView() {
        // Inflates with no parent, then clears this layout and adds the root, so repeated calls do
        // not stack layouts; the findViewById calls below search that root.
        View rootView = inflate(mContext, R.layout.activity_devcie_init, null);
        this.removeAllViews();
        this.addView(rootView);
        mTitle = (TextView) this.findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) this.findViewById(R.id.app_topbar_left_image);
        mSetting = (ImageView) this.findViewById(R.id.app_topbar_right_image);
        mDeviceInitRl = (RelativeLayout) findViewById(R.id.device_init_rl);
        mDeviceInitTip1 = (TextView) findViewById(R.id.device_init_tip1);
        mDeviceInitTip2 = (TextView) findViewById(R.id.device_init_tip2);
        mDeviceInitTip3 = (TextView) findViewById(R.id.device_init_tip3);
        mDeviceInitBtn = (TextView) findViewById(R.id.device_init_btn);
        mInitBg = (ImageView) findViewById(R.id.device_init_bg);

        mDeviceWiFiRl = (LinearLayout) findViewById(R.id.device_wifi_setting_rl);
        mDeviceWiFITitle = (TextView) findViewById(R.id.device_wifi_setting_title);
        mDeviceWiFiTip = (TextView) findViewById(R.id.device_wifi_setting_tip);
        mDeviceWiFiTipImg = (ImageView) findViewById(R.id.device_wifi_setting_iv);
        mDeviceWiFiBtn = (TextView) findViewById(R.id.device_wifi_setting_btn);

        mConnecting = (TextView) findViewById(R.id.connect_progress_tv);
        mConnectingTip = (TextView) findViewById(R.id.connect_progress_tip);

        mBindDeviceLl = (LinearLayout) findViewById(R.id.bind_device_loading_ll);
        mDeviceInitView = (ScrollView) findViewById(R.id.device_connect_view);

        //基线的view布局
        mBaseLineView = findViewById(R.id.base_topview);
        mBaseLineView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mTitle.setTextSize(18);
        mTitle.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_app_back_black);
        mBack.setVisibility(View.VISIBLE);
        mSetting.setImageResource(R.drawable.ic_setting_icon);
        mSetting.setVisibility(View.VISIBLE);


        // These are the initializing-state texts; showConnectBg later swaps tip1 and tip2 for the
        // not-found wording, and deviceInitingHandler puts these back.
        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, mContext));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, mContext));
        mDeviceInitBtn.setText(Strings.getString(R.string.Device_Init_Start, mContext));

        mDeviceWiFITitle.setText(Strings.getString(R.string.Device_Init_WiFi_Title, mContext));
        mDeviceWiFiBtn.setText(Strings.getString(R.string.Device_Init_WiFi_Connect, mContext));

        mConnecting.setText(Strings.getString(R.string.Device_Connecting, mContext));
        mConnectingTip.setText(Strings.getString(R.string.Device_Connecting_Tip, mContext));

        // showTitle writes to mDeviceWiFiTipImg, mDeviceInitTip3 and mDeviceWiFiTip, so it must
        // run after initView has found them.
        showTitle();
    }

    /**
     * Picks the title, the WiFi instruction image and an example network name from the selected
     * device's model alias. Each image has an English variant used for any language other than
     * "schinese". For "ms4" the title becomes MS4, tip3 shows "Cam-MS4-XXX", and the WiFi tip
     * reads Device_Init_WiFi_Tip + "Cam-MS4-XXX" + Device_Init_WiFi_Tip2.
     */
    private void showTitle() {
        //切换界面
        String deviceModel = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();
        String ssid = "";
        if ("TOMLOVDM1".equals(deviceModel)) {
            mTitle.setText("TOMLOVDM1");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a);
            }
            ssid = "TOMLOVDM1_xxxx";
        } else if ("ms4".equals(deviceModel)) {
            mTitle.setText("MS4");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms4_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms4);
            }
            ssid = "Cam-MS4-XXX";
        } else if ("ms2".equals(deviceModel)) {
            mTitle.setText("MS2");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms2_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms2);
            }
            ssid = "wifi-camera_MS2_XXXX";
        } else if ("wifi30".equals(deviceModel)) {
            mTitle.setText("WIFI30");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_wifi30_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_wifi30);
            }
            ssid = "wifi-camera_WIFI30_XXXX";
        } else if ("cm2".equals(deviceModel)) {
            mTitle.setText("CM2");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_cm2_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_cm2);
            }
            ssid = "wifi-CM2-XXX";
        } else if ("ms5".equals(deviceModel)) {
            mTitle.setText("MS5");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms5_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_ms5);
            }
            ssid = "wifi-camera_MS5_XXXX";
        } else if ("f1".equals(deviceModel)) {
            mTitle.setText("F1");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_f1_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_f1);
            }
            ssid = "wifi-F1-XXX";
        } else if ("b3".equals(deviceModel)) {
            mTitle.setText("B3");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_b3_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_b3);
            }
            ssid = "wifi-B3-XXX";
        } else if ("bk-public".equals(deviceModel)) {
            mTitle.setText("BK-PUBLIC");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w01a);
            }
            ssid = "Cam-XXXX";
        } else if ("TYPE-C/Micro USB".equals(deviceModel)) {
            // Both language branches load the same image for this model.
            mTitle.setText("TYPE-C/Micro USB");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_usb_connect);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_usb_connect);
            }
            ssid = "Cam-W01A-XXX";
        } else if ("w05a".equals(deviceModel)) {
            mTitle.setText("W05A");
            if (!"schinese".equals(Strings.getLanguage())) {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a_en);
            } else {
                mDeviceWiFiTipImg.setImageResource(R.drawable.ic_wifi_connect_w05a);
            }
            ssid = "MKL_WIFI_xxxx";
        } else {
            // An alias that matches none of the cases keeps the layout's title and image and only
            // gets this fallback network name.
            ssid = "Cam-W01A-XXX";
        }
        mDeviceInitTip3.setText(ssid);
        // The USB model gets no WiFi tip text, so mDeviceWiFiTip keeps whatever the layout holds.
        if (!"TYPE-C/Micro USB".equals(deviceModel)) {
            String wifiTip1 = Strings.getString(R.string.Device_Init_WiFi_Tip, mContext);
            String wifiTip2 = Strings.getString(R.string.Device_Init_WiFi_Tip2, mContext);
            mDeviceWiFiTip.setText(wifiTip1 + ssid + wifiTip2);
        }
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mDeviceInitBtn.setOnClickListener(this);
        mDeviceWiFiBtn.setOnClickListener(this);
        // Registration makes onIpChangeListener and onEmptyIpListener reach this view, which
        // re-runs the panel choice on each network change.
        IpChangManager.getInstance().addWifiChangeListener(this);
    }

    /**
     * Chooses a panel from the camera's online state and the phone's SSID. Online: the
     * initializing panel plus a GO_CAMERA_SHOW model check. Offline on the recorded SSID: the
     * initializing panel, then a wait for a later network event. Any other SSID, including the
     * Constant.CANNOT_GET_SSID result: the not-found panel, unless the WiFi panel is up.
     */
    private void initDevice() {
        LogWD.writeMsg(this, 8, "initDevice  start");
        if (CameraManager.getInstance().getDeviceOnlineStatus()) {
            LogWD.writeMsg(this, 8, "ConnectView initDevice  设备已在线 非绑定流程  显示连接中");
            deviceInitingHandler();
            // A delay of 0 still queues the check, so it runs after the current message returns
            // rather than inside it.
            mHandler.sendEmptyMessageDelayed(GO_CAMERA_SHOW, 0);
        } else {
            LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线");
            String currentSsid = UtilTools.acceptCurrentWifiId(mContext);
            Log.d("liusheng", "initDevice  获取当前ssid:" + currentSsid);
            LogWD.writeMsg(this, 8, "ConnectView initDevice  获取当前ssid:" + currentSsid);
            // A match means the phone is on the camera's network but the camera is not online yet,
            // so the view only waits; the return skips the branches below.
            if (currentSsid.equals(FunctionSwitch.mCurrentDeviceSsid)) {
                LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线  当前ssid是选择记录的ssid 等待上线");
                deviceInitingHandler();
                return;
            } else if (currentSsid.equals(Constant.CANNOT_GET_SSID)) {
                LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线  当前不满足获取ssid的条件 先等待上线 2s未上线提示用户未连接");
                if (mDeviceWiFiRl.getVisibility() != View.VISIBLE) {
                    deviceInitHandler();
                }
            } else {
                LogWD.writeMsg(this, 8, "ConnectView initDevice  设备不在线 当前ssid不是选择记录的ssid  提示用户未连接");
                if (mDeviceWiFiRl.getVisibility() != View.VISIBLE) {
                    deviceInitHandler();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires that the view was built with an Activity context; any other
            // Context throws ClassCastException here.
            case R.id.app_topbar_left_image:
                ((Activity) mContext).finish();
                break;
            case R.id.app_topbar_right_image:
                MainFrameHandleInstance.getInstance().showDeviceSettingActivity(mContext, false);
                break;
            // 显示手机连接WiFi列表
            case R.id.device_init_btn:
                showWiFiConnect();
                break;
            case R.id.device_wifi_setting_btn:
                Intent intent = new Intent();
                //系统的wifi连接页面
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    public void onIpChangeListener(String ip, String type) {
        Log.d("liusheng", "ConnectView  wifi发生变化");
        // Removing any pending START_CONNECT_DEVICE first coalesces a burst of network events into
        // one evaluation, which reads the current state itself.
        mHandler.removeMessages(START_CONNECT_DEVICE);
        mHandler.sendEmptyMessage(START_CONNECT_DEVICE);
    }

    @Override
    public void onEmptyIpListener() {
        Log.d("liusheng", "ConnectView  空ip处理");
        // An empty IP is handled by the IP_IS_NULL branch below; a duplicate pending message is
        // dropped first, so a burst yields one switch.
        mHandler.removeMessages(IP_IS_NULL);
        mHandler.sendEmptyMessage(IP_IS_NULL);
    }

    /**
     * Created by the no-argument constructor while the view is being constructed, so it binds to
     * that thread's looper; dispatchMessage is overridden, so this switch sees every message sent
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case CANNOT_GET_SSID:
                    deviceInitHandler();
                    break;
                case START_CONNECT_DEVICE:
                    initDevice();
                    break;
                case GO_CAMERA_SHOW:
                    // Inside this anonymous class, the this passed to LogWD is the Handler, not
                    // the ConnectView.
                    LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 进入图像页处理");
                    CameraFirmInfo cameraFirmInfo = CameraManager.getInstance().getDeviceFirmInfo2Type(true);
                    // With no firmware info the message ends here and whichever panel is showing
                    // stays.
                    if (cameraFirmInfo == null) {
                        return;
                    }
                    // Compares the product string reported by the camera with the model recorded
                    // for the chosen device. A different camera on the same network counts as not
                    // connected.
                    if (!FunctionSwitch.mCurrentDeviceModel.equals(cameraFirmInfo.getproduct())) {
                        LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 ssid匹配失败");
                        deviceInitHandler();
                    } else {
                        // A match only logs; no panel changes in this branch.
                        LogWD.writeMsg(this, 8, "GO_CAMERA_SHOW 上线成功 ssid匹配成功");
                    }
                    break;
                case IP_IS_NULL:
                    // Same guard as in initDevice: an open WiFi panel is not replaced by the
                    // not-found panel.
                    if (mDeviceWiFiRl.getVisibility() != View.VISIBLE) {
                        deviceInitHandler();
                    }
                    break;
            }
        }
    };

    /**
     * Shows the join-WiFi panel and hides both the init panel and the settings icon; this is the
     * state the visibility checks in initDevice and IP_IS_NULL protect.
     */
    public void showWiFiConnect() {
        mDeviceWiFiRl.setVisibility(View.VISIBLE);
        mDeviceInitRl.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);
    }

    private void showHelpDialog() {
        // The dialog is made non-cancelable, so back presses and outside taps cannot dismiss it.
        final DeviceInitHelpDialog dialog = new DeviceInitHelpDialog(mContext);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Not-found state: shows the init panel with its start button and example network name, then
     * loads the model's error image and wording.
     */
    public void deviceInitHandler() {
        mDeviceWiFiRl.setVisibility(View.GONE);
        mDeviceInitRl.setVisibility(View.VISIBLE);
        mDeviceInitTip3.setVisibility(View.VISIBLE);
        mDeviceInitBtn.setVisibility(View.VISIBLE);

        //显示设备未初始化的图片和提文字
        showConnectBg();
    }

    /**
     * Sets the title again and the error background for the model alias. For the USB model the
     * network name is hidden and tip1 and tip2 keep their previous text. For every other alias,
     * matched or not, the please-initialize wording is set and the name stays visible.
     */
    private void showConnectBg() {
        //切换界面
        String deviceModel = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();
        if ("TOMLOVDM1".equals(deviceModel)) {
            mTitle.setText("W01A");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_w01a);
        } else if ("ms4".equals(deviceModel)) {
            mTitle.setText("MS4");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms4);
        } else if ("ms2".equals(deviceModel)) {
            mTitle.setText("MS2");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms2);
        } else if ("wifi30".equals(deviceModel)) {
            mTitle.setText("WIFI30");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_wifi30);
        } else if ("cm2".equals(deviceModel)) {
            mTitle.setText("CM2");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_cm2);
        } else if ("TYPE-C/Micro USB".equals(deviceModel)) {
            mTitle.setText("TYPE-C/Micro USB");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_usb);
        } else if ("ms5".equals(deviceModel)) {
            mTitle.setText("MS5");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bg_ms5);
        } else if ("f1".equals(deviceModel)) {
            mTitle.setText("F1");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_f1_ms5);
        } else if ("b3".equals(deviceModel)) {
            mTitle.setText("B3");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_b3_ms5);
        } else if ("bk-public".equals(deviceModel)) {
            mTitle.setText("BK-PUBLIC");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_bk_public);
        } else if ("w05a".equals(deviceModel)) {
            mTitle.setText("W05A");
            mInitBg.setImageResource(R.drawable.ic_device_init_error_w05a);
        }
        if ("TYPE-C/Micro USB".equals(deviceModel)) {
            // This undoes the VISIBLE that deviceInitHandler set on tip3 just before calling here.
            mDeviceInitTip3.setVisibility(View.GONE);
        } else {
            mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing_Please, mContext));
            mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip2, mContext));
            mDeviceInitTip3.setVisibility(View.VISIBLE);
        }
    }

    //核对wifi名称后 显示文字描述
    public void deviceInitingHandler() {
        // Waiting state: hides the network name and start button so nothing is offered to tap, and
        // restores the wording initData set.
        mDeviceWiFiRl.setVisibility(View.GONE);
        mDeviceInitRl.setVisibility(View.VISIBLE);
        mDeviceInitTip1.setText(Strings.getString(R.string.Device_Initing, mContext));
        mDeviceInitTip2.setText(Strings.getString(R.string.Device_Init_Tip1, mContext));
        mDeviceInitTip3.setVisibility(View.GONE);
        mDeviceInitBtn.setVisibility(View.GONE);
        showConnectInitBg();
    }

    /**
     * Only the background changes here; the title keeps whatever showTitle or showConnectBg set
     * last, and an unmatched alias keeps the current image.
     */
    private void showConnectInitBg() {
        //切换界面
        String deviceModel = FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();
        if ("TOMLOVDM1".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_w01a);
        } else if ("ms4".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms4);
        } else if ("ms2".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms2);
        } else if ("wifi30".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_wifi30);
        } else if ("cm2".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_cm2);
        } else if ("TYPE-C/Micro USB".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_usb);
        } else if ("ms5".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_ms5);
        } else if ("f1".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_f1);
        } else if ("b3".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_b3);
        } else if ("bk-public".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_bg_public);
        } else if ("w05a".equals(deviceModel)) {
            mInitBg.setImageResource(R.drawable.ic_device_init_w05a);
        }
    }

    public void checkTimeout() {
        // Schedules the model check 5000 ms (5 s) later without removing earlier GO_CAMERA_SHOW
        // messages, so each call adds one more check.
        mHandler.sendEmptyMessageDelayed(GO_CAMERA_SHOW, 5000);
    }

    public void refreshCurrentSsid() {
        // Writes FunctionSwitch.mCurrentDeviceModel into tip3, replacing the example network name
        // that showTitle put there.
        if (mDeviceInitTip3 != null) {
            mDeviceInitTip3.setText(FunctionSwitch.mCurrentDeviceModel);
        }
    }
}
