/*
 * Checks the camera manager against devices played by DevicePlayer. It covers online and offline
 * status and firmware info for the Wi-Fi, USB and EventBus-driven cameras, and the licence error
 * broadcast. It also covers frames delivered to the bitmap listener after mirroring, resolution
 * and the gyroscope switch, photos and videos saved to the album, and the resolution, LED and key
 * callbacks. The last test checks the hand-back from a dropped USB camera to the Wi-Fi one.
 * Listeners append to per-test lists that the asserts read, and saves reported from another thread
 * are polled for with await.
 */
package com.valsadex.baixiaoer.logicrelated.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraResolution;
import com.valsadex.baixiaoer.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode makes setPixel, getPixel, scaling and JPEG compression work on real pixel
 * data, which the colour and file-header checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraManagerTest {

    /**
     * Each callback of the offline listener is appended here as a word, in arrival order; errors
     * carry their code.
     */
    private final List<String> events = new ArrayList<>();
    private final CameraEventObserver.OfflineListener offlineListener = new CameraEventObserver.OfflineListener() {
        public void onOfflineListener() {
            events.add("offline");
        }

        public void onOnlineListener() {
            events.add("online");
        }

        public void onUpdataDeviceListener() {
            events.add("update");
        }

        public void onConnectingListener() {
            events.add("connecting");
        }

        public void onConnectErrorListener(int errorCode) {
            events.add("error " + errorCode);
        }
    };
    /**
     * frames holds every bitmap the manager hands to the bitmap listener; saved holds one text per
     * save report.
     */
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<String> saved = new ArrayList<>();

    @Before
    public void setUp() {
        // reset replaces the CameraManager singleton with a new instance, so the listeners must be
        // set after it. Set before, they would sit on the discarded manager.
        DevicePlayer.reset();
        CameraManager.getInstance().setOnOfflineListener(offlineListener);
        CameraManager.getInstance().setOnAcceptBitmapListener(frames::add);
    }

    /**
     * Counts every LICENSE_CHECK_ERROR broadcast recorded for the application during the test, so
     * the result is cumulative.
     */
    private int licenceErrorBroadcasts() {
        int n = 0;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            n += "LICENSE_CHECK_ERROR".equals(intent.getAction()) ? 1 : 0;
        }
        return n;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Waits for a result a programme reports from its own thread. */
    private void await(List<?> list) {
        // Up to 500 rounds of main-looper idling plus a 10 ms sleep, about five seconds, let work
        // posted from the programme's thread reach the listener. It returns at the first entry and
        // fails if none came.
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertFalse("nothing was reported", list.isEmpty());
    }

    /**
     * Left half red, right half blue: for width 64, columns 0 to 31 are red and 32 to 63 are blue,
     * so a horizontal flip swaps the colours at any given column.
     */
    private static Bitmap halves(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                b.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    @Test
    public void wifiCameraComesOnlineFailsLicenceAndGoesOffline() {
        DevicePlayer.wifiOnline("MS5", "wifi-camera_MS5_0001");

        assertTrue(CameraManager.getInstance().getDeviceOnlineStatus());
        assertTrue(CameraManager.getInstance().onlineProgrameIsBK());
        assertEquals("MS5", CameraManager.getInstance().getDeviceFirmInfo2Type(true).getproduct());
        assertEquals("wifi-camera_MS5_0001", CameraManager.getInstance().getCurrentDeviceWifiSsid());
        // The simulated firmware ends with the licence check failed: the manager's check flag is
        // set and exactly one LICENSE_CHECK_ERROR broadcast has gone out.
        assertTrue(CameraManager.getInstance().acceptLicCheckStatus());
        assertEquals(1, licenceErrorBroadcasts());
        assertTrue(events.toString(), events.contains("connecting") && events.contains("online"));

        DevicePlayer.offline();
        assertFalse(CameraManager.getInstance().getDeviceOnlineStatus());
        assertNull(CameraManager.getInstance().getDeviceFirmInfo2Type(true));
        // Going offline must be the last event, and it clears the firmware info.
        assertEquals("offline", events.get(events.size() - 1));
    }

    @Test
    public void usbCameraFoundByCheckOtgCameraComesOnlineAndGoesOffline() {
        DevicePlayer.usbOnline();

        assertTrue(CameraManager.getInstance().onlineProgrameIsUSB());
        assertTrue(CameraManager.getInstance().getUSBDeviceOnlineStatus());
        CameraFirmInfo info = CameraManager.getInstance().getDeviceFirmInfo2Type(false);
        // The product comes from the attached USB device's product name set in
        // DevicePlayer.usbOnline. The licence check flag stays false for this camera.
        assertEquals("TYPE-C/Micro USB", info.getproduct());
        assertFalse(CameraManager.getInstance().acceptLicCheckStatus());

        DevicePlayer.offline();
        assertFalse(CameraManager.getInstance().getUSBDeviceOnlineStatus());
        assertNull(CameraManager.getInstance().getDeviceFirmInfo2Type(false));
        assertTrue(events.toString(), events.contains("offline"));
    }

    @Test
    public void lexinCameraComesOnlineThroughEventBusFailsLicenceAndGoesOffline() {
        DevicePlayer.lexinOnline("ms2", "wifi-camera_MS2_0001");

        // lexinOnline makes the manager select programme type 2. The product is sent as "ms2" in
        // the Wi-Fi info bytes and read back as "MS2".
        assertEquals(2, CameraManager.mProgrammeType);
        assertTrue(CameraManager.getInstance().getDeviceOnlineStatus());
        assertEquals("MS2", CameraManager.getInstance().getDeviceFirmInfo2Type(true).getProduct());
        assertEquals("wifi-camera_MS2_0001", CameraManager.getInstance().getCurrentDeviceWifiSsid());
        assertTrue(CameraManager.getInstance().acceptLicCheckStatus());
        assertEquals(1, licenceErrorBroadcasts());

        DevicePlayer.offline();
        assertFalse(CameraManager.getInstance().getDeviceOnlineStatus());
        assertNull(CameraManager.getInstance().getDeviceFirmInfo2Type(true));
    }

    @Test
    public void framesReachBitmapListenersMirroredAndAtTheChosenResolution() {
        DevicePlayer.wifiOnline("MS5", "wifi-camera_MS5_0001");
        CameraManager.getInstance().mirrorSwitch(true);
        AOADeviceCameraConfig config = new AOADeviceCameraConfig();
        config.SetWidth(1280);
        config.SetHeight(960);
        // A null listener is passed because only the chosen size matters here: the 1280 by 960
        // that the shown frame is scaled to.
        CameraManager.getInstance().resolutionSet(null, config);

        DevicePlayer.frame(halves(64, 48));

        assertEquals(1, frames.size());
        Bitmap shown = frames.get(0);
        assertEquals(1280, shown.getWidth());
        assertEquals(960, shown.getHeight());
        // With mirroring on, pixel (10, 480) of the 1280-wide output maps to column 63 of the
        // 64-wide source, which is blue; unmirrored it would be column 0, which is red. The loose
        // thresholds allow for JPEG colour loss.
        assertTrue(Color.blue(shown.getPixel(10, 480)) > 200 && Color.red(shown.getPixel(10, 480)) < 60);
    }

    @Test
    public void lexinGyroscopeSwitchRoundsTheFrames() {
        DevicePlayer.lexinOnline("ms2", "wifi-camera_MS2_0001");
        CameraManager.getInstance().gyroscopeSwitch(true);
        // The 64 by 36 frame comes out 640 wide, with its corner fully transparent and the point
        // (320, 180) opaque, so the gyroscope switch cuts the frame to a round shape.
        DevicePlayer.frame(halves(64, 36));

        assertEquals(1, frames.size());
        assertEquals(640, frames.get(0).getWidth());
        assertEquals(0, Color.alpha(frames.get(0).getPixel(0, 0)));
        assertEquals(255, Color.alpha(frames.get(0).getPixel(320, 180)));
    }

    @Test
    public void takePhotoSavesAJpegInTheAlbumAndReportsItsPath() throws Exception {
        DevicePlayer.wifiOnline("MS5", "wifi-camera_MS5_0001");
        CameraManager.getInstance().takePhoto(halves(64, 48), (ok, path, type) -> saved.add(ok + " " + type + " " + path));

        await(saved);
        // The report is split into at most three parts so a path containing spaces stays whole.
        // Type 1 marks a photo; type 2 marks a video.
        String[] result = saved.get(0).split(" ", 3);
        assertEquals("true", result[0]);
        assertEquals("1", result[1]);
        File photo = new File(result[2]);
        assertEquals(AppPathInfo.getSaveCameraDataPath2AndroidO(), photo.getParent());
        try (FileInputStream in = new FileInputStream(photo)) {
            // A JPEG file starts with the bytes FF D8.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void videoRecoderWritesAnMp4InTheAlbumAndReportsIt() {
        DevicePlayer.wifiOnline("MS5", "wifi-camera_MS5_0001");
        CameraManager.getInstance().startVideoRecoder();
        // Five frames go in between start and stop so the recorder has something to encode.
        for (int i = 0; i < 5; i++) {
            DevicePlayer.frame(halves(64, 48));
        }
        CameraManager.getInstance().stopVideoRecoder((ok, path, type) -> saved.add(ok + " " + type + " " + path));

        await(saved);
        String[] result = saved.get(0).split(" ", 3);
        assertEquals("true 2", result[0] + " " + result[1]);
        File video = new File(result[2]);
        assertEquals(AppPathInfo.getSaveCameraDataPath2AndroidO(), video.getParent());
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.length() > 0);
        // No file of that name is left in the app's external Movies folder; the recording is
        // reported only at the album path.
        assertFalse(new File(app().getExternalFilesDir("Movies"), video.getName()).exists());
    }

    @Test
    public void usbPhotoAndLexinVideoAreReportedAtTheirAlbumPaths() {
        DevicePlayer.usbOnline();
        CameraManager.getInstance().takePhoto(halves(64, 48), (ok, path, type) -> saved.add(path));
        await(saved);
        assertTrue(saved.get(0), new File(saved.get(0)).isFile());

        // The USB camera is dropped and saved is cleared, so the second wait stops on the video
        // report rather than the photo's.
        DevicePlayer.offline();
        saved.clear();
        DevicePlayer.lexinOnline("ms2", "wifi-camera_MS2_0001");
        CameraManager.getInstance().startVideoRecoder();
        DevicePlayer.frame(halves(64, 36));
        CameraManager.getInstance().stopVideoRecoder((ok, path, type) -> saved.add(path));
        await(saved);
        assertEquals(AppPathInfo.getSaveCameraDataPath2AndroidO(), new File(saved.get(0)).getParent());
        assertTrue(new File(saved.get(0)).length() > 0);
    }

    @Test
    public void resolutionLedAndKeysReachTheirListeners() {
        DevicePlayer.wifiOnline("MS5", "wifi-camera_MS5_0001");
        List<String> resolution = new ArrayList<>();
        CameraEventObserver.OnResolutionListListener listener = new CameraEventObserver.OnResolutionListListener() {
            public void onAcceptResolutionList(List<AOADeviceCameraResolution> list) {
                // The list callback records the count and the size of the third entry, which the
                // expected text fixes as 1920 by 1440.
                resolution.add("list " + list.size() + " " + list.get(2).wWidth + "x" + list.get(2).wHeight);
            }

            public void onAcceptCurrentResolution(AOADeviceCameraConfig config) {
                resolution.add("current " + config.wWidth + "x" + config.wHeight);
            }

            public void resolutionSet(boolean isSuccessful) {
                resolution.add("set " + isSuccessful);
            }
        };
        AOADeviceCameraConfig config = new AOADeviceCameraConfig();
        config.SetWidth(1920);
        config.SetHeight(1440);
        CameraManager.getInstance().acceptResolutionList(listener);
        CameraManager.getInstance().resolutionSet(listener, config);
        CameraManager.getInstance().acceptCurrentResolution(listener);
        // Idling lets any callback posted to the main looper run before the order of the three
        // reports is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[list 3 1920x1440, set true, current 1920x1440]", resolution.toString());

        CameraManager.getInstance().ledOnOrOffSet(true, 2);
        // Switching LED 2 on shows status 1 for it, while LED 1 stays at 0.
        assertEquals(1, CameraManager.getInstance().ledOnOrOffGet(2).ledStatus);
        assertEquals(0, CameraManager.getInstance().ledOnOrOffGet(1).ledStatus);

        List<Integer> keys = new ArrayList<>();
        CameraManager.getInstance().setOnOnKeyPhotoOrRecoderListener(keys::add);
        // The zoom listener stores the negated key, so the one list shows which listener each key
        // reached.
        CameraManager.getInstance().setOnKeyZoomListenerListener(k -> keys.add(-k));
        // For this Wi-Fi camera, DevicePlayer.key sends the key as flags on a frame.
        DevicePlayer.key(CameraConstant.KEY_TYPE_TAKEPHOTO);
        DevicePlayer.key(CameraConstant.KEY_TYPE_ZOOM_MAGNIFY);
        assertEquals("[20, -23]", keys.toString());
    }

    @Test
    public void lexinRecordKeyAlternatesBetweenStartAndEnd() {
        DevicePlayer.lexinOnline("ms2", "wifi-camera_MS2_0001");
        List<Integer> keys = new ArrayList<>();
        CameraManager.getInstance().setOnOnKeyPhotoOrRecoderListener(keys::add);
        // DevicePlayer.key posts the same status value 2 for both record keys on this camera, so
        // the manager itself alternates between begin and end.
        DevicePlayer.key(CameraConstant.KEY_TYPE_RECODE_BEGIN);
        DevicePlayer.key(CameraConstant.KEY_TYPE_RECODER_END);
        assertEquals("[21, 22]", keys.toString());
    }

    @Test
    public void usbDropHandsTheCameraBackToTheWifiDevice() {
        DevicePlayer.wifiOnline("MS5", "wifi-camera_MS5_0001");
        // The USB camera attaches while the Wi-Fi one is online and takes over as the current
        // programme.
        DevicePlayer.usbOnline();
        assertTrue(CameraManager.getInstance().onlineProgrameIsUSB());

        // Dropping the USB camera returns the manager to the Wi-Fi programme with its firmware
        // info kept, while the USB firmware info is cleared.
        DevicePlayer.offline();
        assertTrue(CameraManager.getInstance().onlineProgrameIsBK());
        assertNotNull(CameraManager.getInstance().getDeviceFirmInfo2Type(true));
        assertNull(CameraManager.getInstance().getDeviceFirmInfo2Type(false));
    }
}
