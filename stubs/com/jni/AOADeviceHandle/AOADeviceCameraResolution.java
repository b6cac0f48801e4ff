// Stand-in for the resolution bean of the native camera SDK "com.jni".
package com.jni.AOADeviceHandle;

public class AOADeviceCameraResolution {

    public int wWidth;
    public int wHeight;
    public int bFrameIndex;

    public void SetWidth(int width) {
        wWidth = width;
    }

    public void SetHeight(int height) {
        wHeight = height;
    }
}
