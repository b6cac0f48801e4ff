// Stand-in for the LED bean of the native camera SDK "com.jni": ledStatus 1 = on, lightValue 0..100.
package com.jni.WifiCameraInfo;

public class WifiCameraLedStatus {

    public int ledStatus;
    public int lightValue;
}
