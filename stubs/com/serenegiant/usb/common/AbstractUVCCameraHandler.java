// Stand-in for the UVCCamera library's camera handler (com.serenegiant.usb.common): only its preview-frame listener.
package com.serenegiant.usb.common;

public abstract class AbstractUVCCameraHandler {

    public interface OnPreViewResultListener {
        void onPreviewResult(byte[] data);
    }
}
