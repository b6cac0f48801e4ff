// Stand-in for the device status bean of the native camera SDK "com.jni" (Wi-Fi camera).
package com.jni.WifiCameraInfo;

public class WifiCameraStatusInfo {

    public int workMode;
    public int motorOnoff;
    public int battery;
    public int isCharge;

    public void SetworkMode(int workMode) {
        this.workMode = workMode;
    }
}
