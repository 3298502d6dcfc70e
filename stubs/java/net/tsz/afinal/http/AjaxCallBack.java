// Stand-in for afinal's AjaxCallBack: callbacks of one request, called on the main thread; subclasses override them.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onLoading(long count, long current) {
	}

	/** t is the response body as a String. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when the request failed with an I/O error. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
