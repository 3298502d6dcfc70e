package com.brabelio.dsx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps the single "GMZ" preferences file, where every key below lives together.
 */
public class GMZSharedPreference {
	private static String SHAREDKEY = "GMZ";
	/**
	 * Some methods cache the preferences here while others fetch them each time, but both resolve
	 * to the same file, so the values agree.
	 */
	private static SharedPreferences mSharedPreferences;

	/**
	 * 保存Config的Boolean型的配置值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		// The first caller's context fills the cache, and later calls ignore their own context for
		// this lookup.
		if (mSharedPreferences == null) {
			mSharedPreferences = context
					.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		}
		// commit() writes synchronously, so avoid calling this on hot UI paths.
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * 获取保存Config的Boolean型的配置值
	 * 
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context
					.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * 保存tooken数据
	 * 
	 * @param tooken
	 * @param context
	 * @return
	 */
	public static boolean setTooken(String tooken, Context context) {
		// The stored value is read back to report success, and a null token would throw in equals.
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("tooken", tooken);
		editor.commit();
		// getTooken defaults to "", so saving "" also reports true.
		return getTooken(context).equals(tooken);
	}

	/**
	 * 获取tooken数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getTooken(Context context) {
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE).getString(
				"tooken", "");
	}

	/**
	 * 保存user_name数据
	 * 
	 * @param userName
	 * @param context
	 * @return
	 */
	public static boolean setUserName(String userName, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userName", userName);
		editor.commit();
		return getUserName(context).equals(userName);
	}

	/**
	 * 返回user_name数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context) {
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE).getString(
				"userName", "");
	}

	/**
	 * 返回昵称数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getNickName(Context context) {
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE).getString(
				"name", "");
	}

	/**
	 * 保存昵称数据
	 * 
	 * @param context
	 * @param name
	 */
	public static void setNickName(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("name", name);
		editor.commit();
	}

	/**
	 * 保存user_key数据
	 * 
	 * @param userKey
	 * @param context
	 * @return
	 */
	public static boolean setUserKey(String userKey, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userkey", userKey);
		editor.commit();
		return getUserKey(context).equals(userKey);
	}

	/**
	 * 返回user_key数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserKey(Context context) {
		// Unlike the other strings, a missing user key defaults to "x" rather than "".
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE).getString(
				"userkey", "x");
	}

	/**
	 * 保存userurl数据
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	public static boolean setUrl(String url, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userurl", url);
		editor.commit();
		return getUrl(context).equals(url);
	}

	/**
	 * 保存id数据
	 * 
	 * @param id
	 * @param context
	 * @return
	 */
	public static boolean setId(String id, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("id", id);
		editor.commit();
		return getId(context).equals(id);
	}

	/**
	 * 返回id数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getId(Context context) {
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE).getString("id",
				"");
	}

	/**
	 * 返回userurl数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getUrl(Context context) {
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE).getString(
				"userurl", "");
	}

	/**
	 * 保存Json数据
	 * 
	 * @param json
	 * @param context
	 * @return
	 */
	public static boolean setJson(String json, Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		// Prefixing "" turns a null id into the key "null" instead of failing, but any id matching
		// another key such as "tooken" overwrites it.
		editor.putString("" + id, json);
		editor.commit();
		// A null json makes getJson return "", and equals then returns false.
		return getJson(context, id).equals(json);
	}

