/*
 * Adapts the Wi-Fi camera SDK to the app's ICameraProgramme interface. SDK status callbacks drive
 * the online state, and frames arriving through setData are decoded, cropped, rotated, mirrored
 * and scaled, then sent to the event observer and, while recording, to the shared recorder. Online
 * status, cached firmware and status info, the resolution position and the mirror and relief flags
 * are instance state shared by the frame path, the resolution methods and the getters. Capability
 * flags are set only after SDK status 2 runs deviceOnline, so resolution handling depends on that
 * callback having come first, and going offline clears the cached device info. Photos and videos
 * are saved through FileUtil helpers on Q and later and straight to the save folder on older
 * systems, and the final path is reported to the observer.
 */
package com.valsadex.baixiaoer.logicrelated.camera.valsadex_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.ICameraProgramme;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.recoder.ValsadexRecoderInstanse;
import com.valsadex.baixiaoer.logicrelated.recoder.RecoderVideoRunable;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.ImgUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media.OperateLocalMedia;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.jni.UStorageDeviceModule;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraLicInfo;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraResolution;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements RecoderDelegate so that the shared recorder can call onRecoderAddFrameFinish on this
 * instance when a video is finished.
 */
public class ValsadexCameraNew implements ICameraProgramme, RecoderVideoRunable.RecoderDelegate {

    /**
     * Replaced by each non-empty frame that reaches acceptImageData.
     */
    private WifiCameraPic mAoaDeviceCameraData = new WifiCameraPic();   // 摄像头返回的数据
    /**
     * Gates frame and status-info handling: both are dropped unless this equals DEVICE_ONLINE.
     * Once it holds 2, set by a failed firmware read in deviceOnline, cameraOnlineOrOffline no
     * longer changes it.
     */
    private int mOnlineStatus = CameraConstant.DEVICE_OFFLINE;     //sdk中返回的摄像头在线状态
    private boolean SUPPORT_ANGLE = false;      //是否支持陀螺仪
    private Context mContext;                       //context
    /**
     * Shared by two paths: the frame path stores each frame's absolute angle here, and
     * gyroscopeChangeAngle overwrites it with the proportion when a change passes its debounce.
     */
    private float mLastAngle = 0.0f;                //上一次的角度
    private Bitmap mBitmap;
    /**
     * Counts accepted non-empty frames and is only used in log output.
     */
    private int ACCEPT_NUM = 0;         // 摄像头返回的数据数量
    private String mVideoSavePath = "";                 //视频保存路径
    /**
     * Path of the last saved photo or video, sent to the observer after each save. A failed save
     * leaves the previous value in place.
     */
    private String FILE_SAVE_PATH = "";                 //视频和照片保存路径
    /**
     * True between startSendRecoder and sendFinishRecoder. videoRecorder passes frames to the
     * recorder only while it is set.
     */
    private boolean IS_RECODEER = false;                //视频是否正在录制
    private CameraEventObserver mCameraEventObserver;   //回调类
    private boolean mDevViceoFirstClick = true;         // 摄像机视频第一次点击
    private boolean Lic_Check_Error = false;            //license是否校验失败
    /**
     * Flipped on every acceptThreshold call, so only every other call reaches the observer.
     */
    private boolean mIsThreshold = true;                //帧率均衡
    /**
     * Holds 0, 1 or 2. Without device resolution switching, 1 and 2 make acceptImageData scale
     * frames in the app. With switching, 2 selects the app-scaled 1920x1080 mode and 0 keeps the
     * device's own setting.
     */
    private int mResolutionPostion = 0;                 //分辨率
    /**
     * Last SDK-side state recorded by setStatus or deviceOnline. It is kept apart from
     * mOnlineStatus and is read through getSDKCallbackOnlineStatus.
     */
    private int SDKCallbackOnlineStatus = 0;   //sdk中返回的摄像头在线状态

    private boolean isShowCirle = false;                //是否开启圆形
    /**
     * Set from the firmware capability bits in deviceOnline. It chooses between device-side
     * resolutions and the fixed app-side set in acceptResolutionList, acceptCurrentResolution,
     * resolutionSet and the scaling in acceptImageData.
     */
    private boolean mResolutionIsSupport = false;       //查看是否支持切换分辨率
    /**
     * When true, sendWifiCameraStatusInfo drops status updates instead of forwarding them.
     */
    private boolean mBatteryIsEnable = false;         //查看是否支持休眠

    private boolean mirrorSwitch = false;           // 翻转镜像
    private boolean topBottomMirror = false;           // 翻转镜像
    private boolean mRelief = false;           // 浮雕效果

    /**
     * Cached firmware info. It is filled by deviceOnline or lazily by acceptFwInfo and cleared
     * when the device goes offline. The capability checks, the SSID getter and the license product
     * string all read it.
     */
    private WifiCameraFirmInfo wifiCameraFirmInfo;
    /**
     * Cached status info from setCameraInfo or getWifiCameraStatusInfo, cleared when the device
     * goes offline.
     */
    private WifiCameraStatusInfo wifiCameraStatusInfo;

