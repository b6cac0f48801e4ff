/*
 * Creates one process-wide instance on first use and hands out its single binding-device table
 * manager; the synchronized getInstance keeps concurrent first calls from building two.
 */
package com.valsadex.baixiaoer.logicrelated.database;

import com.valsadex.baixiaoer.logicrelated.database.bandingdevice.BindingDeviceDataBaseManager;

/**
 * 数据库操作的统一入口
 */
public class DataBaseManager {

    private static DataBaseManager instance;

    private final BindingDeviceDataBaseManager mBindingDeviceDataBaseManager = new BindingDeviceDataBaseManager();

    public static synchronized DataBaseManager getInstance() {
        if (instance == null) {
            instance = new DataBaseManager();
        }
        return instance;
    }

    /**
     * 绑定设备表的操作
     */
    public BindingDeviceDataBaseManager getmBindingDeviceDataBaseManager() {
        return mBindingDeviceDataBaseManager;
    }
}
