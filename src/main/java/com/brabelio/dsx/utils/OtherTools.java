package com.brabelio.dsx.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 常用工具: toasts, screen and view sizes, input checks, the school list asset and the update
 * download.
 */
public class OtherTools {

	/** The school names asset read by getFromAssets. */
	private static final String SCHOOL_ASSET = "school.txt";

	public static void ShowToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Shows the message of a server error code. */
	public static void checkError(Context context, String errorCode) {
		ErrorCodeUtils.showToast(context, errorCode);
	}

	public static int getDisplayWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static void setViewSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	public static void setViewWidth(View view, int width) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}

	public static String getCurrentDate() {
		// Local time to the minute. A new formatter is made on each call.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string when the package cannot be looked up.
			return "";
		}
	}

	/**
	 * 下载apk into the shown dialog, then hands it to the installer: a valid package, and one of this
	 * app's own package only when signed like this app. The file is kept in the app's own files
	 * folder, so no other app can swap it after the check; it is made readable for the installer.
	 */
	public static void downloadApk(String url, final Context context,
			final ProgressDialog progress, String name) {
		// For example, name "2" writes <filesDir>/dashix_2.apk.
		final String target = context.getFilesDir()
				.getAbsolutePath() + "/dashix_" + name + ".apk";
		new HttpUtils().download(url, target, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				progress.dismiss();
				PackageManager pm = context.getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(target,
						PackageManager.GET_SIGNATURES);
				try {
					// && binds tighter than ||. The file is refused when it does not parse, or
					// when it claims this package but its signatures differ. Any other package
					// passes.
					if (archive == null || context.getPackageName().equals(archive.packageName)
							&& !Arrays.equals(archive.signatures, pm.getPackageInfo(
									context.getPackageName(), PackageManager.GET_SIGNATURES).signatures)) {
						new File(target).delete();
						ShowToast(context, "安装包校验失败");
						return;
					}
				} catch (PackageManager.NameNotFoundException e) {
					// If this app's own info cannot be read, the method returns quietly and keeps
					// the file.
					return;
				}
				// Made readable by everyone so that the installer process can read it from the
				// private folder.
				new File(target).setReadable(true, false);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed when context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(target)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progress.dismiss();
				ShowToast(context, "下载失败，请重试");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percent of bytes, for example 500 of 2000 is 25. An unknown total (≤ 0) leaves
				// the bar unchanged.
				progress.setMax(100);
				if (total > 0) {
					progress.setProgress((int) (current * 100 / total));
				}
			}
		});
	}

	/** Turns the view round and round until the caller clears its animation. */
	public static void startLoadingAnimation(ImageView view) {
		// It turns about its own centre, with pivots at 0.5 of the width and height.
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
	}

	/** Caps the input at max characters and says so when more is typed. */
	public static InputFilter[] setEdittextLength(final Context context, final int max) {
		return new InputFilter[] { new InputFilter.LengthFilter(max) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// LengthFilter returns null when the input fits as typed. Anything else means the
				// input was cut or dropped, so the toast shows.
				CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
				if (kept != null) {
					ShowToast(context, "最多输入" + max + "个字");
				}
				return kept;
			}
		} };
	}

	/** False for a nickname that passes for the official account. */
	public static boolean isAllowedName(String name) {
		// name must not be null.
		return !name.contains("麦芽");
	}

	/** 手机号码: 11 digits starting with 1 and a network digit 3-9. */
	public static boolean isMobile(String number) {
		// For example, "13812345678" passes, while "12812345678" and null fail.
		return number != null && number.matches("1[3-9]\\d{9}");
	}

	/** 全角转半角, so full-width text wraps like the rest. */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is U+3000, the ideographic space. Codes 65281–65374, U+FF01–FF5E, map to ASCII
			// 33–126, for example 65313 'Ａ' − 65248 = 65 'A'.
			if (c[i] == 12288) {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** The school names asset, names separated by commas. */
	public static String getFromAssets(Context context) {
		try {
			InputStream in = context.getAssets().open(SCHOOL_ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// trim drops a trailing newline. A missing or unreadable asset gives an empty string.
			return out.toString("UTF-8").trim();
		} catch (Exception e) {
			return "";
		}
	}
}
