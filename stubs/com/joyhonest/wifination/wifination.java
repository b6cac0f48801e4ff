// Stand-in for the Joyhonest Wi-Fi camera SDK (com.joyhonest.wifination.wifination): no native code,
// no network. It keeps the settings made on it; a device's frames, keys and Wi-Fi info reach the app
// only through the EventBus tags it registers ("ReviceBMP", "OnGetGP_Status", "OnGetAngle",
// "GetWifiInfoData"). A flash read is answered on "ReadDataFromFlash" with the bytes held in
// flashData (empty unless set).
package com.joyhonest.wifination;

import android.content.Context;

import org.simple.eventbus.EventBus;

public class wifination {

    public static Context appContext;
    /** The device's flash as the SDK holds it. */
    public static byte[] flashData = new byte[0];

    private static boolean sRevBmp;
    private static boolean sRunning;
    private static boolean sRecording;
    private static boolean sMirror;
    private static boolean sRotate;
    private static boolean sCircul;
    private static boolean sSensor;
    private static boolean sSensorA;
    private static int sUdpPort;
    private static int sGsensorLevel;
    private static float sGsensorValue;
    private static int sDataRota;
    private static String sUrl = "";

    public static void naSetRevBmp(boolean revBmp) {
        sRevBmp = revBmp;
    }

    public static int naStopRecord_All() {
        sRecording = false;
        return 0;
    }

    public static int naStop() {
        sRunning = false;
        return 0;
    }

    public static void naSetGsensorPara(int level, float value) {
        sGsensorLevel = level;
        sGsensorValue = value;
    }

    public static int naInit(String url) {
        sUrl = url;
        sRunning = true;
        return 0;
    }

    public static void naSetMirror(boolean mirror) {
        sMirror = mirror;
    }

    public static void naSetEnableRotate(boolean rotate) {
        sRotate = rotate;
    }

    public static void naSetCircul(boolean circul) {
        sCircul = circul;
    }

    public static void naSetSensor(boolean sensor) {
        sSensor = sensor;
    }

    public static void naSetSensorA(boolean sensor) {
        sSensorA = sensor;
    }

    public static boolean naStartReadUdp(int port) {
        sUdpPort = port;
        return true;
    }

    public static boolean naStopReadUdp() {
        sUdpPort = 0;
        return true;
    }

    /** 1 while a session runs, 0 otherwise. */
    public static int naGetGP_RTSP_Status() {
        return sRunning ? 1 : 0;
    }

    public static void naReadDataFromFlash() {
        EventBus.getDefault().post(flashData.clone(), "ReadDataFromFlash");
    }

    public static void naSetCameraDataRota(int degrees) {
        sDataRota = degrees;
    }
}
