/*
 * Lists praisers page by page with load-more. getData builds the path from id and key, adds the
 * page number, and appends each page to the one list behind the adapter. limitPage moves forward
 * only after a full page of 20, and the footer shows only while another page may exist.
 * Pull-to-refresh is off.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.ZanAdapter;
import com.brabelio.dsx.bean.ZanDetail;
import com.brabelio.dsx.bean.ZanRoot;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞的人: praisers of an activity (extra "id") or of a discussion ("id" = activity, "key" =
 * discussion), 20 a page, more on load-more.
 */
public class ZanActivity extends Activity implements XListView.IXListViewListener {
	private Context context;
	private XListView listView;
	private ZanAdapter adapter;
	private List<ZanDetail> list = new ArrayList<ZanDetail>();
	private String id, key, url;
	/**
	 * Page number sent as limitPage, starting at 1.
	 */
	private int limitPage = 1;
	/**
	 * Handler on the main thread, used to run load-more one second late.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zan);
		context = this;
		id = getIntent().getStringExtra("id");
		key = getIntent().getStringExtra("key");
		View view = findViewById(R.id.title_bar);
		TextView title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText("赞过的人");
		ImageView uploadScene = (ImageView) view.findViewById(R.id.upload_sceene);
		uploadScene.setVisibility(View.GONE);
		RelativeLayout back = (RelativeLayout) view.findViewById(R.id.backBtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (XListView) findViewById(R.id.zan_list);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		// The footer stays hidden until the first page turns out to be full.
		listView.showFoot(false);
		// Any where other than "fragment" shows the names plainly, without search colouring.
		adapter = new ZanAdapter(this, list, "zan");
		listView.setAdapter(adapter);
		getData();
	}

	private void getData() {
		// Without key the activity's praisers are listed, with key those of the discussion.
		// Example: id 7, key 3 and page 2 give
		// activity/7/discuss/3/praise?limitPage=2&limitNum=20.
		String path = key == null ? "activity/" + id + "/praise"
				: "activity/" + id + "/discuss/" + key + "/praise";
		// The full path is kept in a field so the error check can name the request that failed.
		url = path + "?limitPage=" + limitPage + "&limitNum=20";
		new LoginHttp(context, url).doGet(new HttpBase.OnFinishListener() {
			@Override
			public void onSucess(String json) {
				ZanRoot root = new Gson().fromJson(json, ZanRoot.class);
				// The loading state ends before the success check, so it ends on the error path
				// too.
				listView.stopLoadMore();
				if (!"1".equals(root.getSuccess())) {
					OtherTools.checkError(context, root.getErrorCode());
					ErrorCodeUtils.checkError(url, context, root.getErrorCode());
					return;
				}
				List<ZanDetail> result = root.getResult();
				list.addAll(result);
				adapter.notifyDataSetChanged();
				// Example: 20 rows move limitPage from 1 to 2 and show the footer. 7 rows end
				// paging, and the no-more toast appears only beyond page 1, so a short first page
				// shows no message.
				if (result.size() < 20) {
					// A short page is the last one.
					listView.showFoot(false);
					if (limitPage > 1) {
						OtherTools.ShowToast(context, getString(R.string.no_game));
					}
				} else {
					limitPage++;
					listView.showFoot(true);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A failure only ends the loading state; limitPage stays the same, so the next
				// load-more asks for the same page again.
				listView.stopLoadMore();
			}
		});
	}

	/**
	 * Pull refresh is turned off in onCreate, so there is nothing to do here.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// getData runs one second after the load-more gesture.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}, 1000);
	}
}
