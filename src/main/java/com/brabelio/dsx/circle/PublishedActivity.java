/*
 * Lets the user write text and pick photos, then posts both as one multipart request. onCreate
 * wires the title bar and buttons; each gallery pick in onActivityResult appends a Uri to uris and
 * a thumbnail to photos. publish reads uris in that same order into file parts and sends them to
 * HOST + "activity/" + id + "/discuss". Its callbacks make the send button clickable again, then
 * either close the screen, open login or show an error message.
 */
package com.brabelio.dsx.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.LoginActivity;
import com.brabelio.dsx.bean.Request;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表动态: posts a discussion (text and up to MAX_PHOTOS gallery photos) to activity extra "id";
 * result code 1 after a post.
 */
public class PublishedActivity extends Activity implements View.OnClickListener {
	/**
	 * IMAGE_CODE pairs the gallery request with its result; MAX_PHOTOS is the pick count at which
	 * the add tile is hidden.
	 */
	private static final int IMAGE_CODE = 1, MAX_PHOTOS = 6;
	private Context context;
	/**
	 * url is kept as a field so both request callbacks can pass the same address to
	 * ErrorCodeUtils.
	 */
	private String id, url;
	private EditText content;
	private LinearLayout photos;
	private TextView add;
	private Button send;
	private ProgressBar progressbar;
	/**
	 * Pick order; entry i becomes the upload part named "photo" + i.
	 */
	private List<Uri> uris = new ArrayList<Uri>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published);
		context = this;
		id = getIntent().getStringExtra("id");
		View view = findViewById(R.id.title_bar);
		TextView title = (TextView) view.findViewById(R.id.title_bar_title);
		title.setText("发表动态");
		ImageView uploadScene = (ImageView) view.findViewById(R.id.upload_sceene);
		uploadScene.setVisibility(View.GONE);
		RelativeLayout back = (RelativeLayout) view.findViewById(R.id.backBtn);
		back.setOnClickListener(this);
		content = (EditText) findViewById(R.id.published_content);
		photos = (LinearLayout) findViewById(R.id.published_photos);
		add = (TextView) findViewById(R.id.published_add);
		add.setOnClickListener(this);
		send = (Button) findViewById(R.id.published_send);
		send.setOnClickListener(this);
		progressbar = (ProgressBar) findViewById(R.id.published_progress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.published_add:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, IMAGE_CODE);
			break;
		case R.id.published_send:
			publish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a Uri, changes nothing.
		if (requestCode == IMAGE_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			uris.add(uri);
			// Thumbnails sit before the add tile, which goes away once MAX_PHOTOS are chosen.
			ImageView image = new ImageView(context);
			// Copies the add tile's layout params so each thumbnail takes the same size and
			// margins.
			image.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams) add.getLayoutParams()));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderManager.getInstance().displayImage(uri.toString(), image);
			// Index childCount - 1 is the add tile's slot: with only the tile present the
			// thumbnail goes in at 0, and after two picks at 2.
			photos.addView(image, photos.getChildCount() - 1);
			// Hiding the tile on the sixth pick also stops further picks, since only the tile
			// starts one.
			if (uris.size() >= MAX_PHOTOS) {
				add.setVisibility(View.GONE);
			}
		}
	}

	private void publish() {
		String info = content.getText().toString().trim();
		// A post needs text or at least one photo; whitespace-only text counts as empty after
		// trim.
		if (info.length() < 1 && uris.size() < 1) {
			OtherTools.ShowToast(context, "说点什么或添加图片吧");
			return;
		}
		RequestParams params = new RequestParams();
		params.addHeader("clientVersion", Constant.VERSION);
		params.addHeader("token", GMZSharedPreference.getTooken(context));
		params.addBodyParameter("discuss_type", "DISCUSS_TYPE_MAIN");
		params.addBodyParameter("type", uris.size() > 0 ? "DISCUSS_IMG" : "DISCUSS_TXT");
		params.addBodyParameter("info", info);
		try {
			// One multipart "file" part per photo, read from the gallery when the request is sent.
			for (int i = 0; i < uris.size(); i++) {
				Uri uri = uris.get(i);
				// The extension comes from the content's MIME type, so "image/png" gives
				// "photo1.png" for the second pick; an unknown type falls back to "jpg".
				String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(
						getContentResolver().getType(uri));
				InputStream in = getContentResolver().openInputStream(uri);
				params.addBodyParameter("file", in, in.available(),
						"photo" + i + "." + (ext == null ? "jpg" : ext));
			}
		} catch (Exception e) {
			e.printStackTrace();
			OtherTools.ShowToast(context, "图片读取失败");
			return;
		}
		// Blocks double posting while the request runs; both callbacks make the button clickable
		// again.
		send.setClickable(false);
		progressbar.setVisibility(View.VISIBLE);
		url = Constant.HOST + "activity/" + id + "/discuss";
		HttpConnection.requestByUrl(url, params, HttpRequest.HttpMethod.POST,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("published", "onFailure" + msg);
						send.setClickable(true);
						progressbar.setVisibility(View.GONE);
						OtherTools.ShowToast(context, "请检查网络");
						ErrorCodeUtils.checkError(url, context, msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						send.setClickable(true);
						progressbar.setVisibility(View.GONE);
						Request root = new Gson().fromJson(responseInfo.result, Request.class);
						if ("1".equals(root.success)) {
							OtherTools.ShowToast(context, "发表成功");
							// The caller receives result code 1 only on this path.
							setResult(1);
							finish();
						} else if (root.getErrorCode().equals("11008")
								|| root.getErrorCode().equals("11010")
								|| root.getErrorCode().equals("11011")) {
							OtherTools.ShowToast(context, getString(R.string.login_agin));
							startActivity(new Intent(context, LoginActivity.class));
						} else {
							OtherTools.checkError(context, root.getErrorCode());
							ErrorCodeUtils.checkError(url, context, root.getErrorCode());
						}
					}
				});
	}
}
