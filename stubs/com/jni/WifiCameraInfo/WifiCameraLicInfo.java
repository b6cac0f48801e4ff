// Stand-in for the licence bean of the native camera SDK "com.jni" (Wi-Fi camera).
package com.jni.WifiCameraInfo;

public class WifiCameraLicInfo {

    public byte[] license = new byte[0];
    public String sn = "";

    public byte[] getLicense() {
        return license;
    }

    public String getSn() {
        return sn;
    }
}
