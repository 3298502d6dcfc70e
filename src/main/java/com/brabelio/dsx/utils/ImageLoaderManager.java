package com.brabelio.dsx.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's one Universal-Image-Loader; the application initialises it before any screen shows.
 */
public class ImageLoaderManager {

	public static void init(Context context) {
		// A second init (a new application under the tests' host) is ignored by the loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	/**
	 * Callers rely on init having run first, because the loader refuses to display images before
	 * that.
	 */
	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
}
