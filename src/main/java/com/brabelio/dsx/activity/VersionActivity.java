/*
 * Builds the list with an empty adapter that knows the installed version name, then fetches the
 * versions with a GET and swaps them in once they parse.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.VersionAdapter;
import com.brabelio.dsx.bean.VersionResult;
import com.brabelio.dsx.bean.VersionRoot;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.OtherTools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本历史: every published version, newest first; a row's download installs that version.
 */
public class VersionActivity extends Activity {
	private Context context;
	private VersionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		context = this;
		View view = findViewById(R.id.title_bar);
		TextView title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText("版本历史");
		ImageView uploadScene = (ImageView) view.findViewById(R.id.upload_sceene);
		// The shared title bar carries an upload icon, which this screen hides.
		uploadScene.setVisibility(View.GONE);
		RelativeLayout back = (RelativeLayout) view.findViewById(R.id.backBtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.version_list);
		// The adapter compares each row with the installed version and starts the installer
		// from this activity.
		adapter = new VersionAdapter(this, new ArrayList<VersionResult>(),
				OtherTools.getVersionName(this));
		listView.setAdapter(adapter);
		// Only the path is given here; the listener receives the raw JSON string.
		new LoginHttp(context, "set/version").doGet(new HttpBase.OnFinishListener() {
			@Override
			public void onSucess(String json) {
				VersionRoot root = new Gson().fromJson(json, VersionRoot.class);
				List<VersionResult> result = root.getResult();
				// A null result leaves the empty list in place; otherwise the adapter gets the new
				// list and is redrawn.
				if (result != null) {
					adapter.setList(result);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
			}
		});
	}
}
