/*
 * Lists what a camera programme must provide to the code that drives it: SDK setup, reconnection
 * and disconnection; entry points that feed it status, frames and device info from the native
 * layer; report methods that pass results on; and controls for the gyroscope, resolution, LEDs,
 * photos and video recording. Parameters use the com.jni device types, so one interface covers
 * both the AOA data path and the wifi picture path.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.WifiCameraInfo.WifiCameraLedStatus;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * 相机方案：每种设备（乐信、四季wifi、USB OTG）各实现一份，由 CameraManager 调用
 */
public interface ICameraProgramme {

    void initProgrammeSdk(Context context);

    void resetConnect2DevChange();

    void disconnectDev();

    void setStatus(int dtype, int status);

    void setData(int dtype, AOADeviceCameraData data);

    void setData(int dtype, WifiCameraPic pic);

    void setCameraInfo(int dtype, WifiCameraStatusInfo info);

    void setGyroscopeSwitch(boolean isOpen);

    void cameraOnlineOrOffline(int onlineStatus);

    void licenseCheck();

    void showBitmap(Bitmap bitmap);

    void acceptResolutionList();

    void acceptCurrentResolution();

    void resolutionSet(AOADeviceCameraConfig resolution);

    void gyroscopeChangeAngle(float proportion, float angle);

    void acceptKeyPressStatus(int keyType);

    void acceptThreshold(int threshold);

    void sendLowerBattery(int batteryStatus);

    void sendBatteryAndChargingStatus(int batteryStatus, float batteryVoltage, int chargingStatus);

    void sendLongTimePrompt(boolean longTimePrompt);

    void sendWifiCameraStatusInfo(int moduleId, WifiCameraStatusInfo cameraStatusInfo);

    void acceptFwInfo();

    void ledOnOrOffSet(boolean isOpen, int index);

    /**
     * Callers must handle null: ValsadexCamera returns null for every index.
     */
    WifiCameraLedStatus ledOnOrOffGet(int index);

    void takePhoto(Bitmap bitmap);

    void startVideoRecoder();

    void stopVideoRecoder();
}
