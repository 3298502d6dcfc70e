/*
 * Binds discussion messages to list rows that show the creator's avatar and name, a badge for one
 * fixed creator id, the message text and time, an icon chosen by message type, and a preview of
 * the discussion the message targets, as either text or an image. Tapping a row opens
 * GameDiscussActivity at that target discussion, choosing which key to pass from the message type,
 * or shows a toast when there is no target. The delete icon opens a bottom dialog whose confirm
 * runs netDelete. netDelete sends an HTTP DELETE and, on a success flag of "1", removes the item
 * from the shared list and shows no_data once the list is empty.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDiscussActivity;
import com.brabelio.dsx.bean.DiscussMessage;
import com.brabelio.dsx.bean.HuifulRoot;
import com.brabelio.dsx.bean.ZanMessageBean;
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

public class DiscussFragmentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Empty-state view from the caller, made visible only by netDelete once the last row is
	 * removed.
	 */
	View no_data;
	private List<DiscussMessage.MESSAGE_DISCUSS> list = new ArrayList<DiscussMessage.MESSAGE_DISCUSS>();
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	/**
	 * Only the minor value is compared anywhere; any other type, main or unknown, is handled as a
	 * main message.
	 */
	String MESSAGE_DISCUSS_TYPE_MAIN = "MESSAGE_DISCUSS_TYPE_MAIN";
	String MESSAGE_DISCUSS_TYPE_MINOR = "MESSAGE_DISCUSS_TYPE_MINOR";

	public DiscussFragmentAdapter(Context context,
			List<DiscussMessage.MESSAGE_DISCUSS> list,View no_data) {
		super();
		this.context = context;
		this.list = list;
		this.no_data= no_data;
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
		// The message, its creator and its target discussion are read before the view is set up;
		// the target is final so the click listener can use it.
		final DiscussMessage.MESSAGE_DISCUSS message_DISCUSS = list.get(position);
		ZanMessageBean.Create_user_pojo create_user_pojo = message_DISCUSS
				.getCreate_user_pojo();
		final ZanMessageBean.Target_discuss_pojo target_discuss_pojo = message_DISCUSS
				.getTarget_discuss_pojo();

		// Inflates once per new row and caches the child views in its tag; recycled rows reuse
		// them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.fragment_discuss_item,
					null);
			holder.discuss_photo = (CircleImageView) convertView
					.findViewById(R.id.discuss_photo);
			holder.sign_iv = (ImageView) convertView.findViewById(R.id.sign_iv);
			holder.delete_iv = (ImageView) convertView
					.findViewById(R.id.iv_click_delete);
			holder.discuss_content_rl = (RelativeLayout) convertView
					.findViewById(R.id.discuss_content_rl);
			holder.discuss_name = (TextView) convertView
					.findViewById(R.id.discuss_name);
			holder.discuss_huifu_iv = (ImageView) convertView
					.findViewById(R.id.discuss_huifu_iv);
			holder.discuss_content = (TextView) convertView
					.findViewById(R.id.discuss_content);
			holder.discuss_date = (TextView) convertView
					.findViewById(R.id.discuss_date);

			holder.discuss_right_iv = (ImageView) convertView
					.findViewById(R.id.discuss_iv);
			holder.discuss_right_tv = (TextView) convertView
					.findViewById(R.id.discuss_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String type = message_DISCUSS.getType();
		// A minor message gets the fragment_discuss_huifu icon and any other type gets
		// fragment_discuss_pinglun, set on every bind so recycled rows switch correctly.
		if (type.equals(MESSAGE_DISCUSS_TYPE_MINOR)) {
			holder.discuss_huifu_iv.setImageResource(R.drawable.fragment_discuss_huifu);
		}else {
			holder.discuss_huifu_iv.setImageResource(R.drawable.fragment_discuss_pinglun);
		}
		
		// An empty or null avatar URL falls back to Constant.PHOTO_IMAGE.
		if (create_user_pojo.getAvatar_url() != null && create_user_pojo.getAvatar_url().length()>0) {
			imageLoader.displayImage(create_user_pojo.getAvatar_url(),
					holder.discuss_photo);
		}else {
			imageLoader.displayImage(Constant.PHOTO_IMAGE,
					holder.discuss_photo);
		}

		// 标记麦芽APP的
		String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
		String id = create_user_pojo.getId();
		// The badge visibility is set in both branches so a recycled row does not keep it; a null
		// creator id hides it.
		if (id != null && id.equals(maiya_id)) {
			holder.sign_iv.setVisibility(View.VISIBLE);

		} else {
			holder.sign_iv.setVisibility(View.GONE);

		}

		// An empty creator name falls back to the R.string.maiya_user text.
		if ((create_user_pojo.getName().length()>0)) {
			holder.discuss_name.setText(create_user_pojo.getName());
		} else {
			holder.discuss_name.setText(R.string.maiya_user);
		}

		// With no target, the right text is emptied and the right image hidden, as a new row has
		// them, so a recycled row does not keep the previous row's preview.
		if (target_discuss_pojo != null) {
			// A target of type "DISCUSS_TXT" shows its info text, passed through OtherTools.ToDBC,
			// and hides the image; any other target type shows its image URL instead. Each branch
			// sets both views' visibility, so recycled rows switch cleanly.
			if (target_discuss_pojo != null
					&& target_discuss_pojo.getType().equals("DISCUSS_TXT")) {
				holder.discuss_right_tv.setVisibility(View.VISIBLE);
				holder.discuss_right_iv.setVisibility(View.GONE);
				holder.discuss_right_tv.setText(OtherTools
						.ToDBC(target_discuss_pojo.getInfo()));
			} else {
				holder.discuss_right_iv.setVisibility(View.VISIBLE);
				holder.discuss_right_tv.setVisibility(View.GONE);
				imageLoader.displayImage(target_discuss_pojo.getImg_url(),
						holder.discuss_right_iv);
			}
		} else {
			holder.discuss_right_tv.setVisibility(View.VISIBLE);
			holder.discuss_right_iv.setVisibility(View.GONE);
			holder.discuss_right_tv.setText("");
		}
		
		// The content line is the info of the message's own discussion object, not of the target.
		holder.discuss_content.setText(message_DISCUSS.getDiscuss_pojo()
				.getInfo());

		holder.discuss_date.setText(message_DISCUSS.getCreate_time());

		// Listeners are bound again on each getView so recycled rows act on the message now shown.
		holder.delete_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(message_DISCUSS, position);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					Intent intent = new Intent(context,
							GameDiscussActivity.class);
					//根据消息类型区分要跳转的评论
					if (message_DISCUSS!=null&&target_discuss_pojo!=null) {
						intent.putExtra("activityId",
								target_discuss_pojo.getActivity_key());
						// activityId is the target's activity key; discussId is the target's
						// target_discuss_key for a minor message and the target's own id for any
						// other type.
						if (type.equals(MESSAGE_DISCUSS_TYPE_MINOR)) {
							// (MESSAGE_DISCUSS_TYPE_MINOR)
							intent.putExtra("discussId", target_discuss_pojo.getTarget_discuss_key());
						} else {
							// (MESSAGE_DISCUSS_TYPE_MAIN)
							intent.putExtra("discussId", target_discuss_pojo.getId());
						}
						context.startActivity(intent);
					}else {
						OtherTools.ShowToast(context, "该条动态已删除！");
					}
				// Logs the target's id after any tap on a row that has a target.
				if (target_discuss_pojo != null) {
					Log.e("啊", target_discuss_pojo.getId());
				}
			}

		});

		return convertView;
	}

	/**
	 * Child views of one row, cached in its tag by getView.
	 */
	public class ViewHolder {
		public CircleImageView discuss_photo;// 头像
		public ImageView delete_iv, discuss_huifu_iv;
		public TextView discuss_right_tv, discuss_name, discuss_content,
				discuss_date;
		public ImageView discuss_right_iv;
		public RelativeLayout discuss_content_rl;
		public ImageView sign_iv;
	}

	protected void showDeleteDialog(final DiscussMessage.MESSAGE_DISCUSS message_DISCUSS,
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
				// Deletion goes by the message id; the item itself is passed so the success
				// callback can remove it from the list.
				netDelete(message_DISCUSS.getId(), message_DISCUSS);
				dialog.dismiss();
			}

			@Override
			public void doConfirm2() {
				// Cancel only closes the dialog.
				dialog.dismiss();
			}
		});
		
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参值
		// Full width, content height and bottom gravity place the dialog across the foot of the
		// screen.
		p.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度填满屏幕
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
	}

	/**
	 * Sends a DELETE to message/discuss/{id}; on success that row is removed by the item, so an
	 * earlier delete that shifted the list does not matter, and the empty-state view is shown once
	 * the list has no items left.
	 */
	protected void netDelete(String id, final DiscussMessage.MESSAGE_DISCUSS message_DISCUSS) {
		// The id is appended straight to the path, e.g. an id of "7" yields Constant.HOST +
		// "message/discuss/7".
		final String url = Constant.HOST + "message/discuss/" + id;
		FinalHttp fh = new FinalHttp();
		fh.addHeader("clientVersion", Constant.VERSION);
		fh.addHeader("token", GMZSharedPreference.getTooken(context));
		fh.delete(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("啊", "onSuccess" + t);
				// A network failure leaves the row in place and shows a fixed toast.
				OtherTools.ShowToast(context, "请检查网络");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("啊", "onSuccess" + t);
				// The response body is cast to String and parsed as HuifulRoot; only a success
				// value of exactly "1" removes the row, and no success toast follows.
				HuifulRoot root = new Gson().fromJson((String) t, HuifulRoot.class);
				if (root.getSuccess().equals("1")) {
					list.remove(message_DISCUSS);
					if (list.size()<1) {
						no_data.setVisibility(View.VISIBLE);
					}
					notifyDataSetChanged();
				}else {
					// Any other success value keeps the row and shows the delete_fail message.
					OtherTools.ShowToast(context, context.getString(R.string.delete_fail));
				}
			}
		});
	}

}
