/*
 * Holds static configuration values: a public, mutable enabled flag and counter, then private task
 * codes, mode numbers, an interval, user-facing message strings and preference key strings. The
 * key strings are the same literals that PointManager reads and writes through SharedPrefs, such
 * as "0x111126" for the rate and "0x111122" to "0x111125" in saveConfig. Only enabled and counter
 * are visible outside this class.
 */
package com.jy.func.adapter;

public final class AppConstants {
	
	/**
	 * Public and non-final, so any class can change these at run time; enabled starts false and
	 * counter starts at zero.
	 */
	public static Boolean enabled = false;
	public static int counter = 0;

	private static int TYPE_DEFAULT = 1;// 广告墙广告

	/**
	 * Each task code is one shared base plus an offset; the offsets are 1 to 3, 10 to 19, 26, 27,
	 * 46 and 47.
	 */
	private static int TASK_CODE_1 = 1118470 + 1;// 加载
	private static int TASK_CODE_2 = 1118470 + 2;// 注册
	private static int TASK_CODE_3 = 1118470 + 3;// 积分
	private static int TASK_CODE_4 = 1118470 + 10;// 列表
	private static int TASK_CODE_5 = 1118470 + 11;// 明细
	private static int TASK_CODE_6 = 1118470 + 12;// 兑换
	private static int TASK_CODE_7 = 1118470 + 13;// 任务
	private static int TASK_CODE_8 = 1118470 + 14;//双倍积分
	private static int TASK_CODE_9 = 1118470 + 15;//红点
	private static int TASK_CODE_10 = 1118470 + 16;//签到更列表
	private static int TASK_CODE_11 = 1118470 + 17;//签到更详情
	private static int TASK_CODE_12 = 1118470 + 18;//签到更进入应用 
	private static int TASK_CODE_13 = 1118470 + 19;//签到更积分 
	private static int TASK_CODE_14 = 1118470 + 26;//签到更列表
	private static int TASK_CODE_15 = 1118470 + 27;//签到更详情 
	private static int TASK_CODE_16 = 1118470 + 46;//体验任务排序
	private static int TASK_CODE_17 = 1118470 + 47;//签到任务排序

	private static int MODE_SINGLE = 1;
	private static int MODE_MULTI = 2;
	private static int MODE_BATCH = 3;

	private static int INTERVAL_HOURS = 30;

	private static String TASK_DONE_MSG = "任务完成";
	private static String SIGN_IN_SUCCESS_MSG = "签到成功";
	private static String TRIAL_SUCCESS_MSG = "体验成功,可以继续其他任务";
	private static String SIGN_IN_WAIT_MSG = "24小时候后,才能签到";

	/**
	 * saveConfig in PointManager stores uId, appId, appKey and userId under these first four
	 * literal strings.
	 */
	private static String KEY_UID = "0x111122";
	private static String KEY_APP_ID = "0x111123";
	private static String KEY_APP_KEY = "0x111124";
	private static String KEY_USER_ID = "0x111125";
	/**
	 * PointManager reads the value under this key as a float multiplier and falls back to "1" when
	 * none is stored.
	 */
	private static String KEY_RATE = "0x111126";
	private static String KEY_EXTRA_1 = "0x111127";// 该key=value
													// 唯一标识设备(DUID)
	private static String KEY_EXTRA_2 = "0x111128";// 该key=value 网络类型:主要有wifi和2、3、4g等
	private static String KEY_EXTRA_3 = "0x111129";// 该key=value 网络运营商
	private static String KEY_EXTRA_4 = "0x111130";// 该key=value
													// 设备ipv4地址，活着ipv6地址
	private static String KEY_EXTRA_5 = "0x111131";// 该key=value 应用包名(android:package)
	private static String KEY_EXTRA_6 = "0x111132";// 该key=value 应用版本(android:versionCode)
	private  static String KEY_EXTRA_7 = "0x111133";//该key=value 任务编号

}
