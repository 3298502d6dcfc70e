/*
 * Shows a back button and two image buttons. One reveals a pager with a single course picture;
 * tapping that picture hides the pager again. The other opens the school search screen and closes
 * this one. The pager and its one page are built inside initclicklistener, so the adapter's count
 * is fixed at 1.
 */
package com.brabelio.dsx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabelio.dsx.R;

import java.util.ArrayList;
import java.util.List;

public class MaiYaQaActivity extends Activity implements View.OnClickListener{
	private RelativeLayout back;
	private ImageView qa_school,qa_course;
	private List<View> viewList;
	private ViewPager qa_course_vp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maiyaqa);
		initView();
	
	}
	private void initView() {
		back=(RelativeLayout) findViewById(R.id.backBtn);
		qa_course=(ImageView) findViewById(R.id.qa_course);
		qa_school=(ImageView) findViewById(R.id.qa_school);
		qa_course_vp =(ViewPager) findViewById(R.id.qa_course_vp);
		initclicklistener() ;
	}
	private void initclicklistener() {
		back.setOnClickListener(this);
		qa_school.setOnClickListener(this);
		qa_course.setOnClickListener(this);
		// Holds exactly one inflated page, so getCount() returns 1 and position is always 0.
		viewList=new ArrayList<>();
		View view = View.inflate(this,R.layout.item_maiyaqa_vp,null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		iv.setBackgroundResource(R.drawable.qa_viewpager_item1);
		viewList.add(view);
		qa_course_vp.setAdapter(new MyPagerAdapter());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.backBtn:
				finish();
				break;
			
			case R.id.qa_course:
				qa_course_vp.setVisibility(View.VISIBLE);
				
				
				break;
			case R.id.qa_school:
				Intent intent =new Intent(MaiYaQaActivity.this, SearchCdnSchoolActivity.class);
				startActivity(intent);
				// Finishing here means Back from the school search screen skips this screen.
				finish();
			
				break;
		}
	}
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewList.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view on destroy matters because instantiateItem re-adds the same stored
			// View instance, and a view can only be added to one parent at a time.
			container.removeView((View) object);
		}		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Pages are not inflated here; the prebuilt view from viewList is reused and gets a
			// fresh click listener on each instantiation.
			View iv = viewList.get(position);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hides the whole pager, returning the screen to how it was before qa_course
					// was tapped.
					qa_course_vp.setVisibility(View.GONE);
					
				}
			});
			container.addView(iv);
			return iv;
		}
	}

}
