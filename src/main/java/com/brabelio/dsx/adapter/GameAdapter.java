/*
 * Feeds a list of activity records to a list view. Each row shows a title, time, site, first
 * image, praise icon and count, an apply label, an inside/outside-school badge, a category badge
 * and an optional company logo. getView caches row views in a ViewHolder kept in the tag and
 * installs listeners on every call. The title, the date/location block and the main image open the
 * detail screen; the company logo opens an image viewer; the praise area calls togglePraise, or
 * goes to login when no token is stored. togglePraise writes the server's result back into the
 * list item. When shouye_or_dianzan is "点赞", it also removes an item that is no longer praised.
 */
package com.brabelio.dsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDetailActivity3;
import com.brabelio.dsx.activity.ImagePagerActivity;
import com.brabelio.dsx.activity.LoginActivity;
import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.bean.GameRoot;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GameAdapter extends BaseAdapter {
/**
 * A mode string set by the constructor. Only the value "点赞" is checked, in togglePraise, where it
 * makes a successful unpraise remove the row.
 */
private String shouye_or_dianzan;
private ImageLoader imageLoader=ImageLoaderManager.getInstance();
private List<ACTIVITY_DETIAL> list;
Context context;
/**
 * Category codes that getView compares with getClassify to choose the category badge. A code that
 * matches none of them sets no badge.
 */
public String DISCOVER_ACTIVITY_CLASSIFY_CHAIR="DISCOVER_ACTIVITY_CLASSIFY_CHAIR";
public String DISCOVER_ACTIVITY_CLASSIFY_EXHIBITION="DISCOVER_ACTIVITY_CLASSIFY_EXHIBITION";
public String DISCOVER_ACTIVITY_CLASSIFY_DEDUCTION="DISCOVER_ACTIVITY_CLASSIFY_DEDUCTION";
public String DISCOVER_ACTIVITY_CLASSIFY_RECREATION="DISCOVER_ACTIVITY_CLASSIFY_RECREATION";
public String DISCOVER_ACTIVITY_CLASSIFY_COMPETITION="DISCOVER_ACTIVITY_CLASSIFY_COMPETITION";
public String DISCOVER_ACTIVITY_CLASSIFY_OTHERS="DISCOVER_ACTIVITY_CLASSIFY_OTHERS";
public GameAdapter(Activity context,List<ACTIVITY_DETIAL> list,String shouye_or_dianzan){
	super();
	this.context=context;
	this.list=list;
	this.shouye_or_dianzan=shouye_or_dianzan;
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
public View 
getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	// The layout is inflated with the parent and attachToRoot false, so the row takes layout
	// params from the list but is not added to it here. The holder goes into the tag for reuse.
	if(convertView==null){
		holder=new ViewHolder();
		convertView=LayoutInflater.from(context).inflate(R.layout.list_gameadapter,parent,false);
		holder.title=(TextView) convertView.findViewById(R.id.list_title);
		holder.ll_datetime_location=(LinearLayout) convertView.findViewById(R.id.ll_datetime_location);
		holder.zancount=(TextView) convertView.findViewById(R.id.list_zancount_tv);
		holder.jointv=(TextView) convertView.findViewById(R.id.join_tv);
		holder.listlogo=(ImageView) convertView.findViewById(R.id.list_log);
		holder.zan=(ImageView) convertView.findViewById(R.id.list_zan_iv);
		holder.join=(ImageView) convertView.findViewById(R.id.join_iv);
		holder.tv_location=(TextView) convertView.findViewById(R.id.tv_location);
		holder.tv_datetime=(TextView) convertView.findViewById(R.id.tv_datetime);
		holder.school_where=(ImageView) convertView.findViewById(R.id.school_whree);
		holder.school_logo=(ImageView) convertView.findViewById(R.id.school_logo);
		holder.school_data=(ImageView) convertView.findViewById(R.id.school_whree2);
		holder.rl_zan=convertView.findViewById(R.id.rl_zan);
		convertView.setTag(holder);
	}else{
		holder=(ViewHolder) convertView.getTag();
	}
	// Kept final so the listeners can capture this row's item. The listeners are replaced on each
	// bind.
	final ACTIVITY_DETIAL activity_DETIAL=list.get(position);
	holder.tv_datetime.setText(activity_DETIAL.getActivity_time());
	holder.tv_location.setText(activity_DETIAL.getActivity_site());
	// Only the first of the "@@"-joined image URLs is shown; a value without "@@" yields itself as
	// imageUrls[0].
	String[] imageUrls=activity_DETIAL.getImg_url().split("@@");
	imageLoader.displayImage(imageUrls[0], holder.listlogo);
	if(activity_DETIAL.getIs_praise().equals("1")){
		holder.zan.setBackgroundResource(R.drawable.game_zan_yes);
	}else{
		holder.zan.setBackgroundResource(R.drawable.game_zan_no);
	}
	// The sort value picks the school badge: ACTIVITY_SORT_SCHOOL_IN or ACTIVITY_SORT_SCHOOL_OUT.
	// Any other value sets neither background.
	if(activity_DETIAL.getSort().equals("ACTIVITY_SORT_SCHOOL_IN")){
		holder.school_where.setBackgroundResource(R.drawable.school_in_image);
	}else if(activity_DETIAL.getSort().equals("ACTIVITY_SORT_SCHOOL_OUT")){
		holder.school_where.setBackgroundResource(R.drawable.school_out_image);
	}
	// The company logo is loaded only when a URL exists; with null, it is cleared so a recycled row
	// does not keep the previous row's logo.
	if(list.get(position).getBelong_to_company_logo_url() != null){
		imageLoader.displayImage(activity_DETIAL.getBelong_to_company_logo_url(),holder.school_logo);
	}else{
		imageLoader.cancelDisplayTask(holder.school_logo);
		holder.school_logo.setImageDrawable(null);
	}
	holder.zancount.setText(activity_DETIAL.getPraise_number());
	holder.title.setText(activity_DETIAL.getName());
	// Three views open the detail screen the same way: the title, the date/location block and
	// listlogo. Each reads the id from list at click time.
	holder.title.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					GameDetailActivity3.class);
			intent.putExtra("id",list.get(position).getId());
			context.startActivity(intent);
			
		}
	});
	holder.ll_datetime_location.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					GameDetailActivity3.class);
			intent.putExtra("id",list.get(position).getId());
			context.startActivity(intent);
		}
	});
	// is_apply "1" and "2" set fixed labels. The end/apply status block below may then hide the
	// label or replace its text.
	if(activity_DETIAL.getIs_apply().equals("1")){
		holder.jointv.setText("已报名");
	}else if(activity_DETIAL.getIs_apply().equals("2")){
		holder.jointv.setText("审核中");
	}
	// With a non-null end status, "0" shows the label and icon. If applying is open ("1") and the
	// user has not applied ("0"), the text becomes "招募中"; if applying is not open, both are
	// hidden. End status "1" hides both. Example: end "0", apply status "1", is_apply "2" keeps
	// "审核中" visible.
	if(activity_DETIAL.getActivity_end_status()!=null){
		if(list.get(position).getActivity_end_status().equals("0")){
			holder.jointv.setVisibility(View.VISIBLE);
			holder.join.setVisibility(View.VISIBLE);
			if(list.get(position).getActivity_apply_status().equals("1")){
				if(list.get(position).getIs_apply().equals("0")){
					holder.jointv.setText("招募中");
				}
			}else{
			holder.jointv.setVisibility(View.INVISIBLE);
			holder.join.setVisibility(View.INVISIBLE);
			}
		}else if(list.get(position).getActivity_end_status().equals("1")){
			holder.jointv.setVisibility(View.INVISIBLE);
			holder.join.setVisibility(View.INVISIBLE);
		}
		
	}
	// equals is called on the classify value, so the record must carry a non-null classify.
	String classify=activity_DETIAL.getClassify();
	if(classify.equals(DISCOVER_ACTIVITY_CLASSIFY_CHAIR)){
		holder.school_data.setBackgroundResource(R.drawable.game_chair);
	}else if(classify.equals(DISCOVER_ACTIVITY_CLASSIFY_EXHIBITION)){
		holder.school_data.setBackgroundResource(R.drawable.game_show);
	}else if(classify.equals(DISCOVER_ACTIVITY_CLASSIFY_DEDUCTION)){
		holder.school_data.setBackgroundResource(R.drawable.game_action);
	}else if(classify.equals(DISCOVER_ACTIVITY_CLASSIFY_RECREATION)){
		holder.school_data.setBackgroundResource(R.drawable.game_recreation);
	}else if(classify.equals(DISCOVER_ACTIVITY_CLASSIFY_COMPETITION)){
		holder.school_data.setBackgroundResource(R.drawable.game_game);
	}else if(classify.equals(DISCOVER_ACTIVITY_CLASSIFY_OTHERS)){
		holder.school_data.setBackgroundResource(R.drawable.game_other);
	}
	holder.listlogo.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,
					GameDetailActivity3.class);
			intent.putExtra("id",list.get(position).getId());
			context.startActivity(intent);
			
		}
	});
	// A final copy of holder for the praise listener below.
	final ViewHolder finalHolder=holder;
	holder.rl_zan.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(GMZSharedPreference.getTooken(context).length()>0){
				togglePraise(activity_DETIAL,finalHolder.zan,finalHolder.zancount);
			}else{
				Intent intent = new Intent(context,
						LoginActivity.class);
				 context.startActivity(intent);
				 OtherTools.ShowToast(context, context.getString(R.string.login_first));
			}
			
		}
	});
	holder.school_logo.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The viewer opens only when a company logo URL exists. The URL is passed as a
			// one-element String array under the extra "array".
			if(list != null && list.size() > 0 && activity_DETIAL.getBelong_to_company_logo_url() != null){
				String[] array = {activity_DETIAL.getBelong_to_company_logo_url()};
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("array", array);
				context.startActivity(intent);
			}
		}
	});
	return convertView;
}
/**
 * Toggles praise: DELETE when already praised, PUT otherwise, on the same URL. The icon flips
 * before the request and reverts on transport failure or a refusal; the model and count update
 * only on success "1", using the first entry of the result list.
 */
