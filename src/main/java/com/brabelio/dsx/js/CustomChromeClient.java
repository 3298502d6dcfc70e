package com.brabelio.dsx.js;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Exposes the public static methods of a class (first parameter a WebView, the others Strings) to
 * page JavaScript as window.<name>.method(...). Each page gets a small script whose functions
 * call prompt(); onJsPrompt runs the method on the UI thread and returns its result.
 */
public class CustomChromeClient extends WebChromeClient {
	private final String name;
	private final Class<?> scope;
	private final String script;
	private boolean injected;

	public CustomChromeClient(String name, Class<?> scope) {
		this.name = name;
		this.scope = scope;
		StringBuilder sb = new StringBuilder("javascript:(function(){var b={};");
		// getMethods includes inherited public methods, and only static ones become JS functions.
		// Overloads share one function and are told apart by argument count.
		for (Method m : scope.getMethods()) {
			if (Modifier.isStatic(m.getModifiers()))
				sb.append("b.").append(m.getName()).append("=function(){return prompt(JSON.stringify({m:'")
						.append(m.getName()).append("',a:Array.prototype.slice.call(arguments)}),'")
						.append(name).append("');};");
		}
		script = sb.append("window.").append(name).append("=b;})()").toString();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Injected once per page load, as soon as the new page has started to render.
		if (newProgress <= 25) {
			injected = false;
		} else if (!injected) {
			view.loadUrl(script);
			injected = true;
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		// Prompts that carry any other default value are ordinary page prompts.
		if (!name.equals(defaultValue))
			return super.onJsPrompt(view, url, message, defaultValue, result);
		try {
			JSONObject call = new JSONObject(message);
			JSONArray a = call.getJSONArray("a");
			for (Method m : scope.getMethods()) {
				if (!Modifier.isStatic(m.getModifiers()) || !m.getName().equals(call.getString("m"))
						|| m.getParameterTypes().length != a.length() + 1)
					continue;
				Object[] args = new Object[a.length() + 1];
				args[0] = view;
				for (int i = 0; i < a.length(); i++)
					args[i + 1] = a.isNull(i) ? null : a.getString(i);
				Object r = m.invoke(null, args);
				// Void methods confirm null, which the page receives as the return value of
				// prompt.
				result.confirm(r == null ? null : String.valueOf(r));
				return true;
			}
		} catch (Exception e) {
			Log.e("CustomChromeClient", String.valueOf(e));
		}
		// When no method matches, or the call fails, the prompt is cancelled, so the page gets
		// null and no dialog is shown.
		result.cancel();
		return true;
	}
}
