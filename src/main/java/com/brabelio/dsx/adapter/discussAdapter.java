/*
 * Fills a list view with discussion posts for a scene screen, binding each post's author, text,
 * date, image strip, praise count and reply count into recycled rows of one layout. Taps on parts
 * of a row open the author's profile, the reply screen (with request code 0), a full-screen image
 * pager, the login screen when no token is stored, or a bottom delete dialog on the user's own
 * posts. Praise toggling and deletion send HTTP calls whose callbacks change the shared post list
 * or its records and then call notifyDataSetChanged, so getView redraws the rows. The host must be
 * a GameSceneActivity, because the constructor casts to it and the delete callback drives its
 * footer and empty view.
 */
package com.brabelio.dsx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDiscussActivity;
import com.brabelio.dsx.activity.GameSceneActivity;
import com.brabelio.dsx.activity.ImagePagerActivity;
import com.brabelio.dsx.activity.LoginActivity;
import com.brabelio.dsx.activity.MineActiviy;
import com.brabelio.dsx.activity.TheyActiviy;
import com.brabelio.dsx.bean.ACTIVITY_DISCUSS_PRAISE_USER;
import com.brabelio.dsx.bean.DiscussRoot;
import com.brabelio.dsx.bean.Zan;
import com.brabelio.dsx.bean.create_user_pojo;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.SixDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class discussAdapter extends BaseAdapter {
	/**
	 * The same reference is read by getView and changed by the delete callback, so a list passed
	 * in from outside is edited in place when a post is removed.
	 */
	private List<DiscussRoot.result> list = new ArrayList<DiscussRoot.result>();
	LayoutInflater inflater;
	/**
	 * Cast once in the constructor; passing any other Activity type throws ClassCastException
	 * there.
	 */
	private GameSceneActivity context;
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	/**
	 * The placeholder is shown while loading, for an empty URI and on failure, but only for
	 * avatars; strip thumbnails are loaded with the loader's default options.
	 */
	private DisplayImageOptions builder2;
	/**
	 * Screen width in pixels, read once. Each strip thumbnail is a square 2/5 of this wide with a
	 * left margin of 1/90 of it; a width of 1080 gives 432 px squares and 12 px margins.
	 */
	private int displayWidth;
	private int mShowMorePopupWindowWidth;
	private int mShowMorePopupWindowHeight;
	boolean first = true;

	public discussAdapter(Activity activity, List<DiscussRoot.result> list) {
		context = (GameSceneActivity) activity;
		this.list = list;
		builder2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_moren)
				.showImageForEmptyUri(R.drawable.photo_moren)
				.showImageOnFail(R.drawable.photo_moren).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		displayWidth = OtherTools.getDisplayWidth(context);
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

	/**
	 * Inflates a row only when no view is recycled and otherwise reuses the ViewHolder2 kept in
	 * its tag. Every field, visibility and listener is set again on each call, because a recycled
	 * row still carries the previous post's state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DiscussRoot.result discuss = list.get(position);
		ViewHolder2 holder2;
		if (convertView == null) {
			holder2 = new ViewHolder2();
			inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.item_game_scene,
					parent, false);
			holder2.photo = (ImageView) convertView
					.findViewById(R.id.discuss_photo);
			holder2.date = (TextView) convertView.findViewById(R.id.discuss_date);
			holder2.name = (TextView) convertView.findViewById(R.id.discuss_name);
			holder2.title = (TextView) convertView.findViewById(R.id.discuss_title);
			holder2.scroll_ll = (LinearLayout) convertView
					.findViewById(R.id.scroll_ll);
			holder2.zan = (RelativeLayout) convertView
					.findViewById(R.id.item_zan_layout);
			holder2.item_zan = (ImageView) convertView
					.findViewById(R.id.item_dzan);
			holder2.ll = convertView.findViewById(R.id.ll);
			holder2.relativiLayout_discuss = (RelativeLayout) convertView.findViewById(R.id.relativiLayout_discuss);
			holder2.tv_discuss = (TextView) convertView.findViewById(R.id.tv_discuss);
			holder2.rl_discuss = (RelativeLayout) convertView.findViewById(R.id.window_zan1);
			holder2.iv_discuss = (ImageView) convertView.findViewById(R.id.iv_discuss);
			holder2.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder2.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder2.rl_zan = (RelativeLayout) convertView.findViewById(R.id.window_zan2);
			holder2.rl_zan_arrow = (RelativeLayout) convertView.findViewById(R.id.rl_zan_arrow);
			holder2.rl_item_address = (RelativeLayout) convertView.findViewById(R.id.rl_item_address);
			holder2.ll_zan = (RelativeLayout) convertView.findViewById(R.id.ll_zan);
			holder2.sign_iv = (ImageView) convertView.findViewById(R.id.sign_iv);
			convertView.setTag(holder2);
		} else {
			holder2 = (ViewHolder2) convertView.getTag();
		}
		// Compares the stored user key with the creator key at tap time. A match opens the user's
		// own profile; otherwise the other user's profile opens with that key as the "id" extra.
		holder2.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(GMZSharedPreference.getUserKey(context).equals(list.get(position).getCreate_user_key())) {
					Intent intent = new Intent(context, MineActiviy.class);
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, TheyActiviy.class);
					intent.putExtra("id",list.get(position).getCreate_user_key());
					context.startActivity(intent);
				}
			}
		});
		holder2.relativiLayout_discuss.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					Intent intent2 = new Intent(context, GameDiscussActivity.class);
					intent2.putExtra("activityId", discuss.getActivity_key());
					intent2.putExtra("discussId",discuss.getId());
					intent2.putExtra("position",position);
					Log.e("activityId+discussId+positionaaaaaa", discuss.getActivity_key()+discuss.getId()+"111111"+position);
					// Request code 0 lets the host activity take the reply screen's result and
					// match it to this post through the "position" extra.
					context.startActivityForResult(intent2, 0);
			}
		});
		holder2.tv_zan.setText(discuss.getPraise_number());
		final View v_divider2=convertView.findViewById(R.id.v_divider2);
		// The praise-user row and its divider start hidden, and the strip is emptied, because a
		// recycled row may still hold another post's thumbnails; without removeAllViews they would
		// pile up.
		holder2.ll_zan.setVisibility(View.GONE);
		v_divider2.setVisibility(View.GONE);
		holder2.scroll_ll.removeAllViews();
		holder2.title.setText(discuss.getInfo());
		holder2.date.setText(discuss.getCreate_time());
		holder2.tv_discuss.setText(discuss.getDiscuss_number());

		// The reply count arrives as a string. A value above zero picks the filled icon; a
		// non-numeric value makes parseInt throw NumberFormatException.
		if(Integer.parseInt(discuss.getDiscuss_number()) > 0) {
			holder2.iv_discuss.setBackgroundResource(R.drawable.game_scene_discuss_true);
		} else {
			holder2.iv_discuss.setBackgroundResource(R.drawable.game_scene_discuss_false);
		}
		// Name, avatar and badge are only bound when the creator record is present.
		create_user_pojo create_user_pojo1 =discuss.getCreate_user_pojo();
		if(create_user_pojo1!=null) {
			String name=create_user_pojo1.getName();
			// The condition holds only for an empty name, which falls back to the default
			// user-name string.
			if (name.equals("")&&name.length()<=1) {
				holder2.name.setText(R.string.maiya_user);
			} else {
				holder2.name.setText(name);
			}
			String url=create_user_pojo1.getAvatar_url();
			// An empty avatar URL shows the image at Constant.PHOTO_IMAGE instead.
			if (url.equals("")&&url.length()<=1) {
				imageLoader.displayImage(Constant.PHOTO_IMAGE,holder2.photo, builder2);
			} else {
				imageLoader.displayImage(discuss.getCreate_user_pojo().getAvatar_url(),holder2.photo, builder2);
			}
			String maiya_id= "ed4099cd50a5e428340bb7b47a96a064";
			String id = create_user_pojo1.getId();
			// The badge is shown for one fixed creator id and hidden for every other id or a null
			// id.
			if (id != null &&id.equals(maiya_id)) {
				holder2.sign_iv.setVisibility(View.VISIBLE);
			} else {
				holder2.sign_iv.setVisibility(View.GONE);
			}
		}
		// img_url holds image URLs joined by "@@" and is used only when it is longer than 10
		// characters. For example "p1.png@@p2.png" (14 characters) splits into two thumbnails.
		if (discuss.getImg_url().length() > 10 && discuss.getImg_url() != "") {
			final String[] split = discuss.getImg_url().split("@@");
			// A single LayoutParams object is shared by every thumbnail in the row, so setting the
			// margin inside the loop writes the same value each time.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayWidth * 2 / 5, displayWidth * 2 / 5);
			for (int i = 0; i < split.length; i++) {
				final ImageView image = new ImageView(context);
				layoutParams.setMargins(displayWidth/90, 0, 0, 0);
				image.setLayoutParams(layoutParams);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(split[i], image);
				// The tag keeps the image's index. The pager receives the whole URL array and this
				// index as the "url" extra, so it opens at the tapped image.
				image.setTag(i);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,// 图片阅览
								ImagePagerActivity.class);
						intent.putExtra("array", split);
						intent.putExtra("url", (Integer) image.getTag());
						context.startActivity(intent);
					}
				});
				holder2.scroll_ll.addView(image);
			}
		}

		// "0" means the user has not praised the post; any other value shows the praised icon.
		if (discuss.getIs_praise().equals("0")) {
			holder2.iv_zan.setBackgroundResource(R.drawable.game_scene_zan_false);
		} else {
			holder2.iv_zan.setBackgroundResource(R.drawable.game_scene_zan_true);
		}

		// A final copy is needed because the anonymous listener below captures the holder.
		final ViewHolder2 finalHolder = holder2;
			holder2.rl_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null or empty token counts as logged out: a toast is shown and the login
					// screen opens. Otherwise the praise state is toggled with this row's views.
					if(GMZSharedPreference.getTooken(context)==null||GMZSharedPreference.getTooken(context)==""||GMZSharedPreference.getTooken(context).length()<1){
						OtherTools.ShowToast(context,"请先登录");
						Intent intent2=new Intent(context,LoginActivity.class);
						context.startActivity(intent2);
					}else {
						togglePraise(discuss, position, finalHolder.tv_zan, finalHolder.iv_zan, finalHolder.rl_zan);
					}
				}
			});
		holder2.rl_discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same login test as the praise button; a logged-in tap opens the same
				// reply screen as the row's discuss area.
				if(GMZSharedPreference.getTooken(context)==null||GMZSharedPreference.getTooken(context)==""||GMZSharedPreference.getTooken(context).length()<1){
					OtherTools.ShowToast(context,"请先登录");
					Intent intent2=new Intent(context,LoginActivity.class);
					context.startActivity(intent2);
				}else {
					Intent intent2 = new Intent(context, GameDiscussActivity.class);
					intent2.putExtra("activityId", discuss.getActivity_key());
					intent2.putExtra("discussId", discuss.getId());
					intent2.putExtra("position", position);
					context.startActivityForResult(intent2, 0);
				}
			}
		});
		// The delete control shows only on the user's own posts. It is set back to GONE in the
		// other branch because a recycled row might still show it for someone else's post.
		if (GMZSharedPreference.getUserKey(context).equals(list.get(position).getCreate_user_key())) {
			holder2.rl_item_address.setVisibility(View.VISIBLE);
			holder2.rl_item_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(discuss, position);
				}

			});
		} else {
			holder2.rl_item_address.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * dialog
	 * @param discuss
	 */
	protected void showDeleteDialog(final DiscussRoot.result discuss, final int postion) {
		// Relabels the dialog's two text views as delete and cancel. doConfirm starts the server
		// delete and dismisses; doConfirm2 only dismisses. The window is then stretched to full
		// width and placed at the bottom of the screen.
		final SixDialog dialog=new SixDialog(context);
		dialog.show();
		TextView text1=(TextView) dialog.findViewById(R.id.tx1);
		TextView text2=(TextView) dialog.findViewById(R.id.tx2);
		text1.setText(R.string.delete);
		text2.setText(R.string.cancel);
		dialog.setClicklistener2(new SixDialog.ClickListenerInterface2(){
			@Override
			public void doConfirm2() {
				dialog.dismiss();
			}
			@Override
			public void doConfirm() {
				netDelete(discuss.getActivity_key(),discuss.getId(),discuss);
				dialog.dismiss();
			}
		});
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width=WindowManager.LayoutParams.FILL_PARENT;
		p.height=WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
	}
	
	/**
	 * 删除请求
	 * @param activityId
	 * @param discussId
	 * @param discuss
	 */
	public void netDelete(String activityId, String discussId, final DiscussRoot.result discuss) {
		// DELETE request to HOST + "activity/{activityId}/discuss/{discussId}", sending the
		// clientVersion and token headers.
		String url =Constant.HOST+"activity/"+activityId+"/discuss/"+discussId;
		FinalHttp fh = new FinalHttp();
		fh.addHeader("clientVersion", Constant.VERSION);
		fh.addHeader("token", GMZSharedPreference.getTooken(context));
		fh.delete(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("啊", "onSuccess" + t);
				OtherTools.ShowToast(context, context.getString(R.string.delete_fail));
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("啊", "onSuccess" + t);
				// The response body is cast to String and parsed as DiscussRoot; a success value
				// of "1" marks the delete as done.
				DiscussRoot discussRoot = new Gson().fromJson((String) t,DiscussRoot.class);
				// The local list changes only when the server reports success "1"; the item itself
				// is removed, since an earlier delete may have shifted the positions meanwhile.
				if(discussRoot.getSuccess().equals("1")) {
					list.remove(discuss);
					// The footer stays visible and the empty-scene view stays hidden while posts
					// remain. Removing the last post hides the footer and shows the empty view.
					if(list.size()>0) {
						context.showFoot(true);
						context.rl_empty_scene.setVisibility(View.GONE);
					}else {
						context.showFoot(false);
						context.rl_empty_scene.setVisibility(View.VISIBLE);
					}
					notifyDataSetChanged();
					OtherTools.ShowToast(context, "删除成功");
				}else {
					OtherTools.ShowToast(context, context.getString(R.string.delete_fail));
				}
			}

		});
	}
	
	/**
	 * Both setters only swap the list reference and do not notify; the caller must call
	 * notifyDataSetChanged for the rows to update.
	 */
	public void setList(List list) {
		this.list = list;
	}
	
	public void setlist(List<DiscussRoot.result> list){
		this.list=list;
	}

	/**
	 * 点赞/取消点赞请求
	 * @param discuss
	 * @param position
	 * @param zancount
	 * @param item_zan
	 * @param rl_zan
	 */
	private void togglePraise(final DiscussRoot.result discuss, final int position, final TextView zancount, 
			final ImageView item_zan, final RelativeLayout rl_zan) {
		// Both the count and the button are made unclickable so repeat taps can't send overlapping
		// requests. Each callback path makes them clickable again when the reply comes back.
		zancount.setClickable(false);
		rl_zan.setClickable(false);
		// Both directions use the same ".../praise" URL. The current is_praise value picks the
		// verb: DELETE removes a praise, and PUT adds one with target_user_key as a parameter.
		String url =Constant.HOST+"activity/"+discuss.getActivity_key()+"/discuss/"+discuss.getId()+"/praise";
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("target_user_key", discuss.getCreate_user_key());
		fh.addHeader("token", GMZSharedPreference.getTooken(context));
		fh.addHeader("clientVersion", Constant.VERSION);
		if(discuss.getIs_praise().equals("1")) {  // 已点赞时取消点赞
			fh.delete(url, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					zancount.setClickable(true);
					rl_zan.setClickable(true);
					Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.e("啊", "取消点赞" + t);
					zancount.setClickable(true);
					// The count shown comes from the server's first result, not from a local
					// decrement, so it matches the server's stored total.
					Zan zan = new Gson().fromJson((String) t, Zan.class);
					String success = zan.getSuccess();
					if (success.equals("1")) {
						Zan.ZanCount results = zan.getResult().get(0);
						zancount.setText( results.getPraise_number()+ "");
						item_zan.setBackgroundResource(R.drawable.game_scene_zan_false);
						List<ACTIVITY_DISCUSS_PRAISE_USER> praiseUsers = discuss.getACTIVITY_DISCUSS_PRAISE_USER();
						ACTIVITY_DISCUSS_PRAISE_USER myData = null;
						// Looks for the user's own record by comparing each username with the
						// stored username. The last match wins, and at most one record is removed.
						for(int i=0;i<praiseUsers.size();i++){
							if(praiseUsers.get(i).getUsername().equals(GMZSharedPreference.getUserName(context))) {
								myData = praiseUsers.get(i);
							}
						}
						if(myData != null) {
							praiseUsers.remove(myData);
						}
						// The post record is changed so later redraws and a later toggle see it as
						// not praised; is_praise "0" makes the next tap send a PUT.
						discuss.setACTIVITY_DISCUSS_PRAISE_USER(praiseUsers);
						discuss.setIs_praise("0");
						discuss.setPraise_number(results.getPraise_number());
						notifyDataSetChanged();
						OtherTools.ShowToast(context,"取消点赞成功");
					} else {
						// A response without success "1" leaves the post unchanged and passes the
						// error code to OtherTools.checkError.
						OtherTools.checkError(context,zan.getErrorCode());			
					}
					rl_zan.setClickable(true);
				}
			});
		} else {
			
			fh.put(url, params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					zancount.setClickable(true);
					rl_zan.setClickable(true);
					Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
				}
	
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.e("啊", "点赞" + t);
					zancount.setClickable(true);
					Zan zan = new Gson().fromJson((String) t, Zan.class);
					String success = zan.getSuccess();
					if (success.equals("1")) {
						// On success the post is marked praised ("1") with the server's count, so
						// the next tap sends a DELETE.
						Zan.ZanCount results = zan.getResult().get(0);
						zancount.setText( results.getPraise_number()+ "");
						item_zan.setBackgroundResource(R.drawable.game_scene_zan_true);
						discuss.setIs_praise("1");
						discuss.setPraise_number(results.getPraise_number());
						List<ACTIVITY_DISCUSS_PRAISE_USER> praiseUsers = discuss.getACTIVITY_DISCUSS_PRAISE_USER();
						// A post nobody has praised may carry a null list. A new list is made, and
						// the user's record is added at index 0 so it appears first.
						if(praiseUsers == null ) {
							praiseUsers = new ArrayList<>();
						}
						praiseUsers.add(0,getMineBean());
						discuss.setACTIVITY_DISCUSS_PRAISE_USER(praiseUsers);
						notifyDataSetChanged();
						OtherTools.ShowToast(context,"点赞成功");
					} else {
						OtherTools.checkError(context,zan.getErrorCode());
					}
					rl_zan.setClickable(true);
				}
			});
		}
	}
	
	/**
	 * Builds the user's praise-user record from values stored in GMZSharedPreference, with an
	 * empty signature; its username is what the unpraise path matches when it removes the record.
	 */
	ACTIVITY_DISCUSS_PRAISE_USER getMineBean() {
		ACTIVITY_DISCUSS_PRAISE_USER myData = new ACTIVITY_DISCUSS_PRAISE_USER();
		myData.setAvatar_url(GMZSharedPreference.getUrl(context));
		myData.setId(GMZSharedPreference.getId(context));
		myData.setName(GMZSharedPreference.getNickName(context));
		myData.setSignature("");
		myData.setUsername(GMZSharedPreference.getUserName(context));
		return myData;
	}
	
	/**
	 * Caches the views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	class ViewHolder2 {
		public ImageView photo;
		public ImageView sign_iv;
		public TextView name;
		public TextView date;
		public TextView title;
		public RelativeLayout rl_item_address;

		public RelativeLayout ll_zan;
		public RelativeLayout zan;
		public TextView zancount;
		public ImageView item_zan;

		public LinearLayout scroll_ll;
		public View ll;
		public ImageView iv_discuss;
		public TextView tv_discuss;
		public RelativeLayout relativiLayout_discuss;

		public ImageView iv_zan;
		public TextView tv_zan;
		public RelativeLayout rl_zan_arrow;
		public RelativeLayout rl_zan;
		public RelativeLayout rl_discuss;
		}
}
