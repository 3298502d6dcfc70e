/*
 * Gives HttpBase a request path fixed at construction, so every request from one instance goes to
 * Constant.HOST plus that path.
 */
package com.brabelio.dsx.httputils;

import android.content.Context;

/**
 * 登录相关的网络请求(login)
 */
public class LoginHttp extends HttpBase 
{

    private String url;

    public LoginHttp(Context context,String doRequest) 
    {
        super(context);
        url = doRequest;
    }

    @Override
    protected String getDoRequest() 
    {
    	return url;
    }
}
