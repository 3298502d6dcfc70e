/*
 * Reacts to connectivity broadcasts by pausing the first video in the given web view whenever
 * Wi-Fi exists but is not connected, then asks the user whether to keep playing. The positive
 * button injects script that resumes that video, and the negative button pauses it again. Both
 * buttons dismiss the dialog. The web view passed to the constructor is used by all three script
 * injections.
 */
package com.brabelio.dsx.broadcastReceiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brabelio.dsx.R;
import com.brabelio.dsx.views.VideoEnabledWebView;

public class ConnectionChangeReceiver extends BroadcastReceiver 
{

	/**
	 * Set only by the constructor, and it must be non-null before a broadcast arrives because
	 * onReceive calls loadUrl on it.
	 */
	VideoEnabledWebView videowebview;
    public ConnectionChangeReceiver(VideoEnabledWebView videowebview)
    {
    	this.videowebview=videowebview;
    }
	@Override
	public void onReceive(final Context context, Intent intent) 
	{
		ConnectivityManager connectivityManager=(ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	// getNetworkInfo returns null on devices without Wi-Fi; there is no Wi-Fi to lose then.
    	if(wifiNetInfo!=null&&!wifiNetInfo.isConnected())
    	{
    		// Pause the page's first video until the user decides
    		String js="var aA = document.getElementsByTagName('video');";
			
			// When the page has no video element, aA[0] is undefined, so b.pause() fails inside
			// the page's script and not in Java.
			js+="var b = aA[0];";  
			
			js+="b.pause();"; 
			
			videowebview.loadUrl("javascript:"+js);
			AlertDialog.Builder dialog=new AlertDialog.Builder(context);  
			dialog.setTitle("提示");
			dialog.setMessage("无线网络中断，是否继续播放!");
			dialog.setPositiveButton(R.string.game_version_sure, new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					String js="var aA = document.getElementsByTagName('video');";
					
					js+="var b = aA[0];";  
					
					js+="b.play();"; 
					
					videowebview.loadUrl("javascript:"+js);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					String js="var aA = document.getElementsByTagName('video');";
					
					js+="var b = aA[0];";  
					
					js+="b.pause();"; 
					
					videowebview.loadUrl("javascript:"+js);
					
					dialog.dismiss();
				}
			});
			// Each broadcast that passes the check builds and shows a new dialog; earlier dialogs
			// are not reused or closed here.
			dialog.create().show();
			
    		
    	}
	}

}
