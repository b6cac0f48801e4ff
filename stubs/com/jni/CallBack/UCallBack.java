// Stand-in for the USB (AOA) callback hub of the native camera SDK "com.jni": no native code.
// It keeps the interface the app registers; a device's status and frames reach the app by calls on it.
package com.jni.CallBack;

import com.jni.AOADeviceHandle.AOADeviceCameraData;

public class UCallBack {

    public interface DeviceStatusInterface {
        void getStatus(int dtype, int status);

        void getData(int dtype, AOADeviceCameraData data);
    }

    private static final UCallBack instance = new UCallBack();
    private DeviceStatusInterface mDeviceStatusInterface;
    private boolean mLooping;

    public static UCallBack getInstance() {
        return instance;
    }

    /** Starts listening for USB devices (the native loop); here it only marks the hub as listening. */
    public void loop() {
        mLooping = true;
    }

    public void setDeviceStatusInterface(DeviceStatusInterface deviceStatusInterface) {
        mDeviceStatusInterface = deviceStatusInterface;
    }
}
