package com.brabelio.dsx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.brabelio.dsx.activity.GameDetailActivity3;
import com.brabelio.dsx.activity.MenuActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push service's broadcasts: a custom message (PushBean JSON) becomes the unread
 * badge of MenuActivity; an opened notification ({"id":activity id} in its extra) opens that
 * activity's detail page.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// MenuActivity.handler needs the tab host, so the badge waits until the menu exists.
			if (MenuActivity.tabHost != null) {
				MenuActivity.handler.obtainMessage(0, bundle.getString(JPushInterface.EXTRA_MESSAGE))
						.sendToTarget();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String id;
			try {
				// EXTRA_EXTRA must be a JSON object with a string "id"; anything else is logged
				// and no page opens.
				id = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			Intent i = new Intent(context, GameDetailActivity3.class);
			i.putExtra("id", id);
			i.putExtra("push", "push");
			// A receiver has no task of its own, so starting an activity from its context needs
			// NEW_TASK.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
