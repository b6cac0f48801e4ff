/*
 * Static helpers used across the app: reading the current Wi-Fi SSID and the conditions it needs,
 * dp to pixel conversion, rounded division, a millisecond time stamp, creating folders and files,
 * the shutter sound, and a success or failure toast. Only the shutter sound keeps state, a single
 * MediaActionSound created on first use. checkGetSsidConditions tells whether acceptCurrentWifiId
 * can return a real name on newer releases. Without location permission and service the system
 * reports an unknown SSID, which acceptCurrentWifiId turns into Constant.CANNOT_GET_SSID.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaActionSound;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.Toast;

import com.valsadex.baixiaoer.WDApplication;
import com.valsadex.baixiaoer.uirelated.otherabout.Language.Strings;
import com.valsadex.tmscope.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class UtilTools {

    /**
     * Created lazily by playTakePhotoAudio and reused for every shot; that method is synchronized
     * so two threads cannot each create one.
     */
    private static MediaActionSound mShutterSound;

    /**
     * 当前连接的wifi名称，读不到时返回 Constant.CANNOT_GET_SSID
     */
    public static String acceptCurrentWifiId(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return Constant.CANNOT_GET_SSID;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return Constant.CANNOT_GET_SSID;
        }
        String ssid = info.getSSID();
        // The system wraps an SSID it can read as UTF-8 in double quotes, and those quotes are
        // stripped here, so "Home" becomes Home. The length test stops a lone quote character,
        // which both starts and ends with a quote, from reaching substring with its end before its
        // start.
        if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() >= 2) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // An empty name or the system's unknown-SSID placeholder, reported when there is no
        // connection or the name may not be read, maps to the same constant.
        if (ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid) || "<unknown ssid>".equals(ssid)) {
            return Constant.CANNOT_GET_SSID;
        }
        return ssid;
    }

    /**
     * 8.0以上读取ssid需要定位权限，且定位服务打开
     */
    public static boolean checkGetSsidConditions(Context context) {
        if (context == null) {
            return false;
        }
        // Releases before O_MR1 need neither permission nor location service, so the check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return true;
        }
        // Either fine or coarse location permission is accepted.
        boolean hasPermission = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return hasPermission && isLocationEnabled(context);
    }

    /**
     * 定位服务是否打开
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // API 28 added a single switch for location; on older releases location counts as on when
        // either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * a / b 保留 scale 位小数
     */
    public static double getRoundDecimal(int a, int b, int scale) {
        // HALF_UP rounding to scale digits: 2 / 3 with scale 2 is 0.67. A b of 0 makes divide
        // throw ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 毫秒级时间字符串，例如 2024-01-02_10:20:30:456
     */
    public static String getMsecTimeFromLong(long time) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII, and the device time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss:SSS", Locale.US).format(new Date(time));
    }

    public static boolean createFolderInSdcard(String path) {
        File folder = new File(path);
        // True if the path already exists or mkdirs creates it together with any missing parents.
        return folder.exists() || folder.mkdirs();
    }

    public static boolean createFileInfSdcard(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked; if the parent is still missing,
                // createNewFile throws IOException and the method returns false.
                parent.mkdirs();
            }
            // An existing file counts as success and is left untouched.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 拍照快门声
     */
    public static synchronized void playTakePhotoAudio(Context context) {
        if (mShutterSound == null) {
            mShutterSound = new MediaActionSound();
        }
        mShutterSound.play(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * 操作结果提示
     */
    public static void showResultToast(Context context, boolean isSuccessful) {
        if (context == null) {
            // A null context falls back to the application instance, so the toast can still be
            // shown from code that has no activity at hand.
            context = WDApplication.getInstance();
        }
        Toast.makeText(context, Strings.getString(isSuccessful ? R.string.App_Setting_Success : R.string.App_Setting_Fail, context),
                Toast.LENGTH_SHORT).show();
    }
}
