package com.valsadex.baixiaoer.logicrelated.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.joyhonest.wifination.wifination;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;

import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/**
 * Plays a camera device through the SDK stand-ins' callbacks, as the real SDK would call them
 * (CameraManager's status/frame callbacks, the Lexin EventBus tags, the system's UsbManager), then
 * idles the main looper until the app has taken the events in.
 */
public final class DevicePlayer {

    private static final int WIFI_DTYPE = 3;
    private static final int LEXIN_DTYPE = 2;
    private static UsbDevice sUsbDevice;

    private DevicePlayer() {
    }

    /** @Before: all programmes offline, CameraManager state cleared (a fresh CameraManager). */
    public static void reset() {
        Application app = RuntimeEnvironment.getApplication();
        CameraManager old = CameraManager.getInstance();
        waitForInit(old, app);
        old.destoryCamera();
        try {
            app.unregisterReceiver((BroadcastReceiver) field(field(old, "mUsbOtgCamera"), "mUsbReceiver"));
        } catch (IllegalArgumentException notRegistered) {
            // the app did not start the camera layer
        }
        IpChangManager.getInstance().removerWifiChangeListener(old);
        try {
            UVCCameraHelper.getInstance().release();
        } catch (IllegalArgumentException notRegistered) {
            UVCCameraHelper.getInstance().release(); // its monitor was on an activity of an earlier test
        }
        UVCCameraHelper.getInstance().supportedSizes.clear();
        WifiCameraApi.getInstance().gWifiCamera = new WifiCameraApi.WifiCamera();
        wifination.flashData = new byte[0];
        CameraManager.mProgrammeType = 0;
        CameraConstant.BITMAP_ORIGINAL = true;
        CameraConstant.SAVE_CIRCLE = false;
        FunctionSwitch.isCheckError = false;
        FunctionSwitch.zooRratios = 1.0f;
        CameraManager fresh = new CameraManager();
        CameraManager.CameraManagerWDHolder.instance = fresh;
        IpChangManager.getInstance().addWifiChangeListener(fresh);
        fresh.initProgrammeSdk(app);
        waitForInit(fresh, app);
        if (sUsbDevice != null) {
            shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).removeUsbDevice(sUsbDevice);
            sUsbDevice = null;
        }
        idle();
    }

    /** Programme 5 (ValsadexCameraNew): the device is found, then online with that firmware product and Wi-Fi ssid. */
    public static void wifiOnline(String product, String ssid) {
        WifiCameraFirmInfo firmInfo = new WifiCameraFirmInfo();
        firmInfo.product = product;
        firmInfo.ssid = ssid;
        firmInfo.vendor = "VALSADEX";
        firmInfo.version = "1.0.0";
        WifiCameraApi.getInstance().gWifiCamera.firmInfo = firmInfo;
        CameraManager.getInstance().getStatus(WIFI_DTYPE, 1);
        CameraManager.getInstance().getStatus(WIFI_DTYPE, 2);
        settle(true);
    }

    /** Programme 2 (LexinCamera): the device sends its Wi-Fi info, is found, then online. */
    public static void lexinOnline(String product, String ssid) {
        byte[] lic = new byte[97];
        lic[0] = 'v';
        System.arraycopy("SN000001".getBytes(), 0, lic, 89, 8);
        wifination.flashData = lic;
        byte[] info = new byte[62 + ssid.length() + 1];
        System.arraycopy(product.getBytes(), 0, info, 17, Math.min(15, product.length()));
        info[33] = 3;
        System.arraycopy(ssid.getBytes(), 0, info, 62, ssid.length());
        EventBus.getDefault().post(info, "GetWifiInfoData");
        CameraManager.getInstance().getStatus(LEXIN_DTYPE, 1);
        CameraManager.getInstance().getStatus(LEXIN_DTYPE, 2);
        settle(true);
    }

    /** Programme 4 (UsbOtgCamera): a UVC camera (vendor 1507) is attached, with permission, and found by checkOtgCamera. */
    public static void usbOnline() {
        Application app = RuntimeEnvironment.getApplication();
        sUsbDevice = new UsbDevice.Builder("/dev/bus/usb/001/002", CameraConstant.USB_VID1, 0x0001, 239, 2, 1,
                "VALSADEX", "TYPE-C/Micro USB", "1.0", new UsbConfiguration[0], "0001", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(sUsbDevice, true);
        CameraManager.getInstance().checkOtgCamera(app);
        settle(false);
    }

    /** The current device drops. */
    public static void offline() {
        int type = CameraManager.mProgrammeType;
        if (type == 5) {
            CameraManager.getInstance().getStatus(WIFI_DTYPE, 4);
        } else if (type == 2) {
            CameraManager.getInstance().getStatus(LEXIN_DTYPE, 4);
        } else if (type == 4 && sUsbDevice != null) {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).removeUsbDevice(sUsbDevice);
            app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, sUsbDevice));
            sUsbDevice = null;
        }
        idle();
    }

    /** The current device sends a frame. */
    public static void frame(Bitmap b) {
        send(b, 0);
    }

    /** The device's key press (CameraConstant.KEY_TYPE_*), sent with a frame as the Wi-Fi camera does. */
    public static void key(int keyType) {
        if (CameraManager.mProgrammeType == 2) {
            int value = keyType == CameraConstant.KEY_TYPE_TAKEPHOTO ? 1 : keyType == CameraConstant.KEY_TYPE_ZOOM_MAGNIFY ? 5
                    : keyType == CameraConstant.KEY_TYPE_ZOOM_SMALL ? 6 : 2;
            EventBus.getDefault().post(value, "OnGetGP_Status");
            idle();
        } else {
            send(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), keyType);
        }
    }

    private static void send(Bitmap b, int keyType) {
        int type = CameraManager.mProgrammeType;
        if (type == 5) {
            WifiCameraPic pic = new WifiCameraPic();
            pic.data = jpeg(b);
            pic.picbutton = keyType == CameraConstant.KEY_TYPE_TAKEPHOTO ? 1 : 0;
            pic.videobutton = keyType == CameraConstant.KEY_TYPE_RECODE_BEGIN || keyType == CameraConstant.KEY_TYPE_RECODER_END ? 1 : 0;
            pic.zoomup = keyType == CameraConstant.KEY_TYPE_ZOOM_MAGNIFY ? 1 : 0;
            pic.zoomdown = keyType == CameraConstant.KEY_TYPE_ZOOM_SMALL ? 1 : 0;
            CameraManager.getInstance().getData(WIFI_DTYPE, pic);
        } else if (type == 2) {
            EventBus.getDefault().post(b, "ReviceBMP");
        } else if (type == 4) {
            ((com.valsadex.baixiaoer.logicrelated.camera.otg.UsbOtgCamera) field(CameraManager.getInstance(), "mUsbOtgCamera"))
                    .onPreviewResult(jpeg(b));
        }
        idle();
    }

    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Idles until the firmware info (read on the programme's thread) has reached CameraManager. */
    private static void settle(boolean wifi) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (CameraManager.getInstance().getDeviceFirmInfo2Type(wifi) != null) {
                break;
            }
            sleep();
        }
        idle();
    }

    /** CameraManager.initProgrammeSdk runs on its own thread; waits until it has handed the programmes the app. */
    private static void waitForInit(CameraManager manager, Application app) {
        for (int i = 0; i < 200 && field(field(manager, "mUsbOtgCamera"), "context") != app; i++) {
            sleep();
        }
        sleep(); // the receiver is registered just after the context is kept
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
