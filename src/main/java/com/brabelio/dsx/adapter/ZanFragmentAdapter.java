/*
 * Shows praise messages, each row filled with the sender's name, avatar and badge, the praised
 * discussion as text or image, and its time. Tapping a row opens GameDiscussActivity for that
 * discussion; tapping the delete icon opens a bottom dialog whose confirm button sends an HTTP
 * DELETE for the message. The response callback removes the message from the shared list, reveals
 * no_data once the list is empty and refreshes the view. The list is held by reference and also
 * replaced by setList, so removals and replacements affect the same list getCount reads.
 */
package com.brabelio.dsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDiscussActivity;
import com.brabelio.dsx.bean.HuifulRoot;
import com.brabelio.dsx.bean.ZanMessageBean;
import com.brabelio.dsx.bean.ZanMessageBean.MESSAGE_PRAISE;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.SixDialog;
import com.brabelio.dsx.views.SixDialog.ClickListenerInterface2;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 *   赞Fragment 赞我的消息列表adapter
 */

public class ZanFragmentAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	/**
	 * Replaced by the constructor's list, so this initial empty list is never read.
	 */
	private List<MESSAGE_PRAISE> list = new ArrayList<ZanMessageBean.MESSAGE_PRAISE>();
	
	View no_data;

	/**
	 * no_data is the empty-state view shown once the last message is deleted; list is held by
	 * reference, so deletions below also change the caller's list.
	 */
	public ZanFragmentAdapter(Context context, List<MESSAGE_PRAISE> list,View no_data) {
		this.context = context;
		this.list = list;
		this.no_data = no_data;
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

		final MESSAGE_PRAISE message_PRAISE = list.get(position);
		final ZanMessageBean.Create_user_pojo create_user_pojo = message_PRAISE.getCreate_user_pojo();
		final ZanMessageBean.Target_discuss_pojo target_discuss_pojo = message_PRAISE.getTarget_discuss_pojo();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.fragment_zan_item,
					null);
			holder.zan_photo = (CircleImageView) convertView
					.findViewById(R.id.zan_photo);
			holder.sign_iv = (ImageView) convertView.findViewById(R.id.sign_iv);
			holder.delete_iv = (ImageView) convertView
					.findViewById(R.id.iv_click_delete);
			holder.zan_name = (TextView) convertView.findViewById(R.id.zan_name);
			holder.zan_dianzan_iv = (ImageView) convertView
					.findViewById(R.id.zan_dianzan_iv);
			holder.zan_date = (TextView) convertView.findViewById(R.id.zan_date);
			holder.zan_right_iv = (ImageView) convertView
					.findViewById(R.id.zan_iv);
			holder.zan_right_tv = (TextView) convertView
					.findViewById(R.id.zan_tv);
			holder.zan_picture_rl = convertView
					.findViewById(R.id.zan_picture_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty sender name shows the default user string instead.
		if (create_user_pojo.getName().length()>0) {
			holder.zan_name.setText(create_user_pojo.getName());
		}else {
			holder.zan_name.setText(R.string.maiya_user);
		}
		// A null or empty avatar URL loads Constant.PHOTO_IMAGE; both calls use the loader's
		// default display options.
		if (create_user_pojo.getAvatar_url() != null && create_user_pojo.getAvatar_url().length()>0) {
			this.imageLoader.displayImage(create_user_pojo
					.getAvatar_url(),
					holder.zan_photo);
		}else {
			this.imageLoader.displayImage(Constant.PHOTO_IMAGE,
					holder.zan_photo);
		}
		//设置迈牙识别
		String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
		String id = create_user_pojo.getId();
		// Same badge rule as the avatar list: shown only for that one id, hidden otherwise so
		// recycled rows reset.
		if (id!=null&&id.equals(maiya_id)) {
			holder.sign_iv.setVisibility(View.VISIBLE);
		}else {
			holder.sign_iv.setVisibility(View.GONE);
		}

		// Type "DISCUSS_TXT" shows the discussion text through OtherTools.ToDBC; any other type
		// shows its image. Each branch sets both visibilities because rows are recycled.
		if (message_PRAISE
				.getTarget_discuss_pojo().getType().equals("DISCUSS_TXT")) {
			holder.zan_right_tv.setVisibility(View.VISIBLE);
			holder.zan_right_iv.setVisibility(View.GONE);
			holder.zan_right_tv.setText(OtherTools.ToDBC(target_discuss_pojo.getInfo()));
		} else {
			holder.zan_right_iv.setVisibility(View.VISIBLE);
			holder.zan_right_tv.setVisibility(View.GONE);
			this.imageLoader.displayImage(
					target_discuss_pojo.getImg_url(),
					holder.zan_right_iv);
		}
		holder.zan_date.setText(message_PRAISE.getCreate_time());
		// The listener captures this row's message; the delete itself is keyed on the message, not
		// the position.
		holder.delete_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(message_PRAISE,position);
			}
		});
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				/** 跳转到游戏专题详情 */
				Intent intent = new Intent(context,GameDiscussActivity.class);
				// The target discussion's activity key and id are the extras GameDiscussActivity
				// receives.
				intent.putExtra("activityId", target_discuss_pojo.getActivity_key());
				intent.putExtra("discussId", target_discuss_pojo.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public CircleImageView zan_photo;
		public ImageView sign_iv;
		public TextView zan_name, zan_date;
		public ImageView zan_right_iv, zan_dianzan_iv, delete_iv;

		public TextView zan_right_tv;

		public View zan_picture_rl;
	}

	/**
	 * Labels the two buttons delete and cancel; doConfirm starts the network delete, doConfirm2
	 * only closes the dialog.
	 */
	protected void showDeleteDialog(final MESSAGE_PRAISE message_PRAISE, final int position) {
		final SixDialog dialog = new SixDialog(context);
		dialog.show();
		TextView tx1 = (TextView) dialog.findViewById(R.id.tx1);
		TextView tx2 = (TextView) dialog.findViewById(R.id.tx2);
		tx1.setText(R.string.delete);
		tx2.setText(R.string.cancel);

		dialog.setClicklistener2(new ClickListenerInterface2() {

			@Override
			public void doConfirm2() {
				dialog.dismiss();
			}

			@Override
			public void doConfirm() {
				// The request starts before dismiss, so its result arrives in the callback after
				// the dialog is gone.
				netDelete(message_PRAISE.getId(),message_PRAISE);
				dialog.dismiss();
			}
		});
		// Window attributes are changed after show so they apply to the live window: full width,
		// content height, anchored to the bottom.
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		// 这句就是设置dialog横向满屏了。
		wl.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(wl);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

	}

	/**
	 * Only swaps the reference; nothing refreshes until notifyDataSetChanged runs.
	 */
	public void setList(List<MESSAGE_PRAISE> list) {
		this.list = list;

	}
	protected void netDelete(String id, final MESSAGE_PRAISE message_PRAISE) {
		// The message id is appended as the last path segment, so id "42" gives HOST +
		// "message/praise/42".
		String url = Constant.HOST+"message/praise/"+id;
		FinalHttp fh = new FinalHttp();
		// Each request carries the client version and the token read from shared preferences.
		fh.addHeader("clientVersion", Constant.VERSION);
		fh.addHeader("token", GMZSharedPreference.getTooken(context));
		
		fh.delete(url, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {   // 失败，调用
				super.onFailure(t, errorNo, strMsg);
				Log.e("啊","onSuccess"+t);
				OtherTools.ShowToast(context, "请检查网络");
			}

			@Override
			public void onSuccess(Object t) {  // 成功，调用
				super.onSuccess(t);
				Log.e("啊","onSuccess"+t);
				Gson gson = new Gson();
				// The raw response is cast to String and parsed; a success value of "1" means the
				// server deleted it.
				HuifulRoot root = gson.fromJson((String)t, HuifulRoot.class);
				if(root.getSuccess().equals("1")){
					// Removes the item itself, not the index captured at bind time, so a list
					// changed since then still loses the right entry.
					list.remove(message_PRAISE);
					// An empty list makes no_data visible; nothing in this adapter hides it again.
					if (list.size()<1) {
						no_data.setVisibility(View.VISIBLE);
					}
					notifyDataSetChanged();
				}else {
					// Any other success value keeps the message and shows the delete-failed
					// string.
					OtherTools.ShowToast(context, context.getString(R.string.delete_fail));
				}
			}

		});

	}
}
