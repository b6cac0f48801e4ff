// Stand-in for the command bean of the native camera SDK "com.jni" (Wi-Fi camera): item, get/set, value, action.
package com.jni.WifiCameraInfo;

public class WifiCameraCmd {

    public final int CAMCAP_MOTOR = 1;
    public final int CAMCAP_MODE = 1 << 1;
    public final int CAMCAP_ADEFFECT = 1 << 2;
    public final int OP_GET = 0;
    public final int OP_SET = 1;

    public int item;
    public int type;
    public int value;
    public int action;

    public int getValue() {
        return value;
    }

    public void SetValue(int value) {
        this.value = value;
    }
}
