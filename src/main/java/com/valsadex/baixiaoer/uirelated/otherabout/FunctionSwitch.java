/*
 * Process-wide mutable state held in public static fields that other classes read and write
 * directly, with no locking.
 */
package com.valsadex.baixiaoer.uirelated.otherabout;

import com.valsadex.baixiaoer.uirelated.maininitframe.homepage.bean.UserDeviceInfoBean;

/**
 * 全局开关与当前状态
 */
public class FunctionSwitch {

    /**
     * 界面异常重启后已经重新走过初始化流程
     */
    public static boolean restart = false;

    /**
     * true：添加设备列表提供 f1、b3、bk-public；false：只提供 TOMLOVDM1
     */
    public static boolean A_GUARD = false;

    /**
     * 当前是否满足读取ssid的条件（定位权限和定位服务）
     */
    public static boolean isCanGetSsid = false;

    /**
     * license校验失败是否需要提示
     */
    public static boolean isCheckError = false;

    /**
     * 首页选中的设备
     */
    public static UserDeviceInfoBean selectDeviceInfoBean;
    /**
     * The current device's ssid and model start as empty strings rather than null.
     */
    public static String mCurrentDeviceSsid = "";
    public static String mCurrentDeviceModel = "";
    public static boolean currentIsOnline = false;

    /**
     * 滤镜模式 1..5
     */
    public static int filterModel = 1;

    /**
     * 画面裁剪比例（放大倍数的倒数），1.0 为不放大
     */
    public static float zooRratios = 1.0f;
}
