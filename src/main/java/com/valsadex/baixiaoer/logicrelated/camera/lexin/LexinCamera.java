/*
 * Drives a Wi-Fi camera through the static wifination native layer and adapts it to the app's
 * ICameraProgramme contract, reporting results to a CameraEventObserver, usually with 2 as the
 * last argument. connectDev starts the native session and registers this object on the EventBus,
 * whose tagged subscribers then receive frames, button presses, flash license data and device
 * info. Each frame goes through ReviceBMP (crop, optional round and mirror, scale to the chosen
 * resolution) and then showBitmap, which forwards it and also feeds the recorder while recording.
 * GetWifiInfoData fills the model, firmware and SSID that the license check and acceptFwInfo read.
 * Photos and videos get timestamped names, and FILE_SAVE_PATH carries the last saved path to the
 * observer.
 */
package com.valsadex.baixiaoer.logicrelated.camera.lexin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.ICameraProgramme;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.recoder.ValsadexRecoderInstanse;
import com.valsadex.baixiaoer.logicrelated.recoder.RecoderVideoRunable;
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
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.joyhonest.wifination.wifination;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LexinCamera implements ICameraProgramme, RecoderVideoRunable.RecoderDelegate
{
    /**
     * Receives every event this class produces; it is used without null checks, so it must be
     * non-null from construction on.
     */
    private CameraEventObserver mCameraEventObserver;
    /**
     * Last state set by cameraOnlineOrOffline or setmOnlineStatus; ReviceBMP drops every frame
     * unless this equals CameraConstant.DEVICE_ONLINE.
     */
    private int mOnlineStatus = CameraConstant.DEVICE_OFFLINE;
    private Bitmap mBitmap;
    /**
     * True between startSendRecoder and sendFinishRecoder; while set, videoRecorder appends each
     * shown frame to the recorder.
     */
    private boolean IS_RECODEER = false;
    /**
     * File the recorder writes to; on Android 10 and later this is a file in app-private storage
     * that onRecoderAddFrameFinish copies out.
     */
    private String mVideoSavePath = "";
    private Context mContext;
    /**
     * Path reported to the observer after a photo or video; it changes only when a save succeeds,
     * so a failed photo reports the previous value.
     */
    private String FILE_SAVE_PATH = "";
    /**
     * Decimal firmware number as text, set by GetWifiInfoData.
     */
    private String mFirmwareVersion;
    private static final int LEXIN_INIT = 111;
    /**
     * Set by ReadDataFromFlash: true when the flash data is empty or the license check fails,
     * false after a passing check.
     */
    private boolean Lic_Check_Error = false;
    /**
     * Uppercased model from GetWifiInfoData; acceptFwInfo sends nothing while it is empty, and the
     * license check passes it to the native check.
     */
    private String mModel = "";
    /**
     * Serial number taken from bytes 89-96 of the license block read from flash.
     */
    private String mSn = "";
    private String mSsid = "";

    /**
     * Index 0, 1 or 2 for 640x360, 1280x720 and 1920x1080; acceptResolutionList,
     * acceptCurrentResolution, resolutionSet and ReviceBMP all rely on this same order.
     */
    private int mResolutionPostion = 0;

    private int maxInitIndex = 5;
    private int mCurrentIndex = 0;
    /**
     * True while a native session is running; connectDev and disconnectDev check it before
     * stopping the native layer.
     */
    private boolean LexinRun = false;
    /**
     * Set by setGyroscopeSwitch; when true, ReviceBMP crops frames round.
     */
    private boolean isShowCirle = false;

    /**
     * True means the next physical record press starts recording, false means it ends it.
     */
    private boolean mDevViceoFirstClick = true;

    public LexinCamera(CameraEventObserver observer)
    {
        mCameraEventObserver = observer;
    }

    /**
     * Logs the thread id for LEXIN_INIT; dispatchMessage is overridden without calling super, so
     * posted messages never reach handleMessage or callbacks.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            if (msg.what == LEXIN_INIT)
            {
                LogWD.writeMsg(this, 2, "handler msg LEXIN_INIT  开始处理初始化线程： 当前线程id:  " + android.os.Process.myTid());
                Log.d("camdebug", "handler msg LEXIN_INIT  开始处理初始化线程   当前线程id:  " + android.os.Process.myTid());

            }

        }

    };

    /**
     * The context is stored before connectDev because connectDev hands it to the native layer and
     * the save methods use it later.
     */
    @Override
    public void initProgrammeSdk(Context context)
    {
        mContext = context;

        connectDev();
    }

    /**
     * Reconnecting reuses connectDev, which stops any running session before starting a new one.
     */
    @Override
    public void resetConnect2DevChange()
    {
        connectDev();
    }

    /**
     * If a session is running, recording and streaming stop and the calling thread blocks 200 ms
     * before naInit runs again; the gyroscope setup always follows init.
     */
    private void connectDev()
    {
        Log.d("camdebug", "乐信设备初始化");
        LogWD.writeMsg(this, 2, "乐信设备初始化");
        EventBus.getDefault().register(this);

        wifination.appContext = mContext;
        wifination.naSetRevBmp(true);

        if (LexinRun)
        {
            wifination.naStopRecord_All();
            wifination.naStop();
            SystemClock.sleep(200);
        }
        wifination.naSetGsensorPara(10, 2.00f);
        wifination.naInit("");
        wifination.naSetMirror(false);


        initGyroscope();

        LexinRun = true;
    }

    /**
     * Stops recording and streaming only when a session is running; the EventBus registration and
     * UDP reading stay active until release.
     */
    @Override
    public void disconnectDev()
    {
        if (LexinRun)
        {
            wifination.naStopRecord_All();
            wifination.naStop();
            LexinRun = false;
        }
    }

    /**
     * Rotation, circular mode and sensor start off, but UDP reading on port 20001 starts here;
     * releaseGyroscope stops it.
     */
    private void initGyroscope()
    {
        wifination.naSetEnableRotate(false);
        wifination.naSetCircul(false);
        wifination.naSetSensor(false);
        wifination.naStartReadUdp(20001);
    }

    /**
     * Native status codes 1 to 4 map to CameraConstant states through cameraOnlineOrOffline; code
     * 5 is only logged and any other code is ignored. Going online (2) also queries the RTSP
     * status.
     */
    @Override
    public void setStatus(int cameraId, int status)
    {
        switch (status)
        {
            case 1:
                LogWD.writeMsg(this, 8, "底层回调状态   发现设备");
                cameraOnlineOrOffline(CameraConstant.DEVICE_CONNECT);
                break;
            case 2:
                LogWD.writeMsg(this, 8, "底层回调状态   设备上线成功");
                Log.d("camdebug", "乐信上线");
                cameraOnlineOrOffline(CameraConstant.DEVICE_ONLINE);
                wifination.naGetGP_RTSP_Status();
                break;
            case 3:
                LogWD.writeMsg(this, 8, "底层回调状态   设备上线失败");
                cameraOnlineOrOffline(CameraConstant.DEVICE_ONLINE_ERROR);
                break;
            case 4:
                LogWD.writeMsg(this, 8, "底层回调状态   设备掉线");
                Log.d("camdebug", "乐信掉线");
                cameraOnlineOrOffline(CameraConstant.DEVICE_OFFLINE);
                break;
            case 5:
                LogWD.writeMsg(this, 8, "底层回调状态   底层不能创建Socket的错误");
                break;
        }
    }

    /**
     * Rotation and sensor follow the flag while circular mode always stays off; the same flag
     * makes ReviceBMP crop frames round.
     */
    @Override
    public void setGyroscopeSwitch(boolean rotate)
    {
        isShowCirle = rotate;
        wifination.naSetEnableRotate(isShowCirle);
        wifination.naSetCircul(false);
        wifination.naSetSensor(isShowCirle);
    }

    private boolean mirrorSwitch = false;

    /**
     * Read by ReviceBMP for a left-right flip; setTopBottomMirror controls a separate vertical
     * flip, and both can be on at once.
     */
    public void mirrorSwitch(boolean mirrorSwitch)
    {
        this.mirrorSwitch = mirrorSwitch;
    }

    private boolean topBottomMirror = false;

    public void setTopBottomMirror(boolean open)
    {
        this.topBottomMirror = open;
    }

    private void releaseGyroscope()
    {
        wifination.naStopReadUdp();
        wifination.naSetSensorA(false);
        wifination.naSetEnableRotate(false);
        wifination.naSetCircul(false);
    }

    /**
     * Full teardown: leaves the EventBus, stops UDP and sensors, stops recording and streaming,
     * then blocks the calling thread for 200 ms.
     */
    public void release()
    {
        EventBus.getDefault().unregister(this);
        releaseGyroscope();
        wifination.naStopRecord_All();
        wifination.naStop();
        SystemClock.sleep(200);
    }

    /**
     * Device button codes: 1 takes a photo, 2 toggles recording, 5 zooms in, 6 zooms out; other
     * codes are ignored.
     */
    @Subscriber(tag = "OnGetGP_Status")
    private void OnGetGP_Status(int value)
    {
        switch (value)
        {
            case 1:
                LogWD.writeMsg(this, 16, "按键拍照");
                acceptKeyPressStatus(CameraConstant.KEY_TYPE_TAKEPHOTO);
                break;

            case 2:
                LogWD.writeMsg(this, 16, "按键录制");
                if (mDevViceoFirstClick)
                {
                    LogWD.writeMsg(this, 2, "物理录制按键 开始");
                    acceptKeyPressStatus(CameraConstant.KEY_TYPE_RECODE_BEGIN);
                }
                else
                {
                    LogWD.writeMsg(this, 2, "物理录制按键 保存");
                    acceptKeyPressStatus(CameraConstant.KEY_TYPE_RECODER_END);
                }
                // Flipping after every press makes presses alternate: the first sends
                // RECODE_BEGIN, the second RECODER_END, the third RECODE_BEGIN again.
                mDevViceoFirstClick = !mDevViceoFirstClick;
                break;

            case 5:
                LogWD.writeMsg(this, 16, "UP");
                acceptKeyPressStatus(CameraConstant.KEY_TYPE_ZOOM_MAGNIFY);
                break;

            case 6:
                LogWD.writeMsg(this, 16, "DOWN");
                acceptKeyPressStatus(CameraConstant.KEY_TYPE_ZOOM_SMALL);
                break;

        }
    }

    @Subscriber(tag = "OnGetAngle")
    private void OnGetAngle(Float Angle)
    {

    }

    /**
     * The status is stored before the observer is notified, so frames arriving afterwards already
     * see the new state.
     */
    @Override
    public void cameraOnlineOrOffline(int onlineOrOffline)
    {
        mOnlineStatus = onlineOrOffline;
        mCameraEventObserver.cameraOnlineOrOffline(onlineOrOffline, 2);
    }

    /**
     * The result arrives later and asynchronously through the ReadDataFromFlash subscriber.
     */
    @Override
    public void licenseCheck()
    {
        LogWD.writeMsg(this, 16, "licenseCheck");
        Log.d("camdebug", "licenseCheck start");
        wifination.naReadDataFromFlash();
    }

    /**
     * The frame goes to the recorder first and is then kept and forwarded for display, so recorded
     * and shown frames are the same bitmap.
     */
    @Override
    public void showBitmap(Bitmap bitmap)
    {
        videoRecorder(bitmap);

        mBitmap = bitmap;
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(bitmap, 2);
    }

    /**
     * A fixed list of three sizes in the same order as the mResolutionPostion indices; it does not
     * query the device.
     */
    @Override
    public void acceptResolutionList()
    {
        ArrayList<AOADeviceCameraResolution> resolutionList = new ArrayList<>();
        AOADeviceCameraResolution resolution_1 = new AOADeviceCameraResolution();
        resolution_1.SetWidth(640);
        resolution_1.SetHeight(360);
        AOADeviceCameraResolution resolution_2 = new AOADeviceCameraResolution();
        resolution_2.SetWidth(1280);
        resolution_2.SetHeight(720);
        AOADeviceCameraResolution resolution_3 = new AOADeviceCameraResolution();
        resolution_3.SetWidth(1920);
        resolution_3.SetHeight(1080);
        resolutionList.add(resolution_1);
        resolutionList.add(resolution_2);
        resolutionList.add(resolution_3);
        mCameraEventObserver.sendAllEventResponse2ResolutionObserver(resolutionList, 2);
        LogWD.writeMsg(this, 2, "acceptResolutionList: ");
    }

    /**
     * Builds the config from the stored index; only resolutionSet changes that index, and it
     * stores only 0, 1 or 2.
     */
    @Override
    public void acceptCurrentResolution()
    {
        AOADeviceCameraConfig cameraConfig = new AOADeviceCameraConfig();
        if (mResolutionPostion == 0)
        {
            cameraConfig.SetWidth(640);
            cameraConfig.SetHeight(360);
        }
        else if (mResolutionPostion == 1)
        {
            cameraConfig.SetWidth(1280);
            cameraConfig.SetHeight(720);
        }
        else if (mResolutionPostion == 2)
        {
            cameraConfig.SetWidth(1920);
            cameraConfig.SetHeight(1080);
        }

        mCameraEventObserver.sendAllEventResponse2CurrentResolutionObserver(cameraConfig, 2);
        LogWD.writeMsg(this, 2, "acceptCurrentResolution: ");
    }

    @Override
    public void acceptThreshold(int threshold)
    {

    }

    @Override
    public void gyroscopeChangeAngle(float proportion, float angle)
    {

    }

    @Override
    public void ledOnOrOffSet(boolean isChecked, int i)
    {

    }

    @Override
    public WifiCameraLedStatus ledOnOrOffGet(int i)
    {
        return null;
    }

    @Override
    public void sendLongTimePrompt(boolean longEndTime)
    {

    }

    @Override
    public void sendLowerBattery(int battery)
    {

    }

    @Override
    public void sendBatteryAndChargingStatus(int batteryStatus, float batteryValue, int chargingStatusValue)
    {

    }

    /**
     * Only exact width and height pairs match, for example 1280x720 sets index 1. An unlisted size
     * keeps the previous index but still reports success. No native call is made, so the choice
     * only affects how ReviceBMP scales frames.
     */
    @Override
    public void resolutionSet(AOADeviceCameraConfig resolution)
    {

        if (resolution.wWidth == 640 && resolution.wHeight == 360)
        {
            mResolutionPostion = 0;
        }
        else if (resolution.wWidth == 1280 && resolution.wHeight == 720)
        {
            mResolutionPostion = 1;
        }
        else if (resolution.wWidth == 1920 && resolution.wHeight == 1080)
        {
            mResolutionPostion = 2;
        }
        mCameraEventObserver.sendAllEventResponse2SetResolutionObserver(true);
        LogWD.writeMsg(this, 2, "resolutionSet: ");
    }

    @Override
    public void acceptKeyPressStatus(int keyType)
    {
        LogWD.writeMsg(this, 2, "acceptKeyPressStatus keyType: " + keyType);
        mCameraEventObserver.sendAllEventKeyPressStatus2ResolutionObserver(keyType, 2);
    }

    /**
     * Sends nothing until GetWifiInfoData has filled mModel.
     */
    @Override
    public void acceptFwInfo()
    {
        if (TextUtils.isEmpty(mModel))
            return;

        CameraFirmInfo cameraFirmInfo = new CameraFirmInfo();
        cameraFirmInfo.setVersion(mFirmwareVersion);
        cameraFirmInfo.Setproduct(mModel);
        cameraFirmInfo.setSn(mSn);
        cameraFirmInfo.setSsid(mSsid);

        mCameraEventObserver.sendAllEventResponse2FWObserver(true, cameraFirmInfo, 2);
    }

    /**
     * The shutter sound plays on the calling thread; saving and the observer callback (type 1) run
     * on a new thread. A null bitmap reports failure along with the current FILE_SAVE_PATH.
     */
    @Override
    public void takePhoto(Bitmap bitmap)
    {
        LogWD.writeMsg(this, 16, "take photo");

        UtilTools.playTakePhotoAudio(WDApplication.getInstance().getApplicationContext());

        new Thread()
        {
            public void run()
            {
                boolean isSavePhotoSuccful = false;

                if (bitmap != null)
                {
                    isSavePhotoSuccful = isSavePhotoSuccful(bitmap);
                }

                mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(isSavePhotoSuccful, FILE_SAVE_PATH, 1);
            }
        }.start();
    }

    /**
     * The timestamp has its colons replaced by underscores so it can serve as a file name. The
     * folder is created if absent, and the save method is chosen by SDK level. Any exception makes
     * the result false.
     */
    private boolean isSavePhotoSuccful(Bitmap bitmap)
    {
        boolean isSavePhotoSuccful = false;

        try
        {
            String localTime = UtilTools.getMsecTimeFromLong(System.currentTimeMillis());
            localTime = localTime.replace(":", "_");

            File file = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
            if (!file.exists())
            {
                UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath2AndroidO());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                isSavePhotoSuccful = takePhoto2HightVersion(localTime, bitmap);
            }
            else
            {
                isSavePhotoSuccful = takePhoto2LowerVersion(localTime, bitmap);
            }
            LogWD.writeMsg(this, 16, "take photo save: " + isSavePhotoSuccful);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return isSavePhotoSuccful;
    }

    /**
     * On Android 10 and later FileUtil.saveBitmap writes through the context; the reported path is
     * rebuilt from the same folder, prefix, timestamp and suffix rather than returned by the save.
     */
    private boolean takePhoto2HightVersion(String localTime, Bitmap bitmap)
    {
        boolean isSaved = FileUtil.saveBitmap(mContext, bitmap, "Photo_" + localTime);
        if (isSaved)
        {
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + localTime + Constant.SAVE_PHOTO_SUFFIX;
            FILE_SAVE_PATH = savePath;
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, savePath);
        }
        return isSaved;
    }

    /**
     * Creates the file in the shared folder and then writes the bitmap into it; whether creation
     * worked is only logged, and the write result decides success.
     */
    private boolean takePhoto2LowerVersion(String localTime, Bitmap bitmap)
    {
        String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + localTime + Constant.SAVE_PHOTO_SUFFIX;
        LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
        LogWD.writeMsg(this, 16, "take photo creat savePath: " + UtilTools.createFileInfSdcard(savePath));
        boolean isSaved = FileUtil.bytesToImageBitmap(bitmap, savePath);
        if (isSaved)
        {
            FILE_SAVE_PATH = savePath;
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, savePath);
        }
        return isSaved;
    }

    @Override
    public void startVideoRecoder()
    {
        startSendRecoder();
    }

    @Override
    public void stopVideoRecoder()
    {
        sendFinishRecoder();
    }

    /**
     * On Android 10 and later the video goes to the app's private Movies folder, replacing any
     * file of the same name, and onRecoderAddFrameFinish copies it out later. Earlier versions
     * write straight to the shared folder and set FILE_SAVE_PATH at once. A createNewFile failure
     * is only printed.
     */
    private void startSendRecoder()
    {
        String localTime = UtilTools.getMsecTimeFromLong(System.currentTimeMillis());
        localTime = localTime.replace(":", "_");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            String filePath = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();

            File saveDir = new File(filePath);
            if (!saveDir.exists())
            {
                saveDir.mkdirs();
            }
            File saveFile = new File(filePath, "Video_" + localTime + Constant.SAVE_VIDEO_SUFFIX);
            if (saveFile.exists())
            {
                saveFile.delete();
            }
            try
            {
                saveFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            mVideoSavePath = saveFile.getAbsolutePath();
        }
        else
        {
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Video_" + localTime + Constant.SAVE_VIDEO_SUFFIX;
            LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
            mVideoSavePath = savePath;
            FILE_SAVE_PATH = savePath;
        }

        // Width and height come from the last frame ReviceBMP processed. IS_RECODEER is set only
        // after the recorder starts, so no frame is added before it exists.
        ValsadexRecoderInstanse.getInstance().startRecoder(Constant.BITMAP_WIDTH, Constant.BITMAP_HEIGHT, false, false, 16, mVideoSavePath, this);
        IS_RECODEER = true;
        LogWD.writeMsg(this, 16, "startAviVideoRecord: ");
    }

    /**
     * Called back through RecoderDelegate when the recorder finishes; the result goes to the
     * observer with type 2.
     */
    @Override
    public void onRecoderAddFrameFinish(boolean success)
    {
        LogWD.writeMsg(this, 16, "onRecoderAddFrameFinish: " + success);

        // Only on Android 10 and later is the private file copied out, and deleted once the copy
        // is made. FILE_SAVE_PATH then points at the shared-folder copy; a failed copy keeps the
        // private file and is reported as a failed save.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            File videoFile = new File(mVideoSavePath);
            if (FileUtil.copyPrivateToPictures(mContext, videoFile.getAbsolutePath(), videoFile.getName()))
            {
                videoFile.delete();
                FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + videoFile.getName();
            }
            else
            {
                success = false;
            }
        }
        mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(success, FILE_SAVE_PATH, 2);
    }


    /**
     * Runs for every shown frame; frames are appended only while a recording is active.
     */
    private void videoRecorder(Bitmap bitmap)
    {
        LogWD.writeMsg(this, 16, "videoRecorder: " + IS_RECODEER);
        if (IS_RECODEER)
        {
            ValsadexRecoderInstanse.getInstance().addRecoderFrame(bitmap);
        }
    }

    /**
     * Clears the flag before stopping, so showBitmap stops feeding frames before the recorder is
     * told to stop.
     */
    private void sendFinishRecoder()
    {
        IS_RECODEER = false;
        ValsadexRecoderInstanse.getInstance().stopRecoder();
        LogWD.writeMsg(this, 16, "sendFinishRecoder: ");
    }

    /**
     * Builds a 97-byte block starting with 'v'. If the data already starts with 'v', its first 97
     * bytes are used, and copyOfRange pads with zeros when fewer exist. Otherwise 'v' is put in
     * front of the first 96 bytes; for example, 100 bytes starting with 'x' give 'v' followed by
     * bytes 0-95. Only the serial part is kept, and the whole block goes to the check.
     */
    @Subscriber(tag = "ReadDataFromFlash")
    private void ReadDataFromFlash(byte[] lictoal)
    {
        LogWD.writeMsg(this, 16, "licenseCheck ReadDataFromFlash");
        Log.d("camdebug", "licenseCheck ReadDataFromFlash");
        if (lictoal != null && lictoal.length > 0)
        {
            boolean b_Resoult = false;
            String temp = "";
            String sn = "";
            byte[] lic;
            if (lictoal[0] == 'v')
                lic = Arrays.copyOfRange(lictoal, 0, 97);
            else
            {
                lic = new byte[97];
                lic[0] = 'v';
                byte[] lic_temp = Arrays.copyOfRange(lictoal, 0, 96);
                System.arraycopy(lic_temp, 0, lic, 1, lic_temp.length);
            }
            byte[] lic_c = new byte[85];
            // bytes 0-3: header, 4-88: license body, 89-96: serial number
            for (int i = 0; i < lic.length; i++)
            {
                if (i <= 3)
                {
                    temp = temp + (char) lic[i];
                }
                else if (i <= 88)
                {
                    lic_c[i - 4] = lic[i];
                }
                else if (i <= 96)
                {
                    sn = sn + (char) lic[i];
                }
                else
                    break;
            }
            mSn = sn;
            // The check also uses mModel, which only GetWifiInfoData fills, so device info should
            // arrive before the flash data.
            b_Resoult = wifiLicenseCheck(lic, mModel);

            Log.d("camdebug", "license校验结果:" + b_Resoult + "  lic:" + lic.toString() + "  lic.length:" + lic.length + "  mModel: " + mModel);
            LogWD.writeMsg(this, 2, "license校验结果: " + b_Resoult + "  lic:" + lic.toString() + "  lic.length:" + lic.length);
            // The global flag becomes true whenever flash data is present, whatever the check
            // result.
            FunctionSwitch.isCheckError = true;
            Lic_Check_Error = !b_Resoult;
            mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(b_Resoult, 2);
        }
        else
        {
            // Null or empty flash data counts as a failed check and is reported as false.
            Lic_Check_Error = true;
            LogWD.writeMsg(this, 2, "licenseCheckCommand： = false");
            mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(false, 2);
        }

    }

    /**
     * Passes the whole block and its length to the native checkLic10; a return code of 0 means a
     * pass, and any other code means a fail.
     */
    private boolean wifiLicenseCheck(byte[] lic, String mode)
    {
        boolean b_Resoult;
        int ret = UStorageDeviceModule.getInstance().gStorageCommandHandle.checkLic10(lic, lic.length, mode);
        Log.d("camdebug", "license校验结果  code : " + ret);
        b_Resoult = (ret == 0);
        return b_Resoult;
    }

    /**
     * caPicFlush(2) runs for every frame, even dropped ones. A frame is dropped unless the camera
     * is online and at least one bitmap listener exists. Otherwise it is cropped, made round,
     * flipped horizontally, then vertically, each as its flag says, and scaled to the chosen size.
     */
    @Subscriber(tag = "ReviceBMP")
    private void ReviceBMP(Bitmap bmp)
    {
        UStorageDeviceModule.getInstance().gStorageCommandHandle.caPicFlush(2);
        LogWD.writeMsg(this, 2, "ReviceBMP mOnlineStatus: " + mOnlineStatus);
        if (mOnlineStatus == CameraConstant.DEVICE_ONLINE)
        {
            if (mCameraEventObserver.getOnAcceptBitmapListenerList().size() <= 0)
            {
                return;
            }

            Bitmap cutBmp = ImgUtil.cuttingZoom(bmp);

            if (isShowCirle)
            {
                cutBmp = ImgUtil.toRoundBitmap(cutBmp);
            }

            if (mirrorSwitch)
            {
                cutBmp = ImgUtil.rotateBitmap3(cutBmp, true, false);
            }

            if (topBottomMirror)
            {
                cutBmp = ImgUtil.rotateBitmap3(cutBmp, false, true);
            }
            if (mResolutionPostion == 2)
            {
                cutBmp = ImgUtil.zoomBitmapNoRecyled(cutBmp, 1920, 1080);
            }
            else if (mResolutionPostion == 0)
            {
                cutBmp = ImgUtil.zoomBitmapNoRecyled(cutBmp, 640, 360);
            }
            else
            {
                cutBmp = ImgUtil.zoomBitmapNoRecyled(cutBmp, 1280, 720);
            }
            // These globals record the size of the latest frame; startSendRecoder reads them to
            // size the recording.
            Constant.BITMAP_WIDTH = cutBmp.getWidth();
            Constant.BITMAP_HEIGHT = cutBmp.getHeight();

            showBitmap(cutBmp);
        }
    }

    /**
     * Expects at least 34 bytes. Byte 33 holds the firmware number, bytes 17-31 the model, and
     * bytes from 62 to the end the SSID; text fields end at the first zero byte.
     */
    @Subscriber(tag = "GetWifiInfoData")
    private void GetWifiInfoData(byte[] Info)
    {
        if (Info == null || Info.length <= 33)
        {
            LogWD.writeMsg(this, 2, "GetWifiInfoData: invalid info length");
            return;
        }
        // The hex round trip gives the byte's unsigned decimal value: byte 0x1A becomes "1a", then
        // 26, then "26". The zero padding does not change the value.
        int nFW = Info[33] & 0XFF;
        mFirmwareVersion = Integer.toHexString(nFW);
        if (mFirmwareVersion.length() < 2)
        {
            mFirmwareVersion = "0" + mFirmwareVersion;
        }

        Integer firmware = Integer.valueOf(mFirmwareVersion, 16);
        mFirmwareVersion = "" + firmware;

        String modStr = "";
        // Fifteen bytes from offset 17; copyOfRange pads with zeros past the end, which ends the
        // model text there.
        byte[] model = Arrays.copyOfRange(Info, 17, 17 + 15);
        for (byte ch : model)
        {
            if (ch == 0)
                break;
            modStr = modStr + (char) ch;
        }
        mModel = modStr.toUpperCase();
        LogWD.writeMsg(this, 2, "model: " + mModel);

        String ssidStr = "";
        // Math.min stops copyOfRange from throwing on data shorter than 62 bytes; such data gives
        // an empty array and an empty SSID.
        byte[] currentSsid = Arrays.copyOfRange(Info, Math.min(62, Info.length), Info.length);
        for (byte ch : currentSsid)
        {
            if (ch == 0)
                break;
            ssidStr = ssidStr + (char) ch;
        }
        mSsid = ssidStr;
        Log.d("camdebug", "currentSsid: " + ssidStr);
        LogWD.writeMsg(this, 2, "currentSsid: " + ssidStr);
    }

    /**
     * Returns the stored CameraConstant status code, not a boolean.
     */
    public int ismIsOnline()
    {
        LogWD.writeMsg(this, 8, "ismIsOnline： " + mOnlineStatus);
        return mOnlineStatus;
    }

    public void setmOnlineStatus(int mOnlineStatus)
    {
        this.mOnlineStatus = mOnlineStatus;
    }

    /**
     * Turns each byte into two lowercase hex digits; negative bytes get 256 added, so -1 becomes
     * "ff" and 10 becomes "0a".
     */
    public static String bytesToHex(byte[] bytes)
    {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++)
        {
            digital = bytes[i];

            if (digital < 0)
            {
                digital += 256;
            }
            if (digital < 16)
            {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * Reads pairs of digits from an uppercase-only table, so an odd trailing character is ignored;
     * for example "4142" gives bytes 0x41 and 0x42, decoded with the default charset.
     */
    public static String hexStr2Str(String hexStr)
    {
        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++)
        {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    /**
     * False until a license read fails or returns empty data.
     */
    public boolean isLic_Check_Error()
    {
        return Lic_Check_Error;
    }

    public String getCurrentDeviceSsid()
    {
        return mSsid;
    }

    @Override
    public void setCameraInfo(int i, WifiCameraStatusInfo wifiCameraStatusInfo)
    {

    }

    @Override
    public void sendWifiCameraStatusInfo(int i, WifiCameraStatusInfo wifiCameraStatusInfo)
    {

    }

    @Override
    public void setData(int i, AOADeviceCameraData cameraData)
    {

    }

    @Override
    public void setData(int i, WifiCameraPic data)
    {

    }
}
