package com.brabelio.dsx.utils;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Writes pictures as JPEG files under SDPATH: the splash cache, cropped avatars and saved images.
 */
public class BitmapUtils {

	/**
	 * The path is fixed when the class loads and ends with a slash, so names are appended
	 * directly.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/dsx/";

	/** Writes SDPATH + name + ".JPEG" before returning; a null bitmap writes nothing. */
	public static boolean writeBitmap(Bitmap bitmap, String name, Context context) {
		if (bitmap == null) {
			return false;
		}
		try {
			// The result of mkdirs is ignored. A folder that cannot be made shows up as the open
			// failing below.
			new File(SDPATH).mkdirs();
			FileOutputStream out = new FileOutputStream(SDPATH + name + ".JPEG");
			// JPEG quality 90 on a 0–100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			// Any write error returns false, and saveBitmap then shows "保存失败".
			return false;
		}
	}

	/** 保存图片 and tells the user where it went. */
	public static void saveBitmap(Bitmap bitmap, String name, Context context) {
		if (writeBitmap(bitmap, name, context)) {
			OtherTools.ShowToast(context, "图片已保存到" + SDPATH + name + ".JPEG");
		} else {
			OtherTools.ShowToast(context, "保存失败");
		}
	}
}
