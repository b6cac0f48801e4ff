/*
 * Exercises the home page with Robolectric, using bound devices written to the database before the
 * page opens. The page reads that list on its own HandlerThread and shows it on the main thread,
 * so every test opens it through openHome(), which runs both loopers in that order. DevicePlayer
 * controls whether a device is present: it is reset before each test and switched on and off to
 * show how the grid reorders and relabels devices. The remaining tests tap tabs, popups and
 * dialogs and check the intent, dialog or window state each produces, including the storage
 * permission paths shared with the start guide.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.AppFlow;
import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.camera.DevicePlayer;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.uirelated.functionpage.album.AlbumListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.AddDeviceListActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.SettingHomepageActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.user.UserActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForCameraActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.tmscope.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home page as the app opens it: the device grid, its taps, the tabs, the popups and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Set by openHome; settle() reads the worker thread from this instance.
     */
    private HomePageActivity home;

    @Before
    public void setUp() {
        // Static app state is reset so that each test starts in English with no device online.
        FunctionSwitch.restart = false;
        Strings.setLanguage(Strings.ENGLISH);
        DevicePlayer.reset();
    }

    /**
     * Saves a bound device directly to the database, with an SSID of the model plus "_ssid", which
     * is the SSID later passed to DevicePlayer.wifiOnline to bring that device online; the type
     * picks the card icon, as with TYPE_MS4 and ic_ms4_icon.
     */
    static UserDeviceInfoBean bind(String model, String alias, int type, String name) {
        UserDeviceInfoBean bean = new UserDeviceInfoBean();
        bean.setmModleName(model);
        bean.setmDeviceModelAlias(alias);
        bean.setmDeviceType(type);
        bean.setmDisplayName(name);
        bean.setmDeviceSsid(model + "_ssid");
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(bean);
        return bean;
    }

    /** Opens the home page and waits for its device list to be read and shown. */
    private void openHome() {
        home = AppFlow.home();
        settle();
    }

    private void settle() {
        // The worker is a private HandlerThread field named thread1 on the page, read by
        // reflection; its queue runs first so the device list it posts is waiting when the main
        // looper is idled.
        HandlerThread worker = ReflectionHelpers.getField(home, "thread1");
        shadowOf(worker.getLooper()).idle();
        AppFlow.idle();
    }

    private RecyclerView grid() {
        return home.findViewById(R.id.homepage_recyclerView);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    @Test
    public void boundDevicesShowInTheGrid() {
        // Three devices bound in this order appear in this order while none of them is online.
        bind("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4, "Scope A");
        bind("TUSB", "TYPE-C/Micro USB", UserDeviceInfoBean.TYPE_USB, "Scope B");
        bind("TF1", "f1", UserDeviceInfoBean.TYPE_F1, "Scope C");
        openHome();

        RecyclerView grid = grid();
        // With devices present, the grid shows and the empty view is hidden.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_device_rl).getVisibility());
        assertEquals(3, grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals("Scope A", text(first, R.id.device_name));
        // No device is online after DevicePlayer.reset(), so each card reads Offline.
        assertEquals("Offline", text(first, R.id.device_status));
        assertEquals(R.drawable.ic_ms4_icon, shadowOf(((android.widget.ImageView) first.findViewById(R.id.device_icon)).getDrawable()).getCreatedFromResId());
        // two columns: the second card beside the first, the third on the next row
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(1).getLeft() >= grid.getChildAt(0).getRight());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(0).getBottom());
    }

    @Test
    public void aDeviceIsOnlineWhileTheCameraLayerHasItsProduct() throws InterruptedException {
        bind("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4, "Scope A");
        bind("TF1", "f1", UserDeviceInfoBean.TYPE_F1, "Scope C");
        openHome();
        assertEquals("Scope A", text(grid().getChildAt(0), R.id.device_name));

        // Brings the F1 device online under the SSID that bind() gave it; the page must move its
        // card ahead of the MS4 card.
        DevicePlayer.wifiOnline("TF1", "TF1_ssid");
        // the page asks for the firmware info again on its own thread before it refreshes
        for (int i = 0; i < 100 && !"Scope C".equals(text(grid().getChildAt(0), R.id.device_name)); i++) {
            // Each pass runs the worker's queued task and then the main looper, then sleeps 20 ms;
            // 100 passes limit the wait to about 2 seconds, after which the checks below report
            // the failure.
            settle();
            Thread.sleep(20);
        }
        View first = grid().getChildAt(0);
        assertEquals("Scope C", text(first, R.id.device_name));
        assertEquals("Online", text(first, R.id.device_status));
        // An online status is also marked selected, while the other card stays Offline.
        assertTrue(first.findViewById(R.id.device_status).isSelected());
        assertEquals("Offline", text(grid().getChildAt(1), R.id.device_status));

        // Taking the device offline needs only one settle() for the first card to read Offline
        // again.
        DevicePlayer.offline();
        settle();
        assertEquals("Offline", text(grid().getChildAt(0), R.id.device_status));
    }

    @Test
    public void aDeviceOnlineBeforeItsFirmwareInfoIsShownOnceThePageHasReadIt() throws InterruptedException {
        bind("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4, "Scope A");
        bind("TF1", "f1", UserDeviceInfoBean.TYPE_F1, "Scope C");
        // The device is online before the page opens.
        DevicePlayer.wifiOnline("TF1", "TF1_ssid");
        // its firmware info not read yet when the page opens: the page reads it itself
        ReflectionHelpers.setField(CameraManager.getInstance(), "mWifiCameraFirmInfo", null);
        openHome();
        // Waits for the page's own firmware read, up to 100 passes of 20 ms each.
        for (int i = 0; i < 100 && !"Online".equals(text(grid().getChildAt(0), R.id.device_status)); i++) {
            settle();
            Thread.sleep(20);
        }
        assertEquals("Scope C", text(grid().getChildAt(0), R.id.device_name));
        assertEquals("Online", text(grid().getChildAt(0), R.id.device_status));
    }

    @Test
    public void noDeviceShowsTheEmptyView() {
        openHome();
        // An empty database shows the empty view, with its prompt text, and hides the grid.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_device_rl).getVisibility());
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals("No device yet. Tap here to add one.", text(home.getWindow().getDecorView(), R.id.no_device_tv));
    }

    @Test
    public void tappingADeviceOpensTheCameraScreen() {
        bind("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4, "Scope A");
        openHome();
        // The tap goes to item_bg inside the card, and the page records the device's model, not
        // its display name, as the current device.
        grid().getChildAt(0).findViewById(R.id.item_bg).performClick();
        AppFlow.nextIntent(CameraShowActivity.class);
        assertEquals("TMS4", FunctionSwitch.mCurrentDeviceModel);
    }

    @Test
    public void tappingTheUsbDeviceWithoutCameraPermissionOpensTheGuide() {
        bind("TUSB", "TYPE-C/Micro USB", UserDeviceInfoBean.TYPE_USB, "Scope B");
        openHome();
        grid().getChildAt(0).findViewById(R.id.item_bg).performClick();
        // A USB device without camera permission goes to the camera guide; the true default makes
        // a missing extra fail, so the extra must be present and false.
        Intent guide = AppFlow.nextIntent(GuidePermissionForCameraActivity.class);
        assertFalse(guide.getBooleanExtra("DEVICE_BINDING_TAG", true));
    }

    @Test
    public void addOpensTheDeviceList() {
        openHome();
        // The header add button, the empty-view text and the empty view each open the device list,
        // and each is clicked and checked in turn.
        for (int id : new int[]{R.id.btn_homepage_device_add, R.id.no_device_tv, R.id.no_device_rl_click}) {
            click(id);
            AppFlow.nextIntent(AddDeviceListActivity.class);
        }
    }

    @Test
    public void albumTabWithStoragePermissionOpensTheAlbum() {
        // With both storage permissions granted, the album opens at once, and its bottom-bar extra
        // must be present and true.
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openHome();
        click(R.id.ll_homepage_secret);
        assertTrue(AppFlow.nextIntent(AlbumListActivity.class).getBooleanExtra("SHOW_BOTTOM_BAR_TAG", false));
    }

    @Test
    public void albumTabWithoutPermissionGoesThroughTheGuide() {
        openHome();
        click(R.id.ll_homepage_secret);
        // Peeking leaves the request queued for AppFlow.next, and its request code is checked
        // before the guide is opened.
        ShadowActivity.IntentForResult request = shadowOf(home).peekNextStartedActivityForResult();
        assertEquals(114, request.requestCode);
        GuidePermissionForStorageActivity guide = AppFlow.next(GuidePermissionForStorageActivity.class);
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        guide.findViewById(R.id.guide_permission_next).performClick();
        assertTrue(guide.isFinishing());
        // The guide's result code is handed back to the page for the same request intent, as if
        // the guide had returned, and the page then opens the album.
        shadowOf(home).receiveResult(request.intent, shadowOf(guide).getResultCode(), null);
        AppFlow.nextIntent(AlbumListActivity.class);
    }

    @Test
    public void albumTabAfterARefusalForGoodOffersTheSettings() {
        // This is the flag the storage guide stores after a permanent refusal; with it set, the
        // album tab shows a dialog instead of the guide.
        new SpUtils(AppFlow.app()).putBoolean("STORAGE_PERMISSION_TAG", true);
        openHome();
        click(R.id.ll_homepage_secret);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GeneralDialog);
        assertEquals("Go to settings", ((TextView) dialog.findViewById(R.id.general_dialog_left)).getText().toString());
        dialog.findViewById(R.id.general_dialog_left).performClick();
        AppFlow.idle();
        assertFalse(dialog.isShowing());
        // The dialog's left button opens this app's details page in the system settings, started
        // for a result.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + home.getPackageName(), settings.intent.getDataString());
        assertEquals(131, settings.requestCode);
    }

    @Test
    public void settingsTabOpensTheUserScreen() {
        openHome();
        click(R.id.ll_user_teeth);
        AppFlow.nextIntent(UserActivity.class);
    }

    @Test
    public void commonProblemPopupDimsTheWindowUntilDismissed() {
        openHome();
        click(R.id.homepage_common_problem);
        PopupWindow popup = shadowOf(AppFlow.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup shows, the window is dimmed to alpha 0.5; tapping its row dismisses it
        // and restores alpha to 1.
        assertEquals(0.5f, home.getWindow().getAttributes().alpha, 0.001f);
        popup.getContentView().findViewById(R.id.homepage_pw_common_problem_rl).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void userNamePopupOpensTheHomePageSettings() {
        openHome();
        click(R.id.homepage_username);
        PopupWindow popup = shadowOf(AppFlow.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's settings row opens the settings home and closes the popup.
        popup.getContentView().findViewById(R.id.homepage_pw_setting_rl).performClick();
        AppFlow.nextIntent(SettingHomepageActivity.class);
        assertFalse(popup.isShowing());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        openHome();
        // onKeyDown is called directly with a back key; the exit dialog appears, and cancelling
        // keeps the page open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof AppExitDialog);
        exit.findViewById(R.id.app_exit_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        // A second back opens a new dialog, found again as the latest one, whose confirm button
        // finishes the page.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.app_exit_confirm).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void languageAndWallpaperBroadcastsRefreshThePage() {
        bind("TMS4", "ms4", UserDeviceInfoBean.TYPE_MS4, "Scope A");
        openHome();
        // The language is set first, and the broadcast then makes the open page reread its texts,
        // down to the status on the device card.
        Strings.setLanguage(Strings.SCHINESE);
        AppFlow.app().sendBroadcast(new Intent("LANGUAGE_CHANGE_NOTIFY"));
        AppFlow.idle();
        assertEquals("首页", text(home.getWindow().getDecorView(), R.id.tv_homepage_teeth));
        assertEquals("离线", text(grid().getChildAt(0), R.id.device_status));

        // Uses the same key and value format that the wallpaper detail screen stores; the
        // broadcast makes the page reload its background.
        new SpUtils(AppFlow.app()).putString("LOCAL_WALLPAPER_TAG", "2-5");
        MainFrameHandleInstance.getInstance().sendWallpaperChangeBoradcastNotify();
        AppFlow.idle();
        assertEquals(R.drawable.ic_wallpaper_style2_5, shadowOf(home.findViewById(R.id.home_bg).getBackground()).getCreatedFromResId());
    }
}
