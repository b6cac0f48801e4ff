/*
 * Picks one camera backend at a time and routes both app requests and native callbacks to it.
 * Native status, frame and info callbacks arrive through the two callback interfaces and are
 * forwarded, by device type, to the Lexin or ValsadexCameraNew backend. Backends report back
 * through a shared CameraEventObserver that posts messages to a main-thread Handler. That Handler
 * updates the static mProgrammeType on online and offline events, starts licence checks and
 * firmware queries, and switches to another online backend when the current one drops. Most
 * request methods register a listener with the observer first, then send the request to the
 * backend that mProgrammeType names, and send nothing when no backend matches.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.camera.valsadex.ValsadexCamera;
import com.valsadex.baixiaoer.logicrelated.camera.valsadex_new.ValsadexCameraNew;
import com.valsadex.baixiaoer.logicrelated.camera.lexin.LexinCamera;
import com.valsadex.baixiaoer.logicrelated.camera.otg.UsbOtgCamera;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpListenerDelagate;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.CallBack.UCallBack;
import com.jni.CallBack.WifiCallBack;
import com.jni.UStorageDeviceModule;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.serenegiant.usb.widget.CameraViewInterface;

/**
 * Registered as the device-status interface of both native callback singletons, so status, frame
 * and info callbacks from the USB and wifi layers land in the overrides below.
 */
public class CameraManager implements UCallBack.DeviceStatusInterface, IpListenerDelagate, WifiCallBack.DeviceStatusInterface {
    public static int mProgrammeType;//0无设备，2 LexinCamera，4 usb端，5 ValsadexCameraNew
    private int mRecoderProgrammeType;//正在录像的方案，掉线后仍由它结束录像
    long lastTime;
    public CameraFirmInfo mUSBCameraFirmInfo;
    private UsbManager mUsbManager;
    public CameraFirmInfo mWifiCameraFirmInfo;
    long maxTime = 300L;


    /**
     * Runs on the main looper, so every case below changes state on the UI thread whichever thread
     * posted the message. Each message carries a backend type in arg1; cases 101 and 102 carry a
     * Boolean in obj, and 103 a CameraFirmInfo.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    boolean isOnline = (boolean) msg.obj;
                    int programmeType = msg.arg1;
                    Log.d("liusheng", "上下线  ismIsOnline   " + isOnline + "  programmeType = " + programmeType + "    mProgrammeType: " + mProgrammeType);
                    LogWD.writeMsg(this, 2, "上下线 programmeType = " + programmeType + "    mProgrammeType: " + mProgrammeType);
                    // An online event makes arg1 the current backend and starts its licence check,
                    // while an offline event may clear it. In both cases a firmware query with a
                    // null listener and the success notification follow.
                    online2LicenseChenck(isOnline, programmeType);
                    acceptFwInfo(null);//自动获取一次固件信息
                    mCameraEventObserver.sendLicenseCheckSuccessfulObserver();
                    break;
                case 102:
                    boolean isSuccessful = (boolean) msg.obj;
                    int type = msg.arg1;
                    LogWD.writeMsg(this, 8, "license校验结果返回 isSuccessful： " + isSuccessful);
                    Log.d("liusheng", "license校验结果返回 isSuccessful： " + isSuccessful);
                    licenseCheckHandler(isSuccessful, type);
                    break;
                case 103:
                    LogWD.writeMsg(this, 8, "获取固件信息 ");
                    CameraFirmInfo firmInfo = (CameraFirmInfo) msg.obj;
                    Log.d("liusheng", "厂商:" + firmInfo.getVendor() + "  型号:" + firmInfo.getProduct());
                    // Only type 4 is treated as USB; every other type fills the wifi slot, so
                    // Lexin and ValsadexCameraNew share it.
                    if (msg.arg1 == 4) {
                        mUSBCameraFirmInfo = firmInfo;
                    } else {
                        mWifiCameraFirmInfo = firmInfo;
                    }
                    break;
                case 104:
                    LogWD.writeMsg(this, 8, "上线错误信息 ");
                    break;
                case 105:
                    LogWD.writeMsg(this, 8, "当前方案设备掉线 查看是否掉线还是更新上线设备信息 ");
                    int deviceChangProgrameType = msg.arg1;
                    if (deviceChangProgrameType == 4) {
                        mUSBCameraFirmInfo = null;
                    } else {
                        mWifiCameraFirmInfo = null;
                    }
                    // Example: the current type is 5 and a USB device (4) drops. Only
                    // mUSBCameraFirmInfo is cleared, the types differ, and the update observer
                    // fires. If the current type were 4, the failover branch would run instead.
                    if (mProgrammeType == deviceChangProgrameType) {
                        LogWD.writeMsg(this, 8, "当前方案设备掉线 掉线 ");
                        mProgrammeType = 0;
                        // mProgrammeType is zeroed before the search, so when no other backend
                        // reports online it stays 0. The offline notification is sent either way.
                        changeOnlinePrograme(deviceChangProgrameType == 4);
                        mCameraEventObserver.sendAllEventResponse2OfflineObserver();
                    } else {
                        LogWD.writeMsg(this, 8, "当前方案设备掉线 其他方案上线 更新设备信息 ");
                        mCameraEventObserver.sendAllEventResponse2UpdeviceObserver();
                    }
                    break;
            }
        }
    };


    /**
     * Holder idiom: the instance is built when getInstance first touches this nested class, and
     * the JVM initialises a class only once and thread-safely.
     */
    public static class CameraManagerWDHolder {
        public static CameraManager instance = new CameraManager();
    }

