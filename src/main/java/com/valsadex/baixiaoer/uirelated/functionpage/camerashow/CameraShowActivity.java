package com.valsadex.baixiaoer.uirelated.functionpage.camerashow;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.serenegiant.usb.widget.CameraViewInterface;
import com.valsadex.baixiaoer.BaseActivity;
import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.BaseCameraView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ConnectView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.DentalMirrorView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ScalingView;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.tmscope.R;

/**
 * 设备图像页
 * Shows ConnectView while the chosen device is not online and the device's camera view once it
 * is, switching on the camera layer's online and offline callbacks. The camera view is chosen
 * by the device: EarMirrorView for f1, b3 and the USB camera, ScalingView for a camera with
 * work modes, DentalMirrorView for the others. Lifecycle, orientation, language, licence
 * failure, device status and zoom keys are handed on to the camera view.
 */
public class CameraShowActivity extends BaseActivity implements CameraEventObserver.OfflineListener,
        CameraEventObserver.OnKeyZoomListener, CameraEventObserver.OnWifiCameraInfoListener,
        CameraEventObserver.OnAcceptFwInfoListener {

    /**
     * ScalingView asks for the phone camera permission with this message.
     */
    public static final int REQUEST_SYSTEM_CAMERA_PERMISSION = 99;

    private RelativeLayout mCameraShowRl;
    private CameraViewInterface mUVCCameraView;
    private ConnectView mConnectView;
    private BaseCameraView mCameraView;
    private String mDeviceModel;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_SYSTEM_CAMERA_PERMISSION) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_SYSTEM_CAMERA_PERMISSION);
                } else if (mCameraView != null) {
                    mCameraView.getSystemCameraPermissionEnd();
                }
            }
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mCameraView == null) {
                return;
            }
            if ("LICENSE_CHECK_ERROR".equals(intent.getAction())) {
                mCameraView.licCheckFiald();
            } else if ("LANGUAGE_CHANGE_NOTIFY".equals(intent.getAction())) {
                mCameraView.changeLanguage();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_show);
        mCameraShowRl = (RelativeLayout) findViewById(R.id.camera_show_rl);
        mUVCCameraView = (CameraViewInterface) findViewById(R.id.camera_show_uvc);

        // DEVICE_MODEL_TAG is the model alias when the page is opened at the end of binding; from
        // the home page it is empty and the device chosen there is used.
        mDeviceModel = getIntent().getStringExtra(Constant.DEVICE_MODEL_TAG);
        if (getIntent().getBooleanExtra("BIND_END", false)) {
            // The device just bound becomes the chosen one.
            UserDeviceInfoBean bindDevice = DataBaseManager.getInstance().getmBindingDeviceDataBaseManager()
                    .acceptBindDeviceInfoFromModel(FunctionSwitch.mCurrentDeviceModel);
            if (bindDevice != null) {
                FunctionSwitch.selectDeviceInfoBean = bindDevice;
                FunctionSwitch.mCurrentDeviceSsid = bindDevice.getmDeviceSsid();
            }
        }

        CameraManager.getInstance().setOnOfflineListener(this);
        CameraManager.getInstance().setOnKeyZoomListenerListener(this);
        CameraManager.getInstance().setDeviceInfoChange(this);
        // The online status comes before the device's firmware info, which says whether it is the
        // chosen device, so the page looks again when the info arrives.
        CameraManager.getInstance().acceptFwInfo(this);
        IntentFilter filter = new IntentFilter("LICENSE_CHECK_ERROR");
        filter.addAction("LANGUAGE_CHANGE_NOTIFY");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        refreshShowView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraView != null) {
            mCameraView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCameraView != null) {
            mCameraView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_KEY_ZOOM, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_DEVICE_INFO_CHANGE, this);
        CameraManager.getInstance().removeEventObserverListenser(CameraConstant.EVENT_FW_INFO, this);
        mHandler.removeCallbacksAndMessages(null);
        removeConnectView();
        if (mCameraView != null) {
            mCameraView.onDestory();
        }
        if (CameraManager.getInstance().onlineProgrameIsUSB()) {
            CameraManager.getInstance().releaseOTG();
        }
    }

    /**
     * The page handles orientation itself (configChanges), so the camera view is built again for
     * the new orientation, keeping the gyroscope state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCameraView != null) {
            showCameraView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant is handed on: the view asks again while the permission is missing.
        if (requestCode == REQUEST_SYSTEM_CAMERA_PERMISSION && mCameraView != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mCameraView.getSystemCameraPermissionEnd();
        }
    }

    /**
     * The camera view when the chosen device is online, otherwise the connect view.
     */
    private void refreshShowView() {
        if (CameraManager.getInstance().getDeviceOnlineStatus() && isChosenDevice()) {
            if (mCameraView == null) {
                showCameraView();
            }
        } else if (mConnectView == null) {
            showConnectView();
        }
    }

    /**
     * With a chosen model, only a device whose firmware info names that product is the chosen
     * device; until its info arrives it is not.
     */
    private boolean isChosenDevice() {
        CameraFirmInfo firmInfo = CameraManager.getInstance().getDeviceFirmInfo2Type(!CameraManager.getInstance().onlineProgrameIsUSB());
        return TextUtils.isEmpty(FunctionSwitch.mCurrentDeviceModel)
                || firmInfo != null && FunctionSwitch.mCurrentDeviceModel.equals(firmInfo.getproduct());
    }

    private String acceptDeviceModelAlias() {
        if (!TextUtils.isEmpty(mDeviceModel)) {
            return mDeviceModel;
        }
        return FunctionSwitch.selectDeviceInfoBean == null ? "" : FunctionSwitch.selectDeviceInfoBean.getmDeviceModelAlias();
    }

    private void showConnectView() {
        LogWD.writeMsg(this, 8, "CameraShowActivity showConnectView");
        removeCameraView();
        mConnectView = new ConnectView(this);
        mCameraShowRl.addView(mConnectView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showCameraView() {
        LogWD.writeMsg(this, 8, "CameraShowActivity showCameraView");
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean gyroscopeSwitch = false;
        if (mCameraView != null) {
            gyroscopeSwitch = mCameraView.isGyroscopeSwitch();
        }
        removeConnectView();
        removeCameraView();
        // The USB camera is opened first: the view asks it for its resolution as it is built.
        if (CameraManager.getInstance().onlineProgrameIsUSB()) {
            CameraManager.getInstance().openOtgCamera(this, mUVCCameraView);
            CameraManager.getInstance().registerUSB();
        }
        String alias = acceptDeviceModelAlias();
        if (Constant.DEVICE_MODEL_F1.equals(alias) || Constant.DEVICE_MODEL_B3.equals(alias)
                || Constant.DEVICE_MODEL_USB.equals(alias) || CameraManager.getInstance().onlineProgrameIsUSB()) {
            mCameraView = new EarMirrorView(this, mHandler, isLand);
        } else if (CameraManager.getInstance().getIsSupporModel()) {
            mCameraView = new ScalingView(this, mHandler);
        } else {
            mCameraView = new DentalMirrorView(this, isLand, gyroscopeSwitch);
        }
        // The click listeners are set before the licence state is applied, which then makes them
        // unclickable.
        mCameraView.setBaseListener();
        mCameraShowRl.addView(mCameraView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (CameraManager.getInstance().acceptLicCheckStatus()) {
            mCameraView.licCheckFiald();
        }
    }

    private void removeCameraView() {
        if (mCameraView != null) {
            mCameraView.onDestory();
            mCameraShowRl.removeView(mCameraView);
            mCameraView = null;
        }
    }

    private void removeConnectView() {
        if (mConnectView != null) {
            IpChangManager.getInstance().removerWifiChangeListener(mConnectView);
            mCameraShowRl.removeView(mConnectView);
            mConnectView = null;
        }
    }

    @Override
    public void onOfflineListener() {
        if (mCameraView != null) {
            mCameraView.deviceOffline();
        }
        refreshShowView();
    }

    @Override
    public void onOnlineListener() {
        refreshShowView();
    }

    @Override
    public void onUpdataDeviceListener() {
        refreshShowView();
    }

    @Override
    public void onOnAcceptFwInfoListener(boolean isSuccess, CameraFirmInfo info) {
        refreshShowView();
    }

    /**
     * 设备已发现正在上线：等待界面，5秒后核对型号
     */
    @Override
    public void onConnectingListener() {
        if (mConnectView != null) {
            mConnectView.deviceInitingHandler();
            mConnectView.checkTimeout();
        }
    }

    @Override
    public void onConnectErrorListener(int errorCode) {
        if (mConnectView != null) {
            mConnectView.deviceInitHandler();
        }
    }

    @Override
    public void onKeyZoomListener(int keyType) {
        if (mCameraView != null) {
            mCameraView.changeRratios(keyType == CameraConstant.KEY_TYPE_ZOOM_MAGNIFY);
        }
    }

    @Override
    public void onWifiCameraInfoListener(WifiCameraStatusInfo info) {
        if (mCameraView != null) {
            mCameraView.deviceWorkModel(info);
        }
    }
}
