/*
 * Plays a one-time intro animation on the first guide page. The plane image rotates, grows, sways
 * sideways and rises while fading in, and when that finishes the path image is made visible.
 * onCreateView inflates the layout, and initView looks up both images and starts the animation at
 * once. The path reveal therefore depends on the plane's animation listener.
 */
package com.brabelio.dsx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.brabelio.dsx.R;

public class GUID_01_Fragment extends Fragment {
	/**
	 * plane is the image that gets animated; guid01_path is only made visible after the plane's
	 * animation ends.
	 */
	private ImageView plane,guid01_path;

	Handler handler = new Handler();



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.guid01_fragment, container,
				false);
		initView(view);
		return view;
	}


	
	private void initView(View view) {

		plane = (ImageView)view.findViewById(R.id.guid01_plane);
		guid01_path = (ImageView)view.findViewById(R.id.guid01_path);
		animatePlane(plane);
	}
	/**
	 * Only the plane's id is handled, so any other view passed in is left unanimated. The set is
	 * built with shareInterpolator false, so each child keeps its own interpolator, and all
	 * children start together at time zero.
	 */
	private void animatePlane(View view) {
		LinearInterpolator lin = new LinearInterpolator();
		switch (view.getId()){
			case R.id.guid01_plane:
				AnimationSet set = new AnimationSet(false);

				// Moves the plane up by 2.2 times its own height over 1000 ms; a plane 100 pixels
				// tall ends 220 pixels above its layout position.
				TranslateAnimation rise = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0,
						Animation.RELATIVE_TO_SELF , 0.0f, Animation.RELATIVE_TO_SELF, -2.2f);
				rise.setInterpolator(new AccelerateDecelerateInterpolator());
				rise.setDuration(1000);

				AlphaAnimation  alp = new AlphaAnimation(0.0f,1f);
				alp.setInterpolator(new DecelerateInterpolator());
				alp.setDuration(300);

				// Shifts right by one own width in 500 ms, then the single REVERSE repeat brings
				// it back, so this part also spans 1000 ms and leaves no net horizontal offset.
				TranslateAnimation slide = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF , 0.0f, Animation.RELATIVE_TO_SELF , 1f,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				slide.setInterpolator(lin);
				slide.setDuration(500);
				slide.setRepeatCount(1);
				slide.setRepeatMode(Animation.REVERSE);



				// No pivot is given, so scaling from half size to full size is about the view's
				// top-left corner.
				ScaleAnimation scale = new ScaleAnimation(0.5f,1f, 0.5f, 1f);
				scale.setDuration(1000);

				RotateAnimation rota = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rota.setDuration(1000);
				//添加动画

				set.addAnimation(rota);

				set.addAnimation(scale);

				set.addAnimation(slide);
				set.addAnimation(rise);
				set.addAnimation(alp);

				// Keeps the final rotated, scaled and raised state after the set ends instead of
				// snapping back to the layout position.
				set.setFillAfter(true);

				set.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Made visible here so the plane appears only once the animation begins.
						plane.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
							// Fires after the longest children (1000 ms) are done, and only then
							// reveals the path image.
							guid01_path.setVisibility(View.VISIBLE);
					}
				});
				plane.startAnimation(set);
				break;
		}
	}



}