private void togglePraise(final ACTIVITY_DETIAL activity_DETIAL, final ImageView zan, final TextView zancount) {
	final String url =Constant.HOST+"activity/"+activity_DETIAL.getId()+"/praise";
	// Same flow as FindGridAdapter's toggle. DELETE when already praised, PUT otherwise. The icon
	// is set first and reverted if the request fails or is refused.
	if (activity_DETIAL.getIs_praise().equals("1")) {//删除赞
		zan.setBackgroundResource(R.drawable.game_zan_no);
		RequestParams params = new RequestParams();
	
		params.addHeader("clientVersion", Constant.VERSION);
		params.addHeader("token", GMZSharedPreference.getTooken(context));
		HttpConnection.requestByUrl(url, params,
				HttpRequest.HttpMethod.DELETE, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("loginmine", "onFailure");
						zan.setBackgroundResource(R.drawable.game_zan_yes);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("login点赞", "onSuccess" + response.result);
						Gson gson = new Gson();
						// getResult is read before the success check. On success its first element
						// supplies the new count, so the reply needs at least one entry.
						GameRoot myRoot = gson.fromJson(response.result,
								GameRoot.class);
						List<ACTIVITY_DETIAL> activity_DETIALs=myRoot.getResult();
						if (myRoot.getSuccess().equals("1")) {
							// The shared change flag is set only after a successful unpraise. The
							// PUT branch never sets it.
							GMZSharedPreference.setChange(true, context);
							activity_DETIAL.setIs_praise("0");
							activity_DETIAL.setPraise_number(activity_DETIALs.get(0).getPraise_number());
							zancount.setText(activity_DETIALs.get(0).getPraise_number());
						// In "点赞" mode the row is removed after a successful unpraise, and
						// notifyDataSetChanged redraws the list. remove takes the same object that
						// getView captured from this list.
						if(shouye_or_dianzan.equals("点赞")){
							list.remove(activity_DETIAL);
							notifyDataSetChanged();
							}
						}else{
							zan.setBackgroundResource(R.drawable.game_zan_yes);
							OtherTools.checkError(context, myRoot.getErrorCode());
							ErrorCodeUtils.checkError(url, context, myRoot.getErrorCode());
						}
						
					}
				});
	}else{
		zan.setBackgroundResource(R.drawable.game_zan_yes);
		RequestParams params = new RequestParams();
	
		params.addHeader("clientVersion", Constant.VERSION);
		params.addHeader("token", GMZSharedPreference.getTooken(context));
		HttpConnection.requestByUrl(url,params,
				HttpRequest.HttpMethod.PUT, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("啊loginmine", "onFailure");
						zan.setBackgroundResource(R.drawable.game_zan_no);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Log.e("login啊成功", "onSuccess啊" + response.result);
						Gson gson = new Gson();
						GameRoot myRoot = gson.fromJson(response.result,
								GameRoot.class);
						
						if (myRoot.getSuccess().equals("1")) {
							// The new state and count are written into the list item, so the row
							// keeps them when it is bound again.
							List<ACTIVITY_DETIAL> activity_DETIALs=myRoot.getResult();
							activity_DETIAL.setIs_praise("1");
							activity_DETIAL.setPraise_number(activity_DETIALs.get(0).getPraise_number());
							zancount.setText(activity_DETIALs.get(0).getPraise_number());

						}else{
							zan.setBackgroundResource(R.drawable.game_zan_no);
							OtherTools.checkError(context, myRoot.getErrorCode());
							ErrorCodeUtils.checkError(url, context, myRoot.getErrorCode());
						}
						
					}
				});
	}
	
}
/**
 * Replaces only the list reference and calls no notifyDataSetChanged, so the rows are redrawn when
 * the adapter is next refreshed.
 */
public void setlist(List<ACTIVITY_DETIAL> list) {
	this.list=list;
}


/**
 * Child views looked up once at inflation. school_where holds the sort badge, school_data the
 * category badge and school_logo the company logo.
 */
class ViewHolder{
	public LinearLayout ll_datetime_location;
	public ImageView zan;
	public TextView zancount;
	public TextView jointv;
	public ImageView listlogo;
	public TextView title;
	public ImageView join;
	public TextView tv_datetime;
	public TextView tv_location;
	public ImageView school_where;
	public ImageView school_logo;
	public ImageView school_data;
	public View rl_zan;
}
}
