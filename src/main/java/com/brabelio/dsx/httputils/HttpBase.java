/*
 * Sends GET and POST requests through afinal's FinalHttp to Constant.HOST plus the path a subclass
 * returns from getDoRequest, and hands the response body as a String to an OnFinishListener. The
 * listener lives in one field shared by every call on an instance, so an overload that takes a
 * listener replaces the one a request still in flight will report to. On failure a "check network"
 * toast is shown, and with no listener set the base AjaxCallBack handlers run instead. Only doGet
 * sends the clientVersion and token headers.
 */
package com.brabelio.dsx.httputils;

import android.content.Context;
import android.util.Log;

import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;

import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class HttpBase 
{
    private static final String BASE_URL =Constant.HOST;
    private static final String TAG = "HttpBase";
    protected String mPhone;
    private Context context;
    private OnFinishListener mFinishListener;

    public HttpBase(Context context)
    {
        this.context = context;
    }
    

    protected String getBaseUrl() 
    {
        return BASE_URL;
    }
    /**
     * Rebuilt on each call, so the failure callbacks that call it again use whatever getDoRequest
     * returns at that moment.
     */
    private String getFinalUrl()
    {
        return getBaseUrl() + getDoRequest() ;
    }
    
    public void doGet(OnFinishListener listener)
    {
        this.mFinishListener = listener;
        doGet();
    }
    
    public void doPost(OnFinishListener listener)
    {
        this.mFinishListener = listener;
        doPost();
    }
    
    /**
     * The raw Map goes to doPost(Map<String, String>); a non-String key or value there fails with
     * ClassCastException while the map is copied.
     */
    public void doPost(Map values,OnFinishListener listener)
    {
        this.mFinishListener = listener;
        doPost(values);
    }

    public void doGet()
    {
        Log.d(TAG, "final url="+getFinalUrl());
        // A new FinalHttp per request, so headers and timeout set here never carry over to another
        // request.
        FinalHttp fh=new FinalHttp();
        fh.configTimeout(100000);
        fh.addHeader("clientVersion", Constant.VERSION);
        // The token is read from shared preferences each time a GET starts, so a token stored
        // after login is used by the next request.
        fh.addHeader("token", GMZSharedPreference.getTooken(context));
        fh.get(getFinalUrl(), new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) 
            {
                // Assumes the library delivers the body as a String; the cast would throw for any
                // other type.
                if (mFinishListener != null)
                    mFinishListener.onSucess((String)t);
                else
                    super.onSuccess(t);
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                OtherTools.ShowToast(context, "请检查网络");
            	// The detail string joins code and message with "@@", e.g. errorNo 0 and "timeout"
            	// give "0@@timeout".
            	ErrorCodeUtils.checkError(getFinalUrl(), context, (errorNo+"@@"+strMsg));
                if (mFinishListener != null)
                    mFinishListener.onFailure(errorNo, strMsg);
                else
                    super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void doPost()
    {
        Log.d(TAG, "final url="+getFinalUrl());
        // Left empty, so this POST sends no form fields.
        AjaxParams params=new AjaxParams();
        FinalHttp fh=new FinalHttp();
        fh.configTimeout(100000);
        fh.post(getFinalUrl(), params,  new AjaxCallBack<Object>() {
            
            
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                Log.e("啊", "onLoading");
                
                }
            
            @Override
            public void onSuccess(Object t) {
                if (mFinishListener != null)
                    mFinishListener.onSucess((String)t);
                else
                    super.onSuccess(t);
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	OtherTools.ShowToast(context, "请检查网络");
            	ErrorCodeUtils.checkError(getFinalUrl(), context, (errorNo+"@@"+strMsg));
                if (mFinishListener != null)
                    mFinishListener.onFailure(errorNo, strMsg);
                else
                    super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void doPost(Map<String, String> values)
    {
        Log.d(TAG, "final url="+getFinalUrl());
        AjaxParams params=new AjaxParams();
        // Copies every entry into the form parameters; an empty map posts no fields, and a null
        // map throws NullPointerException here.
        Iterator<String> iter =  values.keySet().iterator();
        while (iter.hasNext())
        {
            String key = iter.next();
            String value = values.get(key);
            params.put(key, value);
        }
        FinalHttp fh=new FinalHttp();
        fh.configTimeout(100000);
        fh.post(getFinalUrl(), params,  new AjaxCallBack<Object>() {
            
            
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                
                }
            
            @Override
            public void onSuccess(Object t) {
                if (mFinishListener != null)
                    mFinishListener.onSucess((String)t);
                else
                    super.onSuccess(t);
            }
            
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            	// Unlike the other two requests, this failure path does not call
            	// ErrorCodeUtils.checkError.
            	OtherTools.ShowToast(context, "请检查网络");
                if (mFinishListener != null)
                    mFinishListener.onFailure(errorNo, strMsg);
                else
                    super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Appended to the host with nothing between them, so any path separator must come from one of
     * the two strings.
     */
    protected abstract String getDoRequest();

    public interface OnFinishListener 
    {
        void onSucess(String result);//成功
        void onFailure(int errorNo, String strMsg);//失败
    }

    /**
     * Used by the no-argument doGet and doPost, which report to whatever listener is set when
     * their callback fires.
     */
    public void setOnFinishListener(OnFinishListener listener)
    {
        this.mFinishListener = listener;
    }
}
