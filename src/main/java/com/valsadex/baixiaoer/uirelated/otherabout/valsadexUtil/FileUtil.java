/*
 * Writes captured photos and copies recorded videos into the shared TMscope pictures folder,
 * creating the folder first, and reads video durations. Checked I/O failures are logged through
 * LogWD and reported as false or 0 instead of being thrown.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media.OperateLocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 照片、视频文件的保存与复制（相册目录 AppPathInfo.getSaveCameraDataPath2AndroidO()）
 */
public class FileUtil {

    /**
     * 把照片保存到相册目录，文件名为 name + ".JPG"（Android 10 以上的保存方式）
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String name) {
        File folder = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
        // Makes sure the folder exists before the file is opened for writing.
        UtilTools.createFolderInSdcard(folder.getAbsolutePath());
        return bytesToImageBitmap(bitmap, new File(folder, name + Constant.SAVE_PHOTO_SUFFIX).getAbsolutePath());
    }

    /**
     * 照片以 JPEG 写到指定路径
     */
    public static boolean bytesToImageBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the highest JPEG quality; the result is compress's own success flag,
            // and try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogWD.writeMsg(e);
            return false;
        }
    }

    /**
     * 应用私有目录里的视频复制到相册目录，并通知媒体库
     */
    public static boolean copyPrivateToPictures(Context context, String srcPath, String displayName) {
        File folder = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
        UtilTools.createFolderInSdcard(folder.getAbsolutePath());
        // An existing file with the same name is overwritten, since FileOutputStream truncates it.
        File target = new File(folder, displayName);
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, which ends the loop; 8 KB chunks keep memory use
            // flat for large videos.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogWD.writeMsg(e);
            return false;
        }
        // Reached only after the whole copy succeeded, so the media library learns only of
        // complete files.
        OperateLocalMedia.getInstance().updateMediaSqlite(context, target.getAbsolutePath());
        return true;
    }

    /**
     * 视频时长（毫秒），读不到时为 0
     */
    public static long getVideoTimeToRaw(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is a decimal string in milliseconds; a non-numeric value throws
            // NumberFormatException, a RuntimeException, and so also yields 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            LogWD.writeMsg(e);
            return 0;
        } finally {
            try {
                // Released in finally so the retriever is freed on every path.
                retriever.release();
            } catch (IOException e) {
                LogWD.writeMsg(e);
            }
        }
    }
}
