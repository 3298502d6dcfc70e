/*
 * Guide screen that hosts a pager of fragments and a row of three indicator dots, with a separate
 * highlighted dot that slides over the row as the user swipes. init builds the dot row through
 * initData, attaches the adapter and page listener, then waits for the first layout to measure the
 * distance between two neighbouring dots. onPageScrolled multiplies that distance by the scroll
 * position to place the highlighted dot.
 */
package com.brabelio.dsx;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brabelio.dsx.fragment.GUID_FragmentAdapter;
import com.brabelio.dsx.utils.OtherTools;

/**
 * 引导页面   <br>
 * @ClassName: GuideUIActivity   
 */
public class GuideUIActivity extends FragmentActivity {
	/**
	 * Width read once in onCreate; a value of exactly 1440 switches the dots to 20 pixels, and any
	 * other width uses 10.
	 */
	private int displayWidth;
	private LinearLayout llPointGroup;
	private View redPointView;
	private int pointSpacing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		displayWidth = OtherTools.getDisplayWidth(GuideUIActivity.this);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		llPointGroup = (LinearLayout) findViewById(R.id.ll_guide_point_group);
		redPointView  = findViewById(R.id.view_guide_red_point);
		initData();
		GUID_FragmentAdapter adapter = new GUID_FragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		redPointView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                redPointView.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
                // Child offsets are zero until layout, so the spacing is measured here. With
                // 10-pixel dots and the 30-pixel margin it is 40, and with 20-pixel dots it is 50.
                pointSpacing = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
            }
        });
	}
	
	/**
	 * 初始化数据<br>
	 * @Method: initData()
	 * @see GuideUIActivity
	 * @return void
	 */
	private void initData() {
	if (displayWidth == 1440) {
			OtherTools.setViewSize(redPointView, 20, 20);
		}else{
			OtherTools.setViewSize(redPointView, 10, 10);
		}
		for (int i = 0; i < 3; i++) {
			View view = new View(GuideUIActivity.this);
			view.setBackgroundResource(R.drawable.point_normal);
			LinearLayout.LayoutParams params;
			if (displayWidth == 1440) {
				 params = new LinearLayout.LayoutParams(20, 20);
			}else{
				 params = new LinearLayout.LayoutParams(10, 10);
			}

			if (i != 0) {
				params.leftMargin = 30;
			}
			view.setLayoutParams(params);
			llPointGroup.addView(view);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Example: with spacing 40, position 1 and offset 0.5, the margin is 40 * 1.5 = 60.
			// Before the first layout the spacing is still 0, so the dot stays at the left.
			int leftMargin = (int) (pointSpacing*(position+positionOffset));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
			lp.leftMargin = leftMargin;
			redPointView.setLayoutParams(lp);
			
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
	}

}
