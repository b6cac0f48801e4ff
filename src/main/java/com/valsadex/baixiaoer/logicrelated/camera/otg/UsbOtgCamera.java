/*
 * Drives a USB camera attached over OTG as one of the app's camera programmes. A device is picked
 * by vendor ID, opened and previewed through UVCCameraHelper, and each NV21 preview frame is
 * turned into a Bitmap. That Bitmap may be mirrored or upscaled, is always shown, and is passed to
 * the shared video recorder while recording is on. Results go back through the CameraEventObserver
 * given to the constructor. initProgrammeSdk must run before photos or videos are saved, because
 * it supplies the context they use; startOpenOtg with a view creates the helper that most other
 * calls rely on. Attach and detach callbacks keep isRequest, isPreview and the online status in
 * step, and a detach releases the helper.
 */
package com.valsadex.baixiaoer.logicrelated.camera.otg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;

import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.ICameraProgramme;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.logicrelated.recoder.ValsadexRecoderInstanse;
import com.valsadex.baixiaoer.logicrelated.recoder.RecoderVideoRunable;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.ImgUtil;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media.OperateLocalMedia;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.jiangdg.usbcamera.UVCCameraHelper;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UsbOtgCamera implements ICameraProgramme, CameraViewInterface.Callback,UVCCameraHelper.OnMyDevConnectListener,AbstractUVCCameraHandler.OnPreViewResultListener,RecoderVideoRunable.RecoderDelegate{

    /**
     * The receiver registered with this action reacts only to the detach action, so a broadcast
     * carrying this action is logged and otherwise ignored.
     */
    public static final String ACTION_OTG_PERMISSION = "com.application.action.USB_PERMISSION";

    private CameraEventObserver mCameraEventObserver;
    //上线状态 默认从未上线
    private int mOnlineStatus = CameraConstant.DEVICE_OFFLINE;
    private Context context;

    private UVCCameraHelper mCameraHelper;
    private CameraViewInterface mUVCCameraView;
    /**
     * Set in onAttachDev so permission is asked only once per attach; cleared on detach, which
     * also closes the camera.
     */
    private boolean isRequest;
    /**
     * True while a preview is running. It makes startOpenOtg return early, is set by
     * onSurfaceCreated and onConnectDev, and is cleared on surface destroy and on detach.
     */
    private boolean isPreview;
    private Activity activity;
    /**
     * Gates forwarding of preview frames to the recorder; set after startRecoder and cleared
     * before stopRecoder.
     */
    private boolean IS_RECODEER = false;
    private SpUtils spUtils;
    /**
     * When true, each preview frame is flipped before scaling, display and recording; it takes
     * effect from the next frame.
     */
    private boolean mirrorSwitch = false;
    /**
     * licenseCheck resets this to false, and isLic_Check_Error reports it.
     */
    private boolean Lic_Check_Error = false;

    /**
     * True only for a VID1 device after 1920x1440 was chosen; the camera then streams 640x480 and
     * every frame is upscaled to 1920x1440.
     */
    private boolean mResolution1080 = false;
    /**
     * File the recorder writes to, set by startVideoRecoder; from Android Q this is in the app's
     * private Movies folder and is copied out when recording finishes.
     */
    private String mVideoSavePath = "";

    public UsbOtgCamera(CameraEventObserver cameraEventObserver){
        this.mCameraEventObserver = cameraEventObserver;
    }

    /**
     * Returns true when any attached device has one of the two accepted vendor IDs, and then also
     * reports the camera online. With no UsbManager or no match it returns false without reporting
     * offline.
     */
    public boolean isHasOtgDevice(Context context){
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        boolean isExitOtg = false;
        if (usbManager == null) return isExitOtg;
        UsbDevice usbDevice = acceptOTGDeviceInfo(usbManager);
        if(null != usbDevice){
            isExitOtg = true;
            cameraOnlineOrOffline(CameraConstant.DEVICE_ONLINE);
        }
        return isExitOtg;
    }

    /**
     * 检测是否有合适的OTG设备
     * @param usbManager
     * @return
     */
    private UsbDevice acceptOTGDeviceInfo(UsbManager usbManager){
        //获取所有的USB设备
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        //检测所有设备并做相应的打印
        while (deviceIterator.hasNext()) {
            UsbDevice usbDevice = deviceIterator.next();
            int pid = usbDevice.getProductId();
            int vid = usbDevice.getVendorId();
            LogWD.writeMsg(this,2,"符合厂商型号: " + pid + " " + vid);
            // Only the vendor ID decides; the product ID is logged but never compared, and the
            // first match in the map's iteration order is returned.
            if (CameraConstant.USB_VID1 == vid || CameraConstant.USB_VID2 == vid) {
                return usbDevice;
            }
        }
        return null;
    }

    /**
     * 打开OTG摄像头并初始化预览View
     * @param activity
     * @param view
     */
    public void startOpenOtg(Activity activity,CameraViewInterface view){
        // Once a preview is running, a repeated call changes nothing and keeps the activity and
        // view already in use.
        if (isPreview){
            return;
        }
        this.activity = activity;
        mUVCCameraView = view;
        // With a null view only the activity is stored and no helper is set up.
        if (null != mUVCCameraView) {
            initVideoView();
        }
    }

    /**
     * 程序进行初始化，初始化视频显示View，并且初始化UVC回调接口
     */
    private void initVideoView(){
        /**
         * 初始化UVCCameraHelper
         */
        mCameraHelper = UVCCameraHelper.getInstance();
        // Registers this object for surface, device and preview-frame callbacks before asking
        // permission for device index 0, so the replies reach onSurfaceCreated, onConnectDev and
        // onPreviewResult.
        mUVCCameraView.setCallback(this);
        mCameraHelper.initUSBMonitor(activity,mUVCCameraView,this);
        mCameraHelper.setOnPreviewFrameListener(this);
        if (null != mCameraHelper) {
            mCameraHelper.requestPermission(0);
        }

    }

    public void registerUSB() {
        // Does nothing until startOpenOtg has created the helper; releaseOTG has the same guard.
        if (null != mCameraHelper) {
            mCameraHelper.registerUSB();
        }
    }

    public void releaseOTG() {
        if (null != mCameraHelper) {
            // Unregisters the USB monitor before releasing the helper; onDettachDev also calls
            // this on every detach.
            mCameraHelper.unregisterUSB();
        }
        if (null != mCameraHelper) {
            mCameraHelper.release();
        }
    }

    @Override
    public void initProgrammeSdk(Context context) {
        // The context kept here is the one used later to save photos and videos.
        this.context = context;
        registerOTGReceiver(context);
    }

    @Override
    public void acceptKeyPressStatus(int keyStatus) {
    }

    @Override
    public void cameraOnlineOrOffline(int isOnline) {

        LogWD.writeMsg(this,4,"上线状态  isOnline :" + isOnline);
        // The observer is always given the passed value, even when the stored status stays at 2.
        if (mOnlineStatus != 2){
            mOnlineStatus = isOnline;
        }
        mCameraEventObserver.cameraOnlineOrOffline(isOnline,4);
    }

    @Override
    public void resetConnect2DevChange() {

    }

    @Override
    public void licenseCheck() {
        // Nothing is checked with the device: the flag is cleared and the observer is always told
        // the check passed.
        Lic_Check_Error = false;
        boolean licenseCheckCommand = true;
        LogWD.writeMsg(this,2,"licenseCheckCommand："+ " = "+licenseCheckCommand);
        mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(licenseCheckCommand, 4);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(bitmap,4);
    }

    @Override
    public void sendBatteryAndChargingStatus(int battery, float batteryVoltage, int charging) {

    }

    @Override
    public void acceptThreshold(int hotLimit) {

    }

    @Override
    public void gyroscopeChangeAngle(float angleX, float angleY) {

    }

    @Override
    public void setGyroscopeSwitch(boolean isOpen) {

    }

    @Override
    public void sendLongTimePrompt(boolean isPrompt) {

    }

    @Override
    public WifiCameraLedStatus ledOnOrOffGet(int type) {
        // There are no LED controls for this camera, so callers always get null.
        return null;
    }

    @Override
    public void ledOnOrOffSet(boolean statu, int type) {

    }

    @Override
    public void acceptResolutionList() {
        List<AOADeviceCameraResolution> mList = new ArrayList<>();
        // For a VID1 device a 1920x1440 entry is listed first even though the helper does not
        // report it; choosing it makes resolutionSet stream 640x480 and onPreviewResult upscale
        // each frame.
        if (CameraConstant.USB_VID1 == mCameraHelper.getUsbDeviceList().get(0).getVendorId()) {
            AOADeviceCameraResolution cameraResolution = new AOADeviceCameraResolution();
            cameraResolution.SetWidth(1920);
            cameraResolution.SetHeight(1440);
            mList.add(cameraResolution);
        }
        //拿到支持的分辨率列表
        List<Size> list = mCameraHelper.getSupportedPreviewSizes();
        List<String> isSave = new ArrayList<>();
        if (null != list && list.size()!=0) {
            for (Size size : list) {
                if (null == size){
                    continue;
                }
                // Sizes are keyed by the decimal string of width plus height, for example 640x480
                // gives "1120", and a size whose key was already recorded is skipped.
                if (isSave.contains(String.valueOf(size.width + size.height))){
                    continue;
                }
                isSave.add(String.valueOf(size.width + size.height));
                // Sizes 160 or 176 pixels wide are left out of the list, although their keys were
                // already recorded above.
                if (160 == size.width || 176 == size.width){
                    continue;
                }
                AOADeviceCameraResolution cameraResolution = new AOADeviceCameraResolution();
                cameraResolution.SetWidth(size.width);
                cameraResolution.SetHeight(size.height);
                mList.add(cameraResolution);
            }
        }
        // The list is empty when the device is not VID1 and the helper reports no sizes.
        mCameraEventObserver.sendAllEventResponse2ResolutionObserver(mList,4);
        LogWD.writeMsg(this, 2, "acceptResolutionList: ");
    }

    @Override
    public void acceptCurrentResolution() {
        AOADeviceCameraConfig current = new AOADeviceCameraConfig();
        // In the upscaled mode, 1920x1440 is reported instead of the helper's 640x480 preview
        // size, so callers see the size they chose.
        if (CameraConstant.USB_VID1 == mCameraHelper.getUsbDeviceList().get(0).getVendorId()
                && mResolution1080){
            current.SetWidth(1920);
            current.SetHeight(1440);
        }else {
            current.SetWidth(mCameraHelper.getPreviewWidth());
            current.SetHeight(mCameraHelper.getPreviewHeight());
        }

        mCameraEventObserver.sendAllEventResponse2CurrentResolutionObserver(current,4);
        LogWD.writeMsg(this, 2, "acceptCurrentResolution: ");
    }

    @Override
    public void resolutionSet(AOADeviceCameraConfig resolution) {
        // For VID1, choosing 1920x1440 requests 640x480 from the camera and sets mResolution1080.
        // Any other size, or any other vendor, is passed to the helper unchanged and clears the
        // flag.
        if (CameraConstant.USB_VID1 == mCameraHelper.getUsbDeviceList().get(0).getVendorId()){
            if (resolution.wWidth == 1920 && resolution.wHeight == 1440) {
                mCameraHelper.updateResolution(640, 480);
                mResolution1080 = true;
            }else {
                mResolution1080 = false;
                mCameraHelper.updateResolution(resolution.wWidth, resolution.wHeight);
            }
        }else {
            mResolution1080 = false;
            mCameraHelper.updateResolution(resolution.wWidth, resolution.wHeight);
        }
        // Success is reported without checking the outcome of updateResolution.
        mCameraEventObserver.sendAllEventResponse2SetResolutionObserver(true);
        LogWD.writeMsg(this, 2, "resolutionSet: ");
    }

    @Override
    public void acceptFwInfo() {
        // Fixed strings are reported rather than values read from the device, and always with
        // success true.
        CameraFirmInfo firmInfo = new CameraFirmInfo();
        firmInfo.setSsid("TYPE-C/Micro USB");
        firmInfo.setVersion("00");
        firmInfo.setVendor("TYPE-C/Micro USB");
        firmInfo.setProduct("TYPE-C/Micro USB");
        mCameraEventObserver.sendAllEventResponse2FWObserver(true,firmInfo,4);
    }

    @Override
    public void sendLowerBattery(int isLower) {

    }

    @Override
    public void takePhoto(final Bitmap bitmap) {
        LogWD.writeMsg(this, 16, "take photo");
        // Saving runs off the calling thread. A null bitmap is reported as a failed save.
        new Thread(){
            @Override
            public void run() {
                boolean takePhotoState = false;
                if (null != bitmap){
                    takePhotoState = isSavePhotoSuccful(bitmap);
                }
                // Photo results pass 1 and video results pass 2 as the last argument.
                // FILE_SAVE_PATH is read after the save, so it holds the new path on success;
                // after a failure it still holds whatever an earlier save left.
                mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(takePhotoState,FILE_SAVE_PATH,
                        1);
            }
        }.start();

    }

    /**
     * Path of the last saved photo or video, written by the photo worker thread and by the
     * recording code. It changes only when a save succeeds, except below Q, where
     * startVideoRecoder sets it when recording starts.
     */
    private String FILE_SAVE_PATH = "";
    private boolean isSavePhotoSuccful(Bitmap mPhotoBitmap){

        try{
            // The name comes from the current time with colons replaced by underscores, so it can
            // be used as a file name.
            String photoName = UtilTools.getMsecTimeFromLong(System.currentTimeMillis())
                    .replace(":","_");
            boolean isSaveSuccful = false;
            File file = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
            // The shared folder is created when missing, before either branch below writes into
            // it.
            if (!file.exists()) {
                UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath2AndroidO());
            }
            // From Android Q, FileUtil.saveBitmap takes the context and the bare name; below Q the
            // file is created and written by its full path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                isSaveSuccful = takePhoto2HightVersion(photoName,mPhotoBitmap);
            }else {
                isSaveSuccful = takePhoto2LowerVersion(photoName,mPhotoBitmap);
            }
            LogWD.writeMsg(this, 16, "take photo save: "+isSaveSuccful);
            return isSaveSuccful;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private boolean takePhoto2HightVersion(String photoName, Bitmap mPhotoBitmap) {
        boolean isSaveSuccful = FileUtil.saveBitmap(context,mPhotoBitmap, "Photo_"+photoName);
        if (isSaveSuccful){
            // The reported path is built from the same folder, prefix, name and suffix; saveBitmap
            // does not return it.
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() +
                    File.separator + "Photo_" + photoName + Constant.SAVE_PHOTO_SUFFIX;
            FILE_SAVE_PATH = savePath;
            OperateLocalMedia.getInstance().updateMediaSqlite(context,savePath);
        }
        return isSaveSuccful;
    }

    private boolean takePhoto2LowerVersion(String photoName, Bitmap mPhotoBitmap) {
        boolean isSaveSuccful;
        String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() +
                File.separator + "Photo_" + photoName + Constant.SAVE_PHOTO_SUFFIX;
        LogWD.writeMsg(this, 16, "take photo savePath: "+savePath);

        // The result of creating the file is only logged and does not stop the write.
        LogWD.writeMsg(this, 16, "take photo creat savePath: "+UtilTools.createFileInfSdcard(savePath));
        isSaveSuccful = FileUtil.bytesToImageBitmap(mPhotoBitmap, savePath);

        if (isSaveSuccful){
            FILE_SAVE_PATH = savePath;
            OperateLocalMedia.getInstance().updateMediaSqlite(context,savePath);
        }
        return isSaveSuccful;
    }

    @Override
    public void startVideoRecoder() {
        String videoName = UtilTools.getMsecTimeFromLong(System.currentTimeMillis())
                .replace(":","_");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // From Q the recorder writes into the app's own Movies folder, and
            // onRecoderAddFrameFinish later copies the file to shared storage. A leftover file
            // with the same name is deleted and an empty one created first. A failed createNewFile
            // is only printed, and recording still starts.
            String savePath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();

            File file = new File(savePath);
            if (!file.exists()){
                file.mkdirs();
            }
            File video = new File(savePath, "Video_" + videoName + Constant.SAVE_VIDEO_SUFFIX);
            if (video.exists()){
                video.delete();
            }
            try {
                video.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            mVideoSavePath = video.getAbsolutePath();
        }else {
            // Below Q the recorder writes straight into the shared folder, so the path is final
            // and FILE_SAVE_PATH is set now.
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Video_"
                    + videoName + Constant.SAVE_VIDEO_SUFFIX;
            LogWD.writeMsg(this, 16, "take photo savePath: "+savePath);
            mVideoSavePath = savePath;
            FILE_SAVE_PATH = savePath;
        }
        LogWD.writeMsg(this, 16, "startRecoder: " +
                "mWidth : " + Constant.BITMAP_WIDTH + "  mHeight: " + Constant.BITMAP_HEIGHT);
        // The frame size is whatever onPreviewResult last stored in Constant, so a recording
        // started after a resolution change uses the newest frame size.
        ValsadexRecoderInstanse.getInstance().startRecoder(Constant.BITMAP_WIDTH,Constant.BITMAP_HEIGHT,
                false,false,16,mVideoSavePath,this);
        // Set only after startRecoder, so onPreviewResult adds no frames before the recorder has
        // started.
        IS_RECODEER = true;
        LogWD.writeMsg(this, 16, "startAviVideoRecord: ");
    }

    private void videoRecorder(Bitmap mRecoderBitmap){
        LogWD.writeMsg(this, 16, "videoRecorder: "+IS_RECODEER);
        // Frames that arrive while not recording are dropped here, but onPreviewResult still shows
        // them.
        if (IS_RECODEER){
            ValsadexRecoderInstanse.getInstance().addRecoderFrame(mRecoderBitmap);
        }
    }

    @Override
    public void onRecoderAddFrameFinish(boolean isFinish) {
        LogWD.writeMsg(this, 16, "onRecoderAddFrameFinish: "+isFinish);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Copy first, then delete the private file once copied; FILE_SAVE_PATH then points to
            // the shared-storage location under the same name. A failed copy keeps the private
            // file and is reported as a failed save.
            File file = new File(mVideoSavePath);
            if (FileUtil.copyPrivateToPictures(context,file.getAbsolutePath(),file.getName())){
                file.delete();
                FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() +
                        File.separator + file.getName();
            }else {
                isFinish = false;
            }
        }
        // Below Q the recorder's flag is passed on unchanged, together with the path set in
        // startVideoRecoder.
        mCameraEventObserver.sendAllTakePhotoRecoder2FWObserver(isFinish,FILE_SAVE_PATH,2);
    }

    @Override
    public void stopVideoRecoder() {
        // Cleared first, so onPreviewResult stops adding frames before the recorder is told to
        // stop.
        IS_RECODEER = false;
        ValsadexRecoderInstanse.getInstance().stopRecoder();
        LogWD.writeMsg(this, 16, "sendFinishRecoder: ");
    }

    @Override
    public void disconnectDev() {

    }

    public String getCurrentDeviceSsid() {
        return "USB";
    }

    @Override
    public void setStatus(int type, int status) {

    }

    @Override
    public void setCameraInfo(int aWifiCameraInforType, WifiCameraStatusInfo wifiCameraStatusInfo) {

    }

    @Override
    public void sendWifiCameraStatusInfo(int moduleId, WifiCameraStatusInfo cameraStatusInfo) {

    }

    @Override
    public void setData(int aType, AOADeviceCameraData aAOADeviceCameraData) {

    }

    @Override
    public void setData(int aType, WifiCameraPic aWifiCameraPic) {

    }

    @Override
    public void onSurfaceCreated(CameraViewInterface view, Surface surface) {
        //开始预览
        if (!isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.startPreview(mUVCCameraView);
            isPreview = true;
        }
    }

    @Override
    public void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height) {

    }

    @Override
    public void onSurfaceDestroy(CameraViewInterface view, Surface surface) {
        //停止预览
        if (isPreview && mCameraHelper.isCameraOpened()) {
            mCameraHelper.stopPreview();
            isPreview = false;
        }
    }

    @Override
    public void onAttachDev(UsbDevice device) {
        LogWD.writeMsg(this, 2, "onAttachDev："+"");
        // The event is ignored until startOpenOtg has created the helper and the helper lists at
        // least one device.
        if (mCameraHelper == null || mCameraHelper.getUsbDeviceCount() == 0){
            return;
        }
        //请求打开摄像头
        if (!isRequest) {
            isRequest = true;
            if (null != mCameraHelper) {
                mCameraHelper.requestPermission(0);
            }
        }
    }

    @Override
    public void onDettachDev(UsbDevice device) {
        // close camera
        if (isRequest) {
            isRequest = false;
            mCameraHelper.closeCamera();
        }
        LogWD.writeMsg(this,4,"usb onDettachDev 掉线");
        UVCCamera.mIsReset = true;
        isPreview = false;
        releaseOTG();
        cameraOnlineOrOffline(CameraConstant.DEVICE_OFFLINE);

    }

    @Override
    public void onDisConnectDev(UsbDevice device) {

    }

    @Override
    public void onConnectDev(UsbDevice device, boolean isConnected) {
        LogWD.writeMsg(this, 2, "connecting："+"");
        // isPreview takes the connect result, so a successful connect also makes startOpenOtg
        // return early and onSurfaceCreated skip startPreview.
        isPreview = isConnected;
    }

    @Override
    public void onPreviewResult(byte[] nv21Yuv) {
        // Each NV21 frame becomes a Bitmap, is mirrored when switched on, and is then upscaled for
        // a VID1 device in the 1920x1440 mode, for example 640x480 to 1920x1440. The final size is
        // stored in Constant before the frame is recorded and shown.
        Bitmap bitmap = ImgUtil.byteToBitmap(nv21Yuv);
        if (mirrorSwitch)
            bitmap = ImgUtil.rotateBitmap3(bitmap,true,false);

        if (CameraConstant.USB_VID1 == mCameraHelper.getUsbDeviceList().get(0).getVendorId()
        && mResolution1080){

            bitmap = ImgUtil.zoomBitmapNoRecyled(bitmap,1920,1440);
        }

        Constant.BITMAP_WIDTH = bitmap.getWidth();
        Constant.BITMAP_HEIGHT = bitmap.getHeight();
        videoRecorder(bitmap);

        showBitmap(bitmap);
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 4, "BroadcastReceiver：监听到的广播action： "+action);
            // Only detach is acted on here, by reporting offline; closing the camera and releasing
            // the helper happen in onDettachDev.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                cameraOnlineOrOffline(CameraConstant.DEVICE_OFFLINE);
            }
        }
    };
    private void registerOTGReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ACTION_OTG_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Each initProgrammeSdk call registers this same receiver instance with the context it is
        // given.
        context.registerReceiver(mUsbReceiver, filter);
    }

    public void setmOnlineStatus(int mOnlineStatus) {
        // Sets the status directly; this is the only way to move it away from 2.
        this.mOnlineStatus = mOnlineStatus;
    }

    public int ismOnlineStatus() {
        // Both status getters return the same field and differ only in their log text.
        LogWD.writeMsg(this, 8, "ismOnlineStatus： "+mOnlineStatus);
        return mOnlineStatus;
    }

    public UVCCameraHelper getmCameraHelper() {
        // Returns null until startOpenOtg has been given a view.
        return mCameraHelper;
    }

    public int ismIsOnline() {
        LogWD.writeMsg(this, 8, "ismIsOnline： "+mOnlineStatus);
        return mOnlineStatus;
    }

    public void mirrorSwitch(boolean mirror){
        mirrorSwitch = mirror;
    }

    public boolean isLic_Check_Error() {
        return Lic_Check_Error;
    }
}