    /**
     * The observer is dereferenced on every event and frame path, so it must not be null.
     */
    public ValsadexCameraNew(CameraEventObserver cameraEventObserver) {
        mCameraEventObserver = cameraEventObserver;
    }

    @Override
    public void disconnectDev() {

    }

    @Override
    public void resetConnect2DevChange() {

    }

    /**
     * Does nothing: this class takes frames only through the WifiCameraPic overload of setData, so
     * frames in this form are dropped.
     */
    @Override
    public void setData(int dtype, AOADeviceCameraData aoaDeviceCameraData) {

    }

    /**
     * Maps SDK status codes to the online state. Codes 1, 3 and 4 record SDKCallbackOnlineStatus
     * before notifying. Code 2 leaves that to deviceOnline, which records 2 or 3 depending on
     * whether firmware info can be read. Code 5 is only logged, and any other code is ignored.
     */
    @Override
    public void setStatus(int dtype, int status) {
        switch (status) {
            case 1:
                // 发现设备
                LogWD.writeMsg(this, 8, "底层回调状态   发现设备");
                SDKCallbackOnlineStatus = 1;
                cameraOnlineOrOffline(CameraConstant.DEVICE_CONNECT);
                break;
            case 5:
                // 底层不能创建Socket的错误
                LogWD.writeMsg(this, 8, "底层回调状态   底层不能创建Socket的错误");
                break;
            case 2:
                // 设备上线成功
                LogWD.writeMsg(this, 8, "底层回调状态   设备上线成功");
                deviceOnline();
                break;
            case 3:
                // 设备上线失败
                LogWD.writeMsg(this, 8, "底层回调状态   设备上线失败");
                SDKCallbackOnlineStatus = 3;
                cameraOnlineOrOffline(CameraConstant.DEVICE_ONLINE_ERROR);
                break;
            case 4:
                // 设备掉线
                LogWD.writeMsg(this, 8, "底层回调状态   设备掉线");
                SDKCallbackOnlineStatus = 4;
                LogWD.writeMsg(this, 2, "此方案设备掉线");
                cameraOnlineOrOffline(CameraConstant.DEVICE_OFFLINE);
                break;
        }
    }

    @Override
    public void setGyroscopeSwitch(boolean isShowCirle) {
        this.isShowCirle = isShowCirle;
    }

