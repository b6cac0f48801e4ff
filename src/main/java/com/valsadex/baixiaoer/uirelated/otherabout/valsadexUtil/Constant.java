/*
 * Gathers values shared across the program as static fields of one class with no methods: key
 * strings whose value is their own name, handler message codes, default sizes and delays, file
 * suffixes, device model strings and a pair of subtitle charset tables. Each static final
 * primitive or string initialised from a literal is a compile-time constant that Java copies into
 * every class that reads it, so changing one means rebuilding those readers. The non-final fields
 * are plain mutable globals, and every class reads and writes the same single copy.
 */
package com.valsadex.baixiaoer.uirelated.otherabout.valsadexUtil;

public class Constant {
	/**
	 * Because this is a compile-time constant false, code guarded by it is compiled as
	 * unreachable, and flipping it changes nothing in readers that are not recompiled.
	 */
	public static final boolean DEBUG = false;

	public static String CURRENT_PATH = "CURRENT_PATH";
	/**
	 * These start at 0 and keep it until some code assigns them, so integer division by them
	 * before then throws ArithmeticException.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static int NORMAL;
	public static int SQUARE = 2;
	public static int CIRCLE = 1;
	/**
	 * NORMAL has no initializer, so it is 0, and CIRCLE_MODE starts as 0, distinct from CIRCLE (1)
	 * and SQUARE (2).
	 */
	public static int CIRCLE_MODE = NORMAL;
	public static boolean CAMERASHOW_IS_SCREEN = false;

	/**
	 * Suffixes include the leading dot, and the photo suffix is upper case, so a case-sensitive
	 * check such as endsWith(".JPG") does not match a name ending in ".jpg".
	 */
	public static String SAVE_PHOTO_SUFFIX = ".JPG";
	public static String SAVE_VIDEO_SUFFIX = ".mp4";
	public static String SAVE_VIDEO_SUFFIX_AVI = ".avi";
	public static String SAVE_VIDEO_SUFFIX_MOV = ".mov";
	public static String SAVE_PDF_SUFFIX = ".pdf";

	public static int SEARCH_DEVICE_LOOP_TIME = 5000;
	
	/**
	 * Unlike the SAVE_* suffixes, these entries have no leading dot, and only the array reference
	 * is final, so its elements can still be reassigned.
	 */
	public static final String SYSTEM_SUPPORT_VIDEO_FORMATS[] = new String[] {
			"mp4", "3gp" };// 系统支持的视频格式

	// 裁剪视频是图片拼接的大小
	public static int BITMAP_WIDTH = 640;
	/**
	 * 640 × 480 gives 307,200 pixels, fewer than the 720 × 480 count held in RESOLUTON_480P.
	 */
	public static int BITMAP_HEIGHT = 480;
	// 拼接的图片是否需是按照规定大小压缩过的
	public static boolean BITMAP_IS_SCALE = false;

	public static final long RECORD_DEAFAULT_TIME = 5000;
	public static final long BACKWARD_DEAFAULT_TIME = 10000;// 后退前进时间

	// 分辨率对应的像素数
	public static final long RESOLUTON_480P = 345600L;
	public static final long RESOLUTON_720P = 921600L;
	/**
	 * 1920 × 1080 = 2,073,600, and 1280 × 720 = 921,600 on the line above.
	 */
	public static final long RESOLUTON_1080P = 2073600L;

	public static final int THRESHOLD_VALUE = 90;

	// 设备的端口号
	public static int WIFILAN_DEVICE_PORT = 80;
	// wifi摄像头的端口号
	public static String WIFI_CAMERA_PORT = "10005";

	// 图片传输画面比较
	public static String PHOTO_VIEW_COMPARE = "PHOTO_VIEW_COMPARE";
	// 是上传或者下载
	public static String TRANSFER_IS_UPLOAD = "TRANSFER_IS_UPLOAD";

	// 数据的类型
	public static String DLNA_TYPE = "DLNA_TYPE";

