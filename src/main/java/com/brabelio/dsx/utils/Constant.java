/*
 * Holds app-wide strings: the API host, a version tag, a default photo, an error-report endpoint
 * and relative paths for SMS verification-code requests.
 */
package com.brabelio.dsx.utils;

public class Constant {

	public static final String DESCRIPTOR = "com.umeng.share";

	/*
	 * 默认
	 */
	public static String HOST = "http://api.service.example/bigbrother/";
	public static String VERSION = "VERSION_2_0";
	public static String PHOTO_IMAGE = "http://static.service.example/default.png";
	/**
	 * ErrorCodeUtils.checkError sends each of its reports to this address.
	 */
	public static String CHECK_ERROR = "http://l1.service.example/v1?r=0.1314360421077343";

	/** 修改手机号码获取验证码 */
	public static String UpdatesecNumber = "user/me/sms/code/modify";

	/** 获取短信验证码 */
	public static String GetSecurityCode = "user/sms/code";

	public static String GetCodeForget = "user/me/sms/code/forget";

}
