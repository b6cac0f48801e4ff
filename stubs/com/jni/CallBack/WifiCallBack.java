// Stand-in for the Wi-Fi callback hub of the native camera SDK "com.jni": no native code.
// It keeps the interface the app registers; a device's status, frames and status info reach the app by calls on it.
package com.jni.CallBack;

import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

public class WifiCallBack {

    public interface DeviceStatusInterface {
        void getStatus(int dtype, int status);

        void getData(int dtype, WifiCameraPic picture);

        void getCameraInfo(int dtype, WifiCameraStatusInfo info);
    }

    private static final WifiCallBack instance = new WifiCallBack();
    private DeviceStatusInterface mDeviceStatusInterface;

    public static WifiCallBack getInstance() {
        return instance;
    }

    public void setDeviceStatusInterface(DeviceStatusInterface deviceStatusInterface) {
        mDeviceStatusInterface = deviceStatusInterface;
    }
}
