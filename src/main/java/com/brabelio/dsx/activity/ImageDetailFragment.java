/*
 * Shows one image full screen with pinch zoom, loading it from the URL given to newInstance.
 * newInstance stores the URL in the arguments and onCreate reads it back. onCreateView attaches
 * PhotoViewAttacher so that a tap closes the host activity, and onActivityCreated starts the load
 * through the shared ImageLoaderManager. A progress bar is shown during the load; a failure shows
 * a toast chosen by reason, and a success enables a long press that offers to save the bitmap
 * through a dialog.
 */
package com.brabelio.dsx.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brabelio.dsx.R;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.brabelio.dsx.utils.BitmapUtils;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.views.WebDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;

	WebDialog dialog;
	private View tx2;

	// 设置保存路径
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/photo/";

	// 设置缩放手势
	private PhotoViewAttacher mAttacher;

	/**
	 * The URL travels in the arguments bundle, which is kept when the system recreates the
	 * fragment.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor, required as per Fragment docs
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null when the fragment was made without arguments, for example through the empty
		// constructor.
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);

		mImageView = (ImageView) v.findViewById(R.id.image);
		// The attacher adds zoom gestures to mImageView and must exist before the load below
		// completes, since that code uses it.
		mAttacher = new PhotoViewAttacher(mImageView);

		mAttacher
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

					@Override
					public void onPhotoTap(View view, float x, float y) {
						getActivity().finish();
					}
				});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs in onActivityCreated, after onCreateView has created the image view and progress
		// bar.
		ImageLoaderManager.getInstance().displayImage(mImageUrl, mImageView,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						String message = null;
						// Each listed failure reason maps to its own toast text.
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						}
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_SHORT).show();

						progressBar.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							final Bitmap loadedImage) {

						// The long-press listener is set only after the bitmap has loaded, so only
						// a displayed image can be saved.
						mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								
								 showDialogPhoto();
								 // Each long press builds a new dialog; its confirm action saves
								 // the image and closes the dialog, and the second action does
								 // nothing.
								 dialog.setClicklistener3(new WebDialog.ClickListenerInterface3() {
										
										@Override
										public void doConfirm2() {

										}
										
										@Override
										public void doConfirm() {
											
													
															// The current time in milliseconds becomes the file
															// name, so each save gets a new name unless two
															// saves fall in the same millisecond.
															String fileName = String.valueOf(System.currentTimeMillis());
																// 保存图片
													BitmapUtils.saveBitmap(loadedImage, fileName, getActivity());
													dialog.dismiss();

											
											
										}
									});
									// Returning false leaves the long press unconsumed.
									return false;
									
							}
							
						});

						progressBar.setVisibility(View.GONE);
						// Lets the attacher recompute its zoom for the drawable just set.
						mAttacher.update();


					}
				});
	}
	private void showDialogPhoto() {
		
			  dialog = new WebDialog(getActivity());
			  dialog.show();
			  tx2 = dialog.findViewById(R.id.tx2);
			  tx2.setVisibility(View.GONE);
				WindowManager m = getActivity().getWindowManager();
				Display d = m.getDefaultDisplay();
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				// Example: a display 1080 pixels wide gives a dialog 702 pixels wide; the height
				// wraps its content and the dialog is centred.
				layoutParams.width = (int) (d.getWidth() * 0.65);// 设置dialog的宽度为屏幕宽度的65%
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(layoutParams);
				dialog.getWindow().setGravity(Gravity.CENTER);

	}

}