    /**
     * Field initialisers run in declaration order, so mHandler is already assigned here. If this
     * line moved above mHandler, the observer would receive null.
     */
    private CameraEventObserver mCameraEventObserver = new CameraEventObserver(mHandler);
    private ICameraProgramme mLexinCamera = new LexinCamera(mCameraEventObserver);
    private ICameraProgramme mValsadexCamera = new ValsadexCamera(mCameraEventObserver);
    private ICameraProgramme mValsadexCameraNew = new ValsadexCameraNew(mCameraEventObserver);//wifi
    /**
     * Kept as the concrete type because its OTG-only methods, such as isHasOtgDevice and
     * startOpenOtg, are called without casts.
     */
    private UsbOtgCamera mUsbOtgCamera = new UsbOtgCamera(mCameraEventObserver);

    public static CameraManager getInstance() {
        return CameraManagerWDHolder.instance;
    }

    /**
     * Field initialisers run before this body, so the backends and observer already exist when the
     * native callbacks are hooked up to this instance.
     */
    public CameraManager() {
        WifiCallBack.getInstance().setDeviceStatusInterface(this);
        UCallBack.getInstance().loop();
        UCallBack.getInstance().setDeviceStatusInterface(this);
    }

    /**
     * SDK init runs on a new thread, so this returns before any programme is ready. The old
     * ValsadexCamera is initialised here but never chosen as the current programme.
     */
    public void initProgrammeSdk(final Context context) {
        // The thread is unnamed and unjoined; callers that depend on a ready SDK get no completion
        // signal from this method.
        LogWD.writeMsg(this, 8, "initProgrammeSdk ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mValsadexCamera != null) {
                    mValsadexCamera.initProgrammeSdk(context);
                }
                if (mValsadexCameraNew != null) {
                    mValsadexCameraNew.initProgrammeSdk(context);
                }
                if (mLexinCamera != null) {
                    mLexinCamera.initProgrammeSdk(context);
                }
                if (mUsbOtgCamera != null) {
                    mUsbOtgCamera.initProgrammeSdk(context);
                }
            }
        }).start();

    }

    /**
     * Runs on a new thread and returns at once. Only ValsadexCameraNew and Lexin reconnect; the
     * OTG backend is not touched.
     */
    public void resetConnect2DevChange() {
        LogWD.writeMsg(this, 8, "resetConnect2DevChange ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mValsadexCameraNew != null) {
                    mValsadexCameraNew.resetConnect2DevChange();
                }
                if (mLexinCamera != null) {
                    mLexinCamera.resetConnect2DevChange();
                }
            }
        }).start();

    }

    /**
     * Delegates the USB device lookup to the OTG backend; nothing is returned to the caller here.
     */
    public void checkOtgCamera(Context context) {
        if (mUsbOtgCamera != null) {
            mUsbOtgCamera.isHasOtgDevice(context);
        }
    }

    public void openOtgCamera(Activity activity, CameraViewInterface mUVCCameraView) {
        if (mUsbOtgCamera != null) {
            mUsbOtgCamera.startOpenOtg(activity, mUVCCameraView);
        }
    }

    public void registerUSB() {
        if (mUsbOtgCamera != null) {
            mUsbOtgCamera.registerUSB();
        }
    }

    public void releaseOTG() {
        if (mUsbOtgCamera != null) {
            mUsbOtgCamera.releaseOTG();
        }
    }

    /**
     * Runs on the caller's thread, unlike resetConnect2DevChange, and does not touch the OTG
     * backend.
     */
    public void disconnectDev() {
        LogWD.writeMsg(this, 8, "resetConnect2DevChange ");
        mValsadexCameraNew.disconnectDev();
        mLexinCamera.disconnectDev();
    }

    /**
     * Only the Lexin backend is released here.
     */
    public void destoryCamera() {
        if (mLexinCamera != null) {
            ((LexinCamera) mLexinCamera).release();
        }
    }

    @Override
    public void getStatus(int dtype, int status) {
        LogWD.writeMsg(this, 8, "底层回调状态   dtype： " + dtype + "   status:  " + status);
        Log.d("liusheng", "底层回调状态   dtype： " + dtype + "   status:  " + status);
        // Native dtype 3 routes to ValsadexCameraNew and dtype 2 to LexinCamera; any other dtype
        // is dropped.
        if (dtype == 3) {
            if (mValsadexCameraNew != null) {
                mValsadexCameraNew.setStatus(dtype, status);
            }
        } else if (dtype == 2) {
            if (mLexinCamera != null) {
                mLexinCamera.setStatus(dtype, status);
            }
        }

    }

    @Override
    public void getData(int dtype, AOADeviceCameraData data) {
        LogWD.writeMsg(this, 8, "getData  dtype： " + dtype);
        // AOA frame data is forwarded only for dtype 2, the Lexin path; frames with any other
        // dtype are dropped.
        if (dtype == 2) {
            if (mLexinCamera != null) {
                mLexinCamera.setData(dtype, data);
            }
        }
    }

    @Override
    public void getData(int dtype, WifiCameraPic picture) {
        // Wifi pictures reach only ValsadexCameraNew, under dtype 3.
        if (dtype == 3) {
            if (mValsadexCameraNew != null) {
                mValsadexCameraNew.setData(dtype, picture);
            }
        }
    }

    @Override
    public void getCameraInfo(int dtype, WifiCameraStatusInfo info) {
        // Camera status info follows the same dtype 3 routing as wifi pictures.
        if (dtype == 3) {
            if (mValsadexCameraNew != null) {
                mValsadexCameraNew.setCameraInfo(dtype, info);
            }
        }
    }

    @Override
    public void onIpChangeListener(String oldIp, String newIp) {
        LogWD.writeMsg(this, 8, "ip发生变化  重连设备 ");
        LogWD.writeMsg(this, 8, "调用SDK接口通知ip更改 ");
        // The SDK is told about the new address before reconnecting. The reconnect itself runs on
        // its own thread, so this callback returns before it finishes.
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caChangeWifi();
        LogWD.writeMsg(this, 8, "ip更改 重连");
        getInstance().resetConnect2DevChange();
    }

    @Override
    public void onEmptyIpListener() {
        LogWD.writeMsg(this, 8, "调用SDK接口通知ip为空 ");
        Log.d("liusheng", "调用SDK接口通知ip为空 ");
        // The order is the reverse of an IP change: backends are disconnected first, then the SDK
        // is told the address is empty.
        getInstance().disconnectDev();
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caZeroIp();
    }

    /**
     * true selects the wifi slot and false the USB one. Either slot may be null before message 103
     * fills it, or after message 101 or 105 clears it for that side.
     */
    public CameraFirmInfo getDeviceFirmInfo2Type(boolean type) {
        if (type) {
            return mWifiCameraFirmInfo;
        } else {
            return mUSBCameraFirmInfo;
        }
    }

    /**
     * Status info and the feature queries below exist only on ValsadexCameraNew, so any other
     * current type yields null or false.
     */
    public WifiCameraStatusInfo getWifiCameraStatusInfo() {
        if (mProgrammeType == 5) {
            return ((ValsadexCameraNew) mValsadexCameraNew).getWifiCameraStatusInfo();
        }
        return null;

    }

    public void updateCameraStatus(int status) {
        if (mProgrammeType == 5) {
            ((ValsadexCameraNew) mValsadexCameraNew).updateCameraStatus(status);
        }

    }

    public boolean getIsSupportMotor() {
        if (mProgrammeType == 5) {
            return ((ValsadexCameraNew) mValsadexCameraNew).isSupportMotor();
        }
        return false;

    }

    public boolean getIsSupporModel() {
        if (mProgrammeType == 5) {
            return ((ValsadexCameraNew) mValsadexCameraNew).isSupporModel();
        }
        return false;

    }

    public boolean getIsSupporFilter() {
        if (mProgrammeType == 5) {
            return ((ValsadexCameraNew) mValsadexCameraNew).isSupporFilter();
        }
        return false;

    }

    public boolean getIsSupportResolution() {
        if (mProgrammeType == 5) {
            return ((ValsadexCameraNew) mValsadexCameraNew).isSupportResolution();
        }
        return false;

    }

    public boolean getIsSupportBattery() {
        if (mProgrammeType == 5) {
            return ((ValsadexCameraNew) mValsadexCameraNew).isSupportBattery();
        }
        return false;

    }

    /**
     * 获取当前使用的设备是否在线
     */
    public boolean getDeviceOnlineStatus() {
        LogWD.writeMsg(this, 8, "getDeviceOnlineStatus mProgrammeType： " + mProgrammeType);
        // Each branch compares the backend's own flag with DEVICE_ONLINE; type 0 or an unlisted
        // value falls through to false.
        if (mProgrammeType == 5) {
            if (mValsadexCameraNew != null) {
                return ((ValsadexCameraNew) mValsadexCameraNew).ismOnlineStatus() == CameraConstant.DEVICE_ONLINE;
            }
        } else if (mProgrammeType == 2) {
            if (mLexinCamera != null) {
                return ((LexinCamera) mLexinCamera).ismIsOnline() == CameraConstant.DEVICE_ONLINE;
            }
        } else if (mProgrammeType == 4) {
            if (mUsbOtgCamera != null) {
                return mUsbOtgCamera.ismIsOnline() == CameraConstant.DEVICE_ONLINE;
            }
        }
        return false;
    }

    /**
     * Checks the OTG camera whatever backend is current, so it can be true while a wifi backend is
     * selected.
     */
    public boolean getUSBDeviceOnlineStatus() {
        LogWD.writeMsg(this, 8, "getDeviceOnlineStatus mProgrammeType： " + mProgrammeType);
        if (mUsbOtgCamera != null) {
            return mUsbOtgCamera.ismIsOnline() == CameraConstant.DEVICE_ONLINE;
        }
        return false;
    }

    /**
     * 获取当前使用的wifi设备的SDK回调在线状态
     */
    public int getSDKCallbackOnlineStatus() {
        // Returns 0 whenever the current backend is not ValsadexCameraNew.
        if (mProgrammeType == 5) {
            if (mValsadexCameraNew != null) {
                return ((ValsadexCameraNew) mValsadexCameraNew).getSDKCallbackOnlineStatus();
            }
        }
        return 0;
    }


    public String getCurrentDeviceWifiSsid() {
        // Asks whichever backend is current for its SSID; the OTG backend is asked too when type 4
        // is current.
        if (mProgrammeType == 5) {
            if (mValsadexCameraNew != null) {
                return ((ValsadexCameraNew) mValsadexCameraNew).getCurrentDeviceSsid();
            }
        } else if (mProgrammeType == 2) {
            if (mLexinCamera != null) {
                return ((LexinCamera) mLexinCamera).getCurrentDeviceSsid();
            }
        } else if (mProgrammeType == 4) {
            if (mUsbOtgCamera != null) {
                return mUsbOtgCamera.getCurrentDeviceSsid();
            }
        }
        return "";
    }


    // isUsb: 掉线的是usb设备时改查wifi设备，否则改查usb设备
    public void changeOnlinePrograme(boolean isUsb) {
        // ValsadexCameraNew takes priority over Lexin. If no candidate reports 33, mProgrammeType
        // is left as the caller set it.
        if (isUsb) {
            if (mValsadexCameraNew != null && ((ValsadexCameraNew) mValsadexCameraNew).ismOnlineStatus() == CameraConstant.DEVICE_ONLINE) {
                mProgrammeType = 5;
            } else if (mLexinCamera != null && ((LexinCamera) mLexinCamera).ismIsOnline() == CameraConstant.DEVICE_ONLINE) {
                mProgrammeType = 2;
            }
        } else {
            // When a wifi device drops, only the OTG camera is tried. Example: type 5 drops and
            // OTG reports DEVICE_ONLINE, so the type becomes 4.
            if (mUsbOtgCamera != null && mUsbOtgCamera.ismIsOnline() == CameraConstant.DEVICE_ONLINE) {
                mProgrammeType = 4;
            }
        }
    }

    /**
     * True only while ValsadexCameraNew (type 5) is current.
     */
    public boolean onlineProgrameIsBK() {
        return mProgrammeType == 5;
    }

    public boolean onlineProgrameIsUSB() {
        return mProgrammeType == 4;
    }

    public boolean acceptLicCheckStatus() {
        // Returns the current backend's licence-error flag; with no matching backend it returns
        // true.
        if (mProgrammeType == 5) {
            if (mValsadexCameraNew != null) {
                return ((ValsadexCameraNew) mValsadexCameraNew).isLic_Check_Error();
            }
        } else if (mProgrammeType == 2) {
            if (mLexinCamera != null) {
                return ((LexinCamera) mLexinCamera).isLic_Check_Error();
            }
        } else if (mProgrammeType == 4) {
            if (mUsbOtgCamera != null) {
                return mUsbOtgCamera.isLic_Check_Error();
            }
        }
        return true;
    }

    /**
     * 首次使用或与当前使用的一致才处理
     */
    private void online2LicenseChenck(boolean isOnline, int programmeType) {
        LogWD.writeMsg(this, 2, "首次使用或与当前使用的一致才处理");
        // An offline event sets the current type to 0 only when it comes from the current
        // programme. Only the firmware info for the reported side is cleared.
        if (isOnline) {
            LogWD.writeMsg(this, 2, "上线");
            // licenseCheckCommand assigns the reported type in both of its branches, so the latest
            // device to come online always becomes current, even if another backend was already in
            // use.
            licenseCheckCommand(programmeType);
        } else {
            LogWD.writeMsg(this, 2, "下线");
            if (mProgrammeType == programmeType) {
                mProgrammeType = 0;
            }
            if (programmeType == 4) {
                mUSBCameraFirmInfo = null;
            } else {
                mWifiCameraFirmInfo = null;
            }
        }


    }

    private void licenseCheckHandler(boolean isSuccessful, int type) {
        // The error observer fires only when the check failed and FunctionSwitch.isCheckError is
        // set. Clearing the flag stops later failure messages from firing it again until something
        // sets the flag back.
        if (!isSuccessful && FunctionSwitch.isCheckError) {
            FunctionSwitch.isCheckError = false;
            Log.d("liusheng", "正常校验失败才显示漏烧");
            mCameraEventObserver.sendLicenseCheckErrorAndOnlineObserver();
        }

    }


    private void licenseCheckCommand(int type) {
        // isCheckError is reset before the request is sent, so licenseCheckHandler reports nothing
        // unless the flag is set again after this point. The type switch happens whether checking
        // is on or off.
        if (CameraConstant.LICENSE_CHECK) {
            LogWD.writeMsg(this, 2, "校验开关 打开");
            mProgrammeType = type;
            FunctionSwitch.isCheckError = false;
            if (type == 5) {
                mValsadexCameraNew.licenseCheck();
                LogWD.writeMsg(this, 2, "licenseCheck： ");
            } else if (type == 2) {
                mLexinCamera.licenseCheck();
            } else if (type == 4) {
                mUsbOtgCamera.licenseCheck();
            }
        } else {
            LogWD.writeMsg(this, 2, "校验开关 关闭");
            mProgrammeType = type;
        }


    }


    /**
     * 陀螺仪开关
     */
    public void gyroscopeSwitch(boolean isTrue) {
        // No OTG branch: the gyroscope switch is ignored while type 4 is current.
        if (mProgrammeType == 2) {
            mLexinCamera.setGyroscopeSwitch(isTrue);
        } else if (mProgrammeType == 5) {
            mValsadexCameraNew.setGyroscopeSwitch(isTrue);
        }

    }

    /**
     * 镜像开关
     */
    public void mirrorSwitch(boolean isMirror) {
        // Among the switch methods in this class, horizontal mirroring is the only one that
        // reaches all three backends.
        if (mProgrammeType == 5) {
            ((ValsadexCameraNew) mValsadexCameraNew).mirrorSwitch(isMirror);
        } else if (mProgrammeType == 2) {
            ((LexinCamera) mLexinCamera).mirrorSwitch(isMirror);
        } else if (mProgrammeType == 4) {
            mUsbOtgCamera.mirrorSwitch(isMirror);
        }

    }

    /**
     * 上下翻转镜像开关
     */
    public void mirrorSwitchForY(boolean isMirror) {
        // No OTG branch: vertical flip is ignored while type 4 is current.
        if (mProgrammeType == 5) {
            ((ValsadexCameraNew) mValsadexCameraNew).setTopBottomMirror(isMirror);
        } else if (mProgrammeType == 2) {
            ((LexinCamera) mLexinCamera).setTopBottomMirror(isMirror);
        }

    }

    /**
     * 开关指定的灯
     *
     * @param index 灯光
     */
    public void ledOnOrOffSet(boolean isTrue, int index) {
        // Only ValsadexCameraNew supports LED control; other types drop the call.
        if (mProgrammeType == 5) {
            ((ValsadexCameraNew) mValsadexCameraNew).ledOnOrOffSet(isTrue, index);
        }

    }

    /**
     * 获取指定灯的开关状态
     *
     * @param index 灯光
     */
    public WifiCameraLedStatus ledOnOrOffGet(int index) {
        // For any type other than 5, callers get this default-constructed status rather than a
        // value read from a device.
        WifiCameraLedStatus wifiCameraLedStatus = new WifiCameraLedStatus();
        if (mProgrammeType == 5) {
            wifiCameraLedStatus = ((ValsadexCameraNew) mValsadexCameraNew).ledOnOrOffGet(index);
        }
        return wifiCameraLedStatus;
    }

    public void setReliefSwitch(boolean isTrue) {
        if (mProgrammeType == 5) {
            ((ValsadexCameraNew) mValsadexCameraNew).setReliefSwitch(isTrue);
        }

    }

    public boolean getReliefMode() {
        // Defaults to false unless ValsadexCameraNew is current.
        boolean reliefMode = false;
        if (mProgrammeType == 5) {
            reliefMode = ((ValsadexCameraNew) mValsadexCameraNew).ismRelief();
        }
        return reliefMode;
    }

    public void acceptFwInfo(CameraEventObserver.OnAcceptFwInfoListener listener) {
        // The listener is registered before the request is sent, so its reply has a listener in
        // place.
        addEventObserverListenser(CameraConstant.EVENT_FW_INFO, listener);
        if (mProgrammeType == 5) {
            mValsadexCameraNew.acceptFwInfo();
        } else if (mProgrammeType == 2) {
            mLexinCamera.acceptFwInfo();
        } else if (mProgrammeType == 4) {
            mUsbOtgCamera.acceptFwInfo();
        }
    }

    public void takePhoto(Bitmap bitmap, CameraEventObserver.OnTakePhotoOrRecoderListener listener) {
        // As with acceptFwInfo, the listener is registered first. With type 0 it stays registered,
        // but no photo request is sent.
        addEventObserverListenser(CameraConstant.EVENT_TAKE_PHOTO_RECORDERO, listener);
        if (mProgrammeType == 5) {
            mValsadexCameraNew.takePhoto(bitmap);
        } else if (mProgrammeType == 2) {
            mLexinCamera.takePhoto(bitmap);
        } else if (mProgrammeType == 4) {
            mUsbOtgCamera.takePhoto(bitmap);
        }
    }

    public void startVideoRecoder() {
        // The current type is snapshotted, even when it is 0, so stopVideoRecoder later targets
        // the backend that started recording.
        mRecoderProgrammeType = mProgrammeType;
        if (mProgrammeType == 5) {
            mValsadexCameraNew.startVideoRecoder();
        } else if (mProgrammeType == 2) {
            mLexinCamera.startVideoRecoder();
        } else if (mProgrammeType == 4) {
            mUsbOtgCamera.startVideoRecoder();
        }


    }

    public void stopVideoRecoder(CameraEventObserver.OnTakePhotoOrRecoderListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_TAKE_PHOTO_RECORDERO, listener);
        // Example: recording starts under type 5, the wifi camera drops and OTG becomes type 4.
        // The stop still goes to ValsadexCameraNew because mRecoderProgrammeType is still 5.
        if (mRecoderProgrammeType == 5) {
            mValsadexCameraNew.stopVideoRecoder();
        } else if (mRecoderProgrammeType == 2) {
            mLexinCamera.stopVideoRecoder();
        } else if (mRecoderProgrammeType == 4) {
            mUsbOtgCamera.stopVideoRecoder();
        }

    }

    /**
     * This setter and those below only register a listener under an event type; no request is sent
     * to any backend.
     */
    public void setOnAcceptBitmapListener(CameraEventObserver.OnAcceptBitmapListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_BITMAP, listener);
    }

    public void setOnGyroscopeAngleListener(CameraEventObserver.OnGyroscopeAngleListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_GYROCOPE, listener);
    }

    public void setOnOnKeyPhotoOrRecoderListener(CameraEventObserver.OnKeyPhotoOrRecoderListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_KEY_PHOTO_RECORDER, listener);
    }

    public void setOnKeyZoomListenerListener(CameraEventObserver.OnKeyZoomListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_KEY_ZOOM, listener);
    }

    public void acceptResolutionList(CameraEventObserver.OnResolutionListListener listener) {
        // The resolution list, current resolution and resolution set methods all register under
        // EVENT_RESOLUTION. A listener added by one of them shares that event type with the
        // others.
        addEventObserverListenser(CameraConstant.EVENT_RESOLUTION, listener);
        if (mProgrammeType == 5) {
            mValsadexCameraNew.acceptResolutionList();
        } else if (mProgrammeType == 2) {
            mLexinCamera.acceptResolutionList();
        } else if (mProgrammeType == 4) {
            mUsbOtgCamera.acceptResolutionList();
        }
    }

    public void acceptCurrentResolution(CameraEventObserver.OnResolutionListListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_RESOLUTION, listener);
        if (mProgrammeType == 5) {
            mValsadexCameraNew.acceptCurrentResolution();
        } else if (mProgrammeType == 2) {
            mLexinCamera.acceptCurrentResolution();
        } else if (mProgrammeType == 4) {
            mUsbOtgCamera.acceptCurrentResolution();
        }
    }

    public void resolutionSet(CameraEventObserver.OnResolutionListListener listener, AOADeviceCameraConfig cameraConfig) {
        addEventObserverListenser(CameraConstant.EVENT_RESOLUTION, listener);
        if (mProgrammeType == 5) {
            mValsadexCameraNew.resolutionSet(cameraConfig);
        } else if (mProgrammeType == 2) {
            mLexinCamera.resolutionSet(cameraConfig);
        } else if (mProgrammeType == 4) {
            mUsbOtgCamera.resolutionSet(cameraConfig);
        }
    }


    public void seOnThresholdListener(CameraEventObserver.OnThresholdListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_THRESHOLD, listener);
    }

    public void setOnBatteryAndChargingListener(CameraEventObserver.OnBatteryAndChargingListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_BATTERY_CHARGING, listener);
    }

    public void setOnLongTimePromptListener(CameraEventObserver.LongTimePromptListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_LONG_TIMEPROMPT, listener);
    }

    public void setOnOfflineListener(CameraEventObserver.OfflineListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_ONLINE_OFFLINE_CHANGE, listener);
    }

    public void setDeviceInfoChange(CameraEventObserver.OnWifiCameraInfoListener listener) {
        addEventObserverListenser(CameraConstant.EVENT_DEVICE_INFO_CHANGE, listener);
    }

    /**
     * Every registration in this class goes through here, keyed by event type;
     * removeEventObserverListenser is the matching public removal by type and object.
     */
    private void addEventObserverListenser(int type, Object cameraEventListener) {
        mCameraEventObserver.addEventListener(type, cameraEventListener);
    }

    public void removeEventObserverListenser(int type, Object cameraEventListener) {
        mCameraEventObserver.removerEventListener(type, cameraEventListener);
    }
}
