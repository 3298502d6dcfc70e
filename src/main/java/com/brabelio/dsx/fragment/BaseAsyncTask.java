/*
 * Fetches one JSON page off the main thread and passes each AsyncTask stage on to a Listener:
 * first onPreExecute, then the decoded list through onProgressUpdate, then the status code through
 * onPostExecute, all on the UI thread.
 */
package com.brabelio.dsx.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.bean.DiscoverRoot;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Loads one page of a user's activity list (apply / praise) from an absolute URL with the token
 * headers. The page goes to onProgressUpdate, even when empty; the result is 1 when nothing could
 * be loaded, else 0.
 */
public class BaseAsyncTask extends AsyncTask<String, List<ACTIVITY_DETIAL>, Integer> {
	/**
	 * Needed only to read the stored token.
	 */
	private Activity ctx;
	private Listener listener;

	public interface Listener {
		void onPreExecute();

		void onProgressUpdate(List<ACTIVITY_DETIAL> items);

		void onPostExecute(Integer result);
	}

	public BaseAsyncTask(Activity ctx, Listener listener) {
		this.ctx = ctx;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... urls) {
		try {
			// Only the first URL is used; the connection uses its default GET method.
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setRequestProperty("clientVersion", Constant.VERSION);
			conn.setRequestProperty("token", GMZSharedPreference.getTooken(ctx));
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until end of stream, 4096 bytes at a time, so a body of any length is kept
			// whole.
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			in.close();
			DiscoverRoot root = new Gson().fromJson(out.toString("UTF-8"), DiscoverRoot.class);
			// A success value other than "1" skips publishProgress, so the listener gets no list
			// and result 1.
			if ("1".equals(root.getSuccess())) {
				publishProgress(root.getResult());
				return 0;
			}
		} catch (Exception e) {
			// Network, parse and null-response failures all end here and also yield 1.
			Log.e("BaseAsyncTask", String.valueOf(e));
		}
		return 1;
	}

	@Override
	protected void onProgressUpdate(List<ACTIVITY_DETIAL>... values) {
		listener.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		listener.onPostExecute(result);
	}
}
