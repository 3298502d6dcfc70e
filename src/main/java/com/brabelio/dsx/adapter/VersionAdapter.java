/*
 * Lists app versions from VersionResult items, showing info, creation time and version name, with
 * a download icon per row. A tap compares the row's version with the one given to the constructor:
 * an equal one only shows a toast, any other opens a dialog asking whether to download it.
 * Confirming shows a horizontal ProgressDialog held in the shared progress field and calls
 * downloadApk, whose xUtils callbacks update and dismiss it. A finished file must pass
 * isSignedLikeThisApp before it is handed to the system installer through startActivityForResult.
 */
package com.brabelio.dsx.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.bean.VersionResult;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VersionAdapter extends BaseAdapter {

	/**
	 * Typed as Activity because startActivityForResult is called on it once a download passes the
	 * check.
	 */
	private Activity context;
	private List<VersionResult> list = new ArrayList<VersionResult>();
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	LayoutInflater inflater;
	boolean first = true;
	private String version;

	public VersionAdapter(Activity context, List<VersionResult> list,
			String version) {
		this.context = context;
		this.list = list;
		this.version = version;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder2 holder = null;
		if (view == null) {
			// A holder is built once per inflated row; the position given here is overwritten on
			// every bind below.
			holder = new ViewHolder2(context, position, view, parent);
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.version_adapter, parent, false);
			holder.down = (ImageView) view.findViewById(R.id.version_download);
			holder.date = (TextView) view.findViewById(R.id.version_data);
			holder.name = (TextView) view.findViewById(R.id.version_name);
			holder.title = (TextView) view.findViewById(R.id.version_title);
			view.setTag(holder);

		} else {
			holder = (ViewHolder2) view.getTag();
		}
		// Rows are recycled, so one holder and its single cached listener serve changing
		// positions; the listener reads index at click time, so a row rebound to position 4
		// downloads item 4, not the item it was first built for.
		holder.index = position;

		holder.title.setText(list.get(position).getInfo());
		holder.date.setText(list.get(position).getCreate_time());
		holder.name.setText(list.get(position).getVersion());
		// The same listener object comes back on every bind of this holder, so rebinding only
		// refreshes index.
		holder.down.setOnClickListener(holder.getOnClickListener());
		return view;
	}

	/**
	 * Replaces the data without a redraw; getView and the click listener use the elements as
	 * VersionResult.
	 */
	public void setList(List list) {
		this.list = list;
	}

	class ViewHolder2 {
		private Context con;
		private ViewGroup parent;
		public ImageView down;
		public TextView title, date, name;
		private int index;
		private View view;
		private View.OnClickListener onClickListener;

		public ViewHolder2(Context context, int position, View view,
				ViewGroup viewgroup) {
			this.con = context;
			this.view = view;
			index = position;
			parent = viewgroup;

		}

		/**
		 * Created on the first bind and kept, so each holder owns one listener for its whole life.
		 */
		public View.OnClickListener getOnClickListener() {
			if (onClickListener == null) {
				onClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A version equal to the one passed to the constructor only gets the toast
						// 已是当前版本 and no dialog.
						if (version.equals(list.get(index).getVersion())) {
							OtherTools.ShowToast(context, "已是当前版本");
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setTitle(context
									.getString(R.string.game_version));
							builder.setMessage("是否下载"
									+ list.get(index).getVersion() + "版本");
							builder.setPositiveButton(
									context.getString(R.string.game_version_sure),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											// The dialog is stored in the progress field before
											// downloadApk starts, because the download callbacks
											// update and dismiss it through that field.
											progress = new ProgressDialog(
													context);
											progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
											progress.setCanceledOnTouchOutside(false);
											progress.show();
											downloadApk(list.get(index).getUrl());
										}
									});
							builder.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();

						}
					}
				};
			}
			return onClickListener;

		}

	}

	/**
	 * Shared between the confirm button and the download callbacks; each confirmed download
	 * replaces it with a new dialog.
	 */
	private ProgressDialog progress;

	/**
	 * Saves to dashix.apk in the app's own files folder, replacing any earlier download, so no
	 * other app can swap the file between the check and the installer; only a file that passed the
	 * check is made readable to the installer.
	 */
	private void downloadApk(String url) {
		System.out.println("url::"+url);
		HttpUtils httpUtils = new HttpUtils();
		final String target = context.getFilesDir()
				.getAbsolutePath() + "/dashix.apk";
		httpUtils.download(url, target, new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				progress.dismiss();
				OtherTools.ShowToast(context, "下载失败，请重试");
			}

			@Override
			public void onSuccess(ResponseInfo<File> response) {
				System.out.println("下载成功了");
				progress.dismiss();
				// The check runs only on the finished file; a failed check deletes it and returns
				// before any installer is started.
				if (!isSignedLikeThisApp(target)) {
					new File(target).delete();
					OtherTools.ShowToast(context, "安装包校验失败");
					return;
				}
				new File(target).setReadable(true, false);
				// 下载完成后调起系统安装界面
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.fromFile(new File(target)),
						"application/vnd.android.package-archive");
				// Request code 99 comes back to the activity's onActivityResult when the installer
				// screen closes.
				context.startActivityForResult(intent, 99);

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Total and received byte counts are cast to int and used as the dialog's max and
				// progress.
				progress.setMax((int) total);
				progress.setProgress((int) current);
			}
		});

	}

	private boolean isSignedLikeThisApp(String apkPath) {
		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo reads the downloaded file; null means it could not be parsed as a
		// package.
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		// Unparsable, unsigned or differently named packages fail here, so the installed package
		// is looked up only for a candidate with this app's name.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same number of signatures in the same order, each equal to
			// its counterpart; one difference fails the check.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