    /**
     * Entry point for SDK frames. A frame is dropped while the device is not DEVICE_ONLINE or
     * while no bitmap listener is registered, so no decoding is done with nobody watching.
     * Exceptions from the pipeline are logged here, so they never propagate back into the SDK
     * callback.
     */
    @Override
    public void setData(int dtype, WifiCameraPic pic) {
        LogWD.writeMsg(this, 2, "setData mIsOnline: " + mOnlineStatus);
        try {
            if (mOnlineStatus == CameraConstant.DEVICE_ONLINE && mCameraEventObserver.getOnAcceptBitmapListenerList().size() > 0) {
                acceptImageData(dtype, pic);
            }
        } catch (Exception e) {
            LogWD.writeMsg(this, 2, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void setCameraInfo(int dtype, WifiCameraStatusInfo wifiCameraStatusInfo) {
        LogWD.writeMsg(this, 2, "setCameraInfo mIsOnline: " + mOnlineStatus);
        Log.d("liusheng","setCameraInfo mIsOnline: " + mOnlineStatus);
        if (mOnlineStatus == CameraConstant.DEVICE_ONLINE) {
            this.wifiCameraStatusInfo = wifiCameraStatusInfo;
            sendWifiCameraStatusInfo(5, wifiCameraStatusInfo);
        }
    }

    // 返回原始捕获图片
    private void acceptImageData(int moduleId, WifiCameraPic dataObject) {
        // An empty payload returns before any counter, threshold or key event is touched.
        if (dataObject.data.length == 0) {
            return;
        }
        mAoaDeviceCameraData = dataObject;
        ++ACCEPT_NUM;
        LogWD.writeMsg(this, 2, "***************NUM：" + ACCEPT_NUM);
        LogWD.writeMsg(this, 2, "阈值");
        // The payload length in bytes is passed as the threshold value. acceptThreshold forwards
        // it on every other frame.
        acceptThreshold(dataObject.data.length);
        LogWD.writeMsg(this, 2, "判断是否有物理按键需要处理");
        // Button flags arrive with each frame, and every flag equal to 1 raises a key event. One
        // frame can therefore raise several events, in the order photo, record, zoom down, zoom
        // up.
        physicalKeysHandler(dataObject.picbutton, dataObject.videobutton, dataObject.zoomup, dataObject.zoomdown);
        // 数据转换成 bitmap
        Bitmap bitmap = ImgUtil.byteToBitmap(dataObject.data);
        // A payload that cannot be decoded is dropped here, after its key events have already been
        // sent.
        if (bitmap == null) {
            LogWD.writeMsg(this, 2, "数据可能会不对");
            return ;
        }
        // This zoom-cut image is kept when BITMAP_ORIGINAL is true. Otherwise the next step
        // replaces it with a crop of the decoded bitmap.
        Bitmap calculateBitmap = ImgUtil.cuttingZoom(bitmap);

        // 如果BITMAP_ORIGINAL==true，则不进行裁切
        if (!CameraConstant.BITMAP_ORIGINAL) {
            calculateBitmap = ImgUtil.cropBitmap(bitmap);
            // 如果陀螺仪打开，则按设备返回的角度旋转画面
            if (CameraConstant.GYROSCOPE_SWITCH) {
                float angle = dataObject.angle;
                // The frame's absolute angle is stored before rotating, so the rotation uses the
                // angle itself and the difference is only logged. Example: previous angle 10 and
                // frame angle 25 give a logged change of 15 and a rotation of 25.
                float tempAngle = angle - mLastAngle;
                mLastAngle = angle;
                LogWD.writeMsg(this, 2, "角度：" + angle + "  变化角度： " + tempAngle + "  mLastAngle： " + mLastAngle);
                calculateBitmap = ImgUtil.rotateBitmap2(calculateBitmap, mLastAngle);
            }
        }

        // Horizontal and vertical mirroring are applied independently, so enabling both flips the
        // image both ways.
        if (mirrorSwitch) {
            calculateBitmap = ImgUtil.rotateBitmap3(calculateBitmap, true, false);
        }
        if (topBottomMirror) {
            calculateBitmap = ImgUtil.rotateBitmap3(calculateBitmap, false, true);
        }
        if (mRelief) {
            calculateBitmap = ImgUtil.handleInvertEffect(calculateBitmap);

        }

        // App-side scaling. Without device switching, position 1 gives 1280x960 for original
        // frames or 960x960 for cropped frames, position 2 gives 1920x1440 or 1440x1440, and
        // position 0 keeps the decoded size. With device switching, only position 2 scales, to
        // 1920x1080.
        if (!mResolutionIsSupport) {
            if (mResolutionPostion == 1) {
                if (CameraConstant.BITMAP_ORIGINAL) {
                    calculateBitmap = ImgUtil.zoomBitmapNoRecyled(calculateBitmap, 1280, 960);
                } else {
                    calculateBitmap = ImgUtil.zoomBitmapNoRecyled(calculateBitmap, 960, 960);
                }
            } else if (mResolutionPostion == 2) {
                if (CameraConstant.BITMAP_ORIGINAL) {
                    calculateBitmap = ImgUtil.zoomBitmapNoRecyled(calculateBitmap, 1920, 1440);
                } else {
                    calculateBitmap = ImgUtil.zoomBitmapNoRecyled(calculateBitmap, 1440, 1440);
                }
            }
        } else {
            if (mResolutionPostion == 2) {
                calculateBitmap = ImgUtil.zoomBitmapNoRecyled(calculateBitmap, 1920, 1080);
            }
        }
        // Stores the size of the frame actually shown. startSendRecoder reads these values to size
        // the video, so recording should start after at least one frame has passed through here.
        Constant.BITMAP_WIDTH = calculateBitmap.getWidth();
        Constant.BITMAP_HEIGHT = calculateBitmap.getHeight();

        showBitmap(calculateBitmap);
    }


    /**
     * Runs on SDK status 2 and reads firmware info synchronously. The capability flags are
     * computed before the online notification because later resolution and status-info calls read
     * them. A repeated status 2 while already online refreshes the flags without sending a second
     * online event. A failed read pins mOnlineStatus at 2 and sends status 2 to the observer.
     */
    private void deviceOnline() {
        LogWD.writeMsg(this, 8, "设备上线成功");
        wifiCameraFirmInfo = new WifiCameraFirmInfo();
        int errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(wifiCameraFirmInfo);
        if (errorCode == 0) {
            LogWD.writeMsg(this, 8, "从设备获取到的设备ssid：  " + wifiCameraFirmInfo.getssid());

            mResolutionIsSupport = isSupportResolution();

            mBatteryIsEnable = isSupportBattery();

            SDKCallbackOnlineStatus = 2;
             if (mOnlineStatus != CameraConstant.DEVICE_ONLINE) {
                 cameraOnlineOrOffline(CameraConstant.DEVICE_ONLINE);
             }


        } else {
            SDKCallbackOnlineStatus = 3;
            mOnlineStatus = 2;
            cameraOnlineOrOffline(2);
        }
    }


    /**
     * Each argument equal to 1 fires its key event through acceptKeyPressStatus, and any other
     * value is ignored. The video key only ever raises the record-begin event.
     */
    private void physicalKeysHandler(int pictureKey, int videoKey, int zoomUpKey, int zoomDownKey) {
        if (pictureKey == 1) {
            LogWD.writeMsg(this, 2, "物理拍摄按键");
            acceptKeyPressStatus(CameraConstant.KEY_TYPE_TAKEPHOTO);//物理拍摄按下
        }
        if (videoKey == 1) {
            LogWD.writeMsg(this, 2, "物理录制按键 开始");
            acceptKeyPressStatus(CameraConstant.KEY_TYPE_RECODE_BEGIN);//录制按键 开始
        }

        if (zoomDownKey == 1) {
            LogWD.writeMsg(this, 2, "物理 缩小 按键");
            acceptKeyPressStatus(CameraConstant.KEY_TYPE_ZOOM_SMALL);//物理 缩小 按下
        }

        if (zoomUpKey == 1) {
            LogWD.writeMsg(this, 2, "物理 放大 按键");
            acceptKeyPressStatus(CameraConstant.KEY_TYPE_ZOOM_MAGNIFY);// 放大 按下
        }
    }

    // 获取wifi摄像头license
    private boolean acceptWifiLicense() {
        // The license read is tried up to three times, and the first read that returns 0 is
        // checked.
        WifiCameraLicInfo license = new WifiCameraLicInfo();
        int errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(license);
        LogWD.writeMsg(this, 2, "errorCode = " + errorCode);
        if (errorCode == 0) {
            return wifiLicenseCheck(license);
        }
        errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(license);
        LogWD.writeMsg(this, 2, "errorCode = " + errorCode);
        if (errorCode == 0) {
            return wifiLicenseCheck(license);
        }
        errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(license);
        LogWD.writeMsg(this, 2, "errorCode = " + errorCode);
        if (errorCode == 0) {
            return wifiLicenseCheck(license);
        }
        FunctionSwitch.isCheckError = true;
        return true;
    }

    // 检验license 是否正确
    private boolean wifiLicenseCheck(WifiCameraLicInfo license) {
        FunctionSwitch.isCheckError = true;

        // Checks the license bytes against the product string from the cached firmware info, using
        // an empty string when nothing is cached. A native return of 0 counts as valid.
        int code = UStorageDeviceModule.getInstance().gStorageCommandHandle.
                checkLic10(license.getLicense(), license.getLicense().length,
                        wifiCameraFirmInfo == null ? "" : wifiCameraFirmInfo.getproduct());
        Log.d("liusheng", "license校验结果  code : " + code);
        LogWD.writeMsg(this, 2, "license校验结果  code : " + code);
        return code == 0;
    }


    // 首次单次连接为IP连接
    @Override
    public void initProgrammeSdk(Context context) {
        // mContext must be set here before takePhoto or recording run, because both the shutter
        // sound and the save paths read it.
        mContext = context;
        connectDev2IP();
    }

    // 连接设备
    private void connectDev2IP() {
        LogWD.writeMsg(this, 8, "四季方案初始化");        Log.d("liusheng","四季方案初始化");
        // The SDK is initialised with the context before caStart is called.
        WifiCameraApi.getInstance().init(mContext);
        WifiCameraApi.getInstance().gWifiCamera.caStart();
    }


    @Override
    public void cameraOnlineOrOffline(int onlineStatus) {
        if (onlineStatus == CameraConstant.DEVICE_ONLINE) {
            if (!FunctionSwitch.isCanGetSsid) {
                FunctionSwitch.isCanGetSsid = true;
            }
        } else if (onlineStatus == CameraConstant.DEVICE_OFFLINE) {
            FunctionSwitch.isCanGetSsid = UtilTools.checkGetSsidConditions(MainFrameHandleInstance.getInstance().getmCurrentContext());
            wifiCameraFirmInfo = null;
            wifiCameraStatusInfo = null;
        }

        mOnlineStatus = (mOnlineStatus != 2) ? onlineStatus : mOnlineStatus;
        mCameraEventObserver.cameraOnlineOrOffline(onlineStatus, 5);

    }


    @Override
    public void licenseCheck() {
        // 校验license
        boolean b = acceptWifiLicense();
        // Lic_Check_Error becomes the inverse of the check result, and the same result is sent to
        // the license observer.
        Lic_Check_Error = !b;
        LogWD.writeMsg(this, 2, "licenseCheckCommand：" + " = " + b);
        mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(b, 5);
    }


    @Override
    public void showBitmap(Bitmap bitmap) {
        // Each shown frame is kept for getmBitmap and passed to the recorder before the observer,
        // so a recording receives the same frames the preview shows.
        mBitmap = bitmap;
        videoRecorder(bitmap);//视频录制
        LogWD.writeMsg(this, 2, "showBitmap mIsOnline: " + mOnlineStatus);
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(bitmap, 5);
    }

    @Override
    public void acceptResolutionList() {
        // With device switching, the list starts with a 1920x1080 entry produced by app-side
        // scaling, followed by the device's own resolutions. If the device query fails, an empty
        // list is sent. Without switching, three fixed sizes are sent, all produced by scaling in
        // acceptImageData.
        ArrayList<AOADeviceCameraResolution> resolutions = new ArrayList<>();
        if (mResolutionIsSupport) {
            ArrayList<WifiCameraResolution> listResolution = new ArrayList<>();
            int ret = WifiCameraApi.getInstance().gWifiCamera.cameraWifiResolutionGet(listResolution);
            LogWD.writeMsg(this, 2, "cameraWifiResolutionGet: " + ret);
            if (ret == 0) {
                AOADeviceCameraResolution resolution = new AOADeviceCameraResolution();
                resolution.SetWidth(1920);
                resolution.SetHeight(1080);
                resolutions.add(resolution);

                for (WifiCameraResolution wifiCameraResolution : listResolution) {
                    AOADeviceCameraResolution resolutionItem = new AOADeviceCameraResolution();
                    resolutionItem.wHeight = wifiCameraResolution.wHeight;
                    resolutionItem.wWidth = wifiCameraResolution.wWidth;
                    resolutionItem.bFrameIndex = wifiCameraResolution.bFrameIndex;
                    resolutions.add(resolutionItem);
                }
            }

        } else {

            AOADeviceCameraResolution r640 = new AOADeviceCameraResolution();
            r640.SetWidth(640);
            r640.SetHeight(480);

            AOADeviceCameraResolution r1280_960 = new AOADeviceCameraResolution();
            r1280_960.SetWidth(1280);
            r1280_960.SetHeight(960);


            AOADeviceCameraResolution r1920 = new AOADeviceCameraResolution();
            r1920.SetWidth(1920);
            r1920.SetHeight(1440);

            resolutions.add(r640);
            resolutions.add(r1280_960);
            resolutions.add(r1920);
        }

        mCameraEventObserver.sendAllEventResponse2ResolutionObserver(resolutions, 5);
        LogWD.writeMsg(this, 2, "acceptResolutionList: ");
    }

    @Override
    public void acceptCurrentResolution() {
        // With switching, position 2 reports 1920x1080 without asking the device. Any other
        // position asks the device, and if that read fails the config goes out unset. Without
        // switching, positions 0, 1 and 2 report 640x480, 1280x960 and 1920x1440.
        AOADeviceCameraConfig config = new AOADeviceCameraConfig();
        if (mResolutionIsSupport) {
            if (mResolutionPostion == 2) {
                config.SetWidth(1920);
                config.SetHeight(1080);
            } else {
                WifiCameraResolution resolution = new WifiCameraResolution();
                int ret = WifiCameraApi.getInstance().gWifiCamera.cameraWifiConfGet(resolution);
                LogWD.writeMsg(this, 2, "cameraWifiConfGet: " + ret);
                if (ret == 0) {
                    config.SetWidth(resolution.wWidth);
                    config.SetHeight(resolution.wHeight);
                    config.SetFormatType(resolution.GetbFormatType());
                }
            }
        } else {
            if (mResolutionPostion == 0) {
                config.SetWidth(640);
                config.SetHeight(480);
            } else if (mResolutionPostion == 1) {
                config.SetWidth(1280);
                config.SetHeight(960);
            } else if (mResolutionPostion == 2) {
                config.SetWidth(1920);
                config.SetHeight(1440);
            }
        }

        mCameraEventObserver.sendAllEventResponse2CurrentResolutionObserver(config, 5);
        LogWD.writeMsg(this, 2, "acceptCurrentResolution: ");
    }

    @Override
    public void resolutionSet(AOADeviceCameraConfig resolution) {
        // With switching, a 1920x1080 request only sets position 2; if the device reports a width
        // of 640, it is first asked for 1280x720. This branch reports success whatever the device
        // calls return. Any other size resets the position to 0 and is set on the device, failing
        // only if that set fails. Without switching, only the three fixed sizes change the
        // position. Any other size leaves the position as it is and still reports success.
        boolean isSetOk = true;
        if (mResolutionIsSupport) {
            if (resolution.wWidth == 1920 && resolution.wHeight == 1080) {
                mResolutionPostion = 2;
                WifiCameraResolution resolutionTemp = new WifiCameraResolution();
                int ret = WifiCameraApi.getInstance().gWifiCamera.cameraWifiConfGet(resolutionTemp);
                if (ret == 0) {
                    if (resolutionTemp.wWidth == 640) {
                        WifiCameraResolution tem = new WifiCameraResolution();
                        tem.wWidth = 1280;
                        tem.wHeight = 720;
                        WifiCameraApi.getInstance().gWifiCamera.cameraWifiConfSet(tem);
                    }
                }
            } else {
                mResolutionPostion = 0;
                WifiCameraResolution data = new WifiCameraResolution();
                data.wWidth = resolution.wWidth;
                data.wHeight = resolution.wHeight;
                int ret = WifiCameraApi.getInstance().gWifiCamera.cameraWifiConfSet(data);
                LogWD.writeMsg(this, 2, "cameraWifiConfSet: " + ret);
                if (ret != 0) isSetOk = false;
            }
        } else {
            if (resolution.wWidth == 640 && resolution.wHeight == 480) {
                mResolutionPostion = 0;
            } else if (resolution.wWidth == 1280 && resolution.wHeight == 960) {
                mResolutionPostion = 1;
            } else if (resolution.wWidth == 1920 && resolution.wHeight == 1440) {
                mResolutionPostion = 2;
            }
        }
        mCameraEventObserver.sendAllEventResponse2SetResolutionObserver(isSetOk);
        LogWD.writeMsg(this, 2, "resolutionSet: " + isSetOk);
    }

    @Override
    public void gyroscopeChangeAngle(float proportion, float angle) {
        LogWD.writeMsg(this, 2, "sendAllEventResponse2GyroscopeObserver angle: " + proportion + " changAngle: " + angle);
        float tempAngle = 0;
        // 去抖：变化过小时忽略
        if (Math.abs(angle * 10) < 8) {
            tempAngle = 0;
        } else {
            tempAngle = angle;
            mLastAngle = proportion;
        }

        System.out.println("角度：" + proportion + "  去抖变化角度：" + tempAngle + "  变化角度： " + angle);
        mCameraEventObserver.sendAllEventResponse2GyroscopeObserver(proportion, tempAngle, 5);
    }

    @Override
    public void acceptKeyPressStatus(int keyType) {
        LogWD.writeMsg(this, 2, "acceptKeyPressStatus keyType: " + keyType);
        mCameraEventObserver.sendAllEventKeyPressStatus2ResolutionObserver(keyType, 5);
    }

    @Override
    public void acceptThreshold(int threshold) {
        LogWD.writeMsg(this, 2, "sendAllEventResponse2ThresoldObserver threshold: " + threshold);
        if (mIsThreshold) {
            mCameraEventObserver.sendAllEventResponse2ThresoldObserver(threshold, 5);
        }
        mIsThreshold = !mIsThreshold;
    }

    @Override
    public void sendLowerBattery(int batteryStatus) {
        LogWD.writeMsg(this, 2, "sendAllEventResponse2LowerBatteryObserver");
        mCameraEventObserver.sendAllEventResponse2LowerBatteryObserver(batteryStatus);
    }

    @Override
    public void sendBatteryAndChargingStatus(int batteryStatus, float batteryVoltage, int chargingStatus) {
        mCameraEventObserver.sendAllEventResponse2BatteryAndChargingObserver(batteryStatus, batteryVoltage, chargingStatus);
    }

    @Override
    public void sendLongTimePrompt(boolean longTimePrompt) {
        mCameraEventObserver.sendAllEventResponse2LongTimeObserver(longTimePrompt);
    }

    @Override
    public void sendWifiCameraStatusInfo(int moduleId, WifiCameraStatusInfo cameraStatusInfo) {
        // 设备支持禁用电池时，不显示设备信息
        if (mBatteryIsEnable) return;
        mCameraEventObserver.sendAllEventResponse2DeviceInfoObserver(cameraStatusInfo);
    }

    @Override
    public void acceptFwInfo() {
        new Thread() {
            @Override
            public void run() {
                CameraFirmInfo aoaDeviceCameraFirmInfo = new CameraFirmInfo();
                int errorCode = -99;
                WifiCameraFirmInfo firmInfo = wifiCameraFirmInfo;
                if (firmInfo == null) {
                    firmInfo = wifiCameraFirmInfo = new WifiCameraFirmInfo();
                    errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(firmInfo);
                }
                LogWD.writeMsg(this, 2, "cameraFirmInfoGet errorCode = " + errorCode);
                aoaDeviceCameraFirmInfo.setSsid(firmInfo.getssid());
                aoaDeviceCameraFirmInfo.setVersion(firmInfo.getversion());
                aoaDeviceCameraFirmInfo.setVendor(firmInfo.getvendor());
                aoaDeviceCameraFirmInfo.setProduct(firmInfo.getproduct());

                WifiCameraLicInfo license = new WifiCameraLicInfo();
                errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(license);
                aoaDeviceCameraFirmInfo.setLicense(license.getLicense());
                aoaDeviceCameraFirmInfo.setSn(license.getSn());
                mCameraEventObserver.sendAllEventResponse2FWObserver(errorCode == 0, aoaDeviceCameraFirmInfo, 5);
            }
        }.start();

    }


    @Override
    public void ledOnOrOffSet(boolean isOpen, int index) {
        WifiCameraLedStatus wifiCameraLedStatus = new WifiCameraLedStatus();
        if (isOpen) {
            wifiCameraLedStatus.ledStatus = 1;
            wifiCameraLedStatus.lightValue = 100;
        } else {
            wifiCameraLedStatus.ledStatus = 0;
            wifiCameraLedStatus.lightValue = 0;
        }
        int ret = WifiCameraApi.getInstance().gWifiCamera.cameraLedStatusSet(wifiCameraLedStatus, index);
        LogWD.writeMsg(this, 16, "closeOrOpenDeviceLed : " + ret + "   isOpen: " + isOpen + "   index: " + index);
    }

    @Override
    public WifiCameraLedStatus ledOnOrOffGet(int index) {
        // Returns the status object even when the read fails; the return code appears only in the
        // log.
        WifiCameraLedStatus wifiCameraLedStatus = new WifiCameraLedStatus();
        int ret = WifiCameraApi.getInstance().gWifiCamera.cameraLedStatusGet(wifiCameraLedStatus, index);
        LogWD.writeMsg(this, 16, "closeOrOpenDeviceLed : " + ret + "   ledStatus: " + wifiCameraLedStatus.ledStatus+ "   lightValue: " + wifiCameraLedStatus.lightValue + "   index: " + index);
       return wifiCameraLedStatus;

    }


    @Override
    public void takePhoto(final Bitmap bitmap) {
        LogWD.writeMsg(this, 16, "take photo");
        UtilTools.playTakePhotoAudio(mContext);
        new Thread() {
            public void run() {
                // 耗时操作
                boolean isSaveOK = false;
                if (bitmap != null) {
                    isSaveOK = isSavePhotoSuccful(bitmap);
                }

                mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(isSaveOK, FILE_SAVE_PATH, 1);
            }
        }.start();

    }

    @Override
    public void startVideoRecoder() {
        startSendRecoder();
    }

    @Override
    public void stopVideoRecoder() {
        sendFinishRecoder();
    }


    /**
     * Builds the file name from the formatted current time with colons replaced by underscores. It
     * then creates the save folder if missing, rounds the image when SAVE_CIRCLE is set, and picks
     * the writer by API level. Any exception returns false.
     */
    private boolean isSavePhotoSuccful(Bitmap bitmap) {
        boolean isSaved;
        try {

            String bitmapName = UtilTools.getMsecTimeFromLong(System.currentTimeMillis()).replace(":", "_");

            File file = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());

            if (!file.exists()) {
                UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath2AndroidO());

            }

            if (CameraConstant.SAVE_CIRCLE) {
                bitmap = ImgUtil.toRoundBitmap(bitmap);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isSaved = takePhoto2HightVersion(bitmapName, bitmap);
            } else {
                isSaved = takePhoto2LowerVersion(bitmapName, bitmap);
            }

            LogWD.writeMsg(this, 16, "take photo save: " + isSaved);

            return isSaved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * On Q and later the bitmap is written through FileUtil.saveBitmap with the context. The
     * stored path is built from the same folder, name and suffix, and it is set and refreshed in
     * the media library only when the save succeeds.
     */
    private boolean takePhoto2HightVersion(String currentPhotoTime, Bitmap bitmap) {

        boolean isSaved;
        isSaved = FileUtil.saveBitmap(mContext, bitmap, "Photo_" + currentPhotoTime);
        if (isSaved) {
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + currentPhotoTime + Constant.SAVE_PHOTO_SUFFIX;
            FILE_SAVE_PATH = savePath;
            // 调用android媒体库更新自己的内容
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, savePath);
        }
        return isSaved;

    }

    /**
     * Below Q the file is created first and then written directly. The create result is only
     * logged, so the write result alone decides success.
     */
    private boolean takePhoto2LowerVersion(String currentPhotoTime, Bitmap bitmap) {

        boolean isSaved;
        String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + currentPhotoTime + Constant.SAVE_PHOTO_SUFFIX;
        LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
        boolean ret = UtilTools.createFileInfSdcard(savePath);
        LogWD.writeMsg(this, 16, "take photo creat savePath: " + ret);
        isSaved = FileUtil.bytesToImageBitmap(bitmap, savePath);
        if (isSaved) {
            FILE_SAVE_PATH = savePath;
            // 调用android媒体库更新自己的内容
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, savePath);
        }
        return isSaved;

    }


    // 开始录视频
    private void startSendRecoder() {
        // On Q and later the video is recorded into the app's external Movies directory, replacing
        // any file with the same name, and onRecoderAddFrameFinish later moves it to shared
        // storage. Below Q it records straight to the final save path, which becomes
        // FILE_SAVE_PATH at once.
        String currentVideoTime = UtilTools.getMsecTimeFromLong(System.currentTimeMillis()).replace(":", "_");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String cacheDir = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
            File cachePath = new File(cacheDir);
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
            File file = new File(cacheDir, "Video_" + currentVideoTime + Constant.SAVE_VIDEO_SUFFIX);
            if (file.exists()) file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mVideoSavePath = file.getAbsolutePath();

        } else {
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Video_" + currentVideoTime + Constant.SAVE_VIDEO_SUFFIX;
            LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
            mVideoSavePath = savePath;
            FILE_SAVE_PATH = savePath;
        }
        // The video size comes from the last frame size stored by acceptImageData. IS_RECODEER is
        // set only after startRecoder returns, so no frame is added earlier.
        ValsadexRecoderInstanse.getInstance().startRecoder(Constant.BITMAP_WIDTH, Constant.BITMAP_HEIGHT, CameraConstant.SAVE_CIRCLE, false, mVideoSavePath, this);
        IS_RECODEER = true;
        LogWD.writeMsg(this, 16, "startAviVideoRecord: ");
    }

