/*
 * Downloads an image on a background thread, then on the UI thread tries to read a QR code from it
 * and wires up a dialog's buttons. The WebDialog is built and shown in the constructor, so it
 * appears before execute starts the download. Its hint view is shown only when decoding succeeds.
 * One button opens WebJoinActivity with the decoded text as the "url" extra, the other saves the
 * bitmap. Both dismiss the dialog.
 */
package com.brabelio.dsx.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.WebJoinActivity;
import com.brabelio.dsx.utils.BitmapUtils;
import com.brabelio.dsx.views.WebDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.net.URL;

class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	Context context;
	WebDialog dialog;
	private View qrHint;//弹出框中的提示

	/**
	 * The context must be an Activity, because it is cast to one to read the display size.
	 */
	public DownloadImageTask(Context context) {
		this.context = context;
		dialog = new WebDialog(context);
		dialog.show();
		qrHint = dialog.findViewById(R.id.tx2);
		
		WindowManager m = ((Activity) context).getWindowManager();//dialog的宽度和高度设置
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// The dialog takes 65% of the display width, e.g. 1080 px gives (int) 702.0 = 702 px.
		layoutParams.width = (int) (d.getWidth() * 0.65);
		 layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(layoutParams);
		dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
	}

	/**
	 * Returns null when no QR code is found, because every decode exception is caught and dropped.
	 */
	private com.google.zxing.Result parseQRcodeBitmap(Bitmap bitmap) {
		RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(bitmap);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				rgbLuminanceSource));// 将图片转换成二进制图片
		QRCodeReader reader = new QRCodeReader();// 初始化解析二维码工具对象
		com.google.zxing.Result result = null;
		try {
			// Null hints make the reader use its default settings.
			result = reader.decode(binaryBitmap, null);// 开始解析
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	protected void onPostExecute(final Bitmap result) {
		// Decoding runs on the UI thread. If the download failed, result is null and there is no
		// QR code to read.
		final com.google.zxing.Result qrResult = result == null ? null : parseQRcodeBitmap(result);
		if (qrResult != null)
			qrHint.setVisibility(View.VISIBLE);
		dialog.setClicklistener3(new WebDialog.ClickListenerInterface3() {
			@Override
			public void doConfirm2() {
				if (qrResult != null) {
					Intent intent = new Intent(context, WebJoinActivity.class);
					intent.putExtra("url", qrResult.toString());
					context.startActivity(intent);
					System.out.println("啊啊 啊"+qrResult.toString());
				}else{
					System.out.println("啊啊 啊不是二维码");
				}
				dialog.dismiss();
			}

			@Override
			public void doConfirm() {
				// The file name is the current time in milliseconds, so saves made in different
				// milliseconds get different names.
				String picName= String.valueOf(System
						.currentTimeMillis());
				BitmapUtils.saveBitmap(result,
						picName, context);
				dialog.dismiss();
			}
		});
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Only the first URL is used; calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException here.
		String url = urls[0];
		Log.e("URL", url);
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(url).openStream();
			// decodeStream returns null when the data is not a readable image, and onPostExecute
			// then skips decoding.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e1) {
			Log.e("Error", e1.getMessage());
			e1.printStackTrace();
		}
		return bitmap;

	}
}
