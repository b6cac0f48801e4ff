/*
 * Drives the settings branch of the app through Robolectric, starting each test from a home page
 * opened in English and reaching the user screen through its settings tab. Clicks on real views
 * lead to the next activity or intent through AppFlow. The tests then check views, stored
 * preferences and screens that were already open. Language and wallpaper choices are read back
 * from SpUtils and from screens created both before and after the choice, so a test fails if an
 * open screen misses a live update or a new screen misses the stored value. Strings keeps the
 * language statically, so setUp sets it as well as tearDown.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.valsadex.baixiaoer.AppFlow;
import com.valsadex.baixiaoer.uirelated.functionpage.secret.SecretActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.secret.SecretVideoActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.SettingHomepageActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.WallpaperDetailShowActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.WallpaperSettingActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.setting.wallpaper.WallpaperStyleShowActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.tmscope.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * The home page's settings tab: the user page, the language, the wallpaper and the private videos.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Home page opened in setUp and kept for the whole test, so tests can check that it follows
     * language and wallpaper changes made on later screens.
     */
    private HomePageActivity home;

    @Before
    public void setUp() {
        // FunctionSwitch.restart is a static field, so a value left by another test would carry
        // into this one; it is cleared before the home page starts.
        FunctionSwitch.restart = false;
        Strings.setLanguage(Strings.ENGLISH);
        home = AppFlow.home();
    }

    @After
    public void tearDown() {
        // Strings keeps the language in a static field: leave the default (English) to other tests.
        Strings.setLanguage(Strings.ENGLISH);
    }

    /**
     * Taps the home page's settings tab and returns the user screen it opens; it always starts
     * from the same home instance, so it can be called again after deeper screens were visited.
     */
    private UserActivity user() {
        home.findViewById(R.id.ll_user_teeth).performClick();
        return AppFlow.next(UserActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the image's current drawable was loaded from, read through
     * Robolectric's drawable shadow, so tests compare against R.drawable constants instead of
     * pixels.
     */
    private static int shown(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void userPageRowsOpenLanguageSettingsAndSecret() {
        // All three rows are clicked on the same user screen, one after another, and each is
        // checked against the activity its intent names.
        UserActivity user = user();
        assertEquals("Language", text(user, R.id.user_language_tv));
        user.findViewById(R.id.user_language_rl).performClick();
        AppFlow.nextIntent(WSLanguageCVActivity.class);
        user.findViewById(R.id.user_setting_rl).performClick();
        AppFlow.nextIntent(SettingHomepageActivity.class);
        user.findViewById(R.id.user_secret_rl).performClick();
        AppFlow.nextIntent(SecretActivity.class);
    }

    @Test
    public void choosingChineseChangesStringsAndTheHomePage() {
        assertEquals("Settings", text(home, R.id.tv_homepage_user));
        user().findViewById(R.id.user_language_rl).performClick();
        WSLanguageCVActivity language = AppFlow.next(WSLanguageCVActivity.class);
        // English was set in setUp, so its check mark is the one showing before any choice is
        // made.
        assertEquals(View.VISIBLE, language.findViewById(R.id.language_english_img).getVisibility());

        // Choosing simplified Chinese must reach the stored preference, the Strings lookup and the
        // texts of screens already open.
        language.findViewById(R.id.language_schinese_rl).performClick();
        AppFlow.idle();
        // The empty default makes a missing preference fail the check instead of matching by
        // chance.
        assertEquals(Strings.SCHINESE, new SpUtils(AppFlow.app()).getString(Strings.LANGUAGE_TAG, ""));
        assertEquals("设置", Strings.getString(R.string.App_Setting, language));
        // The home page was created before the choice, so this shows that it relabels itself while
        // still open.
        assertEquals("设置", text(home, R.id.tv_homepage_user));
        assertEquals("语言", text(language, R.id.app_topbar_center_text));
        assertEquals(View.VISIBLE, language.findViewById(R.id.language_schinese_img).getVisibility());

        // the settings home's layout texts follow the language chosen in the app, both ways
        user().findViewById(R.id.user_setting_rl).performClick();
        // A settings home created after the choice shows Chinese. Switching back on the same
        // language screen and opening another settings home must show English again.
        assertEquals("设置", text(AppFlow.next(SettingHomepageActivity.class), R.id.app_topbar_center_text));
        // The language screen opened earlier is still usable, so its English row is clicked
        // directly instead of reopening it.
        language.findViewById(R.id.language_english_rl).performClick();
        AppFlow.idle();
        user().findViewById(R.id.user_setting_rl).performClick();
        assertEquals("Settings", text(AppFlow.next(SettingHomepageActivity.class), R.id.app_topbar_center_text));
    }

    @Test
    public void choosingAWallpaperStoresItAndHomeAndPreviewFollow() {
        // The preview starts at the default wallpaper because no choice has been stored at the
        // start of the test.
        user().findViewById(R.id.user_setting_rl).performClick();
        SettingHomepageActivity settings = AppFlow.next(SettingHomepageActivity.class);
        ImageView preview = settings.findViewById(R.id.current_wallpaper_img);
        assertEquals(R.drawable.ic_wallpaper_default, shown(preview));

        settings.findViewById(R.id.setting_wallpaper_rl).performClick();
        // Opens the gallery of the second wallpaper style.
        AppFlow.next(WallpaperSettingActivity.class).findViewById(R.id.wallpaper_style2).performClick();
        WallpaperStyleShowActivity style = AppFlow.next(WallpaperStyleShowActivity.class);
        ViewGroup grid = style.findViewById(R.id.wallpaper_style_show_rv);
        // Nine images are laid out three per row: the first and third share a top edge, and the
        // fourth starts lower.
        assertEquals(9, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());

        // Child index 4 is the fifth image of style 2, so the detail shows ic_wallpaper_style2_5
        // and the stored key becomes "2-5": style 2, then position 5 counted from one.
        grid.getChildAt(4).performClick();
        WallpaperDetailShowActivity detail = AppFlow.next(WallpaperDetailShowActivity.class);
        assertEquals(R.drawable.ic_wallpaper_style2_5, shown(detail.findViewById(R.id.detail_img)));
        // Confirming stores the choice, starts the settings home again and finishes the detail
        // screen.
        detail.findViewById(R.id.detail_confirm).performClick();
        assertEquals("2-5", new SpUtils(AppFlow.app()).getString("LOCAL_WALLPAPER_TAG", ""));
        AppFlow.nextIntent(SettingHomepageActivity.class);
        assertTrue(detail.isFinishing());
        // preview is the view found before the choice, so the settings screen that was already
        // open updated itself in place; the home page behind it must follow as well.
        assertEquals(R.drawable.ic_wallpaper_style2_5, shown(preview));
        assertEquals(R.drawable.ic_wallpaper_style2_5,
                shadowOf(home.findViewById(R.id.home_bg).getBackground()).getCreatedFromResId());
        // a later start shows the stored wallpaper too
        assertEquals(R.drawable.ic_wallpaper_style2_5,
                shadowOf(AppFlow.home().findViewById(R.id.home_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void secretRowsShowTheDurationAndPlayTheirVideo() {
        // The URI below spells the first video's resource id as a literal; this check fails first
        // if R.raw.secret_video1 ever takes another value, instead of the metadata silently going
        // missing.
        assertEquals(2131492866, R.raw.secret_video1);
        Uri video = Uri.parse("android.resource://" + AppFlow.app().getPackageName() + "/2131492866");
        // Robolectric's retriever only returns metadata registered for the matching data source,
        // so each video gets its duration in milliseconds keyed by its android.resource URI.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(AppFlow.app(), video),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(AppFlow.app(),
                Uri.parse("android.resource://" + AppFlow.app().getPackageName() + "/" + R.raw.secret_video2)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        user().findViewById(R.id.user_secret_rl).performClick();
        SecretActivity secret = AppFlow.next(SecretActivity.class);
        // 3000 ms shows as 00:03 and 5000 ms as 00:05, with minutes and seconds each written as
        // two digits.
        assertEquals("00:03", text(secret, R.id.secret_video_time1));
        assertEquals("00:05", text(secret, R.id.secret_video_time2));

        // The second row opens the player for the second video, checked by the URI set on the
        // VideoView and by playback having started.
        secret.findViewById(R.id.secret_video_rl2).performClick();
        SecretVideoActivity player = AppFlow.next(SecretVideoActivity.class);
        VideoView view = player.findViewById(R.id.secret_video_view);
        assertEquals("android.resource://" + player.getPackageName() + "/" + R.raw.secret_video2,
                shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
    }
}
