package com.brabelio.dsx.js;

import android.webkit.WebView;

import com.brabelio.dsx.activity.GameDetailActivity3;

/**
 * Methods the detail page calls as gmzAndroid.name(...) through CustomChromeClient; the WebView
 * comes first and is filled in by the bridge.
 */
public class HostJsScope {

	/** Hands the detail data to the page function named callback, as one string argument. */
	public static void getData(WebView webView, String callback) {
		// GameDetailActivity3 escapes the quotes of js, so it fits inside a JavaScript string.
		webView.loadUrl("javascript:" + callback + "(\"" + GameDetailActivity3.js + "\")");
	}

	/** A long-pressed image of the page: download it, then offer to save it or open its QR code. */
	public static void longClickImage(WebView webView, String url) {
		// This is void, so the page's call returns null without waiting for the image.
		new DownloadImageTask(webView.getContext()).execute(url);
	}
}
