/*
 * Drives the album screens from the home page against real files. Each test empties the album
 * folder, writes small image files with set modification times, then opens the album through the
 * home page's album tab. The tests check the grid's order, the photo preview's counter, swipe and
 * delete, the video player's progress, pause and seek, and the empty state. They also cover the
 * route through the storage permission guide and a photo taken on the camera screen reaching the
 * album. Screens answer asynchronously, so waitFor alternates short sleeps with main-looper idling
 * until a condition holds.
 */
package com.valsadex.baixiaoer.uirelated.functionpage.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.baixiaoer.AppFlow;
import com.valsadex.baixiaoer.logicrelated.camera.DevicePlayer;
import com.valsadex.baixiaoer.logicrelated.database.DataBaseManager;
import com.valsadex.baixiaoer.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.baixiaoer.uirelated.filenodeopen.photopreview.PhotoPreviewActivity;
import com.valsadex.baixiaoer.uirelated.filenodeopen.videoplay.VideoPlayerActivity;
import com.valsadex.baixiaoer.uirelated.functionpage.camerashow.CameraShowActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.HomePageActivity;
import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;
import com.valsadex.baixiaoer.uirelated.maininitframe.permission.GuidePermissionForStorageActivity;
import com.valsadex.baixiaoer.uirelated.otherabout.FunctionSwitch;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.baixiaoer.uirelated.otherabout.view.ValsadexViewPager;
import com.valsadex.tmscope.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The album from the home page's album tab: list, preview and delete photos, play videos.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * The album folder the camera layer saves into; setUp removes it and save recreates it.
     */
    private File folder;

    @Before
    public void setUp() {
        // Resets static state shared across tests: the restart flag, the language (so the English
        // texts asserted below match), and the video player's static file node.
        FunctionSwitch.restart = false;
        Strings.setLanguage(Strings.ENGLISH);
        VideoPlayerActivity.mPlayFileNode = null;
        folder = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
        // listFiles returns null when the folder is missing, which the loop condition covers. Only
        // the folder's direct files are deleted before the folder itself.
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        folder.delete();
    }

    /** A file the camera layer would have saved, with the given time. */
    private File save(String name, long time) throws IOException {
        // Every file holds a small JPEG whatever its name, so the album's choice of files rests on
        // the name, as the ignored notes.txt shows.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time sets the album order; a larger value is newer.
        file.setLastModified(time);
        return file;
    }

    /** Runs the main looper until the album's worker threads have answered. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of a 10 ms sleep and a main-looper idle, at least three seconds,
        // before the condition is checked one last time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppFlow.idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private AlbumListActivity openAlbum() throws InterruptedException {
        HomePageActivity home = AppFlow.home();
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted before the tab is clicked, so the album opens directly instead
        // of the storage permission guide.
        home.findViewById(R.id.ll_homepage_secret).performClick();
        AlbumListActivity album = AppFlow.next(AlbumListActivity.class);
        // Loading has finished once either the grid or the empty text is visible.
        waitFor(() -> album.findViewById(R.id.album_grid).getVisibility() == View.VISIBLE
                || album.findViewById(R.id.album_empty_tv).getVisibility() == View.VISIBLE);
        return album;
    }

    private static String nameAt(AlbumListActivity album, int position) {
        return ((FileNode) ((GridView) album.findViewById(R.id.album_grid)).getAdapter().getItem(position)).getmFileName();
    }

    private static void click(AlbumListActivity album, int position) {
        GridView grid = album.findViewById(R.id.album_grid);
        // The item click passes the child view, its position, and the position again as the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private PhotoPreviewActivity openPreview(AlbumListActivity album, int position) throws InterruptedException {
        click(album, position);
        PhotoPreviewActivity preview = AppFlow.next(PhotoPreviewActivity.class);
        waitFor(() -> text(preview, R.id.photo_preview_title).length() > 0);
        return preview;
    }

    @Test
    public void albumShowsPhotosAndVideosNewestFirst() throws Exception {
        save("Photo_1.JPG", 1000000);
        save("Video_2.mp4", 2000000);
        save("Photo_3.JPG", 3000000);
        save("notes.txt", 4000000);
        AlbumListActivity album = openAlbum();
        assertEquals("Album", text(album, R.id.album_title));
        // notes.txt is left out, so three items remain, ordered newest first: 3000000, 2000000,
        // 1000000.
        assertEquals(3, ((GridView) album.findViewById(R.id.album_grid)).getAdapter().getCount());
        assertEquals("Photo_3.JPG", nameAt(album, 0));
        assertEquals("Video_2.mp4", nameAt(album, 1));
        assertEquals("Photo_1.JPG", nameAt(album, 2));
        // opened from the home page's tab: the bottom bar shows, its home tab goes back
        assertEquals(View.VISIBLE, album.findViewById(R.id.album_bottom_bar).getVisibility());
        album.findViewById(R.id.album_bottom_device).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void previewStartsAtTheChosenPhotoAndSwipesToTheNext() throws Exception {
        save("Photo_1.JPG", 1000000);
        save("Photo_2.JPG", 2000000);
        save("Video_3.mp4", 3000000);
        save("Photo_4.JPG", 4000000);
        // Newest first, the grid holds Photo_4, Video_3, Photo_2, Photo_1. The preview counts
        // photos only, so position 2, Photo_2, is the second of three.
        PhotoPreviewActivity preview = openPreview(openAlbum(), 2);
        assertEquals("2/3", text(preview, R.id.photo_preview_title));

        ValsadexViewPager pager = preview.findViewById(R.id.photo_preview_viewpager);
        float y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A drag from 80 to 20 percent of the width over 300 ms swipes to the next page, index 2,
        // which is Photo_1.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.5f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.2f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, 0));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", text(preview, R.id.photo_preview_title));
    }

    @Test
    public void deletingAPhotoRemovesItFromTheAlbum() throws Exception {
        save("Photo_1.JPG", 1000000);
        File newest = save("Photo_2.JPG", 2000000);
        AlbumListActivity album = openAlbum();
        // Position 0 is Photo_2, the newer of the two photos, hence 1/2.
        PhotoPreviewActivity preview = openPreview(album, 0);
        assertEquals("1/2", text(preview, R.id.photo_preview_title));

        preview.findViewById(R.id.photo_preview_delete).performClick();
        // The counter drops to 1/1 once the deletion is done. By then the album behind the preview
        // has also updated its grid.
        waitFor(() -> text(preview, R.id.photo_preview_title).equals("1/1"));
        assertFalse(newest.exists());
        GridView grid = album.findViewById(R.id.album_grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Photo_1.JPG", nameAt(album, 0));

        // deleting the last photo closes the preview and leaves the album empty
        preview.findViewById(R.id.photo_preview_delete).performClick();
        waitFor(preview::isFinishing);
        assertEquals(View.VISIBLE, album.findViewById(R.id.album_empty_tv).getVisibility());
    }

    @Test
    public void videoPlaysPausesAndShowsProgress() throws Exception {
        File video = save("Video_1.mp4", 1000000);
        // The fake player reports a 10000 ms duration with no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        click(openAlbum(), 0);
        VideoPlayerActivity player = AppFlow.next(VideoPlayerActivity.class);
        assertEquals("Video_1.mp4", text(player, R.id.video_player_title));
        SeekBar seekBar = player.findViewById(R.id.video_player_seekbar);

        // After three seconds of looper time, the seek bar's maximum is the duration and progress
        // has passed 2500, leaving slack for start-up. Ten seconds shows as 00:10.
        AppFlow.idleFor(3000);
        assertEquals(10000, seekBar.getMax());
        assertTrue(seekBar.getProgress() >= 2500);
        assertTrue(text(player, R.id.video_player_time).endsWith("/00:10"));

        // The play button pauses a playing video, and progress must then hold still for two
        // seconds.
        player.findViewById(R.id.video_player_play).performClick();
        int paused = seekBar.getProgress();
        AppFlow.idleFor(2000);
        assertEquals(paused, seekBar.getProgress());

        // dragged to 00:06 while paused: the bar and the time stay there
        player.onStartTrackingTouch(seekBar);
        seekBar.setProgress(6000);
        player.onStopTrackingTouch(seekBar);
        AppFlow.idleFor(1000);
        assertEquals(6000, seekBar.getProgress());
        assertEquals("00:06/00:10", text(player, R.id.video_player_time));

        player.findViewById(R.id.video_player_play).performClick();
        AppFlow.idleFor(2000);
        // Resumed from 6000, two more seconds must bring progress to at least 7500.
        assertTrue(seekBar.getProgress() >= 7500);
    }

    @Test
    public void emptyAlbumSaysSo() throws Exception {
        // Nothing is saved, and setUp has removed the folder.
        AlbumListActivity album = openAlbum();
        assertEquals(View.VISIBLE, album.findViewById(R.id.album_empty_tv).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.album_grid).getVisibility());
        assertEquals("No photos or videos yet", text(album, R.id.album_empty_tv));
    }

    @Test
    public void albumOpenedAfterThePermissionGuideHidesTheBottomBar() throws Exception {
        HomePageActivity home = AppFlow.home();
        // Without storage permission, the tab click starts the permission guide instead of the
        // album.
        home.findViewById(R.id.ll_homepage_secret).performClick();
        Intent guide = AppFlow.nextIntent(GuidePermissionForStorageActivity.class);
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The guide's result comes back to the home page with the storage request code. The home
        // page then opens the album, this time without the bottom bar.
        shadowOf(home).receiveResult(guide, GuidePermissionForStorageActivity.STORAGE_PERMISSION_CODE, null);
        AlbumListActivity album = AppFlow.next(AlbumListActivity.class);
        assertEquals(View.GONE, album.findViewById(R.id.album_bottom_bar).getVisibility());
    }

    @Test
    public void cameraViewsAlbumButtonShowsThePhotoJustTaken() throws Exception {
        // This test needs the camera layer, so the CameraManager is replaced and reset before the
        // USB camera is attached.
        DevicePlayer.reset();
        shadowOf(AppFlow.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DevicePlayer.usbOnline();
        // A bound USB device record makes the home page list this camera.
        UserDeviceInfoBean bean = new UserDeviceInfoBean();
        bean.setmModleName("TYPE-C/Micro USB");
        bean.setmDeviceModelAlias("TYPE-C/Micro USB");
        bean.setmDeviceType(UserDeviceInfoBean.TYPE_USB);
        DataBaseManager.getInstance().getmBindingDeviceDataBaseManager().saveBindingDeviceInfo(bean);
        HomePageActivity home = AppFlow.home();
        // Work queued on the home page's own HandlerThread is run first, then the main looper,
        // before the first device card is clicked to open the camera screen.
        shadowOf(((HandlerThread) ReflectionHelpers.getField(home, "thread1")).getLooper()).idle();
        AppFlow.idle();
        ((RecyclerView) home.findViewById(R.id.homepage_recyclerView)).getChildAt(0).findViewById(R.id.item_bg).performClick();
        CameraShowActivity screen = AppFlow.next(CameraShowActivity.class);
        // One frame reaches the camera screen before the photo button is pressed.
        DevicePlayer.frame(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        screen.findViewById(R.id.camerashow_take_photo).performClick();
        // The photo is saved off the main thread; the wait ends once the folder holds exactly one
        // non-empty file.
        waitFor(() -> folder.list() != null && folder.list().length == 1 && folder.listFiles()[0].length() > 0);

        screen.findViewById(R.id.camerashow_album_rl).performClick();
        AlbumListActivity album = AppFlow.next(AlbumListActivity.class);
        waitFor(() -> ((GridView) album.findViewById(R.id.album_grid)).getAdapter().getCount() == 1);
        // The album opened from the camera screen lists that photo under a Photo_ name.
        assertTrue(nameAt(album, 0).startsWith("Photo_"));
    }
}
