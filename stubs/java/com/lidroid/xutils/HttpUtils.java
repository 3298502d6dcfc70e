// Stand-in for xUtils' HttpUtils: a small HTTP client on HttpURLConnection (requests and file downloads).
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import stubs.http.StubHttp;

public class HttpUtils {
	private static final int TIMEOUT = 15000;

	/** GET and DELETE carry no body; POST and PUT send the params' form or multipart body. */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		boolean hasBody = method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT;
		new StubHttp<String>(method.name(), url, params.getHeaders(), hasBody ? params : null, TIMEOUT) {
			@Override
			protected String read(InputStream in, long total) throws IOException {
				return readText(in);
			}

			@Override
			protected void done(String result) {
				callBack.onSuccess(new ResponseInfo<String>(result));
			}

			@Override
			protected void failed(Throwable error, int code, String msg) {
				callBack.onFailure(new HttpException(msg, error), msg);
			}
		}.start();
	}

	/** Writes the body to target, reporting onLoading(total, current, false) as it goes. */
	public void download(String url, final String target, final RequestCallBack<File> callBack) {
		new StubHttp<File>("GET", url, new HashMap<String, String>(), null, TIMEOUT) {
			@Override
			protected File read(InputStream in, final long total) throws IOException {
				File file = new File(target);
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					long current = 0;
					for (int n; (n = in.read(buf)) != -1;) {
						out.write(buf, 0, n);
						current += n;
						final long now = current;
						MAIN.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, now, false);
							}
						});
					}
				} finally {
					out.close();
				}
				return file;
			}

			@Override
			protected void done(File result) {
				callBack.onSuccess(new ResponseInfo<File>(result));
			}

			@Override
			protected void failed(Throwable error, int code, String msg) {
				callBack.onFailure(new HttpException(msg, error), msg);
			}
		}.start();
	}
}
