/*
 * Walks through the app's start with Robolectric. A first launch lands on GuideActivity with the
 * user notice dialog; agreeing leads to the storage permission guide and then the home page, while
 * refusing closes the app. Constant.LAUNCHER_FIRST in SpUtils records whether the notice was
 * accepted, and the tests read it back with defaults chosen so that a missing value fails wherever
 * a stored one is expected. Permission results are given either by granting through the
 * application shadow before tapping next or by calling onRequestPermissionsResult directly.
 * FunctionSwitch.restart is static and is cleared before each test, so one test's value does not
 * reach the next.
 */
package com.valsadex.baixiaoer.uirelated.maininitframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.baixiaoer.AppFlow;
import com.valsadex.baixiaoer.uirelated.maininitframe.guide.GuideActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForLocationActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.dialog.UserNoticeDialog;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.tmscope.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: first launch (notice, storage guide, home page), later launches, and the guides.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Both storage permissions, granted together or denied together in the tests below.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        FunctionSwitch.restart = false;
    }

    /**
     * Activity from the latest notice() call, kept so the refusal test can check that this same
     * activity finishes.
     */
    private Activity guide;

    /**
     * Launches from a fresh state and returns the notice dialog that a first launch shows over
     * GuideActivity.
     */
    private Dialog notice() {
        guide = AppFlow.launch();
        assertTrue(guide instanceof GuideActivity);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof UserNoticeDialog);
        assertTrue(notice.isShowing());
        return notice;
    }

    @Test
    public void firstLaunchShowsNoticeThenStorageGuideThenHomePage() {
        Dialog notice = notice();
        notice.findViewById(R.id.user_notice_agree).performClick();
        GuidePermissionForStorageActivity storageGuide = AppFlow.next(GuidePermissionForStorageActivity.class);
        // Agreeing stores false for LAUNCHER_FIRST; the true default makes a missing value fail
        // the check.
        assertFalse(new SpUtils(AppFlow.app()).getBoolean(Constant.LAUNCHER_FIRST, true));
        assertEquals(AppFlow.app().getString(R.string.App_Storage_Permission_Title),
                ((TextView) storageGuide.findViewById(R.id.guide_permission_title)).getText().toString());

        // Permissions are granted before next is tapped, so the guide goes straight on to the home
        // page and finishes.
        shadowOf(AppFlow.app()).grantPermissions(STORAGE);
        storageGuide.findViewById(R.id.guide_permission_next).performClick();
        AppFlow.next(HomePageActivity.class);
        assertTrue(storageGuide.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storageGuideShowsItsWholeExplanationAboveNext() {
        // Native graphics mode gives views sizes from a real layout pass, so the explanation must
        // have a height and must end above the next button.
        notice().findViewById(R.id.user_notice_agree).performClick();
        GuidePermissionForStorageActivity storageGuide = AppFlow.next(GuidePermissionForStorageActivity.class);
        View point = storageGuide.findViewById(R.id.guide_permission_point);
        assertTrue(point.getHeight() > 0);
        assertTrue(point.getBottom() <= storageGuide.findViewById(R.id.guide_permission_next).getTop());
    }

    @Test
    public void refusingTheNoticeLeavesTheApp() {
        Dialog notice = notice();
        notice.findViewById(R.id.user_notice_refuse).performClick();
        // The clock is moved on one second so that any step the refusal schedules for later has
        // run before the checks.
        AppFlow.idleFor(1000);
        assertTrue(guide.isFinishing());
        // With the true default this passes only while the first-launch flag is unset or true, so
        // the notice appears again at the next start and no activity is started.
        assertTrue(new SpUtils(AppFlow.app()).getBoolean(Constant.LAUNCHER_FIRST, true));
        assertEquals(null, shadowOf(AppFlow.app()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesToHomePage() {
        HomePageActivity home = AppFlow.home();
        assertNotNull(home);
        assertTrue(WDApplication.getInstance().isCurrentIsStart());
    }

    @Test
    public void storageGuideRefusedForGoodIsRememberedAndStillContinues() {
        Dialog notice = notice();
        notice.findViewById(R.id.user_notice_agree).performClick();
        GuidePermissionForStorageActivity storageGuide = AppFlow.next(GuidePermissionForStorageActivity.class);
        // Tapping next without a grant requests the permissions, with READ_EXTERNAL_STORAGE first
        // in the request.
        storageGuide.findViewById(R.id.guide_permission_next).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(storageGuide).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests by itself, so a denial of both
        // permissions is delivered by calling the callback directly.
        storageGuide.onRequestPermissionsResult(124, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The refusal is recorded under STORAGE_PERMISSION_TAG, the key HomePageTest sets to reach
        // its go-to-settings dialog, and the app still goes on to the home page.
        assertTrue(new SpUtils(AppFlow.app()).getBoolean("STORAGE_PERMISSION_TAG", false));
        AppFlow.next(HomePageActivity.class);
    }

    @Test
    public void restoredActivityRestartsTheInitialisationOnce() {
        // Marks the notice as already accepted, so the restored activity is treated as a later
        // launch.
        new SpUtils(AppFlow.app()).putBoolean(Constant.LAUNCHER_FIRST, false);
        // Creating with a saved-state Bundle makes onCreate see a restore; this first restored
        // activity finishes and sends the app back to GuideActivity.
        Activity restored = Robolectric.buildActivity(GuidePermissionForStorageActivity.class).create(new Bundle()).get();
        assertTrue(restored.isFinishing());
        AppFlow.nextIntent(GuideActivity.class);
        // A second restore in the same test is not sent back, so the restart happens only once.
        Activity second = Robolectric.buildActivity(GuidePermissionForStorageActivity.class).create(new Bundle()).get();
        assertFalse(second.isFinishing());
    }

    @Test
    public void locationGuideAlwaysContinuesToHomePage() {
        // setup() runs the lifecycle through to resume, so the guide's image is already set when
        // it is checked.
        GuidePermissionForLocationActivity guide = Robolectric.buildActivity(GuidePermissionForLocationActivity.class).setup().get();
        assertNotNull(((ImageView) guide.findViewById(R.id.guide_permission_img)).getDrawable());
        guide.findViewById(R.id.guide_permission_next).performClick();
        // Location is denied through a direct callback, and the guide still leads to the home
        // page.
        guide.onRequestPermissionsResult(124, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        AppFlow.next(HomePageActivity.class);
    }
}
