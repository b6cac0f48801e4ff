// Stand-in for AndroidUSBCamera's helper (com.jiangdg.usbcamera.UVCCameraHelper): no native UVC code.
// It sees the USB devices the system's UsbManager holds, opens one that has permission, reports
// attach/detach to the listener, and keeps the preview size set on it (640x480 until set). The
// camera's own preview sizes are those held in supportedSizes (empty unless set); preview frames
// (JPEG, as a camera's MJPEG stream gives them) reach the app through the OnPreViewResultListener
// it registers.
package com.jiangdg.usbcamera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.serenegiant.usb.Size;
import com.serenegiant.usb.common.AbstractUVCCameraHandler;
import com.serenegiant.usb.widget.CameraViewInterface;

import java.util.ArrayList;
import java.util.List;

public class UVCCameraHelper {

    public interface OnMyDevConnectListener {
        void onAttachDev(UsbDevice device);

        void onDettachDev(UsbDevice device);

        void onConnectDev(UsbDevice device, boolean isConnected);

        void onDisConnectDev(UsbDevice device);
    }

    private static final UVCCameraHelper instance = new UVCCameraHelper();

    /** The camera's preview sizes. */
    public final List<Size> supportedSizes = new ArrayList<>();

    private Activity mActivity;
    private CameraViewInterface mCameraView;
    private OnMyDevConnectListener mListener;
    private AbstractUVCCameraHandler.OnPreViewResultListener mPreviewListener;
    private UsbDevice mOpenedDevice;
    private boolean mPreviewing;
    private boolean mRegistered;
    private int mPreviewWidth = 640;
    private int mPreviewHeight = 480;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (mListener == null) {
                return;
            }
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                mListener.onAttachDev(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                mListener.onDettachDev(device);
            }
        }
    };

    public static UVCCameraHelper getInstance() {
        return instance;
    }

    public void initUSBMonitor(Activity activity, CameraViewInterface cameraView, OnMyDevConnectListener listener) {
        unregisterUSB();
        mActivity = activity;
        mCameraView = cameraView;
        mListener = listener;
        registerUSB();
    }

    public void setOnPreviewFrameListener(AbstractUVCCameraHandler.OnPreViewResultListener listener) {
        mPreviewListener = listener;
    }

    public void registerUSB() {
        if (mActivity != null && !mRegistered) {
            IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            mActivity.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_EXPORTED);
            mRegistered = true;
        }
    }

    public void unregisterUSB() {
        if (mActivity != null && mRegistered) {
            mRegistered = false;
            mActivity.unregisterReceiver(mUsbReceiver);
        }
    }

    public void release() {
        unregisterUSB();
        closeCamera();
        mActivity = null;
        mCameraView = null;
        mListener = null;
        mPreviewListener = null;
    }

    private UsbManager usbManager() {
        return mActivity == null ? null : (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
    }

    public List<UsbDevice> getUsbDeviceList() {
        UsbManager manager = usbManager();
        return manager == null ? new ArrayList<UsbDevice>() : new ArrayList<>(manager.getDeviceList().values());
    }

    public int getUsbDeviceCount() {
        return getUsbDeviceList().size();
    }

    /** Opens the device at index once it has the user's permission. */
    public void requestPermission(int index) {
        List<UsbDevice> devices = getUsbDeviceList();
        // The library's helper asks the system for USB permission when the device lacks it; here a
        // device without permission, or an index out of range, is silently ignored and no callback
        // fires.
        if (index < 0 || index >= devices.size() || !usbManager().hasPermission(devices.get(index))) {
            return;
        }
        mOpenedDevice = devices.get(index);
        if (mListener != null) {
            mListener.onConnectDev(mOpenedDevice, true);
        }
    }

    public List<Size> getSupportedPreviewSizes() {
        return new ArrayList<>(supportedSizes);
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void updateResolution(int width, int height) {
        // Only the stored size changes; nothing here reopens or reconfigures a camera.
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public boolean isCameraOpened() {
        return mOpenedDevice != null;
    }

    public void startPreview(CameraViewInterface cameraView) {
        mCameraView = cameraView;
        // Only a flag is set here. No UVC preview is started, and the registered
        // OnPreViewResultListener is never called anywhere in this stub, so no frames ever arrive.
        mPreviewing = isCameraOpened();
    }

    public void stopPreview() {
        mPreviewing = false;
    }

    public void closeCamera() {
        mPreviewing = false;
        mOpenedDevice = null;
    }
}