	public static String CONNECT_WIFI_KEY1 = "Cam";
	public static String CONNECT_WIFI_KEY2 = "wifi-CM2";
	public static String CONNECT_WIFI_KEY3 = "Timesiso";
	public static String CONNECT_WIFI_KEY4 = "Yanxuan";
	public static String CONNECT_WIFI_PASSWORD = "12345678";

	/**
	 * Starts as null, so any reader must handle null until some code assigns it.
	 */
	public static String mWIFISSID = null;
	public static String DEVICE_OR_LOCAL = "DEVICE_OR_LOCAL";
	
	// wifi 是否已经关闭
	public static final String WIFI_IS_CLOSE = "WIFI_IS_CLOSE";
	// 无法获取设备名
	public static final String CANNOT_GET_SSID = "CANNOT_GET_SSID";
	// 设备名未知
	public static final String CANNOT_UNKNOW_SSID = "CANNOT_UNKNOW_SSID";
	// wifi是否WIFI摄像头
	public static boolean IS_WIFI_CAMERA = true;

	

	public static final int THREAD_WORK_TYPE_SOFTWARE_PLAYER = 0x1;
	public static final int THREAD_WORK_TYPE_HARDWARE_PLAYER = 0x2;

	public static final int HANDLER_MSG_DISPLAY_CURRENT_PLAY_TIME = 11;
	public static final int HANDLER_MSG_SOFT_UPDATE_UI = 12;


	/**
	 * These flags start false and are shared by the whole process, so a write from any class is
	 * seen by every other reader of the same field.
	 */
	public static boolean isHomepageShow = false;
	public static boolean isScreenOFF = false;
	public static boolean isCleancache = false;

	public static final int MAX_NO_MOVE_TIME = 2;

	// 某些字符不允许用来生成文件名
	public static final String FILENAME_LIMIT = "\\ / : * ? \"< > |";

	/**
	 * 悬浮窗的一些信息
	 */
	// 触发事件
	public static final int OVERLAY_CONTROL = 0;
	public static final int OVERLAY_TOPTOOLBAR = 0x1;
	// 默认的延迟消失时间
	public static final int DISMISS_DELAY = 5000;


	/**
	 * The value 0x30 equals 0x10 | 0x20, so these codes can only be told apart by equality, not by
	 * bit tests.
	 */
	public static final int DISMISS_DIALOG = 0x10;
	public static final int SEEK_DIALOG = 0x20;
	public static final int DISMISS_DIALOG_AUTO = 0x30;

	// 视频播放的cache

	public static final String VIDEO_NETWORKCACHING = "5000";

	// 视频播放的消息
	public static final int VIDEO_PLAY = 0;
	public static final int VIDEO_PAUSE = 1;
	public static final int VIDEO_BACKWARD = 2;
	public static final int VIDEO_FORWARD = 3;
	public static final int VIDEO_PLAY_COMPLETION = 4;
	public static final int VIDEO_PLAY_ERROR = 5;
	public static final int VIDEO_FRAMESKIP = 6;
	public static final int VIDEO_DEINTERLACE = 7;
	public static final int VIDEO_SHOW_LOADING_PROGRESS = 8;
	public static final int VIDEO_SHOW_LOADING_VIEW = 9;
	public static final int VIDEO_NEXT = 6;
	public static final int VIDEO_PREVIOUS = 7;
	public static final int VIDEO_DELAY_HIDE_BUFFER_CIRCLE = 14;
	public static final int VIDEO_UPDATA_CHANGESCREENSIZE_BTN = 15;
	public static final int VIDEO_SETSUBTITLE_AUDIO = 16;
	public static final int VIDEO_SHOW_DEVICE_SETSUBTITLE_DIALOG = 17;
	public static final int VIDEO_SHOW_DEVICE_ADD_SUBTITLE = 18;
	public static final int SAVE_SUBTITLE_AND_REPLAY = 19;
	/**
	 * The replay and size codes start at 100 and so sit well above the single- and double-digit
	 * video message codes.
	 */
	public static final int VIDEO_REPLAYVIDEO = 100;
	public static final int VIDEO_SIZE = 101;
	public static final int SUCTION_TIPS_IS_START = 1;
	// 视频播放的拖动
	public static final int IGNORE = 0;

