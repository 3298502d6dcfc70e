package com.brabelio.dsx;

import android.app.Application;

import com.brabelio.dsx.utils.ImageLoaderManager;

/**
 * Sets up the image loader with the application context before the first screen uses it.
 */
public class DsxApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity's onCreate, so every screen finds the loader ready.
		ImageLoaderManager.init(this);
	}
}
