/*
 * Pull-to-refresh header whose visible height is set from outside through setVisiableHeight. The
 * container starts at height 0 with bottom gravity, so its content stays at the bottom edge as it
 * grows. setState spins an arrow without end while refreshing, and scrollHeaderBy shifts the inner
 * scroll_ll, which is reset to 0 on a return to the normal state.
 */
package com.brabelio.dsx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabelio.dsx.R;

public class XListViewHeader2 extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	/**
	 * Holds one of the three STATE_ values below; setState updates it last.
	 */
	private int mState = STATE_NORMAL;
	private Animation mRotateDownAnim; 
	private final int ROTATE_ANIM_DURATION = 1000;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private View scroll_ll;

	public XListViewHeader2(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header3, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		mArrowImageView = (ImageView)findViewById(R.id.xlistview_header_arrow);
		scroll_ll = findViewById(R.id.scroll_ll);
		
		// Rotates a full turn about the arrow's centre every 1000 ms at constant speed and repeats
		// until clearAnimation is called.
		mRotateDownAnim = new RotateAnimation(0.0f, 360, Animation.RELATIVE_TO_SELF, 0.5f,  
                Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setInterpolator(new LinearInterpolator());
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);  
		mRotateDownAnim.setRepeatCount(Animation.INFINITE);  
		mRotateDownAnim.setFillAfter(true);  
	}
	

	public void setState(int state) {
		// Setting the current state again stops the spinning arrow
		if (state == mState) {
			mArrowImageView.clearAnimation();
			return;
		}
		
		// The arrow is made visible for normal and ready; refreshing leaves its visibility as it
		// is.
		if(state != STATE_REFRESHING)
			mArrowImageView.setVisibility(View.VISIBLE);
		
		// Only the same-state branch above calls clearAnimation, so moving from refreshing to
		// another state does not stop the spin.
		switch(state){
		case STATE_NORMAL:
			scroll_ll.scrollTo(0,0);
			break;
		case STATE_READY:
			break;
		case STATE_REFRESHING:
			mArrowImageView.startAnimation(mRotateDownAnim);
			break;
		default:
		}
		
		mState = state;
		
	}
	
	/**
	 * Negative heights become 0, e.g. -30 sets height 0.
	 */
	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}
	
	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}

	/**
	 * scrollBy adds to the current offset, so repeated calls build up until STATE_NORMAL calls
	 * scrollTo(0,0).
	 */
	public void scrollHeaderBy(int scrollY){
		scroll_ll.scrollBy(0, scrollY);
	}

}
