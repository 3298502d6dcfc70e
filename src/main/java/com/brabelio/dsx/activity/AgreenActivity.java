/*
 * Disclaimer screen that sets the title bar text and closes itself when the title bar's back view
 * is tapped; all other content comes from the activity_agree layout.
 */
package com.brabelio.dsx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabelio.dsx.R;

/**
 * 免责声明界面
 */
public class AgreenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree);
		View title = findViewById(R.id.title_bar);
		TextView  t = (TextView) title.findViewById(R.id.title_bar_title);
		t.setText("免责声明");
		View back = title.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AgreenActivity.this.finish();
			}
		});
	}
}
