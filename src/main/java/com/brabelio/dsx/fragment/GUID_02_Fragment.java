/*
 * Builds the second guide page and sets its single image pulsing endlessly between 90% and full
 * size about its centre.
 */
package com.brabelio.dsx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.brabelio.dsx.R;

public class GUID_02_Fragment extends Fragment{
	private ImageView guid02_laba;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.guid02_fragment, container,
				false);
		initView(view);
		return view;
	}


	private void initView(View view) {
		guid02_laba = (ImageView)view.findViewById(R.id.guid02_laba);

		// Scales about the image centre from 0.9 to 1.0; with REVERSE and INFINITE repeats, one
		// grow-and-shrink cycle takes 1000 ms and never ends.
		ScaleAnimation pulse = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		LinearInterpolator lin = new LinearInterpolator();
		pulse.setInterpolator(lin);
		pulse.setDuration(500);
		pulse.setRepeatCount(Animation.INFINITE);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setFillAfter(true);
		// start() only marks the animation to begin on its first frame; it actually runs once
		// setAnimation attaches it and the view is drawn.
		pulse.start();
		guid02_laba.setAnimation(pulse);
	}



}
