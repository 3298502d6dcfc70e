/*
 * Builds a javascript: URL that registers a click listener on the first element with a
 * site-specific full-screen button class, calling local_obj.playing() and returning false.
 */
package com.brabelio.dsx.utils;

public class BrowserJsInject {
	public static String fullScreenByJs(String channelName) {
		String buttonClass = fullScreenButtonClass(channelName);
		// Unknown channels get a bare javascript: with no script.
		return buttonClass != null ? "javascript:"
				+ "document.getElementsByClassName('" + buttonClass + "')[0]."
				+ "addEventListener('click',function(){"
				+ "local_obj.playing();" + "return false;});" : "javascript:";
	}

	public static String fullScreenButtonClass(String channelName) {
		// First matching substring wins; a null channelName throws here.
		if (channelName.contains("letv")) {// 乐视
			return "hv_ico_screen";
		} else if (channelName.contains("youku")) { // 优酷
			return "x-zoomin";
		} else if (channelName.contains("bilibili")) { // 哔哩哔哩
			return "icon-widescreen";
		} else if (channelName.contains("qq")) { // 腾讯视频
			return "tvp_fullscreen_button";
		} else {
			return null;
		}
	}
}
