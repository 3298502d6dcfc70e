/*
 * Builds the last guide page: a slowly spinning circle image and a start button that ends the
 * guide. Tapping the button records a preference flag, opens the login screen and finishes the
 * hosting activity, so the guide is removed from the back stack.
 */
package com.brabelio.dsx.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.brabelio.dsx.activity.LoginActivity;
import com.brabelio.dsx.utils.GMZSharedPreference;

public class GUID_04_Fragment extends Fragment {
	Activity ctx;
	private ImageView btnStartExperience;

	Handler handler = new Handler();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before initView because the click handler uses it both as the Context for the
		// preference and intent and to finish the host.
		ctx = getActivity();
		View view = inflater.inflate(R.layout.guid04_fragment, container,
				false);
		initView(view);
		return view;
	}

	
	private void initView(View view) {
		btnStartExperience = (ImageView)view.findViewById(R.id.btn_start_experience);
		btnStartExperience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Written before leaving so the flag under is_open_main_pager_key is already true
				// when the login screen starts.
				GMZSharedPreference.putBoolean(ctx, "is_open_main_pager_key", true);
				Intent intent  = new Intent(ctx, LoginActivity.class);
				intent.putExtra("guid","guid");
				startActivity(intent);
                // Finishing the host after startActivity means pressing Back from the login screen
                // does not return to the guide.
                ctx.finish();
			}
		});
		ImageView guid_04_circle = (ImageView)view.findViewById(R.id.guid_04_circle);
		// One full turn around the centre every 12 seconds at constant speed, repeated without end
		// and held at its last frame.
		RotateAnimation spin = new RotateAnimation(
				0f,360f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		spin.setInterpolator(lin);
		spin.setDuration(12000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setFillAfter(true);
		spin.start();
		guid_04_circle.setAnimation(spin);
	}



}
