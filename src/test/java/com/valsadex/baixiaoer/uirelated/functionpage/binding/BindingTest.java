/*
 * Drives the add-device flow with real clicks under Robolectric and checks what ends up in the
 * binding-device database. Each test starts from a fresh home page and walks the list, model
 * screen, guide and connecting screen. The helpers keep those screens in fields so a later
 * assertion can check whether binding finished them. setUp resets the static FunctionSwitch flags,
 * the language and DevicePlayer, because these statics outlive a single test. Without the reset,
 * one test's guard setting, chosen model or online device would carry into the next.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.AppFlow;
import com.valsadex.baixiaoer.logicrelated.camera.DevicePlayer;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceDataBaseManager;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceInitHelpDialog;
import com.valsadex.baixiaoer.uirelated.functionpage.binding.dialog.DeviceNameModifyDialog;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForCameraActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.BaseButtonDialog;
import com.valsadex.tmscope.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The add-device flow from the home page's add button: model list, model screen, guide,
 * connecting and binding, device settings, and the two screens nothing in the flow opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /**
     * Set by openList and connectingScreen, so a test can later assert whether a completed binding
     * finished these screens.
     */
    private HomePageActivity home;
    private AddDeviceListActivity list;
    private AddDeviceBindingNowActivity now;
    private AddDeviceBindingIntroduceActivity guide;

    @Before
    public void setUp() {
        // Every field reset here is static. If they were left alone, the A_GUARD row set or the
        // model chosen by an earlier test would change which rows and tags the next test sees.
        FunctionSwitch.restart = false;
        FunctionSwitch.A_GUARD = false;
        FunctionSwitch.mCurrentDeviceModel = "";
        FunctionSwitch.selectDeviceInfoBean = null;
        // Fixes the locale so string-resource comparisons, such as the help texts, match in every
        // test.
        Strings.setLanguage(Strings.ENGLISH);
        // Clears any device that an earlier test brought online, so a new connecting screen has
        // nothing to bind until a test calls wifiOnline.
        DevicePlayer.reset();
    }

    /**
     * Reaches the binding table through the app's singleton manager. Tests seed it with records
     * and read it back to see what was bound.
     */
    private static BindingDeviceDataBaseManager db() {
        return DataBaseManager.getInstance().getmBindingDeviceDataBaseManager();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares images by the drawable resource that Robolectric's shadow records as the source,
     * not by pixels.
     */
    private static int imageRes(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /**
     * Keeps the home page in a field because the guarded-list test clicks add a second time on the
     * same home page.
     */
    private AddDeviceListActivity openList() {
        home = AppFlow.home();
        home.findViewById(R.id.btn_homepage_device_add).performClick();
        return AppFlow.next(AddDeviceListActivity.class);
    }

    /** Home, add, the TOMLOVDM1 row, connect now, tick, next: the connecting screen. */
    private DeviceInitConnectingActivity connectingScreen() {
        return connectingScreen(R.id.ddl_device_rl);
    }

    /**
     * Clicks the tick before next, because the guide's next button starts disabled. Each
     * intermediate screen is stored so binding's effect on it can be asserted.
     */
    private DeviceInitConnectingActivity connectingScreen(int row) {
        list = openList();
        list.findViewById(row).performClick();
        now = AppFlow.next(AddDeviceBindingNowActivity.class);
        now.findViewById(R.id.add_device_now_btn).performClick();
        guide = AppFlow.next(AddDeviceBindingIntroduceActivity.class);
        guide.findViewById(R.id.device_teeth_introduce_finfish_iv).performClick();
        guide.findViewById(R.id.add_device_introduce_btn).performClick();
        return AppFlow.next(DeviceInitConnectingActivity.class);
    }

    /**
     * Builds a record whose alias and display name are both TOMLOVDM1. The refusal test saves one
     * with a given SSID to act as an already-bound device.
     */
    private static UserDeviceInfoBean record(String product, String ssid) {
        UserDeviceInfoBean bean = new UserDeviceInfoBean();
        bean.setmModleName(product);
        bean.setmDeviceSsid(ssid);
        bean.setmDeviceModelAlias("TOMLOVDM1");
        bean.setmDisplayName("TOMLOVDM1");
        return bean;
    }

    @Test
    public void modelListOffersTheRowsOfTheSwitchAndOpensTheModelScreenWithItsTag() {
        list = openList();
        // With A_GUARD false, only the ddl row shows; the ms4, f1 and usb rows are hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ddl_device_rl).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ms4_device_rl).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.f1_device_rl).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.usb_device_rl).getVisibility());

        // Opens a second list after setting the flag, because the first list was built before the
        // flag changed.
        FunctionSwitch.A_GUARD = true;
        home.findViewById(R.id.btn_homepage_device_add).performClick();
        AddDeviceListActivity guarded = AppFlow.next(AddDeviceListActivity.class);
        for (int id : new int[]{R.id.f1_device_rl, R.id.b3_device_rl, R.id.bk_public_device_rl}) {
            assertEquals(View.VISIBLE, guarded.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, guarded.findViewById(R.id.ddl_device_rl).getVisibility());
        assertEquals(View.GONE, guarded.findViewById(R.id.ms4_device_rl).getVisibility());

        // The bk-public row hands its own tag to the model screen through the DEVICE_MODEL_TAG
        // extra.
        guarded.findViewById(R.id.bk_public_device_rl).performClick();
        Intent intent = AppFlow.nextIntent(AddDeviceBindingNowActivity.class);
        assertEquals("bk-public", intent.getStringExtra("DEVICE_MODEL_TAG"));
    }

    @Test
    public void usbRowAsksForCameraPermissionBeforeTheModelScreen() {
        list = openList();
        // The first tap on the USB row goes to the camera permission guide, not to the model
        // screen.
        list.findViewById(R.id.usb_device_rl).performClick();
        GuidePermissionForCameraActivity cameraGuide = AppFlow.next(GuidePermissionForCameraActivity.class);
        // Grants the permission on the shadow application before next is pressed, so the guide
        // continues to the model screen.
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.CAMERA);
        cameraGuide.findViewById(R.id.guide_permission_next).performClick();
        assertEquals("TYPE-C/Micro USB", AppFlow.nextIntent(AddDeviceBindingNowActivity.class).getStringExtra("DEVICE_MODEL_TAG"));
        // Once the permission is granted, a second tap on the same row goes straight to the model
        // screen with the same tag.
        list.findViewById(R.id.usb_device_rl).performClick();
        assertEquals("TYPE-C/Micro USB", AppFlow.nextIntent(AddDeviceBindingNowActivity.class).getStringExtra("DEVICE_MODEL_TAG"));
    }

    @Test
    public void modelScreenShowsThePictureAndConnectNowOpensTheGuide() {
        openList().findViewById(R.id.ddl_device_rl).performClick();
        now = AppFlow.next(AddDeviceBindingNowActivity.class);
        assertEquals("TOMLOVDM1", text(now, R.id.device_model_tv));
        assertEquals(R.drawable.ic_w01a_icon, imageRes(now.findViewById(R.id.device_teeth_icon)));

        now.findViewById(R.id.add_device_now_btn).performClick();
        Intent intent = AppFlow.nextIntent(AddDeviceBindingIntroduceActivity.class);
        assertEquals("TOMLOVDM1", intent.getStringExtra("DEVICE_MODEL_TAG"));
        // The model screen stays open underneath the guide; only a completed binding finishes it,
        // as the bound-device test checks.
        assertFalse(now.isFinishing());
    }

    @Test
    public void guideTickEnablesNextTheHelpLinkOpensHelpAndNextOpensBinding() {
        openList().findViewById(R.id.ddl_device_rl).performClick();
        AppFlow.next(AddDeviceBindingNowActivity.class).findViewById(R.id.add_device_now_btn).performClick();
        guide = AppFlow.next(AddDeviceBindingIntroduceActivity.class);
        assertEquals(R.drawable.ic_w01a_introduce_en, imageRes(guide.findViewById(R.id.device_teeth_introduce_iv)));
        assertEquals(AppFlow.app().getString(R.string.Device_Init_WiFi_Tip5), text(guide, R.id.device_teeth_introduce_tv));
        View next = guide.findViewById(R.id.add_device_introduce_btn);
        // Next stays disabled until the confirmation tick is pressed. The tick's image then
        // switches to ic_select.
        assertFalse(next.isEnabled());

        guide.findViewById(R.id.device_teeth_introduce_finfish_iv).performClick();
        assertTrue(next.isEnabled());
        assertEquals(R.drawable.ic_select, imageRes(guide.findViewById(R.id.device_teeth_introduce_finfish_iv)));

        guide.findViewById(R.id.device_teeth_introduce_help).performClick();
        DeviceHelpIntroduceActivity help = AppFlow.next(DeviceHelpIntroduceActivity.class);
        assertEquals(AppFlow.app().getString(R.string.Device_Help_Q1), text(help, R.id.help_Q1));
        assertEquals(AppFlow.app().getString(R.string.Device_Help_Title), text(help, R.id.app_topbar_center_text));

        // Sets a stale model before next, so the last assertion shows that next clears it.
        FunctionSwitch.mCurrentDeviceModel = "MS4";
        next.performClick();
        Intent intent = AppFlow.nextIntent(DeviceInitConnectingActivity.class);
        // The connecting screen is told to bind and receives the same model tag that came from the
        // list row.
        assertTrue(intent.getBooleanExtra(DeviceInitConnectingActivity.NEED_BIND_DEVICE_TAG, false));
        assertEquals("TOMLOVDM1", intent.getStringExtra("DEVICE_MODEL_TAG"));
        assertEquals("", FunctionSwitch.mCurrentDeviceModel);
    }

    @Test
    public void aDeviceOfTheChosenModelComesOnlineAndEndsBound() {
        DeviceInitConnectingActivity connecting = connectingScreen();
        assertEquals(View.VISIBLE, connecting.findViewById(R.id.device_wifi_setting_rl).getVisibility());
        // The Wi-Fi tip names the SSID pattern of the chosen model.
        assertTrue(text(connecting, R.id.device_wifi_setting_tip).contains("TOMLOVDM1_xxxx"));
        connecting.findViewById(R.id.device_wifi_setting_btn).performClick();
        // The Wi-Fi button opens the system network picker, which is recognised by its action
        // string.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(AppFlow.app()).getNextStartedActivity().getAction());

        DevicePlayer.wifiOnline("TOMLOVDM1", "TOMLOVDM1_2A6F");
        // A device of the chosen model appears with SSID TOMLOVDM1_2A6F. One second of idle time
        // lets the connecting screen react to it.
        AppFlow.idleFor(1000);

        UserDeviceInfoBean bound = db().acceptBindDeviceInfoFromModel("TOMLOVDM1");
        // The saved record carries the device's SSID, the model alias and the W01A type, and the
        // current model becomes TOMLOVDM1.
        assertEquals("TOMLOVDM1_2A6F", bound.getmDeviceSsid());
        assertEquals("TOMLOVDM1", bound.getmDeviceModelAlias());
        assertEquals(UserDeviceInfoBean.TYPE_W01A, bound.getmDeviceType());
        assertEquals("TOMLOVDM1", FunctionSwitch.mCurrentDeviceModel);
        // Binding finishes the list, model and guide screens and opens the camera screen with
        // BIND_END set. The connecting screen finishes as well.
        assertTrue(list.isFinishing() && now.isFinishing() && guide.isFinishing());
        Intent camera = AppFlow.nextIntent(CameraShowActivity.class);
        assertTrue(camera.getBooleanExtra("BIND_END", false));
        assertTrue(connecting.isFinishing());

        home = AppFlow.home();
        // A freshly opened home page hides the no-device panel once a device is bound.
        assertEquals(View.GONE, home.findViewById(R.id.no_device_rl).getVisibility());
    }

    @Test
    public void aPublicFirmwareRowBindsTheModelTheDeviceReports() {
        FunctionSwitch.A_GUARD = true;
        connectingScreen(R.id.bk_public_device_rl);
        // The public-firmware row does not fix the model: a device reporting MS2 is bound with the
        // MS2 type and display name.
        DevicePlayer.wifiOnline("MS2", "MS2_0001");
        AppFlow.idleFor(1000);
        UserDeviceInfoBean bound = db().acceptBindDeviceInfoFromModel("MS2");
        assertEquals(UserDeviceInfoBean.TYPE_MS2, bound.getmDeviceType());
        assertEquals("MS2", bound.getmDisplayName());
    }

    @Test
    public void aDeviceOfAnotherModelOrAlreadyBoundIsRefused() {
        DeviceInitConnectingActivity connecting = connectingScreen();
        DevicePlayer.wifiOnline("MS4", "Cam-MS4-0001");
        AppFlow.idleFor(1000);
        // An MS4 device on a TOMLOVDM1 flow is not saved. No screen finishes, the Wi-Fi panel
        // stays, and nothing is started.
        assertNull(db().acceptBindDeviceInfoFromModel("MS4"));
        assertFalse(connecting.isFinishing());
        assertFalse(list.isFinishing());
        assertEquals(View.VISIBLE, connecting.findViewById(R.id.device_wifi_setting_rl).getVisibility());
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());

        // Clears the MS4 device so it cannot interfere with the second half of the test.
        DevicePlayer.reset();
        // Pre-binds the exact SSID that the device will then report.
        db().saveBindingDeviceInfo(record("TOMLOVDM1", "TOMLOVDM1_0001"));
        connecting = connectingScreen();
        DevicePlayer.wifiOnline("TOMLOVDM1", "TOMLOVDM1_0001");
        AppFlow.idleFor(1000);
        // Still exactly one record: a device that is already bound is not saved a second time, and
        // the connecting screen stays open.
        assertEquals(1, db().acceptAllBindingDevice().size());
        assertFalse(connecting.isFinishing());
        assertNull(shadowOf(AppFlow.app()).getNextStartedActivity());
    }

    @Test
    public void deviceSettingsShowsTheDeviceRenamesItAndUnbindsIt() {
        connectingScreen();
        DevicePlayer.wifiOnline("TOMLOVDM1", "TOMLOVDM1_2A6F");
        AppFlow.idleFor(1000);
        String version = db().acceptBindDeviceInfoFromModel("TOMLOVDM1").getmDeviceFirmwareVersion();
        CameraShowActivity camera = AppFlow.next(CameraShowActivity.class);
        // Takes the device offline so settings are opened from the camera screen in its
        // not-connected state.
        DevicePlayer.offline();
        AppFlow.idleFor(1000);
        camera.findViewById(R.id.app_topbar_right_image).performClick();
        DeviceSettingActivity setting = AppFlow.next(DeviceSettingActivity.class);
        assertEquals("TOMLOVDM1", text(setting, R.id.device_setting_name_value));
        // The about row shows the firmware version stored in the bound record.
        assertEquals(version, text(setting, R.id.device_setting_about_value));

        setting.findViewById(R.id.device_name_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeviceNameModifyDialog);
        EditText name = dialog.findViewById(R.id.dialog_universal_edit);
        assertEquals("TOMLOVDM1", name.getText().toString());
        BaseButtonDialog buttons = dialog.findViewById(R.id.dialog_universal_button);
        // After clearing, an emoji and a '#' are each rejected and the field stays empty. Pressing
        // OK with an empty name leaves the dialog showing.
        dialog.findViewById(R.id.dialog_universal_clear).performClick();
        name.setText("😀");
        assertEquals("", name.getText().toString());
        name.setText("#");
        assertEquals("", name.getText().toString());
        dialog.findViewById(buttons.getBaseDialogOKbtn()).performClick();
        assertTrue(dialog.isShowing());

        name.setText("Bench cam");
        // A valid name is saved to the database and shown on the settings screen. The dialog
        // closes only after the main looper idles.
        dialog.findViewById(buttons.getBaseDialogOKbtn()).performClick();
        AppFlow.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Bench cam", db().acceptBindDeviceInfoFromModel("TOMLOVDM1").getmDisplayName());
        assertEquals("Bench cam", text(setting, R.id.device_setting_name_value));

        // Delete removes the only record, starts the home page and finishes the settings screen.
        setting.findViewById(R.id.device_setting_delete).performClick();
        assertTrue(db().acceptAllBindingDevice().isEmpty());
        AppFlow.next(HomePageActivity.class);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void theHelpDialogShowsItsTextsAndClosesOnGotIt() {
        DeviceInitConnectingActivity connecting = connectingScreen();
        // The help dialog is built directly on the connecting screen, because no click in the flow
        // opens it.
        DeviceInitHelpDialog dialog = new DeviceInitHelpDialog(connecting);
        dialog.show();
        assertEquals(AppFlow.app().getString(R.string.Device_Init_Help_Tip2),
                ((TextView) dialog.findViewById(R.id.dialog_init_help_content2)).getText().toString());
        TextView got = dialog.findViewById(R.id.dialog_init_help_got);
        assertEquals(AppFlow.app().getString(R.string.App_GuideView_Click), got.getText().toString());
        got.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAutoConnectScreenShowsItsTexts() {
        home = AppFlow.home();
        // The auto-connect screen is reached only through MainFrameHandleInstance, not from any
        // button in the flow.
        MainFrameHandleInstance.getInstance().showDeviceAutoConnectActivity(home, false);
        DeviceAutoConnectActivity auto = AppFlow.next(DeviceAutoConnectActivity.class);
        assertEquals(AppFlow.app().getString(R.string.App_Device_Binding), text(auto, R.id.app_topbar_center_text));
        assertEquals(AppFlow.app().getString(R.string.Device_Connecting), text(auto, R.id.connect_progress_tv));
        assertEquals(AppFlow.app().getString(R.string.Device_Connecting_Tip), text(auto, R.id.connect_progress_tip));
    }
}
