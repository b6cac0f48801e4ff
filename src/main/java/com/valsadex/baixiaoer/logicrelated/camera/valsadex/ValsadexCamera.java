/*
 * Implements every ICameraProgramme method as a no-op, except initProgrammeSdk, which stores the
 * context and writes a log line. No method calls the observer, so a caller can treat it like any
 * other programme without events being reported or a device being touched. ledOnOrOffGet is the
 * only method with a result, and it returns null.
 */
package com.valsadex.baixiaoer.logicrelated.camera.valsadex;

import android.content.Context;
import android.graphics.Bitmap;

import com.valsadex.baixiaoer.logicrelated.camera.CameraEventObserver;
import com.valsadex.baixiaoer.logicrelated.camera.ICameraProgramme;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * 旧的 VALSADEX wifi 方案（类型1）：CameraManager 只初始化它，设备都由新方案 ValsadexCameraNew 接管，
 * 所以它从不上线，也不上报任何事件
 */
public class ValsadexCamera implements ICameraProgramme {

    private CameraEventObserver mCameraEventObserver;
    private Context mContext;

    public ValsadexCamera(CameraEventObserver cameraEventObserver) {
        mCameraEventObserver = cameraEventObserver;
    }

    @Override
    public void initProgrammeSdk(Context context) {
        // A repeat call simply replaces the stored context.
        mContext = context;
        LogWD.writeMsg(this, 8, "旧方案初始化：设备由新方案处理");
    }

    @Override
    public void resetConnect2DevChange() {
    }

    @Override
    public void disconnectDev() {
    }

    @Override
    public void setStatus(int dtype, int status) {
    }

    @Override
    public void setData(int dtype, AOADeviceCameraData data) {
    }

    @Override
    public void setData(int dtype, WifiCameraPic pic) {
    }

    @Override
    public void setCameraInfo(int dtype, WifiCameraStatusInfo info) {
    }

    @Override
    public void setGyroscopeSwitch(boolean isOpen) {
    }

    @Override
    public void cameraOnlineOrOffline(int onlineStatus) {
    }

    @Override
    public void licenseCheck() {
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
    }

    @Override
    public void acceptResolutionList() {
    }

    @Override
    public void acceptCurrentResolution() {
    }

    @Override
    public void resolutionSet(AOADeviceCameraConfig resolution) {
    }

    @Override
    public void gyroscopeChangeAngle(float proportion, float angle) {
    }

    @Override
    public void acceptKeyPressStatus(int keyType) {
    }

    @Override
    public void acceptThreshold(int threshold) {
    }

    @Override
    public void sendLowerBattery(int batteryStatus) {
    }

    @Override
    public void sendBatteryAndChargingStatus(int batteryStatus, float batteryVoltage, int chargingStatus) {
    }

    @Override
    public void sendLongTimePrompt(boolean longTimePrompt) {
    }

    @Override
    public void sendWifiCameraStatusInfo(int moduleId, WifiCameraStatusInfo cameraStatusInfo) {
    }

    @Override
    public void acceptFwInfo() {
    }

    @Override
    public void ledOnOrOffSet(boolean isOpen, int index) {
    }

    @Override
    public WifiCameraLedStatus ledOnOrOffGet(int index) {
        return null;
    }

    @Override
    public void takePhoto(Bitmap bitmap) {
    }

    @Override
    public void startVideoRecoder() {
    }

    @Override
    public void stopVideoRecoder() {
    }
}
