/*
 * Exercises the camera screen for each device type, opened the way the home page opens it. open()
 * saves a bound device, taps its row on the home page and builds CameraShowActivity from the
 * intent that tap started, so the screen gets the same extras it would get in the app.
 * DevicePlayer then brings devices online or offline, feeds frames and presses device keys. The
 * tests check which view sits first in camera_show_rl and how the controls respond, including the
 * locked state that follows a licence failure. Saved photos and videos are checked as files in the
 * album directory, which setUp empties before each test.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.camerashow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.serenegiant.usb.Size;
import com.valsadex.baixiaoer.AppFlow;
import com.valsadex.baixiaoer.logicrelated.camera.CameraConstant;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.DevicePlayer;
import com.valsadex.baixiaoer.logicrelated.camera.valsadex_new.ValsadexCameraNew;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.uirelated.functionpage.album.AlbumListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.DeviceSettingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ConnectView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.DentalMirrorView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.EarMirrorView;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.view.ScalingView;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.CameraDeviceInitializationErrorDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.FilterPopupWindow;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.ModelChangePromptDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.PermissionRemindDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.view.rollhorizontally.BottomView;
import com.valsadex.tmscope.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera screen as the app opens it: a bound device tapped on the home page, the device
 * played by DevicePlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraShowTest {

    /**
     * Kept so the landscape test can push a configuration change into the running screen.
     */
    private ActivityController<CameraShowActivity> controller;
    private CameraShowActivity screen;
    private File album;

    @Before
    public void setUp() {
        FunctionSwitch.restart = false;
        Strings.setLanguage(Strings.ENGLISH);
        // Restores the normal mask mode, because the F1 test leaves Constant.CIRCLE_MODE set to
        // CIRCLE.
        Constant.CIRCLE_MODE = Constant.NORMAL;
        DevicePlayer.reset();
        album = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
        // listFiles returns null when the directory does not exist yet, and the loop condition
        // covers that. Only plain files directly in the album are removed.
        File[] old = album.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    /** Binds the device, taps it on the home page and opens the camera screen it starts. */
    private void open(String model, String alias, int type) {
        UserDeviceInfoBean bean = new UserDeviceInfoBean();
        bean.setmModleName(model);
        bean.setmDeviceModelAlias(alias);
        bean.setmDeviceType(type);
        bean.setmDisplayName(model);
        // Derives the SSID as model plus "_ssid", for example "TMS4_ssid". This matches the SSID
        // the tests pass to DevicePlayer when they bring that device online.
        bean.setmDeviceSsid(model + "_ssid");
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(bean);
        HomePageActivity home = AppFlow.home();
        // Idles the looper of the HandlerThread in the home page's thread1 field first, then the
        // main looper. Work posted through that thread is then finished before the first row of
        // the recycler view is looked up and tapped.
        shadowOf(((HandlerThread) ReflectionHelpers.getField(home, "thread1")).getLooper()).idle();
        AppFlow.idle();
        ((RecyclerView) home.findViewById(R.id.homepage_recyclerView)).getChildAt(0).findViewById(R.id.item_bg).performClick();
        Intent intent = AppFlow.nextIntent(CameraShowActivity.class);
        // setup() drives the activity through create, start and resume with the intent from the
        // home page.
        controller = Robolectric.buildActivity(CameraShowActivity.class, intent).setup();
        screen = controller.get();
        AppFlow.idle();
    }

    /** A finger's tap: it clicks only an enabled, clickable view. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share the same down time. The up event comes 20 ms later, well short of a
        // long press. Real touch events, unlike performClick, pass through the view's own touch
        // handling. The click that handling posts runs during the following idle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1, 1, 0));
        AppFlow.idle();
    }

    private View find(int id) {
        return screen.findViewById(id);
    }

    private void tap(int id) {
        tap(find(id));
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /**
     * The first child of camera_show_rl is the mode view the screen placed. Tests identify the
     * screen's state by its class.
     */
    private View shown() {
        return ((ViewGroup) find(R.id.camera_show_rl)).getChildAt(0);
    }

    private static Bitmap halves() {
        // A 64 by 48 frame whose columns below x = 32 are red and the rest blue. After a
        // horizontal mirror, pixel (4, 24) turns blue.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                b.setPixel(x, y, x < 32 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    private Bitmap picture(int id) {
        return ((BitmapDrawable) ((ImageView) find(id)).getDrawable()).getBitmap();
    }

    private int drawn(int id) {
        return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for a file ending in the suffix to appear in the album (saved on a worker thread). */
    private File awaitSaved(String suffix) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all, idling the main
        // looper each round so callbacks from the saver can run. A file must also be longer than
        // zero bytes, so one that has just been created but not yet written does not count.
        for (int i = 0; i < 500; i++) {
            AppFlow.idle();
            File[] files = album.listFiles();
            for (int j = 0; files != null && j < files.length; j++) {
                if (files[j].getName().endsWith(suffix) && files[j].length() > 0) {
                    return files[j];
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing saved in the album");
    }

    @Test
    public void notConnectedScreenAndItsButtons() {
        open("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4);

        assertTrue(shown() instanceof ConnectView);
        assertEquals("MS4", text(R.id.app_topbar_center_text));
        assertEquals(View.VISIBLE, find(R.id.device_init_btn).getVisibility());
        tap(R.id.app_topbar_right_image);
        // The settings screen opens from the top-bar right icon even while no device is connected.
        AppFlow.nextIntent(DeviceSettingActivity.class);
        tap(R.id.device_init_btn);
        // The init button swaps the init panel for the Wi-Fi setting panel.
        assertEquals(View.VISIBLE, find(R.id.device_wifi_setting_rl).getVisibility());
        assertEquals(View.GONE, find(R.id.device_init_rl).getVisibility());
        tap(R.id.device_wifi_setting_btn);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(screen).getNextStartedActivity().getAction());
        tap(R.id.app_topbar_left_image);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dentalMirrorShowsThePictureWhileOnlineAndLocksAfterTheLicenceFailure() throws Exception {
        open("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4);
        // The bound device comes online after the screen is open, which switches the connect view
        // to the dental mirror.
        DevicePlayer.wifiOnline("TMS4", "TMS4_ssid");

        assertTrue(shown() instanceof DentalMirrorView);
        DevicePlayer.frame(halves());
        assertNotNull(picture(R.id.camera_image));
        // the licence failure makes the shutter and the other buttons unclickable
        assertEquals(R.drawable.ic_take_photo_unclick, drawn(R.id.camerashow_take_photo));
        tap(R.id.camerashow_take_photo);
        tap(R.id.camerashow_ratio_bt);
        assertEquals(View.GONE, find(R.id.camerashow_ratio_ll).getVisibility());
        assertFalse(find(R.id.mirror_off_tv).isClickable());
        // The sleep and idle give a save on the worker thread time to appear. The album stays
        // empty, or missing, which also counts as zero.
        Thread.sleep(200);
        AppFlow.idle();
        assertEquals(0, album.exists() ? album.list().length : 0);

        DevicePlayer.offline();
        // Going offline puts the connect view back.
        assertTrue(shown() instanceof ConnectView);
    }

    @Test
    public void dentalMirrorOpenedWithARefusedDeviceAlreadyOnlineStaysLocked() throws Exception {
        // This time the device is online before the screen opens. Every control tried afterwards,
        // including the device's own photo key, stays locked.
        DevicePlayer.wifiOnline("TMS4", "TMS4_ssid");
        open("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4);
        assertTrue(shown() instanceof DentalMirrorView);
        DevicePlayer.frame(halves());

        tap(R.id.camerashow_take_photo);
        DevicePlayer.key(CameraConstant.KEY_TYPE_TAKEPHOTO);
        tap(R.id.camerashow_album);
        tap(R.id.camerashow_split_screen);
        Thread.sleep(200);
        AppFlow.idle();
        assertEquals(0, album.exists() ? album.list().length : 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The split-screen tap leaves the requested orientation unspecified, and the album tap
        // starts nothing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.getRequestedOrientation());
    }

    @Test
    public void anotherProductComingOnlineOpensNoCameraView() {
        open("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4);
        // A product other than the bound one coming online leaves the connect view in place.
        DevicePlayer.wifiOnline("TMS9", "TMS9_ssid");
        assertTrue(shown() instanceof ConnectView);
    }

    @Test
    public void dentalMirrorTurnedSidewaysShowsTheAlbumBesideThePicture() throws Exception {
        album.mkdirs();
        // A single JPEG is placed in the album before opening, so the landscape album pager has
        // exactly one page.
        try (FileOutputStream out = new FileOutputStream(new File(album, "Photo_1.JPG"))) {
            halves().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DevicePlayer.lexinOnline("TMS2", "TMS2_ssid");
        open("TMS2", "ms2", UserDeviceInfoBean.TYPE_MS2);
        // In portrait, the comparison pager is hidden.
        assertEquals(View.GONE, find(R.id.conpare_viewpage).getVisibility());

        // the system's configuration, turned sideways (the page's own carries the app's language)
        Configuration land = new Configuration(AppFlow.app().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        ViewGroup pager = (ViewGroup) find(R.id.conpare_viewpage);
        // Polls up to 300 rounds of 10 ms until the pager gets a child. Its pages appear only
        // after the configuration change has been handled.
        for (int i = 0; i < 300 && pager.getChildCount() == 0; i++) {
            AppFlow.idle();
            Thread.sleep(10);
        }
        assertTrue(shown() instanceof DentalMirrorView);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getChildCount());

        Strings.setLanguage(Strings.SCHINESE);
        // The language is changed by the broadcast alone, and the album label updates without
        // reopening the screen.
        AppFlow.app().sendBroadcast(new Intent("LANGUAGE_CHANGE_NOTIFY"));
        AppFlow.idle();
        assertEquals("相册", text(R.id.camerashow_album_tv));
    }

    /** The USB camera attached and tapped on the home page (its licence check passes). */
    private void openUsb() {
        // The camera permission is granted before the USB device comes online and before the
        // screen opens.
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.CAMERA);
        DevicePlayer.usbOnline();
        open("TYPE-C/Micro USB", "TYPE-C/Micro USB", UserDeviceInfoBean.TYPE_USB);
        assertTrue(shown() instanceof EarMirrorView);
        DevicePlayer.frame(halves());
    }

    @Test
    public void usbCameraSavesPhotosAndVideosIntoTheAlbum() throws Exception {
        openUsb();
        assertNotNull(picture(R.id.device_camera_show));
        tap(R.id.camerashow_take_photo);
        awaitSaved(".JPG");

        // Switches to video mode, so the shutter starts a recording instead of taking a photo. One
        // second of idle time advances the timer to 00:01.
        tap(R.id.change_video_model_tv);
        tap(R.id.camerashow_take_photo);
        assertEquals(View.VISIBLE, find(R.id.camerashow_take_recode_ll).getVisibility());
        AppFlow.idleFor(1000);
        assertEquals("00:01", text(R.id.camera_take_recode_time));
        // Frames are fed during the recording before the shutter stops it and the .mp4 file is
        // awaited.
        for (int i = 0; i < 3; i++) {
            DevicePlayer.frame(halves());
        }
        tap(R.id.camerashow_take_photo);
        assertEquals(View.GONE, find(R.id.camerashow_take_recode_ll).getVisibility());
        awaitSaved(".mp4");
    }

    @Test
    public void aDropWhileRecordingSavesTheVideoIntoTheAlbum() throws Exception {
        openUsb();
        tap(R.id.change_video_model_tv);
        tap(R.id.camerashow_take_photo);
        for (int i = 0; i < 3; i++) {
            DevicePlayer.frame(halves());
        }
        // Dropping the device mid-recording returns to the connect view and still saves the video.
        // Exactly one file confirms that no photo was saved alongside it.
        DevicePlayer.offline();
        assertTrue(shown() instanceof ConnectView);
        awaitSaved(".mp4");
        assertEquals(1, album.list().length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void usbZoomAndMirror() {
        openUsb();
        // Two magnify taps and one narrow tap leave the label at 2X. The picture's horizontal
        // scale reads 1.4, pivoted at half its height.
        tap(R.id.camera_amplification_rl);
        tap(R.id.camera_amplification_rl);
        tap(R.id.camera_narrow_rl);
        AppFlow.idleFor(100);
        assertEquals("2X", text(R.id.scale_text));
        View picture = find(R.id.device_camera_show);
        assertEquals(1.4f, picture.getScaleX(), 0.01f);
        assertEquals(picture.getHeight() / 2f, picture.getPivotY(), 1f);

        tap(R.id.camera_mirror_rl);
        // A frame fed after the mirror tap is flipped horizontally: the left edge, red in the
        // source, now reads more blue than red.
        DevicePlayer.frame(halves());
        int left = picture(R.id.device_camera_show).getPixel(4, 24);
        assertTrue(Color.blue(left) > Color.red(left));
    }

    @Test
    public void usbMaskAndResolutionPicker() {
        // The helper's size list and current resolution are set before opening, so the screen
        // reads 640x480 and lists both sizes.
        UVCCameraHelper.getInstance().supportedSizes.clear();
        UVCCameraHelper.getInstance().supportedSizes.add(new Size(640, 480));
        UVCCameraHelper.getInstance().supportedSizes.add(new Size(1280, 720));
        UVCCameraHelper.getInstance().updateResolution(640, 480);
        openUsb();
        assertEquals("640x480", text(R.id.camerashow_resolution));
        tap(R.id.camera_mask_rl);
        assertEquals(View.VISIBLE, find(R.id.camera_mask_bg).getVisibility());
        // At 640x480 the mask uses ic_mask_icon3. After switching to 1280x720 it uses
        // ic_mask_icon2.
        assertEquals(R.drawable.ic_mask_icon3, drawn(R.id.camera_mask_bg));

        tap(R.id.camerashow_resolution);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.resolution_list);
        // the USB camera offers 1920x1440 before the sizes it lists
        assertEquals(3, list.getAdapter().getCount());
        // Item 2 is 1280x720, because 1920x1440 comes first, then the two listed sizes. Choosing
        // it closes the dialog and changes the preview width.
        shadowOf(list).performItemClick(2);
        AppFlow.idle();
        assertFalse(dialog.isShowing());
        assertEquals("1280x720", text(R.id.camerashow_resolution));
        assertEquals(R.drawable.ic_mask_icon2, drawn(R.id.camera_mask_bg));
        assertEquals(1280, UVCCameraHelper.getInstance().getPreviewWidth());
    }

    @Test
    public void usbFullScreenLockAlbumSplitScreenAndALaterLicenceFailure() {
        openUsb();
        // Tapping the picture area hides the top bar, and tapping again brings the controls back.
        tap(R.id.homepage_camera_show_ll);
        assertEquals(View.INVISIBLE, find(R.id.camerashow_topbar).getVisibility());
        tap(R.id.homepage_camera_show_ll);
        assertEquals(View.VISIBLE, find(R.id.camerashow_function_rl_bottom).getVisibility());
        // The lock hides the back button and shows the lock-off icon. A second tap restores them.
        tap(R.id.camerashow_lock);
        assertEquals(View.INVISIBLE, find(R.id.camerashow_back).getVisibility());
        assertEquals(R.drawable.ic_lock_off_icon, drawn(R.id.camerashow_lock));
        tap(R.id.camerashow_lock);
        assertEquals(View.VISIBLE, find(R.id.camerashow_back).getVisibility());

        tap(R.id.camerashow_album_rl);
        AppFlow.nextIntent(AlbumListActivity.class);
        tap(R.id.camerashow_screen);
        // The screen button requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        // A licence failure arriving after the USB camera is already showing locks zoom at 1X and
        // disables the shutter. Back still finishes the screen.
        MainFrameHandleInstance.getInstance().sendLicenseCheckErrorAndOnlineBoradcastNotify();
        AppFlow.idle();
        tap(R.id.camera_amplification_rl);
        assertEquals("1X", text(R.id.scale_text));
        assertFalse(find(R.id.camerashow_take_photo).isEnabled());
        tap(R.id.camerashow_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void earMirrorForF1OffersCircleMaskAndLedButIgnoresThemAfterTheLicenceFailure() throws Exception {
        DevicePlayer.wifiOnline("F1", "F1_ssid");
        open("F1", "f1", UserDeviceInfoBean.TYPE_F1);

        assertTrue(shown() instanceof EarMirrorView);
        // F1 shows the LED control and the circle mask instead of the mask row, and it switches
        // the mask mode to CIRCLE with circle saving on.
        assertEquals(View.VISIBLE, find(R.id.camera_led_rl).getVisibility());
        assertEquals(View.GONE, find(R.id.camera_mask_rl).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.camera_mask_circle).getVisibility());
        assertEquals(Constant.CIRCLE, Constant.CIRCLE_MODE);
        assertTrue(CameraConstant.SAVE_CIRCLE);
        int led = drawn(R.id.camera_led);
        // Under the licence lock, the circle and LED taps change nothing, and the album icon shows
        // its pressed drawable.
        tap(R.id.camera_circle_rl);
        tap(R.id.camera_led_rl);
        assertEquals(Constant.CIRCLE, Constant.CIRCLE_MODE);
        assertEquals(led, drawn(R.id.camera_led));
        assertEquals(R.drawable.ic_album_icon_press, drawn(R.id.camerashow_album));

        // the device's zoom key still zooms; its photo key is locked with the shutter
        DevicePlayer.key(CameraConstant.KEY_TYPE_ZOOM_MAGNIFY);
        assertEquals("2X", text(R.id.scale_text));
        DevicePlayer.key(CameraConstant.KEY_TYPE_TAKEPHOTO);
        Thread.sleep(200);
        AppFlow.idle();
        assertEquals(0, album.exists() ? album.list().length : 0);
    }

    @Test
    public void scalingViewShowsTheBatteryAndIgnoresItsControlsAfterTheLicenceFailure() {
        // The status is installed before the device comes online so the first reading shows 45
        // percent and charging. The capability bits are set on the firm info before opening, so
        // ScalingView offers the motor control.
        WifiCameraStatusInfo status = new WifiCameraStatusInfo();
        status.battery = 45;
        status.isCharge = 1;
        status.workMode = 2;
        WifiCameraApi.getInstance().gWifiCamera.statusInfo = status;
        DevicePlayer.wifiOnline("TMS5", "TMS5_ssid");
        WifiCameraFirmInfo firmInfo = ((ValsadexCameraNew) ReflectionHelpers.getField(CameraManager.getInstance(),
                "mValsadexCameraNew")).getWifiCameraFirmInfo();
        firmInfo.capability = firmInfo.CAMCAP_MODE | firmInfo.CAMCAP_MOTOR | firmInfo.CAMCAP_ADEFFECT;
        open("TMS5", "ms5", UserDeviceInfoBean.TYPE_MS5);

        assertTrue(shown() instanceof ScalingView);
        DevicePlayer.frame(halves());
        assertNotNull(picture(R.id.device_camera_show));
        assertEquals("45%", text(R.id.electricity_tv));
        assertEquals(View.VISIBLE, find(R.id.electricity_charging).getVisibility());
        // 45 percent maps to the ic_electricity_50 image.
        assertEquals(R.drawable.ic_electricity_50, drawn(R.id.electricity_progress));
        assertEquals(View.VISIBLE, find(R.id.camerashow_motor).getVisibility());
        assertFalse(find(R.id.camerashow_take_photo).isEnabled());

        tap(R.id.camera_color_model_rl);
        tap(R.id.motor_switch_rl);
        tap(R.id.soft_light_model_rl);
        tap(R.id.camerashow_motor);
        tap(R.id.system_seekbar_img);
        tap(R.id.system_camera);
        assertEquals(R.drawable.ic_filter_black_white_model, drawn(R.id.camera_color_model_img));
        assertEquals(R.drawable.ic_motor_open_icon, drawn(R.id.motor_switch_img));
        // -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE. The brightness slider's tap
        // left the window's brightness untouched.
        assertEquals(-1f, screen.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(View.GONE, find(R.id.camerashow_motor_change_ll).getVisibility());
        assertEquals(View.GONE, find(R.id.system_seekbar).getVisibility());
        assertEquals(View.GONE, find(R.id.system_camera_showw).getVisibility());

        BottomView modes = (BottomView) find(R.id.scroll_bottom_view);
        // Selects index 0. The swipe from x = 300 to x = 100 that follows leaves the selection
        // unchanged.
        modes.clickMove(0, false);
        int mode = modes.getSelected_index();
        long t = SystemClock.uptimeMillis();
        modes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        modes.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals(mode, modes.getSelected_index());
        status.battery = 90;
        // A later status reading of 90 percent still leaves the label at 45%.
        CameraManager.getInstance().getCameraInfo(3, status);
        AppFlow.idle();
        assertEquals("45%", text(R.id.electricity_tv));
    }

    @Test
    public void dialogsAndFilterPopupWorkWhenCreated() {
        HomePageActivity home = AppFlow.home();
        List<String> messages = new ArrayList<>();
        // Records each message as its what value and its obj, so the exact sequence the dialogs
        // send can be compared as one string.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                messages.add(msg.what + " " + msg.obj);
            }
        };
        FilterPopupWindow filter = new FilterPopupWindow(home, handler);
        filter.showAtLocation(home.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        tap(filter.getContentView().findViewById(R.id.natural_rl));
        assertEquals(FilterPopupWindow.FILTER_NATURAL_MODEL, FunctionSwitch.filterModel);
        assertEquals(View.VISIBLE, filter.getContentView().findViewById(R.id.natural_select_icon).getVisibility());
        tap(filter.getContentView().findViewById(R.id.filter_back_rl));
        assertFalse(filter.isShowing());

        ModelChangePromptDialog prompt = new ModelChangePromptDialog(home, handler);
        prompt.show();
        prompt.showModelPrompt(3, 2);
        tap(prompt.findViewById(R.id.dialog_confirm_tv));
        // Confirming the prompt sends two messages in this order. The second carries 2, the second
        // argument given to showModelPrompt.
        assertEquals("[95 null, 11 2]", messages.toString());

        PermissionRemindDialog remind = new PermissionRemindDialog(home);
        remind.show();
        tap(remind.findViewById(R.id.permission_dialog_go_setting));
        // Go-to-settings starts an activity for a result, with request code 131.
        assertEquals(131, shadowOf(home).getNextStartedActivityForResult().requestCode);

        MainFrameHandleInstance.getInstance().sendRegistErrorBoradcastNotify(3);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof CameraDeviceInitializationErrorDialog);
        // The error text ends with the code passed to the broadcast, in parentheses.
        assertEquals("The camera could not be started. Please connect it again. (3)",
                ((TextView) error.findViewById(R.id.init_error_content)).getText().toString());
        tap(error.findViewById(R.id.init_error_confirm));
        assertFalse(error.isShowing());
        // a later failure, once another screen is current, shows there with its own code
        HomePageActivity later = AppFlow.home();
        MainFrameHandleInstance.getInstance().sendRegistErrorBoradcastNotify(5);
        Dialog again = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the newer home page. A later failure appears on whichever
        // screen is current, not on the one that showed the first error.
        assertEquals(later, ((android.content.ContextWrapper) again.getContext()).getBaseContext());
        assertTrue(((TextView) again.findViewById(R.id.init_error_content)).getText().toString().endsWith("(5)"));
        tap(again.findViewById(R.id.init_error_confirm));

        // The progress dialog is initialised with a message before it is shown. Hiding it
        // dismisses the same dialog.
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(home, "Loading");
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Loading", ((TextView) progress.findViewById(R.id.center_progress_msg)).getText().toString());
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        assertFalse(progress.isShowing());
    }
}
