// Stand-in for afinal's FinalHttp: GET/POST/PUT/DELETE with this instance's headers and timeout; the body reaches onSuccess as a String.
package net.tsz.afinal;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import stubs.http.StubHttp;

public class FinalHttp {
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private int timeout = 10000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void get(String url, AjaxCallBack<? super String> callBack) {
		send("GET", url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? super String> callBack) {
		send("POST", url, params, callBack);
	}

	public void put(String url, AjaxParams params, AjaxCallBack<? super String> callBack) {
		send("PUT", url, params, callBack);
	}

	public void delete(String url, AjaxCallBack<? super String> callBack) {
		send("DELETE", url, null, callBack);
	}

	private void send(String method, String url, AjaxParams params, final AjaxCallBack<? super String> callBack) {
		new StubHttp<String>(method, url, new LinkedHashMap<String, String>(headers), params, timeout) {
			@Override
			protected String read(InputStream in, long total) throws IOException {
				return readText(in);
			}

			@Override
			protected void done(String result) {
				callBack.onSuccess(result);
			}

			@Override
			protected void failed(Throwable error, int code, String msg) {
				callBack.onFailure(error, code, msg);
			}
		}.start();
	}
}
