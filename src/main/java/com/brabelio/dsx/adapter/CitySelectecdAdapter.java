/*
 * Feeds a popup list of city buttons, one for each drawable in mImages, each as wide as the screen
 * with its height scaled by 960/1080. Tapping a button closes the selector: it resets the arrow
 * icon, tells the owning FindActivity the arrow is closed, dismisses the popup and shows
 * FindActivity's static search bar and title views again.
 */
package com.brabelio.dsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.FindActivity;
import com.brabelio.dsx.utils.OtherTools;

public class CitySelectecdAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Row count and each button's background come from this array, so adding a drawable here adds
	 * a city row.
	 */
	private int[] mImages = new int[] { 
			R.drawable.city_beijing,
	};
	private ImageView mArrow;
	private boolean arrow;
	private PopupWindow popupWindow;
	private FindActivity findActivity;
	int disaplyWidth;

	public CitySelectecdAdapter(Activity activity,ImageView mArrow,boolean open,PopupWindow popupWindow) {
		this.context = activity;
		// The activity must be a FindActivity, or this cast throws ClassCastException.
		this.findActivity=(FindActivity) activity;
		this.mArrow=mArrow;
		this.arrow=open;
		this.popupWindow=popupWindow;
		disaplyWidth = OtherTools.getDisplayWidth(activity);
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		return mImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();  
            convertView= View.inflate(context, R.layout.city_listview_item, null);
            //初始化view
            holder.city = (Button) convertView.findViewById(R.id.bt_city);
            
            //缓存数据
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        //设置尺寸和背景
        OtherTools.setViewSize(holder.city, disaplyWidth, disaplyWidth * 960 / 1080);
        holder.city.setBackgroundResource(mImages[position]);
        holder.city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mArrow.setBackgroundResource(R.drawable.game_title_more);
				findActivity.setArrow(false);
				popupWindow.dismiss();
				FindActivity.rl_find_to_search.setVisibility(View.VISIBLE);
				FindActivity.find_title_tv.setVisibility(View.VISIBLE);
			}
		});
        
        return convertView;
	}
	
	 class ViewHolder {
		 public ImageView cityselected;
		 public Button city;
	}
}
