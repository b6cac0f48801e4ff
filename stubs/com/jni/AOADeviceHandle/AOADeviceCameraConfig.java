// Stand-in for the camera configuration bean of the native camera SDK "com.jni".
package com.jni.AOADeviceHandle;

public class AOADeviceCameraConfig {

    public int wWidth;
    public int wHeight;
    public int bFormatType;

    public void SetWidth(int width) {
        wWidth = width;
    }

    public void SetHeight(int height) {
        wHeight = height;
    }

    public void SetFormatType(int formatType) {
        bFormatType = formatType;
    }
}
