/*
 * Lazily builds one shared Universal Image Loader option set. It shows the same placeholder
 * drawable while loading, for an empty URI and on failure, caches in memory and on disk, and
 * scales images EXACTLY.
 */
package com.brabelio.dsx.utils;

import com.brabelio.dsx.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * UniversalImageLoader 图片设置
 */
public class BuilderOptions {

	/**
	 * Public, so a caller can replace or clear it; null makes the next getOptions call rebuild it.
	 */
	public static DisplayImageOptions options;

	public static DisplayImageOptions getOptions() {

		// Only the first call builds; later calls return the stored instance.
		if (options == null) {

			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.photo_moren)
					// 设置图片下载期间显示的图片
					.showImageForEmptyUri(R.drawable.photo_moren)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.photo_moren)
					// 设置图片加载或解码过程中发生错误显示的图片
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)
					// 设置下载的图片是否缓存在SD卡中
					.imageScaleType(ImageScaleType.EXACTLY)
					// 设置图片以如何的编码方式显示
					.build();

		}

		return options;

	}

}
