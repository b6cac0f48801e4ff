/*
 * Keeps a static reference to the running application, counts the activities that are started, and
 * hands each resumed activity to MainFrameHandleInstance as the current context. At startup it
 * initialises the camera SDK, then IpChangManager, which reads the current wifi address in init,
 * and only then adds CameraManager as a listener, so CameraManager is told only about later
 * address changes. The database helper is created on first request and shared from then on.
 */
package com.valsadex.baixiaoer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valsadex.baixiaoer.logicrelated.camera.CameraManager;
import com.valsadex.baixiaoer.logicrelated.database.WdSQLiteHelper;
import com.valsadex.baixiaoer.logicrelated.ipchange.IpChangManager;
import com.valsadex.baixiaoer.uirelated.maininitframe.MainFrameHandleInstance;
import com.valsadex.baixiaoer.uirelated.otherabout.logmanage.LogWD;

import java.io.File;

/**
 * 应用入口：数据库、相机层、网络监听，以及当前界面的跟踪
 */
public class WDApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the system has created the application.
     */
    private static WDApplication instance;
    private WdSQLiteHelper mWdSQLite;
    /**
     * Lifecycle callbacks run on the main thread, so this plain int needs no lock.
     */
    private int mStartedActivityCount = 0;

    public static WDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the stored context, so it points at the activity most
                // recently brought to the front.
                MainFrameHandleInstance.getInstance().setCurrentContext(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // 相机层与网络监听：ip变化时相机层重连设备
        CameraManager.getInstance().initProgrammeSdk(this);
        IpChangManager.getInstance().init(this);
        IpChangManager.getInstance().addWifiChangeListener(CameraManager.getInstance());
        LogWD.writeMsg(this, 2, "WDApplication onCreate");
    }

    /**
     * 应用唯一的数据库对象，每次返回同一个（BindingDeviceOpt 以它为锁）
     */
    public synchronized WdSQLiteHelper getWdSQLite() {
        // Because the method is synchronized, concurrent first calls build a single helper, and
        // every later call returns that same object.
        if (mWdSQLite == null) {
            mWdSQLite = new WdSQLiteHelper(this);
        }
        return mWdSQLite;
    }

    /**
     * 有存储权限后创建临时缓存目录
     */
    public void createTempCacheDir() {
        // getExternalCacheDir returns null when external storage is unavailable, and then nothing
        // is created; the mkdirs result is not checked.
        File dir = getExternalCacheDir();
        if (dir != null) {
            new File(dir, "temp").mkdirs();
        }
    }

    /**
     * 应用是否有界面处于前台（已启动）
     */
    public boolean isCurrentIsStart() {
        // Example: a second activity starts before the first stops, giving 2; once both have
        // stopped the count is 0 and this returns false.
        return mStartedActivityCount > 0;
    }
}
