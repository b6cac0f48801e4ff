/*
 * Builds the shared photo and video folder path, Pictures/TMscope under external storage, without
 * creating the folder.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.os.Environment;

import java.io.File;

/**
 * 应用的文件目录
 */
public class AppPathInfo {

    public static final String APP_FOLDER = "TMscope";

    /**
     * 相册目录：拍照和录像都保存在这里（Pictures/TMscope），结尾没有分隔符
     */
    public static String getSaveCameraDataPath2AndroidO() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER).getAbsolutePath();
    }
}