	/**
	 * 获取JSon数据
	 * 
	 * @param context
	 * @return
	 */
	public static String getJson(Context context, String id) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		return sp.getString("" + id, "");
	}

	/**
	 * 是否切换过账号
	 * 
	 * @param change
	 * @param context
	 * @return
	 */
	public static boolean setChange(boolean change, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isChange", change);
		editor.commit();
		return getChange(context) == change;
	}

	/**
	 * 获取是否切换过账号
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getChange(Context context) {
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE)
				.getBoolean("isChange", false);
	}

	/**
	 * 返回第一次进入主页面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getFirstGame(Context context, boolean defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(SHAREDKEY,
					Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getBoolean("game", defValue);
	}

	/**
	 * 保存第一次进入主页面
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static boolean setFirstGame(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("game", value);
		editor.commit();
		// The read-back passes value as the default, so a missing key would still compare
		// equal.
		return getFirstGame(context, value) == value;
	}

	/**
	 * 返回第一次进入发现页面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getFirstFind(Context context, boolean defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(SHAREDKEY,
					Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getBoolean("find", defValue);
	}

	/**
	 * 保存第一次进入发现页面
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static boolean setFirstFind(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("find", value);
		editor.commit();
		return getFirstFind(context, value) == value;
	}

	/**
	 * 返回第一次进入个人中心
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getFirstMine(Context context, boolean defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(SHAREDKEY,
					Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getBoolean("mine", defValue);
	}

	/**
	 * 保存第一次进入个人中心
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static boolean setFirstMine(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("mine", value);
		editor.commit();
		return getFirstMine(context, value) == value;
	}

	/**
	 * 返回第一次进入详情
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getFirstDetail(Context context, boolean defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(SHAREDKEY,
					Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getBoolean("detail", defValue);
	}

	/**
	 * 保存第一次进入详情
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static boolean setFirstDetail(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("detail", value);
		editor.commit();
		return getFirstDetail(context, value) == value;
	}

	/**
	 * 设置搜索标签
	 * 
	 * @param set
	 * @param context
	 */
	public static void setSearch(Set set, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// The stored set should not be modified after this call, because SharedPreferences may
		// keep the instance.
		editor.putStringSet("search", set);
		editor.commit();
	}

	/**
	 * 获取搜索标签
	 * 
	 * @param context
	 */
	public static Set getSearch(Context context) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(SHAREDKEY,
					Context.MODE_PRIVATE);
		}
		// Returns null when no search tags were ever saved, so callers must check before use; else
		// a copy, since a change to the set the preferences hold would never be written.
		Set search = mSharedPreferences.getStringSet("search", null);
		return search == null ? null : new HashSet<String>(search);
	}

	/**
	 * 设置Regist_id
	 * 
	 * @param id
	 * @param context
	 */
	public static void setRegistId(String id, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("RegistId", id);
		editor.commit();
	}

	/**
	 * 获取registId
	 * 
	 * @param context
	 */
	public static String getRegistId(Context context) {
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE).getString(
				"RegistId", "");
	}

	/**
	 * 返回获取注册状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getRegistToGame(Context context, boolean defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(SHAREDKEY,
					Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getBoolean("regist", defValue);
	}

	/**
	 * 保存注册状态
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	public static boolean setRegistToGame(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("regist", value);
		editor.commit();
		return getRegistToGame(context, value) == value;
	}

	/**
	 * This is a logout-style clear that removes only the credential and profile keys, while
	 * nickname, id, flags and JSON entries stay.
	 */
	public static void clearShared(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		editor.remove("tooken");
		editor.remove("userurl");
		editor.remove("userName");
		editor.remove("userkey");
		editor.commit();
	}

	/**
	 * 设置版本控制
	 * 
	 * @param versionCode
	 * @param context
	 */
	public static void setPageVersion(String versionCode, Context context) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("pagerversion", versionCode);
		editor.commit();
	}

	/**
	 * 获取版本控制
	 * 
	 * @param context
	 */
	public static String getPageVersion(Context context) {
		return context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE).getString(
				"pagerversion", "");
	}
	
	/**
	 * 返回第一次进入电视页面
	 * @param context
	 * @param defValue
	 * @return
	 */
	public static boolean getFirstMaiYaTv(Context context, boolean defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(SHAREDKEY,
					Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getBoolean("tv", defValue);
	}

	/**
	 * 保存第一次进入电视页面
	 * @param context
	 * @param value
	 * @return
	 */
	public static boolean setFirstMaiYaTv(Context context, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(SHAREDKEY, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("tv", value);
		editor.commit();
		return getFirstMaiYaTv(context, value) == value;
	}

}
