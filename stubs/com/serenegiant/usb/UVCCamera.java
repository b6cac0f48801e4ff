// Stand-in for the UVCCamera library's camera (com.serenegiant.usb.UVCCamera): only the reset flag
// the app sets when a USB camera is detached, read when a camera is opened again.
package com.serenegiant.usb;

public class UVCCamera {

    public static boolean mIsReset = false;
}