	public static final int VIDEO_RAMDOM = 13;

	public static String SUBTITLE_ENCOEDED_KEY = "SUBTITLE_ENCOEDED_KEY";
	/**
	 * The charset names line up by index with the titles in videoPlaySubtitleEncodedsTitle. Both
	 * arrays hold 41 entries, and index 4 pairs "GB18030" with "Universal Chinese (GB18030)", so
	 * adding or removing an entry in one array needs the same change at the same position in the
	 * other.
	 */
	public static String[] videoPlaySubtitleEncodeds = new String[] { "UTF-8",
			"UTF-16", "UTF-16BE", "UTF-16LE", "GB18030", "ISO-8859-15",
			"Windows-1252", "IBM850", "ISO-8859-2", "Windows-1250",
			"ISO-8859-3", "ISO-8859-10", "Windows-1251", "KOI8-R", "KOI8-U",
			"ISO-8859-6", "Windows-1256", "ISO-8859-7", "Windows-1253",
			"ISO-8859-8", "Windows-1255", "ISO-8859-9", "Windows-1254",
			"ISO-8859-11", "Windows-874", "ISO-8859-13", "Windows-1257",
			"ISO-8859-14", "ISO-8859-16", "ISO-2022-CN-EXT", "EUC-CN",
			"ISO-2022-JP-2", "EUC-JP", "Shift_JIS", "CP949", "ISO-2022-KR",
			"Big5", "ISO-2022-TW", "Big5-HKSCS", "VISCII", "Windows-1258" };
	public static String[] videoPlaySubtitleEncodedsTitle = new String[] {
			"Universal (UTF-8)", "Universal (UTF-16)",
			"Universal (big endian UTF-16)", "Universal (little endian UTF-16)",
			"Universal Chinese (GB18030)", "Western European (Latin-9)",
			"Western European (Windows-1252)", "Western European (IBM 00850)",
			"Eastern European (Latin-2)", "Eastern European (Windows-1250)",
			"Esperanto (Latin-3)", "Nordic (Latin-6)",
			"Cyrillic (Windows-1251)", "Russian (KOI8-R)",
			"Ukrainian (KOI8-U)", "Arabic (ISO 8859-6)",
			"Arabic (Windows-1256)", "Greek (ISO 8859-7)",
			"Greek (Windows-1253)", "Hebrew (ISO 8859-8)",
			"Hebrew (Windows-1255)", "Turkish (ISO 8859-9)",
			"Turkish (Windows-1254)", "Thai (TIS 620-2533/ISO 8859-11)",
			"Thai (Windows-874)", "Baltic (Latin-7)",
			"Baltic (Windows-1257)", "Celtic (Latin-8)",
			"South-Eastern European (Latin-10)",
			"Simplified Chinese (ISO-2022-CN-EXT)",
			"Simplified Chinese Unix (EUC-CN)",
			"Japanese (7-bits JIS/ISO-2022-JP-2)",
			"Japanese Unix (EUC-JP)", "Japanese (Shift JIS)",
			"Korean (EUC-KR/CP949)", "Korean (ISO-2022-KR)",
			"Traditional Chinese (Big5)", "Traditional Chinese Unix (EUC-TW)",
			"Hong-Kong Supplementary (HKSCS)", "Vietnamese (VISCII)",
			"Vietnamese (Windows-1258)" };

	/*
	 * logcat的开关
	 */
	public static String LOGCAT_SWITCH = "LOGCAT_SWITCH";
	public static String LAUNCHER_FIRST = "LAUNCHER_FIRST";
	public static String VOICE_SWITCH = "VOICE_SWITCH";
	public static String PDF_HEADER = "PDF_HEADER";
	public static String PDF_FOOTER = "PDF_FOOTER";
	public static String PDF_LOGO = "PDF_LOGO";
	public static String PDF_TITLE = "PDF_TITLE";
	public static String PDF_MOTORCYLE = "PDF_MOTORCYLE";
	public static String PDF_PLATE_NUMBER = "PDF_PLATE_NUMBER";
	public static String PDF_MILEAGE = "PDF_MILEAGE";
	public static String PDF_REMARK = "PDF_REMARK";
	public static String PDF_MAKEABLE_TIME = "PDF_MAKEABLE_TIME";

