/*
 * Shows the page at the URL the caller passes in a WebView with JavaScript on, under a fixed
 * title; the back control of the title bar finishes the activity.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;

/**
 * 网页报名: shows the page of extra "url" (sign-up page or a scanned QR link) inside the app.
 */
public class WebJoinActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_join);
		View view = findViewById(R.id.title_bar);
		TextView title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText("报名");
		ImageView uploadScene = (ImageView) view.findViewById(R.id.upload_sceene);
		// The upload icon of the shared title bar is hidden here.
		uploadScene.setVisibility(View.GONE);
		RelativeLayout back = (RelativeLayout) view.findViewById(R.id.backBtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.web_join);
		// JavaScript is switched on because WebView has it off by default.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
