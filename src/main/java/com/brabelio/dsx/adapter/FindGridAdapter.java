/*
 * Binds a list of activity records to grid cells, each showing a name, time, site, first image and
 * a praise icon with its count. getView reuses cells through a ViewHolder kept in the view tag and
 * sets up two click paths. Tapping the cell opens the detail screen with the item's id. Tapping
 * the praise area calls togglePraise, or opens the login screen when no token is stored.
 * togglePraise writes the server's praise state and count back into the same list item, so later
 * getView calls draw from it, and setList swaps in a new list and redraws the grid.
 */
package com.brabelio.dsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDetailActivity3;
import com.brabelio.dsx.activity.LoginActivity;
import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.bean.GameRoot;
import com.brabelio.dsx.httputils.HttpConnection;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.RoundCornerImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor always overwrites this empty list with its argument, and getCount and
	 * getView read it directly, so the list passed in must not be null.
	 */
	private List<ACTIVITY_DETIAL> list=new ArrayList<ACTIVITY_DETIAL>();
	private ImageLoader imageLoader=ImageLoaderManager.getInstance();

	public FindGridAdapter(Context context,List<ACTIVITY_DETIAL> list) {
		super();
		this.context = context;
		this.list = list;
		
	}

	@Override
	public int getCount() {

		// The cell count follows the list size, and getView indexes the same list by position.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A null convertView means there is no recycled cell, so find_gridview_item is inflated
		// and its child views are cached in a ViewHolder stored in the tag. Otherwise the cached
		// holder is reused, so every view below must be set again for each position.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=View.inflate(context,R.layout.find_gridview_item,null);
			holder.name=(TextView) convertView.findViewById(R.id.game_name);
			holder.game_time=(TextView) convertView.findViewById(R.id.game_time);
			holder.game_title=(TextView) convertView.findViewById(R.id.game_title);
			holder.gridImage=(RoundCornerImageView) convertView.
					findViewById(R.id.mygridview_pic);
			holder.zan=(ImageView) convertView.findViewById(R.id.list_zan_iv);
			holder.zancount=(TextView) convertView.findViewById(R.id.list_zancount_tv);
			holder.rl_zan=convertView.findViewById(R.id.rl_zan);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Kept final so the listeners below can capture it. Each getView call installs fresh
		// listeners, so a recycled cell never acts on the item it showed before.
		final ACTIVITY_DETIAL activity_DETIAL=list.get(position);
		holder.name.setText(activity_DETIAL.getName());
		
		holder.game_time.setText(activity_DETIAL.getActivity_time());
		holder.game_title.setText(activity_DETIAL.getActivity_site());
		// Img_url may hold several URLs joined by "@@"; only the first is shown. A value with no
		// "@@" splits into itself, so imageUrls[0] is always present.
		String[] imageUrls= activity_DETIAL.getImg_url().split("@@");
		imageLoader.displayImage(imageUrls[0],holder.gridImage);
		// Praise state is a string. "1" shows the praised icon and any other value shows the
		// unpraised one; a null value would throw here.
		if(activity_DETIAL.getIs_praise().equals("1")){
			holder.zan.setBackgroundResource(R.drawable.game_zan_yes);
		}else{
			holder.zan.setBackgroundResource(R.drawable.game_zan_no);
		}
		holder.zancount.setText(activity_DETIAL.getPraise_number());
		// A final copy of holder that the anonymous listener below can capture.
		final ViewHolder finalHolder=holder;
		holder.rl_zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A non-empty stored token counts as logged in. Otherwise the login screen opens
				// and a toast asks the user to log in first.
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
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,GameDetailActivity3.class);
				// The item is looked up again at click time, so if setList has replaced the list
				// since binding, the id comes from the new list at the same position.
				intent.putExtra("id", list.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Toggles praise for one activity. The icon flips at once and flips back on a transport
	 * failure or a refusal; the item's state and count change only when the server answers
	 * success "1".
	 */
	private void togglePraise(final ACTIVITY_DETIAL activity_DETIAL, final ImageView zan, final TextView zancount) {
		final String url =Constant.HOST+"activity/"+activity_DETIAL.getId()+"/praise";
		// The item's current state picks the verb. "1" sends DELETE to remove praise; any other
		// value sends PUT to add it. Both go to HOST + "activity/<id>/praise".
		if (activity_DETIAL.getIs_praise().equals("1")) {//删除赞
			zan.setBackgroundResource(R.drawable.game_zan_no);
			RequestParams params = new RequestParams();
		
			// The client version and the stored token go as request headers, and the same two are
			// sent in both branches.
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
							// The reply body is parsed into GameRoot. getResult is read before the
							// success check, and on success its first element supplies the new
							// count, so a success reply needs at least one result entry.
							GameRoot myRoot = gson.fromJson(response.result,
									GameRoot.class);
							List<ACTIVITY_DETIAL> activity_DETIALs=myRoot.getResult();
							if (myRoot.getSuccess().equals("1")) {
								// The list item itself is updated, so the next getView for this
								// position shows the new state even after the cell has been
								// recycled.
								activity_DETIAL.setIs_praise("0");
								activity_DETIAL.setPraise_number(activity_DETIALs.get(0).getPraise_number());
								zancount.setText(activity_DETIALs.get(0).getPraise_number());

							}else{
								// A server-side refusal flips the icon back; the error handlers run.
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
								// In the PUT branch the result list is read only after success is
								// confirmed. Its first element gives the new count, just as in the
								// DELETE branch.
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
	public class ViewHolder{
		public TextView name;
		public TextView game_time;
		public TextView game_title;
	public RoundCornerImageView gridImage;
	public ImageView zan;
	public TextView zancount;
	public View rl_zan;
	
}
	/**
	 * Replaces the backing list reference and redraws the grid at once.
	 */
	public void setList(List<ACTIVITY_DETIAL> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
