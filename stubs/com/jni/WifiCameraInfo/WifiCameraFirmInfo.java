// Stand-in for the firmware-info bean of the native camera SDK "com.jni" (Wi-Fi camera).
package com.jni.WifiCameraInfo;

public class WifiCameraFirmInfo {

    /** Capability bits, checked with suportCheck. */
    public final int CAMCAP_MOTOR = 1;
    public final int CAMCAP_MODE = 1 << 1;
    public final int CAMCAP_ADEFFECT = 1 << 2;
    public final int CAMCAP_ResolutionSwitching = 1 << 3;
    public final int CAMCAP_DisableBattery = 1 << 4;

    public String ssid = "";
    public String version = "";
    public String vendor = "";
    public String product = "";
    public int capability;

    public String getssid() {
        return ssid;
    }

    public String getversion() {
        return version;
    }

    public String getvendor() {
        return vendor;
    }

    public String getproduct() {
        return product;
    }

    public boolean suportCheck(int cap) {
        return (capability & cap) != 0;
    }
}
