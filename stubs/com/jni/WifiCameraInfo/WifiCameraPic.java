// Stand-in for the frame bean of the native camera SDK "com.jni" (Wi-Fi camera): JPEG data, key flags (1 = pressed), angle.
package com.jni.WifiCameraInfo;

public class WifiCameraPic {

    public byte[] data = new byte[0];
    public int picbutton;
    public int videobutton;
    public int zoomup;
    public int zoomdown;
    public float angle;
}
