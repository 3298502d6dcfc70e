package com.brabelio.dsx.httputils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Sends one request with the given method, headers and body params; the callback runs on the main thread.
 */
public class HttpConnection
{
    public static void requestByUrl(String url, RequestParams params, HttpRequest.HttpMethod method,
            RequestCallBack<String> callBack)
    {
        // Each call builds its own HttpUtils, and send returns before the reply arrives.
        new HttpUtils().send(method, url, params, callBack);
    }
}
