/*
 * Thin wrapper over android.util.Log under one fixed tag: messages go out at debug priority
 * whatever their level, and exceptions at error priority with their stack trace.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.logmanage;

import android.util.Log;

/**
 * 应用日志：按级别写到 android.util.Log，标签为调用者的类名。
 * 级别：2 流程，4 数据，8 设备，16 拍照录像，32 界面，64 跳转。
 */
public class LogWD {

    private static final String TAG = "WDLog";

    public static void writeMsg(Object who, int level, String msg) {
        String name = who == null ? "" : who.getClass().getSimpleName();
        Log.d(TAG, "[" + level + "][" + name + "] " + msg);
    }

    public static void writeMsg(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