	public static String SECRET_POINT = "SECRET_POINT";
	
	/**
	 * wifi权限是否设置了
	 */
	public static String PERMISSION_IS_SETTING = "PERMISSION_IS_SETTING";

	/*
	 * 解码模式
	 */
	public static final String DECODE_MODE = "decode_mode";
	/**
	 * The three mode values 0 to 2 sit beside the key string decode_mode, and value 0 is the
	 * self-adapting mode.
	 */
	public static final int DECODE_SELFADAPTATION = 0;
	public static final int DECODE_SOFTWARE = 1;
	public static final int DECODE_HARDWARE = 2;

	/*
	 * 升级地址
	 */
	public static final String UPDATA_url = "http://updates.example/c/UStorage/android/version.xml";

	/**
	 * 设备所发出的wifi的默认名称
	 */
	public static final String DEFAULT_DEVICE_SSID = "TOMLOV DM1_xxxx";

	// 设备的信息
	/**
	 * 定值设备
	 */
	public static final String DEVICE_MODEL_F1 = "f1";

	public static final String DEVICE_MODEL_WIFI30 = "wifi30";
	public static final String DEVICE_MODEL_BK_PUBLIC = "bk-public";
	public static final String DEVICE_MODEL_CM2 = "cm2";
	public static final String DEVICE_MODEL_B3 = "b3";
	public static final String DEVICE_MODEL_MS4 = "ms4";
	public static final String DEVICE_MODEL_W05A = "w05a";
	public static final String DEVICE_MODEL_MS5 = "ms5";
	public static final String DEVICE_MODEL_MS2 = "ms2";
	public static final String DEVICE_MODEL_W01A = "TOMLOVDM1";
	/**
	 * Unlike the short lower-case model identifiers above, this value is a descriptive label
	 * containing spaces and a slash.
	 */
	public static final String DEVICE_MODEL_USB = "TYPE-C/Micro USB";


	/**
	 * These three pieces match the usual shape of an SMB URL, which is a scheme, then
	 * colon-separated credentials, then an @ before the host.
	 */
	public static final String SMB_HEAD = "smb://";
	public static final String SMB_CHAR = "@";
	public static final String SMB_COLON = ":";// 冒号

	
	/**
	 * 设备的播放url
	 */
	public static final String PLAYER_URL = "play_url";


	public static final String DEVICE_BINDING_TAG = "DEVICE_BINDING_TAG";//绑定或者解绑设备的时候
	public static final String DEVICE_MODEL_TAG = "DEVICE_MODEL_TAG";//设备型号的tag
	public static final String SYSTEM_CAMERA_PERMISSION_TAG = "SYSTEM_CAMERA_PERMISSION_TAG";//系统相机权限是否开启
	public static final String STORAGE_PERMISSION_TAG = "STORAGE_PERMISSION_TAG";//存储权限是否开启
	/**
	 * The platform sends this broadcast on every change of call state, including ringing, off-hook
	 * and idle, not only for incoming calls.
	 */
	public static final String ACTION_NEW_INCOMMING_CALL =
			"android.intent.action.PHONE_STATE";// 来电的广播


	//延迟dismiss的时间
	public static final int DEFAULT_RCURRENTTIME = 10000;
	
	/**
	 * Unlike most keys here, these two are lower case and do not repeat the field name.
	 */
	public static final String LWRATIO = "lwratio";
	public static final String LWRATIO_VALUE = "lwratio_value";

	/**
	 * This is the minimum gap between repeated cloud interface calls, and it is held as an int
	 * like the other delays.
	 */
	public static final int BAIDU_DURETION = 1000; // 百度云接口调用频繁的间隔时间
}
