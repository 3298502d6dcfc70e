/*
 * Builds the third guide page and makes its clock image shake by rocking back and forth about its
 * centre without end.
 */
package com.brabelio.dsx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.brabelio.dsx.R;

public class GUID_03_Fragment extends Fragment {
	Activity ctx;

	Handler handler = new Handler();



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ctx = getActivity();
		View view = inflater.inflate(R.layout.guid03_fragment, container,
				false);
		initView(view);
		return view;
	}
	private void initView(View view) {
		ImageView guid_03_clock = (ImageView)view.findViewById(R.id.guid_03_clock);
		// Swings between -8 and +8 degrees around the centre. Each 16-degree sweep takes 100 ms
		// and REVERSE flips direction, so one full left-right cycle lasts 200 ms.
		RotateAnimation shake = new RotateAnimation(
				-8f,8f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		shake.setInterpolator(lin);
		shake.setDuration(100);
		shake.setRepeatCount(Animation.INFINITE);
		shake.setRepeatMode(Animation.REVERSE);
		// Sets the start to the first drawn frame; setAnimation then attaches it so the shake
		// begins when the clock is drawn.
		shake.start();
		guid_03_clock.setAnimation(shake);

	}

}
