// Stand-in for the USB (AOA) frame bean of the native camera SDK "com.jni"; the app only passes it on.
package com.jni.AOADeviceHandle;

public class AOADeviceCameraData {
}
