/*
 * Feeds a grid of SchoolResult items, each cell showing name, activity time, activity site and the
 * first image from its image URL string in a rounded image view. Cells are reused through a
 * ViewHolder stored as the view's tag, and mygridview_item is inflated only when no recycled cell
 * is passed in. Tapping a cell opens GameDetailActivity3 with the item's id, and setList swaps the
 * data and redraws at once.
 */
package com.brabelio.dsx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDetailActivity3;
import com.brabelio.dsx.bean.SchoolResult;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.views.RoundCornerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    private List<SchoolResult> list=new ArrayList<SchoolResult>();
    private Context context;
    private ImageLoader imageLoader = ImageLoaderManager.getInstance();

    public class ViewHolder {
        public TextView name, game_time, game_title;
        public RoundCornerImageView gridImage;
    }

    public GridAdapter(Context context, List<SchoolResult> list) {
        this.context = context;
        this.list = list;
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
        // A null convertView means a new cell; otherwise the views found earlier are taken back
        // from the tag instead of searching the layout again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.mygridview_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.game_name);
            holder.game_time = (TextView) convertView.findViewById(R.id.game_time);
            holder.game_title = (TextView) convertView.findViewById(R.id.game_title);
            holder.gridImage = (RoundCornerImageView) convertView
                    .findViewById(R.id.mygridview_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SchoolResult result = this.list.get(position);
        holder.name.setText(result.getName());
        holder.game_time.setText(result.getActivity_time());
        holder.game_title.setText(result.getActivity_site());
        // 图片地址以"@@"分隔，只显示第一张
        String[] img = result.getImg_url().split("@@");
        // For "a.jpg@@b.jpg" the split gives ["a.jpg", "b.jpg"] and only a.jpg is loaded; a string
        // without "@@" comes back whole as img[0].
        imageLoader.displayImage(img[0], holder.gridImage) ;
        
        convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GameDetailActivity3.class);
				// The list is read when the tap happens, using the position the cell was bound to,
				// so the id follows the list current at that moment.
				intent.putExtra("id", list.get(position).getId());
				context.startActivity(intent);
				
			}
		});
        
        return convertView;
    }

    public void setList(List<SchoolResult> list) {
        this.list = list;
        // This adapter redraws itself here, so callers need no separate notifyDataSetChanged after
        // setList.
        notifyDataSetChanged();
    }
}
