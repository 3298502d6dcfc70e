/*
 * Binds a list of ZanDetail rows to views showing each person's name, avatar, badge and signature,
 * reusing row views through a ViewHolder kept in each row's tag. getView reads the row's item,
 * fills the holder and attaches two click listeners: the avatar opens ImagePagerActivity with that
 * one URL, and the row opens MineActiviy when the item's username equals the stored user name,
 * else TheyActiviy with the item's id. setlist and setWord replace the list and the search word
 * without calling notifyDataSetChanged, so changes show on the next redraw.
 */
package com.brabelio.dsx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.ImagePagerActivity;
import com.brabelio.dsx.activity.MineActiviy;
import com.brabelio.dsx.activity.TheyActiviy;
import com.brabelio.dsx.bean.ZanDetail;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 *   赞适配器 所有赞的列表
 */

public class ZanAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoaderManager.getInstance();
	List<ZanDetail> list = new ArrayList<ZanDetail>();
	private Activity context;
	/**
	 * searchWord stays empty until setWord is called and is read only on the "fragment" branch of
	 * getView.
	 */
	String where, searchWord = "";
	private DisplayImageOptions builder2;
	/**
	 * The list passed in is kept by reference, not copied, so later changes the caller makes show
	 * up on the next redraw; where selects the row style, and "fragment" turns on search-word
	 * colouring and the underline.
	 */
	public ZanAdapter(Activity context, List list, String where) {
		// Built once in the constructor and reused for every avatar this adapter loads.
		builder2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photo_moren) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.photo_moren)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.photo_moren) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片以如何的编码方式显示
				.build(); // 构建完成
		this.context = context; this.list = list; this.where = where;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int p) {

		return null;
	}

	@Override
	public long getItemId(int p) {

		// The id is the position itself, so row 3 has id 3.
		return p;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ZanDetail detail = list.get(position);
		ViewHolder holder;
		// A fresh row inflates the layout once and caches its lookups in the tag; a recycled row
		// skips findViewById and reuses the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// while leaving it to the list to add the row.
			convertView = inflater.inflate(R.layout.zan_item, parent, false);
			holder.name = (MyTextView) convertView.findViewById(R.id.zan_person_name);
			holder.signature = (TextView) convertView.findViewById(R.id.zan_person_signature);
			holder.photo = (CircleImageView) convertView.findViewById(R.id.zan_person);
			holder.sign_iv = (ImageView) convertView.findViewById(R.id.sign_iv);
			holder.under_line = convertView.findViewById(R.id.under_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (detail.getName().length() > 0) {
			if (where.equals("fragment")) {
				// The name, current search word and colour are all handed to MyTextView, which
				// does the colouring.
				holder.name.setSpecifiedTextsColor(detail.getName(),
						searchWord, 
						context.getResources().getColor(R.color.color_backgroud));
				holder.under_line.setVisibility(View.VISIBLE);
			} else {
				holder.name.setText(detail.getName());
				holder.under_line.setVisibility(View.GONE);
			}
		} else {
			holder.name.setText(R.string.maiya_user);
		}

		String pic = detail.getAvatar_url();
		
		holder.photo.setTag(pic);
		if (holder.photo.getTag().equals(pic)) {
			if (pic != null
					&& pic.length() > 1) {
				imageLoader.displayImage(pic,
						holder.photo, builder2);
			}
			// A null avatar URL or one of 0 or 1 characters loads the default photo instead.
			if (pic == null || pic.length() < 2) {
				imageLoader.displayImage(Constant.PHOTO_IMAGE,
						holder.photo, builder2);
			}
		}
		//设置迈牙标识
		String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
		String id = detail.getId();
		// The id is null-checked first so equals runs only on a real string; the badge is hidden
		// in every other case, so a recycled row never keeps it.
		if (id!=null&&id.equals(maiya_id)) {
			holder.sign_iv.setVisibility(View.VISIBLE);
		}else {
			holder.sign_iv.setVisibility(View.GONE);
		}
		

		// A null or empty signature shows the default signature string resource.
		if (detail.getSignature() != null && detail.getSignature().length() > 0) {
			holder.signature.setText(detail.getSignature());
		} else {
			holder.signature.setText(R.string.maiya_user_signature);
		}

		holder.photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 点击头像 查看大图 */
				if (detail.getAvatar_url() != null && detail.getAvatar_url().length() > 0) {
					// The pager gets a one-element array under the "array" extra; nothing happens
					// for a null or empty URL.
					String[] urls = { detail.getAvatar_url() };
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("array", urls);
					context.startActivity(intent);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The item is read from list at click time rather than bind time, so after setlist
				// this reads the new list's entry at that position.
				if (!GMZSharedPreference.getUserName(context).equals(list.get(position).getUsername())) {
					Intent intent = new Intent(context, TheyActiviy.class);
					intent.putExtra("id", list.get(position).getId());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, MineActiviy.class);
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	/**
	 * Only the reference is swapped; getCount and getView use the new list from then on.
	 */
	public void setlist(List<ZanDetail> list) {

		this.list = list;
	}

	public void setWord(String search) {

		searchWord = search;
	}

	/**
	 * Holds the views found once per inflated row so rebinding needs no further lookups.
	 */
	class ViewHolder {
		public CircleImageView photo;
		public MyTextView name;
		public ImageView sign_iv;
		
		public TextView signature;
		public View under_line;
	}
}
