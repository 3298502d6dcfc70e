/*
 * Binds a list of discussion replies to list-view rows inside GameDiscussActivity, and turns a tap
 * on a row into either a reply target or a delete request. getView fills each row with the date,
 * the avatar, a badge shown for one fixed creator id, and a coloured "creator reply target: text"
 * line. The click handler compares the row creator's username with the stored login name. Tapping
 * another user's row stores that user's id and the reply id, read back through the two getters,
 * and rewrites the input hint. Tapping one's own row opens a bottom dialog whose confirm action
 * sends an HTTP DELETE and, on success, asks the activity to reload the page.
 */
package com.brabelio.dsx.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDiscussActivity;
import com.brabelio.dsx.bean.HuifulResult.ACTIVITY_DISCUSS_MINOR;
import com.brabelio.dsx.bean.HuifulRoot;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.SixDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class replyAdapter extends BaseAdapter {

	/**
	 * Rows shown by the adapter; getCount reads its size, and both the constructor and setList
	 * replace it by reference.
	 */
	private List<ACTIVITY_DISCUSS_MINOR> list = new ArrayList<ACTIVITY_DISCUSS_MINOR>();
	/**
	 * Kept as GameDiscussActivity because netDelete calls its getListInfoByPageNum and reads
	 * limitPage; the constructor's cast throws ClassCastException for any other Activity.
	 */
	private GameDiscussActivity context;
	/**
	 * Input box whose hint the row click rewrites to name the user being answered.
	 */
	private EditText edit_content;
	/**
	 * Id of the last tapped reply that belongs to another user; null until such a tap, then it
	 * keeps the latest value.
	 */
	String target_minor_discuss_key;
	/**
	 * Creator id of that same tapped reply; it is set in the same branch as
	 * target_minor_discuss_key, so both describe one row.
	 */
	private String create_user_id;

	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	/**
	 * The default photo stands in while loading, for an empty URI and on failure; loaded avatars
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions builder2 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.photo_moren)
			.showImageForEmptyUri(R.drawable.photo_moren)
			.showImageOnFail(R.drawable.photo_moren).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

	public String getCreate_user_id() {
		return create_user_id;
	}

	public String gettarget_minor_discuss_key() {
		return target_minor_discuss_key;
	}

	public replyAdapter(Activity activity, EditText edit_content,
			List<ACTIVITY_DISCUSS_MINOR> list) {
		this.context = (GameDiscussActivity) activity;
		this.edit_content = edit_content;
		this.list = list;
	};

	/**
	 * Replaces the backing list and triggers a redraw of the visible rows.
	 */
	public void setList(List<ACTIVITY_DISCUSS_MINOR> list) {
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
		Holder3 holder;
		// The four child views are looked up only when no recycled row is offered; otherwise the
		// holder stored in the view's tag is reused.
		if (convertView == null) {
			holder = new Holder3();
			convertView = View.inflate(context, R.layout.item_scene2_listview,
					null);
			holder.discuss_photo = (CircleImageView) convertView
					.findViewById(R.id.discuss_photo);
			holder.sign_iv = (ImageView) convertView.findViewById(R.id.sign_iv);

			holder.myTextView = (TextView) convertView
					.findViewById(R.id.myTextView);
			holder.discuss_date = (TextView) convertView
					.findViewById(R.id.discuss_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder3) convertView.getTag();
		}

		// A row whose creator pojo is null keeps an empty name and shows the default photo and no
		// badge, so a recycled view does not show the previous row's picture and badge.
		final ACTIVITY_DISCUSS_MINOR reply = list.get(position);

		holder.discuss_date.setText(reply.getCreate_time());
		// Names start empty, so a missing target leaves only the creator name, a colon and the
		// reply text.
		String creatorName = "";
		String targetName = "";
		
		String replyWord = "";

		final ACTIVITY_DISCUSS_MINOR.Create_user_pojo create_user_pojo = reply
				.getCreate_user_pojo();
		if (create_user_pojo != null) {
			creatorName = create_user_pojo.getName();
			// The length test can only hold when the name is already empty, so only an empty name
			// is replaced by the fixed fallback name.
			if (create_user_pojo.getName().equals("")
					&& create_user_pojo.getName().length() <= 1) {
				creatorName = "麦芽用户";
			}
			String photourl = create_user_pojo.getAvatar_url();
			// A null or empty avatar URL falls back to the default photo.
			if (photourl == null || photourl.equals("") && photourl.length() <= 1) {
				imageLoader.displayImage(Constant.PHOTO_IMAGE,
						holder.discuss_photo, builder2);
			} else {
				imageLoader.displayImage(reply.getCreate_user_pojo()
						.getAvatar_url(), holder.discuss_photo, builder2);
			}
			// 麦芽的id
			String maiyaid = "ed4099cd50a5e428340bb7b47a96a064";
			String id = create_user_pojo.getId();
			// Only the one hard-coded creator id shows the badge; every other row hides it
			// explicitly because the view may be recycled.
			if (null != id && id.equals(maiyaid)) {
				holder.sign_iv.setVisibility(View.VISIBLE);
			} else {
				holder.sign_iv.setVisibility(View.GONE);
			}

		} else {
			imageLoader.displayImage(Constant.PHOTO_IMAGE, holder.discuss_photo, builder2);
			holder.sign_iv.setVisibility(View.GONE);
		}
		final ACTIVITY_DISCUSS_MINOR.Target_user_pojo target_user_pojo = reply
				.getTarget_user_pojo();
		// With a target user, replyWord and targetName fill the middle of the line; without one,
		// both stay empty.
		if (target_user_pojo != null) {
			targetName = target_user_pojo.getName();
			if (targetName.equals("") && targetName.length() <= 1) {
				targetName = "麦芽用户";
			}
			replyWord = "回复";
		}
		int color = context.getResources().getColor(R.color.color_backgroud);
		// Example: creator "A", target "B" and info "hi" render as A回复B:hi with both names in
		// #ffd241; with no target the line renders as A:hi.
		holder.myTextView.setText(Html.fromHtml("<font  color= " + "#ffd241"
				+ ">" + creatorName + "</font >" + replyWord + "<font  color= "
				+ "#ffd241" + ">" + targetName + "</font >:" + reply.getInfo()));

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A row with no creator can be neither answered nor deleted, so the tap does nothing.
				if (create_user_pojo == null) {
					return;
				}
				// A row counts as one's own when its creator username equals the login name stored
				// in GMZSharedPreference; any other name starts a reply.
				String userName = create_user_pojo.getUsername();
				String myUserName = GMZSharedPreference.getUserName(context);
				if (!myUserName.equals(userName)) {
					// These fields are overwritten on each tap of another user's row, so the
					// getters return the values from the most recent such tap.
					create_user_id = create_user_pojo.getId();
					target_minor_discuss_key = reply.getId();
					if (create_user_pojo.getName().equals("")
							&& create_user_pojo.getName().length() <= 1) {
						edit_content.setHint("回复麦芽用户:");
					} else {
						edit_content.setHint("回复"
								+ create_user_pojo.getName() + ":");
					}
				} else {
					showDeleteDialog(reply, position);
				}
			}

		});

		return convertView;
	}

	/**
	 * Caches a row's four child views so recycled rows skip findViewById.
	 */
	class Holder3 {
		public CircleImageView discuss_photo;
		public ImageView sign_iv;
		public TextView myTextView;
		public TextView discuss_date;

	}

	/**
	 * Opens a full-width dialog at the bottom with delete and cancel labels; doConfirm deletes the
	 * given reply and doConfirm2 only closes the dialog.
	 */
	protected void showDeleteDialog(final ACTIVITY_DISCUSS_MINOR discuss, final int position) {
		final SixDialog dialog = new SixDialog(context);
		// The dialog is shown first; its labels, callbacks and window size are then set on the
		// showing dialog.
		dialog.show();
		TextView tx1 = (TextView) dialog.findViewById(R.id.tx1);
		TextView tx2 = (TextView) dialog.findViewById(R.id.tx2);

		tx1.setText(R.string.delete);
		tx2.setText(R.string.cancel);
		dialog.setClicklistener2(new SixDialog.ClickListenerInterface2() {

			@Override
			public void doConfirm2() {
				dialog.dismiss();
			}

			@Override
			public void doConfirm() {
				netDelete(discuss, position);
				dialog.dismiss();
			}
		});
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * Sends an HTTP DELETE for one reply, with the client version and stored token as headers. For
	 * example, activity key "a1" and id "d9" give Constant.HOST + "activity/a1/discuss/d9".
	 */
	protected void netDelete(final ACTIVITY_DISCUSS_MINOR discuss,
			final int position) {
		String address = Constant.HOST + "activity/"
				+ discuss.getActivity_key() + "/discuss/" + discuss.getId();
		FinalHttp fh = new FinalHttp();
		fh.addHeader("clientVersion", Constant.VERSION);
		fh.addHeader("token", GMZSharedPreference.getTooken(context));
		fh.delete(address, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request is only logged; the row stays and no toast is shown.
				super.onFailure(t, errorNo, strMsg);
				Log.e("啊", "onSuccess" + t);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("啊", "onSuccess" + t);
				Gson gson = new Gson();
				// The response body is cast to a String and mapped by Gson onto HuifulRoot; its
				// success value "1" means the delete went through.
				HuifulRoot huifulRoot = gson.fromJson((String) t,
						HuifulRoot.class);
				String success = huifulRoot.getSuccess();
				if (success.equals("1")) {
					// The local list is not edited here; the row disappears only after the
					// activity reloads, using limitPage and the credential of the list's current
					// last item.
					notifyDataSetChanged();
					context.getListInfoByPageNum(context.limitPage, list.get( list.size() - 1)
							.getCredential());

					OtherTools.ShowToast(context, "删除成功");
				} else {
					OtherTools.ShowToast(context,
							context.getString(R.string.delete_fail));
				}
			}
		});

	}

}
