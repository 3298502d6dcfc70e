/*
 * Binds a list of activity messages to list rows, each showing the message text, a right-hand
 * image, the creation time and the admin user's avatar and name, with empty URLs falling back to
 * Constant.PHOTO_IMAGE. Tapping a row starts GameDetailActivity3 with the message's activity key
 * under "id". Tapping its delete icon opens a bottom dialog whose confirm button calls netDelete.
 * netDelete sends an HTTP DELETE carrying the client version and the stored token; on a success
 * flag of "1" it removes the item from the shared list, reveals the no_data view when nothing is
 * left and refreshes the rows.
 */
package com.brabelio.dsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDetailActivity3;
import com.brabelio.dsx.bean.ActivityMessageBean;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.SixDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ActivityFragmentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list passed to the constructor or to setList replaces this initial one and is held by
	 * reference, so netDelete's removals also change the caller's list.
	 */
	private List<ActivityMessageBean.Result.MESSAGE_ACTIVITY> list = new ArrayList<ActivityMessageBean.Result.MESSAGE_ACTIVITY>();
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	/**
	 * Empty-state view supplied by the caller; in this adapter it is made visible only in
	 * netDelete, when the last row is deleted.
	 */
	View no_data;
	public ActivityFragmentAdapter(Context context,
			List<ActivityMessageBean.Result.MESSAGE_ACTIVITY> list,View no_data) {
		super();
		this.context = context;
		this.list = list;
		this.no_data= no_data;
	}
	
	/**
	 * Swaps in a new list and redraws every row; the no_data view is left as it is.
	 */
	public void setList(List<ActivityMessageBean.Result.MESSAGE_ACTIVITY> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row view is inflated and its child views are looked up once, then cached in the
		// view's tag so recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.fragment_activity_item, null);
			holder.activity_photo = (CircleImageView) convertView.findViewById(R.id.activity_photo);
			holder.delete_iv = (ImageView) convertView.findViewById(R.id.iv_click_delete);
			holder.activity_name = (TextView) convertView.findViewById(R.id.activity_name);
			holder.activity_content = (TextView) convertView.findViewById(R.id.activity_content);
			holder.activity_date = (TextView) convertView.findViewById(R.id.activity_date);
			holder.activity_right_iv = (ImageView) convertView.findViewById(R.id.activity_iv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ActivityMessageBean.Result.MESSAGE_ACTIVITY message_Activity = list.get(position);
		holder.activity_content.setText(message_Activity.getInfo());
		String url = message_Activity.getImg_url();
		// An empty image URL shows Constant.PHOTO_IMAGE instead; any non-empty value is passed to
		// the image loader as it is.
		if (url.equals("")&&url.length()<=1) {
			imageLoader.displayImage(Constant.PHOTO_IMAGE,holder.activity_right_iv);
		}else {
			imageLoader.displayImage(url,holder.activity_right_iv);
		}
		
		holder.activity_date.setText(message_Activity.getCreate_time());
		
		ActivityMessageBean.Result.MESSAGE_ACTIVITY.Admin_user_pojo admin_user_pojo = message_Activity.getAdmin_user_pojo();
		// With no admin user, the default photo and name are shown, so a recycled row does not keep
		// the previous row's avatar and name.
		if (admin_user_pojo!=null) {
			String avatarurl = admin_user_pojo.getAvatar_url();
			// A null or an empty avatar URL both fall back to Constant.PHOTO_IMAGE; because &&
			// binds tighter than ||, the null test runs first and keeps the later calls from
			// running on null.
			if (avatarurl == null || avatarurl.equals("")&&avatarurl.length()<=1) {
				imageLoader.displayImage(Constant.PHOTO_IMAGE,holder.activity_photo);
			}else {
				imageLoader.displayImage(avatarurl, holder.activity_photo);
			}
			
			String name = admin_user_pojo.getName();
			// An empty name shows the fixed default name instead.
			if (name.equals("")&&name.length()<=1) {
				holder.activity_name.setText("麦芽用户");
			}else {
				holder.activity_name.setText(name);
			}
		}else {
			imageLoader.displayImage(Constant.PHOTO_IMAGE,holder.activity_photo);
			holder.activity_name.setText("麦芽用户");
		}
		
		// Listeners are set again on every bind so that a recycled row's clicks act on the message
		// now at this position, not on the one it showed before.
		holder.delete_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog(message_Activity,position);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(context, GameDetailActivity3.class);
					intent.putExtra("id", message_Activity.getActivity_key());
					context.startActivity(intent);
			}

		});
		
		return convertView;
	}
	/**
	 * Holds the child views of one row; getView stores it in the row view's tag.
	 */
	public class ViewHolder{
		public CircleImageView activity_photo;//头像
		public ImageView delete_iv;//删除按钮
		public TextView activity_name,activity_content,activity_date;
		public ImageView activity_right_iv;
	}
	protected void showDeleteDialog(final ActivityMessageBean.Result.MESSAGE_ACTIVITY message_Activity,
			final int position) {
		final SixDialog dialog = new SixDialog(context);
		dialog.show();
		TextView text1 = (TextView) dialog.findViewById(R.id.tx1);
		TextView text2 =(TextView) dialog.findViewById(R.id.tx2);
		text1.setText(R.string.delete);
		text2.setText(R.string.cancel);
		
		// 为确认按钮添加事件,执行删除操作
		dialog.setClicklistener2(new SixDialog.ClickListenerInterface2() {

			@Override
			public void doConfirm() {
				// Confirm starts the network delete and closes the dialog at once; the row stays
				// until the server answers.
				netDelete(message_Activity, position);
				dialog.dismiss();
			}

			@Override
			public void doConfirm2() {
				// The second button only closes the dialog.
				dialog.dismiss();
			}
		});
		
		// Full width, content height and bottom gravity make the dialog span the foot of the
		// screen.
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参值
		p.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度填满屏幕
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
	}
	protected void netDelete(final ActivityMessageBean.Result.MESSAGE_ACTIVITY message_Activity,
			final int position) {
		String id = message_Activity.getId();
		// The id is appended straight to the path, e.g. an id of "42" yields Constant.HOST +
		// "message/activity/42".
		final String url  = Constant.HOST + "message/activity/"+id ;
		FinalHttp fh = new FinalHttp();
		fh.addHeader("clientVersion",Constant.VERSION); 
		// The token is read from shared preferences on each delete, so the current stored value is
		// sent.
		fh.addHeader("token",GMZSharedPreference.getTooken(context));
		fh.delete(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("啊", "onSuccess"+t);
				// A failed request leaves the list unchanged and only shows the delete_fail
				// message.
				OtherTools.ShowToast(context, context.getString(R.string.delete_fail));
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("\u554add\u55e1\u55e1", "onSuccess"+t);
				// The response body is cast to String and parsed into ActivityMessageBean; only a
				// success value of exactly "1" counts as deleted.
				ActivityMessageBean root = new Gson().fromJson((String) t, ActivityMessageBean.class);
				if (root.getSuccess().equals("1")) {
					// Removed by the item, not by the position captured at bind time, since
					// another delete may have shifted the list before this answer came.
					list.remove(message_Activity);
					// Once the last row is gone, the caller's empty-state view is made visible
					// before the rows are redrawn.
					if (list.size()<1) {
						no_data.setVisibility(View.VISIBLE);
					}
					notifyDataSetChanged();
					OtherTools.ShowToast(context, "删除成功");
				}else {
					// Any other success value keeps the row and shows the delete_fail message.
					OtherTools.ShowToast(context, context.getString(R.string.delete_fail));
				}
			}
			});
	}
	
}
