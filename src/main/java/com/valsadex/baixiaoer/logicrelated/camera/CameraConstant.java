package com.valsadex.baixiaoer.logicrelated.camera;

/**
 * The int tables reuse values: 1 is a device error, the firmware event and the VALSADEX programme.
 * Read a code only against its own table. The key table sets zoom-out to 24 and zoom-in to 23.
 */
public class CameraConstant
{

	/** 授权校验开关 **/
	public static boolean LICENSE_CHECK = true;

	/** 陀螺仪功能总开关 **/
	public static boolean GYROSCOPE_SWITCH = true;
	/** 缓存数据是否偏移 **/

	public static boolean DATA_OFFSET = false;
	/** 保存图片是否为圆形 **/

	public static boolean SAVE_CIRCLE = false;

	/** 抓取bitmap的时候是否只抓取原始图像 **/
	public static boolean BITMAP_ORIGINAL = true;

	public static final int DEVICE_ILLEGAL = 1;
	public static final int DEVICE_MATCH_ERROR = 2;
	public static final int DEVICE_ONLINE_ERROR = 3;
	public static final int DEVICE_NOT_CONNECT = 4;

	/**
	 * Connection states 31 to 33 sit apart from the device error codes 1 to 4.
	 */
	public static final int DEVICE_OFFLINE = 31;
	public static final int DEVICE_CONNECT = 32;
	public static final int DEVICE_ONLINE = 33;

	/** USB OTG **/
	public static final int USB_VID1 = 1507;
	/**
	 * Vendor IDs are decimal, for comparison with a USB device's vendor ID.
	 */
	public static final int USB_VID2 = 7758;

	// 内核事件处理表

	/**授权验证未通过**/
	public static final int LICENSE_CHECK_ERROR = 0;

	/**
	 * Event codes skip 10, so don't treat them as a contiguous range.
	 */
	public static final int EVENT_FW_INFO = 1;
	public static final int EVENT_BITMAP = 2;
	public static final int EVENT_TAKE_PHOTO_RECORDERO = 3;
	public static final int EVENT_GYROCOPE = 4;
	public static final int EVENT_KEY_PHOTO_RECORDER = 5;
	public static final int EVENT_KEY_ZOOM = 6;
	public static final int EVENT_RESOLUTION = 7;
	public static final int EVENT_THRESHOLD = 8;
	public static final int EVENT_BATTERY_CHARGING = 9;
	public static final int EVENT_LONG_TIMEPROMPT = 11;
	public static final int EVENT_ONLINE_OFFLINE_CHANGE = 12;
	public static final int EVENT_DEVICE_INFO_CHANGE = 13;

	/** 0 无效 **/
	public static final int NONE_PROGRAMME = 0;

	/** VALSADEX **/

	public static final int VALSADEX_PROGRAMME = 1;

	/** LEXIN **/

	public static final int LEXIN_PROGRAMME = 2;

	/** BAISHIWEI **/

	public static final int BAISHIWEI_PROGRAMME = 3;

	/** USB OTG **/

	public static final int USB_OTG_PROGRAMME = 4;

	public static final int VALSADEX_PROGRAMME_NEW = 5;

	// 按键事件处理表

	/** 按键拍照 **/

	public static final int KEY_TYPE_TAKEPHOTO = 20;

	/** 按键开始录像 **/

	public static final int KEY_TYPE_RECODE_BEGIN = 21;

	/** 按键结束录像 **/
	public static final int KEY_TYPE_RECODER_END = 22;

	/** 按键缩小 **/
	public static final int KEY_TYPE_ZOOM_SMALL = 24;

	/** 按键放大 **/
	public static final int KEY_TYPE_ZOOM_MAGNIFY = 23;
}
