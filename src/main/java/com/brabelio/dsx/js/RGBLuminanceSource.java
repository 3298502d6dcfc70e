package com.brabelio.dsx.js;

import android.graphics.Bitmap;

import com.google.zxing.GrayscaleLuminanceSource;

/**
 * ZXing luminance source over a Bitmap's pixels, for decoding a QR code in a downloaded image.
 */
public class RGBLuminanceSource extends GrayscaleLuminanceSource {

	public RGBLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight(), luminances(bitmap));
	}

	private static byte[] luminances(Bitmap bitmap) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// This needs one int per pixel, width × height of them, before the luminance array is
		// built.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] luminances = new byte[pixels.length];
		// Alpha is ignored. For example, 0xFF102030 gives (16 + 2·32 + 48) / 4 = 32. Values 0–255
		// are stored in signed bytes.
		for (int i = 0; i < pixels.length; i++) {
			// Green counts twice, as in ZXing's own RGB source.
			luminances[i] = (byte) ((((pixels[i] >> 16) & 0xff) + 2 * ((pixels[i] >> 8) & 0xff) + (pixels[i] & 0xff)) / 4);
		}
		return luminances;
	}
}
