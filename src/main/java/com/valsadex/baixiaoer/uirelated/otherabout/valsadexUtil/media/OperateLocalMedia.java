/*
 * A stateless singleton that asks the system media scanner to index one saved file, so media apps
 * can list it, and then logs the path.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

/**
 * 通知系统媒体库收录新保存的照片和视频
 */
public class OperateLocalMedia {

    /**
     * Created eagerly when the class loads; the class has no other fields.
     */
    private static final OperateLocalMedia instance = new OperateLocalMedia();

    public static OperateLocalMedia getInstance() {
        return instance;
    }

    public void updateMediaSqlite(Context context, String path) {
        if (context == null) {
            return;
        }
        // The scan runs asynchronously and this call returns at once. A null MIME type lets the
        // scanner infer the type from the file extension, and the null callback means completion
        // is not reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        LogWD.writeMsg(this, 16, "updateMediaSqlite: " + path);
    }
}
