package com.brabelio.dsx.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.fragment.MessageFragmentAdapter;

/**
 * Tab "消息" of MenuActivity: comments, praises and activities in three pages. Pushes reload the
 * page whose MenuActivity.HAS_* flag is set, while the tab is shown or when it is opened.
 */
public class MessageActivity extends FragmentActivity implements View.OnClickListener {

	public interface PushGame {
		void pushGame();
	}

	public interface PushDiscuss {
		void pushDiscuss();
	}

	public interface PushZan {
		void pushZan();
	}

	private PushGame pushGame;
	private PushDiscuss pushDiscuss;
	private PushZan pushZan;
	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Same order as the pages of MessageFragmentAdapter: 0 comments, 1 praises, 2 activities.
		tabs = new TextView[] { (TextView) findViewById(R.id.message_tab_discuss),
				(TextView) findViewById(R.id.message_tab_zan),
				(TextView) findViewById(R.id.message_tab_game) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		viewPager = (ViewPager) findViewById(R.id.message_viewpager);
		// All three pages stay alive, so each registers its push listener at once.
		viewPager.setOffscreenPageLimit(MessageFragmentAdapter.TAB_COUNT - 1);
		viewPager.setAdapter(new MessageFragmentAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});

		MenuActivity.setPushListener(new MenuActivity.PushMessage() {
			@Override
			public void getMessage(String params) {
				// MenuActivity has set the HAS_* flag of this push already; off the tab the pages
				// wait for onResume, so the badge stays until the user looks.
				if (MenuActivity.tabHost.getCurrentTab() == MenuActivity.TAB_MESSAGE) {
					showPush();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showPush();
	}

	// Reloads every page that has news; each page then calls its set* below. A page not created
	// yet loads the newest messages itself, so only its flag is cleared.
	private void showPush() {
		// A null listener means the page is not created yet, so only the flag is cleared.
		if (MenuActivity.HAS_DISCUSS) {
			if (pushDiscuss != null) pushDiscuss.pushDiscuss(); else setDiscuss();
		}
		if (MenuActivity.HAS_ZAN) {
			if (pushZan != null) pushZan.pushZan(); else setZAN();
		}
		if (MenuActivity.HAS_GAME) {
			if (pushGame != null) pushGame.pushGame(); else setGame();
		}
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundResource(i == position ? R.drawable.search_fragment_shape
					: R.drawable.search_fragment_shape2);
			// ARGB colours: the selected tab gets the darker text.
			tabs[i].setTextColor(i == position ? 0xff333333 : 0xff888888);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_tab_discuss:
			// Indices match the tabs array; onPageSelected then restyles the tabs.
			viewPager.setCurrentItem(0);
			break;
		case R.id.message_tab_zan:
			viewPager.setCurrentItem(1);
			break;
		case R.id.message_tab_game:
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Pages register here; until one does, showPush clears its flag instead of reloading it.
	 */
	public void setPushGamenListener(PushGame pushGame) {
		this.pushGame = pushGame;
	}

	public void setPushDiscussListener(PushDiscuss pushDiscuss) {
		this.pushDiscuss = pushDiscuss;
	}

	public void setPushZanListener(PushZan pushZan) {
		this.pushZan = pushZan;
	}

	public void setGame() {
		// The flag is cleared before message 3 is sent, so MenuActivity's handler sees the new
		// state.
		MenuActivity.HAS_GAME = false;
		MenuActivity.handler.sendEmptyMessage(3);
	}

	public void setDiscuss() {
		MenuActivity.HAS_DISCUSS = false;
		MenuActivity.handler.sendEmptyMessage(3);
	}

	public void setZAN() {
		MenuActivity.HAS_ZAN = false;
		MenuActivity.handler.sendEmptyMessage(3);
	}
}
