/*
 * Maps server error codes to Chinese toast messages and reports failures to a remote logging
 * endpoint. showToast compares a code string against fixed 10xxx, 11xxx and 12xxx codes and shows
 * a short toast on a match. checkError packs user, app, device and failure details into request
 * headers and sends them through HttpConnection, with a callback that only logs the outcome.
 */
package com.brabelio.dsx.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.brabelio.dsx.httputils.HttpConnection;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ErrorCodeUtils {

	/**
	 * 错误码统一提示
	 * 
	 * @param context
	 * @param errorCode
	 *            错误码
	 */
	public static void showToast(Context context, String errorCode) {
		// 10004
		if (errorCode.equals("10004")) {
			// Each code has its own if rather than else-if, so every test runs, but codes are
			// distinct so at most one toast appears. Matching is exact: "10004 " or an unknown
			// code shows nothing, and a null errorCode throws NullPointerException at this first
			// equals.
			Toast.makeText(context, "服务器内部错误", Toast.LENGTH_SHORT).show();
		}
		// 10005
		if (errorCode.equals("10005")) {
			// 10xxx codes are general server, parameter and permission errors.
			Toast.makeText(context, "服务器内部参数为空", Toast.LENGTH_SHORT).show();
		}
		// 10006
		if (errorCode.equals("10006")) {
			Toast.makeText(context, "没有权限进行此操作", Toast.LENGTH_SHORT).show();
		}
		// 10007
		if (errorCode.equals("10007")) {
			Toast.makeText(context, "服务器内部参数错误", Toast.LENGTH_SHORT).show();
		}

		// 11001
		if (errorCode.equals("11001")) {
			// 11xxx codes cover missing IDs, user and password problems, token state, uploads,
			// paging fields and SMS verification codes.
			Toast.makeText(context, "用户ID为空", Toast.LENGTH_SHORT).show();
		}
		// 11002
		if (errorCode.equals("11002")) {
			Toast.makeText(context, "活动ID为空", Toast.LENGTH_SHORT).show();
		}
		// 11025
		if (errorCode.equals("11025")) {
			// 11025 sits out of numeric order; this is harmless because no branch depends on an
			// earlier one.
			Toast.makeText(context, "活动评论ID为空", Toast.LENGTH_SHORT).show();
		}
		// 11003
		if (errorCode.equals("11003")) {
			Toast.makeText(context, "活动动态ID为空", Toast.LENGTH_SHORT).show();
		}
		// 11004
		if (errorCode.equals("11004")) {
			Toast.makeText(context, "活动动态评论ID为空", Toast.LENGTH_SHORT).show();
		}
		// 11005
		if (errorCode.equals("11005")) {
			Toast.makeText(context, "活动作品Id为空", Toast.LENGTH_SHORT).show();
		}
		// 11006
		if (errorCode.equals("11006")) {
			Toast.makeText(context, "活动作品评论ID为空", Toast.LENGTH_SHORT).show();
		}
		// 11007
		if (errorCode.equals("11007")) {
			Toast.makeText(context, "用户名为空", Toast.LENGTH_SHORT).show();
		}
		// 11008
		if (errorCode.equals("11008")) {
			Toast.makeText(context, "token过期", Toast.LENGTH_SHORT).show();
		}
		// 11009
		if (errorCode.equals("11009")) {
			Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
		}
		// 11010
		if (errorCode.equals("11010")) {
			Toast.makeText(context, "token错误", Toast.LENGTH_SHORT).show();
		}
		// 11011
		if (errorCode.equals("11011")) {
			Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
		}
		// 11012
		if (errorCode.equals("11012")) {
			Toast.makeText(context, "用户已存在", Toast.LENGTH_SHORT).show();
		}
		// 11013
		if (errorCode.equals("11013")) {
			Toast.makeText(context, "用户密码错误", Toast.LENGTH_SHORT).show();
		}
		// 11014
		if (errorCode.equals("11014")) {
			Toast.makeText(context, "用户密码为空", Toast.LENGTH_SHORT).show();
		}
		// 11015
		if (errorCode.equals("11015")) {
			Toast.makeText(context, "短信发送失败", Toast.LENGTH_SHORT).show();
		}
		// 11016
		if (errorCode.equals("11016")) {
			Toast.makeText(context, "上传文件不存在", Toast.LENGTH_SHORT).show();
		}
		// 11017
		if (errorCode.equals("11017")) {
			Toast.makeText(context, "上传文件格式不正确", Toast.LENGTH_SHORT).show();
		}
		// 11018
		if (errorCode.equals("11018")) {
			Toast.makeText(context, "credential为空", Toast.LENGTH_SHORT).show();
		}
		// 11019
		if (errorCode.equals("11019")) {
			Toast.makeText(context, "limitPage为空", Toast.LENGTH_SHORT).show();
		}
		// 11020
		if (errorCode.equals("11020")) {
			Toast.makeText(context, "limitNum为空", Toast.LENGTH_SHORT).show();
		}
		// 11021
		if (errorCode.equals("11021")) {
			Toast.makeText(context, "详细信息为空", Toast.LENGTH_SHORT).show();
		}
		// 11022
		if (errorCode.equals("11022")) {
			Toast.makeText(context, "短信验证码失效", Toast.LENGTH_SHORT).show();
		}
		// 11023
		if (errorCode.equals("11023")) {
			Toast.makeText(context, "短信验证码错误", Toast.LENGTH_SHORT).show();
		}
		// 11024
		if (errorCode.equals("11024")) {
			Toast.makeText(context, "短信验证码为空", Toast.LENGTH_SHORT).show();
		}

		// 12001
		if (errorCode.equals("12001")) {
			// 12xxx codes concern activity timing, sign-up limits and activity categories.
			Toast.makeText(context, "活动未开始", Toast.LENGTH_SHORT).show();
		}
		// 12002
		if (errorCode.equals("12002")) {
			Toast.makeText(context, "活动已结束", Toast.LENGTH_SHORT).show();
		}
		// 12003
		if (errorCode.equals("12003")) {
			Toast.makeText(context, "活动报名未开始", Toast.LENGTH_SHORT).show();
		}
		// 12004
		if (errorCode.equals("12004")) {
			Toast.makeText(context, "活动报名已结束", Toast.LENGTH_SHORT).show();
		}
		// 12005
		if (errorCode.equals("12005")) {
			Toast.makeText(context, "用户报名数已满", Toast.LENGTH_SHORT).show();
		}
		// 12026
		if (errorCode.equals("12026")) {
			Toast.makeText(context, "活动分类为空", Toast.LENGTH_SHORT).show();
		}
		// 12027
		if (errorCode.equals("12027")) {
			Toast.makeText(context, "活动分类错误", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends a GET to Constant.CHECK_ERROR. The report travels entirely in headers: the stored user
	 * name, an app tag, the version name, device model and SDK, a fixed pool and category, the
	 * failing url as X-NAME, level Warn and data as X-DATA.
	 */
	public static void checkError(String url, Context context, String data) {

		// No query parameters are added; only headers carry information.
		RequestParams params = new RequestParams();

		// getUserName returns an empty string when no user name is stored, so logged-out reports
		// still send this header.
		params.addHeader("X-UID",
				GMZSharedPreference.getUserName(context));
		params.addHeader("X-APP", "MYA");
		params.addHeader("X-VER", OtherTools.getVersionName(context));
		// The model string and SDK level are joined with @; for example, model M on SDK 23 gives
		// M@23.
		params.addHeader("X-UA", Build.MODEL + "@" + Build.VERSION.SDK);
		params.addHeader("X-REF", "");
		params.addHeader("X-POOL", "API");
		params.addHeader("X-CAT", "GET");
		params.addHeader("X-NAME", url);
		params.addHeader("X-LV", "Warn");
		params.addHeader("X-DATA", data);

		// Nothing is returned to the caller; the outcome reaches only the log.
		HttpConnection.requestByUrl(Constant.CHECK_ERROR, params,
				HttpRequest.HttpMethod.GET, new RequestCallBack<String>() {

					// Failures are logged under the tag check_error and are not retried.
					@Override
					public void onFailure(HttpException error, String msg) {
						// msg is the failure message, and Log.e would throw if it were null.
						Log.e("check_error", msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// Success ignores the response body and logs a fixed message at error
						// level.
						Log.e("check_error", "完事啦");
					}
				});

	}

}