    // 结束录视频
    private void sendFinishRecoder() {
        // The flag is cleared before stopping, so videoRecorder stops adding frames before
        // stopRecoder is called.
        IS_RECODEER = false;
        ValsadexRecoderInstanse.getInstance().stopRecoder();
        LogWD.writeMsg(this, 16, "sendFinishRecoder: ");
    }

    @Override
    public void onRecoderAddFrameFinish(boolean saveSuccessful) {
        LogWD.writeMsg(this, 16, "onRecoderAddFrameFinish: " + saveSuccessful);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(mVideoSavePath);
            if (FileUtil.copyPrivateToPictures(mContext, file.getAbsolutePath(), file.getName())) {
                file.delete();
                FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + file.getName();
            } else {
                saveSuccessful = false;
            }
        }
        mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(saveSuccessful, FILE_SAVE_PATH, 2);
    }

    // 视频帧添加
    private void videoRecorder(Bitmap bitmap) {
        LogWD.writeMsg(this, 16, "videoRecorder: " + IS_RECODEER);
        if (IS_RECODEER) {
            ValsadexRecoderInstanse.getInstance().addRecoderFrame(bitmap);
        }
    }



    public void setmOnlineStatus(int mOnlineStatus) {
        // Sets the gate directly. This is the only way to move mOnlineStatus away from 2 once it
        // holds that value.
        this.mOnlineStatus = mOnlineStatus;
    }

    public int ismOnlineStatus() {
        LogWD.writeMsg(this, 8, "ismOnlineStatus： " + mOnlineStatus);
        return mOnlineStatus;
    }

    public int getSDKCallbackOnlineStatus() {
        return SDKCallbackOnlineStatus;
    }

    /**
     * Returns the cached status info if present. Otherwise it queries the device into a new cached
     * object and returns null when the query fails.
     */
    public WifiCameraStatusInfo getWifiCameraStatusInfo() {

        if (wifiCameraStatusInfo != null) {
            return wifiCameraStatusInfo;
        }

        wifiCameraStatusInfo = new WifiCameraStatusInfo();
        int errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraStatusInfoGet(wifiCameraStatusInfo);
        return errorCode == 0 ? wifiCameraStatusInfo : null;
    }

    /**
     * Changes only the work mode of the cached copy and sends nothing to the device. With nothing
     * cached it does nothing.
     */
    public void updateCameraStatus(int mode) {
        if (wifiCameraStatusInfo != null) {
            wifiCameraStatusInfo.SetworkMode(mode);
        }
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * Returns an empty string until firmware info is cached, and again after the device goes
     * offline.
     */
    public String getCurrentDeviceSsid() {
        if (wifiCameraFirmInfo != null) {
            return wifiCameraFirmInfo.getssid();
        }

        return "";
    }

    // 是否支持马达
    public boolean isSupportMotor() {
        // This check and the capability checks below return false until deviceOnline or
        // acceptFwInfo has cached firmware info, and they return false again after the device goes
        // offline.
        if (wifiCameraFirmInfo != null) {
            Log.d("liusheng", "当前设备是否支持马达:"+wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_MOTOR));
            return wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_MOTOR);
        }
        return false;
    }

    // 是否支持模式切换
    public boolean isSupporModel() {
        if (wifiCameraFirmInfo != null) {
            Log.d("liusheng", "当前设备是否支持切换模式:"+wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_MODE));
            return wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_MODE);
        }
        return false;
    }

    // 是否支持滤镜效果
    public boolean isSupporFilter() {
        if (wifiCameraFirmInfo != null) {
            Log.d("liusheng", "当前设备是否支持滤镜:"+wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_ADEFFECT));
            return wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_ADEFFECT);
        }
        return false;
    }

    //是否支持切换分辨率
    public boolean isSupportResolution() {
        if (wifiCameraFirmInfo != null) {
            Log.d("liusheng", "当前设备是否支持分辨率:"+wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_ResolutionSwitching));
            return wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_ResolutionSwitching);
        }
        return false;
    }

    //是否支持休眠
    public boolean isSupportBattery() {
        if (wifiCameraFirmInfo != null) {
            Log.d("liusheng", "当前设备是否支持分辨率:"+wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_DisableBattery));
            return wifiCameraFirmInfo.suportCheck(wifiCameraFirmInfo.CAMCAP_DisableBattery);
        }
        return false;
    }

    public WifiCameraFirmInfo getWifiCameraFirmInfo() {
        return wifiCameraFirmInfo;
    }

    public void mirrorSwitch(boolean mirrorSwitch) {
        // acceptImageData reads this flag on every frame, so a change applies from the next frame
        // onward; the same holds for the vertical and relief flags below.
        this.mirrorSwitch = mirrorSwitch;
    }

    public void setTopBottomMirror(boolean topBottomMirror) {
        this.topBottomMirror = topBottomMirror;
    }

    public boolean isLic_Check_Error() {
        // Reflects the last licenseCheck and stays false until a check has run.
        return Lic_Check_Error;
    }

    public void setReliefSwitch(boolean isCheckrelief) {
        mRelief = isCheckrelief;
    }

    public boolean ismRelief() {
        return mRelief;
    }
}
