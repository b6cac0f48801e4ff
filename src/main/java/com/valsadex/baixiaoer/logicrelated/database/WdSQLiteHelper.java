/*
 * Opens the app's single SQLite file and, when the file is first created, builds the
 * binding-device table with column names taken from BindingDeviceOpt.
 */
package com.valsadex.baixiaoer.logicrelated.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceOpt;

/**
 * 应用唯一的数据库，BindingDeviceOpt 以它为锁
 */
public class WdSQLiteHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "valsadex.db";
    public static final int DATABASE_VERSION = 1;

    public WdSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS stops this from failing if the table already exists. AUTOINCREMENT means
        // ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + BindingDeviceOpt.BINDING_TABLENAME + " ("
                + BindingDeviceOpt.BINDING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BindingDeviceOpt.BINDING_DEVICE_TYPE + " INTEGER, "
                + BindingDeviceOpt.BINDING_DEVICE_MODEL + " TEXT, "
                + BindingDeviceOpt.BINDING_DEVICE_SN + " TEXT, "
                + BindingDeviceOpt.BINDING_DEVICE_DISPLAY + " TEXT, "
                + BindingDeviceOpt.BINDING_DEVICE_SSID + " TEXT, "
                + BindingDeviceOpt.BINDING_DEVICE_MODEL_ALIAS + " TEXT, "
                + BindingDeviceOpt.BINDING_DEVICE_FIRMWARE_VERSION + " TEXT, "
                + BindingDeviceOpt.BINDING_DEVICE_LSAT_USE_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
