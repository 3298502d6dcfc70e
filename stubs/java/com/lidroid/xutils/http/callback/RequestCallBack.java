// Stand-in for xUtils' RequestCallBack: the callbacks of one request, called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/** Download progress; subclasses override it. */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
