// Stand-in for the resolution bean of the native camera SDK "com.jni" (Wi-Fi camera).
package com.jni.WifiCameraInfo;

public class WifiCameraResolution {

    public int wWidth;
    public int wHeight;
    public int bFrameIndex;
    public int bFormatType;

    public int GetbFormatType() {
        return bFormatType;
    }
}
