/*
 * Binds a list of discussion posts to list rows, each showing the author, the text, a strip of
 * image thumbnails, up to six liker avatars and links to detail screens. getView reuses cached row
 * views and resets every part whose visibility depends on the post, because the same views are
 * rebound to other posts. Tapping the like icon opens a small popup built by showWindow, whose
 * like button calls togglePraise; the delete icon opens a dialog that leads to netDelete. Both
 * network paths update the shared post list or the post objects in it, then call
 * notifyDataSetChanged so getView redraws the rows from that list.
 */
package com.brabelio.dsx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.GameDetailActivity3;
import com.brabelio.dsx.activity.GameDiscussActivity;
import com.brabelio.dsx.activity.ImagePagerActivity;
import com.brabelio.dsx.activity.MineActiviy;
import com.brabelio.dsx.activity.TheyActiviy;
import com.brabelio.dsx.activity.ZanActivity;
import com.brabelio.dsx.bean.ACTIVITY_DISCUSS_PRAISE_USER;
import com.brabelio.dsx.bean.DiscussRoot;
import com.brabelio.dsx.bean.Zan;
import com.brabelio.dsx.bean.create_user_pojo;
import com.brabelio.dsx.utils.BuilderOptions;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.ImageLoaderManager;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.CircleImageView;
import com.brabelio.dsx.views.SixDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * List adapter over discussion results; the list reference it holds is shared with the caller and
 * changed in place by delete and like actions.
 */
public class StateAdapter extends BaseAdapter {
    /**
     * Detail screens are started through this fragment with request code 0, so their results
     * return to it rather than to the activity.
     */
    Fragment stateFragment;
    private Context context;
    /**
     * Backing data for getCount and getView; setList and setlist replace it, and netDelete removes
     * entries from it.
     */
    private List<DiscussRoot.result> list = new ArrayList<DiscussRoot.result>();
    LayoutInflater inflater;
    private int displayWidth;
    boolean first=true;
    /**
     * Display options from BuilderOptions, used for liker avatars and for the default author
     * photo.
     */
    private DisplayImageOptions builder2;
    private ImageLoader imageLoader =ImageLoaderManager.getInstance();
    /**
     * The most recently created like popup; each showWindow call replaces it, and a successful
     * like or unlike dismisses whichever popup is stored here at that moment.
     */
    private PopupWindow mMorePopupWindow;
    /**
     * Natural popup size, measured before showing and used to place the popup beside its anchor.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    /**
     * When it matches "GameScene", rows hide the link to the activity and tapping the author photo
     * opens a profile screen.
     */
    String from_gameScene;
    /**
     * Must not be null, since getView calls equals on it; only "statefragment" enables the delete
     * icon.
     */
    String sign;
    public StateAdapter(Context context, List<DiscussRoot.result> list, String from_gameScene, Fragment stateFragment, String sign) {
        super();
        this.context = context;
        this.stateFragment = stateFragment;
        this.list = list;
        this.from_gameScene=from_gameScene;
        this.sign=sign;
        // The context is cast to Activity here, so the adapter can only be built from an Activity
        // context; the width sizes avatars, thumbnails and margins.
        displayWidth = OtherTools.getDisplayWidth((Activity) context);
        builder2 = BuilderOptions.getOptions();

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
        ViewHolder2 holder;
        final DiscussRoot.result discuss = list.get(position);
        // A new row is inflated once and its views cached in a ViewHolder2 stored as the view's
        // tag; recycled rows skip every findViewById except the divider lookup.
        if (convertView == null) {
            holder = new ViewHolder2();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.state_item, parent, false);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.photo = (ImageView) convertView.findViewById(R.id.discuss_photo);
            holder.sign_iv = (ImageView) convertView.findViewById(R.id.sign_iv);
            holder.date = (TextView) convertView.findViewById(R.id.discuss_date);
            holder.name = (TextView) convertView.findViewById(R.id.discuss_name);
            holder.title = (TextView) convertView.findViewById(R.id.discuss_title);
            holder.scroll_ll = (LinearLayout) convertView.findViewById(R.id.scroll_ll);
            holder.item_to_detail = (RelativeLayout) convertView.findViewById(R.id.rl_item_address);
            holder.item_zan = (ImageView) convertView.findViewById(R.id.iv_click_good);
            holder.item_address = (TextView) convertView.findViewById(R.id.item_address);
            holder.ll = convertView.findViewById(R.id.ll);
            holder.ll_zan = (RelativeLayout) convertView.findViewById(R.id.ll_zan);
            holder.ll_zan_item = (LinearLayout) convertView.findViewById(R.id.ll_zan_item);
            holder.zan_number = (TextView) convertView.findViewById(R.id.zan_number);
            holder.relativiLayout_discuss = (RelativeLayout) convertView.findViewById(R.id.relativiLayout_discuss);
            holder.zan_photo1 = (CircleImageView) convertView.findViewById(R.id.detail_zan_photo1);
            holder.zan_photo2 = (CircleImageView) convertView.findViewById(R.id.detail_zan_photo2);
            holder.zan_photo3 = (CircleImageView) convertView.findViewById(R.id.detail_zan_photo3);
            holder.zan_photo4 = (CircleImageView) convertView.findViewById(R.id.detail_zan_photo4);
            holder.zan_photo5 = (CircleImageView) convertView.findViewById(R.id.detail_zan_photo5);
            holder.zan_photo6 = (CircleImageView) convertView.findViewById(R.id.detail_zan_photo6);
            holder.sign_iv1 = (ImageView) convertView.findViewById(R.id.sign_iv1);
            holder.sign_iv2 = (ImageView) convertView.findViewById(R.id.sign_iv2);
            holder.sign_iv3 = (ImageView) convertView.findViewById(R.id.sign_iv3);
            holder.sign_iv4 = (ImageView) convertView.findViewById(R.id.sign_iv4);
            holder.sign_iv5 = (ImageView) convertView.findViewById(R.id.sign_iv5);
            holder.sign_iv6 = (ImageView) convertView.findViewById(R.id.sign_iv6);
            holder.rl_zan_arrow = (RelativeLayout)convertView.findViewById(R.id.rl_zan_arrow);
            // Each liker avatar is a square one eleventh of the screen width, for example 1080 /
            // 11 = 98 px.
            OtherTools.setViewSize(holder.zan_photo1, displayWidth / 11, displayWidth / 11);
            OtherTools.setViewSize(holder.zan_photo2, displayWidth / 11, displayWidth / 11);
            OtherTools.setViewSize(holder.zan_photo3, displayWidth / 11, displayWidth / 11);
            OtherTools.setViewSize(holder.zan_photo4, displayWidth / 11, displayWidth / 11);
            OtherTools.setViewSize(holder.zan_photo5, displayWidth / 11, displayWidth / 11);
            OtherTools.setViewSize(holder.zan_photo6, displayWidth / 11, displayWidth / 11);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        /**
         * 从游戏界面过来
         */
        if (from_gameScene == "GameScene") {
            holder.item_to_detail.setVisibility(View.GONE);
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the signed-in user's key with the post author's key: a match opens
                    // the user's own screen, otherwise the other user's screen gets the author key
                    // as "id".
                    if(!GMZSharedPreference.getUserKey(context).equals(list.get(position).getCreate_user_key())) {
                        Intent intent = new Intent(context, TheyActiviy.class);
                        intent.putExtra("id", list.get(position).getCreate_user_key());
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, MineActiviy.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
        else{holder.item_to_detail.setVisibility(View.VISIBLE);}

       /*
       * 讨论详情
       * */
        holder.relativiLayout_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(context, GameDiscussActivity.class);
                intent2.putExtra("activityId",discuss.getActivity_key());
                intent2.putExtra("discussId",discuss.getId());
                intent2.putExtra("position",position);
                Log.e("activityId+discussId+positionaaaaaa", discuss.getActivity_key()+discuss.getId()+"111111"+position);
                // The position extra lets the fragment tell which row the returned result belongs
                // to.
                stateFragment.startActivityForResult(intent2, 0);
            }
        });

        /**
         * 点赞列表
         * */
        //多出的分割线
        View v_divider2 = convertView.findViewById(R.id.v_divider2);
        List<ACTIVITY_DISCUSS_PRAISE_USER> listzan = discuss.getACTIVITY_DISCUSS_PRAISE_USER();
        // A null or empty liker list hides the whole strip and its divider.
        if (listzan != null &&
                listzan.size() > 0) {
            holder.ll_zan.setVisibility(View.VISIBLE);
            v_divider2.setVisibility(View.VISIBLE);
            holder.rl_zan_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The liker list screen receives the activity key as "id" and the discussion
                    // id as "key".
                    Intent intent = new Intent(context, ZanActivity.class);
                    intent.putExtra("id", discuss.getActivity_key());
                    intent.putExtra("key", discuss.getId());
                    context.startActivity(intent);
                }
            });
            //显示头像
            String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
            // Up to six likers are shown, one slot per list entry; slots two to six and their badges
            // are hidden when the list is shorter, and any likers past the sixth are not shown.
            if (listzan.size() >= 1) {
                // Slot one is filled whenever the strip is shown, and its badge is set in both
                // branches since a recycled row may still show one.
                imageLoader.displayImage(listzan.get(0).getAvatar_url(), holder.zan_photo1, builder2);
                String id = listzan.get(0).getId();
                if (id != null && id.equals(maiya_id)) {
                    holder.sign_iv1.setVisibility(View.VISIBLE);
                } else {
                    holder.sign_iv1.setVisibility(View.GONE);
                }
            }
            if (listzan.size() >= 2) {
                // Each slot is set to visible or hidden on every bind; with a recycled row that
                // last showed five likers and a post with two, slots three to five are hidden
                // here.
                holder.zan_photo2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(listzan.get(1).getAvatar_url(), holder.zan_photo2, builder2);
                String id = listzan.get(1).getId();
                if (id != null && id.equals(maiya_id)) {
                    holder.sign_iv2.setVisibility(View.VISIBLE);
                } else {
                    holder.sign_iv2.setVisibility(View.GONE);
                }
            } else {
                holder.zan_photo2.setVisibility(View.GONE);
                holder.sign_iv2.setVisibility(View.GONE);
            }
            if (listzan.size() >= 3) {
                holder.zan_photo3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(listzan.get(2).getAvatar_url(), holder.zan_photo3, builder2);
                String id = listzan.get(2).getId();
                if (id != null && id.equals(maiya_id)) {
                    holder.sign_iv3.setVisibility(View.VISIBLE);
                } else {
                    holder.sign_iv3.setVisibility(View.GONE);
                }
            } else {
                holder.zan_photo3.setVisibility(View.GONE);
                holder.sign_iv3.setVisibility(View.GONE);
            }
            if (listzan.size() >= 4) {
                holder.zan_photo4.setVisibility(View.VISIBLE);
                imageLoader.displayImage(listzan.get(3).getAvatar_url(), holder.zan_photo4, builder2);
                String id = listzan.get(3).getId();
                if (id != null && id.equals(maiya_id)) {
                    holder.sign_iv4.setVisibility(View.VISIBLE);
                } else {
                    holder.sign_iv4.setVisibility(View.GONE);
                }
            } else {
                holder.zan_photo4.setVisibility(View.GONE);
                holder.sign_iv4.setVisibility(View.GONE);
            }
            if (listzan.size() >= 5) {
                holder.zan_photo5.setVisibility(View.VISIBLE);
                imageLoader.displayImage(listzan.get(4).getAvatar_url(), holder.zan_photo5, builder2);
                String id = listzan.get(4).getId();
                if (id != null && id.equals(maiya_id)) {
                    holder.sign_iv5.setVisibility(View.VISIBLE);
                } else {
                    holder.sign_iv5.setVisibility(View.GONE);
                }
            } else {
                holder.zan_photo5.setVisibility(View.GONE);
                holder.sign_iv5.setVisibility(View.GONE);
            }
            if (listzan.size() >= 6) {
                holder.zan_photo6.setVisibility(View.VISIBLE);
                imageLoader.displayImage(listzan.get(5).getAvatar_url(), holder.zan_photo6, builder2);
                String id = listzan.get(5).getId();
                if (id != null && id.equals(maiya_id)) {
                    holder.sign_iv6.setVisibility(View.VISIBLE);
                } else {
                    holder.sign_iv6.setVisibility(View.GONE);
                }
            } else {
                holder.zan_photo6.setVisibility(View.GONE);
                holder.sign_iv6.setVisibility(View.GONE);
            }


        } else {
            // Hiding the container is enough here; the individual slots are reset on the next bind
            // that shows the strip.
            holder.ll_zan.setVisibility(View.GONE);
            v_divider2.setVisibility(View.GONE);
        }

        /**进入活动详情*/
        holder.item_to_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameDetailActivity3.class);
                intent.putExtra("id", list.get(position).getActivity_key());
                context.startActivity(intent);
            }
        });
        // Recycled rows still hold the previous post's thumbnails, so they are cleared before new
        // ones are added.
        holder.scroll_ll.removeAllViews();
        holder.title.setText(discuss.getInfo());
        holder.date.setText(discuss.getCreate_time());
        holder.item_address.setText(discuss.getActivity_name());
        create_user_pojo create_user_pojo = discuss.getCreate_user_pojo();
        if (create_user_pojo != null) {
            String name = create_user_pojo.getName();
            // An empty name falls back to the app's default user label.
            if (name.length() > 0) {
                holder.name.setText(name);
            } else {
                holder.name.setText((R.string.maiya_user));
            }
            String url = create_user_pojo.getAvatar_url();
            // An avatar URL of at most one character is treated as absent and the default photo
            // constant is shown instead.
            if (url.length() > 1) {
                imageLoader.displayImage(url, holder.photo);
            } else {
                imageLoader.displayImage(Constant.PHOTO_IMAGE, holder.photo, builder2);
            }
            String maiya_id = "ed4099cd50a5e428340bb7b47a96a064";
            String id = create_user_pojo.getId();
            // The author gets the same badge as likers when the author id matches the fixed id.
            if (id != null && id.equals(maiya_id)) {
                holder.sign_iv.setVisibility(View.VISIBLE);
            } else {
                holder.sign_iv.setVisibility(View.GONE);
            }

        }
        // Image URLs are joined by "@@" in one string, and only strings longer than ten characters
        // are split; for example "a.jpg@@b.jpg" gives two thumbnails.
        if (discuss.getImg_url().length() > 10 && discuss.getImg_url() != "") {
            final String[] split = discuss.getImg_url().split("@@");
            LinearLayout.LayoutParams lp;
            // Thumbnails are squares of two fifths of the screen width; at 1080 px that is 432 px,
            // each with a left margin of 1080 / 90 = 12 px.
            lp = new LinearLayout.LayoutParams(displayWidth * 2 / 5,
                    displayWidth * 2 / 5);
            for (int i = 0; i < split.length; i++) {
                final ImageView image = new ImageView(context);
                // One params object is shared by all thumbnails, and each gets the same margin.
                lp.setMargins(displayWidth / 90, 0, 0, 0);
                image.setLayoutParams(lp);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(split[i], image);
                // The tag holds the thumbnail's index, so the pager opens with the full URL array
                // and starts at the tapped image.
                image.setTag(i);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, ImagePagerActivity.class);
                        intent2.putExtra("array", split);
                        intent2.putExtra("url", (Integer) image.getTag());
                        context.startActivity(intent2);
                    }
                });
                holder.scroll_ll.addView(image);
            }
        }
        // Only rows in the "statefragment" list get a delete handler; other rows hide the icon.
        if(sign.equals("statefragment")){
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(discuss,position);
                }
            });
        }else{
            holder.iv_delete.setVisibility(View.GONE);
        }
        // The anonymous listener below needs a final reference to the holder for this bind.
        final ViewHolder2 finalHolder = holder;
        holder.item_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // The popup is anchored to the like icon; the row's count view is passed along
                   // but the popup updates its own count view.
                   showWindow(finalHolder.item_zan,finalHolder.zan_number,discuss,position);
            }
        });

        return convertView;
    }

    /**
     * Cached views of one row, stored as the row's tag; several fields are set in getView only
     * through the holder's constructor-less assignment block above.
     */
    class ViewHolder2 {
        public TextView date, name, item_address, title, zan_number;
        public ImageView photo, sign_iv, item_zan, iv_delete;
        public LinearLayout scroll_ll, ll_zan_item;
        public RelativeLayout item_to_detail, ll_zan, relativiLayout_discuss, rl_zan_arrow;
        public RelativeLayout rl_zancount;
        public CircleImageView zan_photo1, zan_photo2, zan_photo3, zan_photo4, zan_photo5, zan_photo6;
        public ImageView sign_iv1, sign_iv2, sign_iv3, sign_iv4, sign_iv5, sign_iv6;
        public View ll;
    }

    /**
     * Both setters only swap the reference; neither calls notifyDataSetChanged, so rows show the
     * new data after a later notify or rebind.
     */
    public void setList(List list) {
        this.list=list;
    }

    public void setlist(List<DiscussRoot.result> list) {
        this.list = list;
    }


    /**
     * 删除
     */
    protected void showDeleteDialog(final DiscussRoot.result discussroot,final int position) {
        // Shows a two-button dialog pinned to the bottom of the screen: the first button deletes
        // the post, the second just closes the dialog.
        final SixDialog dialog = new SixDialog(context);
        dialog.show();
        final TextView text1 = (TextView) dialog.findViewById(R.id.tx1);
        final TextView text2 = (TextView) dialog.findViewById(R.id.tx2);
        text1.setText("删除");
        text2.setText("取消");
        // doConfirm starts the delete request and closes the dialog at once, without waiting for
        // the server's reply.
        dialog.setClicklistener2(new SixDialog.ClickListenerInterface2() {
            @Override
            public void doConfirm2() {
                dialog.dismiss();
            }

            @Override
            public void doConfirm() {
                netDelete(discussroot.getActivity_key(),discussroot.getId(),discussroot);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full width with wrap-content height and bottom gravity make the dialog span the screen's
        // lower edge.
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
    //删除动态
    public void netDelete(String activitykey,String dicusskey,final DiscussRoot.result discussroot ){
        // Builds a DELETE target such as HOST + "activity/a1/discuss/d9" for activity key "a1" and
        // discussion id "d9".
        String url = Constant.HOST+"activity/"+activitykey+"/discuss/"+dicusskey;
        FinalHttp fh = new FinalHttp();
        // Every request carries the stored token and the client version as headers.
        fh.addHeader("token", GMZSharedPreference.getTooken(context));
        fh.addHeader("clientVersion", Constant.VERSION);
        fh.delete(url, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request is only logged; the post stays in the list and no message is
                // shown.
                super.onFailure(t, errorNo, strMsg);
                Log.e("啊", "onSuccess" + t);

            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("啊", "onSuccess" + t);
                // The response is expected as a JSON string in DiscussRoot form; its success field
                // decides the outcome.
                DiscussRoot discussRoot = new Gson().fromJson((String) t, DiscussRoot.class);
                // The row itself is removed, not the position it had when it was bound, and only
                // after the server reports success "1"; any other value leaves the list unchanged.
                if(discussRoot.getSuccess().equals("1")){
                    list.remove(discussroot);
                    notifyDataSetChanged();
                    OtherTools.ShowToast(context,"删除成功");
                }else{
                    OtherTools.ShowToast(context,"删除失败");
                }
            }
        });

    }


    /***
     * 点赞取消点赞
     */
    private void togglePraise(final DiscussRoot.result discussroot, final int position, final TextView zancount, final ImageView item_zan, final View window_zan){
        // A null or empty token means the user is not signed in, so only a prompt is shown and no
        // request is sent.
        if (GMZSharedPreference.getTooken(context) == null || GMZSharedPreference.getTooken(context).length() < 1) {
            OtherTools.ShowToast(context, "请先登录");
        } else {
            // Both popup views are made unclickable until the request finishes, so repeated taps
            // can't send overlapping requests.
            zancount.setClickable(false);
            window_zan.setClickable(false);
            // The same praise URL serves both actions: DELETE removes the like and PUT adds it.
            String url = Constant.HOST + "activity/" + discussroot.getActivity_key() +
                    "/discuss/" + discussroot.getId() + "/praise";
            FinalHttp fh = new FinalHttp();
            AjaxParams params = new AjaxParams();
            fh.addHeader("token", GMZSharedPreference.getTooken(context));
            fh.addHeader("clientVersion", Constant.VERSION);
            // Is_praise "1" means the user has already liked the post.
            if (discussroot.getIs_praise().equals("1")) {
                //点了赞
                fh.delete(url, new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        zancount.setClickable(true);
                        window_zan.setClickable(true);
                        Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("啊", "取消点赞" + t);
                        // The count view is re-enabled as soon as a reply arrives, and the like
                        // button after the success check, so both are usable again even when
                        // success is not "1".
                        zancount.setClickable(true);
                        Zan zan = new Gson().fromJson((String) t, Zan.class);
                        if (zan.getSuccess().equals("1")) {
                            // The first result entry carries the post's new like count from the
                            // server.
                            Zan.ZanCount zanCount = zan.getResult().get(0);
                            zancount.setText(zanCount.getPraise_number() + "");
                            item_zan.setBackgroundResource(R.drawable.mine_zan_false);
                            List<ACTIVITY_DISCUSS_PRAISE_USER> praiseUsers = discussroot.getACTIVITY_DISCUSS_PRAISE_USER();
                            //除去点赞列表中的自己的作为remove的item；
                            ACTIVITY_DISCUSS_PRAISE_USER myData = null;
                            // Finds the signed-in user's entry by username; if several match, the
                            // last one is removed, and at most one entry goes.
                            for (int i = 0; i < praiseUsers.size(); i++) {
                                if (praiseUsers.get(i).getUsername().equals(GMZSharedPreference.getUserName(context))) {
                                    myData = praiseUsers.get(i);
                                }
                            }
                            if (myData != null) {
                                praiseUsers.remove(myData);
                            }
                            discussroot.setACTIVITY_DISCUSS_PRAISE_USER(praiseUsers);
                            // The local flag and count are updated so the next popup and the next
                            // toggle choose the right state and request.
                            discussroot.setIs_praise("0");
                            discussroot.setPraise_number(zanCount.getPraise_number());
                            // Rebinding the rows redraws the liker strip from the changed list.
                            notifyDataSetChanged();
                            OtherTools.ShowToast(context, "取消点赞成功");
                            mMorePopupWindow.dismiss();

                        }
                        window_zan.setClickable(true);

                    }
                });
            } else {
                //没有点赞
                fh.put(url, params, new AjaxCallBack<Object>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        zancount.setClickable(true);
                        window_zan.setClickable(true);
                        Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.e("啊", "点赞" + t);
                        zancount.setClickable(true);
                        Zan zan = new Gson().fromJson((String) t, Zan.class);
                        if (zan.getSuccess().equals("1")) {
                            Zan.ZanCount zanCount = zan.getResult().get(0);
                            zancount.setText(zanCount.getPraise_number() + "");
                            item_zan.setBackgroundResource(R.drawable.mine_zan_true);
                            discussroot.setIs_praise("1");
                            discussroot.setPraise_number(zanCount.getPraise_number());
                            List<ACTIVITY_DISCUSS_PRAISE_USER> activity_DISCUSS_PRAISE_USER = discussroot.getACTIVITY_DISCUSS_PRAISE_USER();
                            // A post with no likers may have a null list, so a new one is made
                            // before adding the user.
                            if (activity_DISCUSS_PRAISE_USER == null) {
                                activity_DISCUSS_PRAISE_USER = new ArrayList<>();
                            }
                            // The user is inserted at index 0, so they take the first avatar slot
                            // of the strip.
                            activity_DISCUSS_PRAISE_USER.add(0, getMineBean());
                            discussroot.setACTIVITY_DISCUSS_PRAISE_USER(activity_DISCUSS_PRAISE_USER);
                            notifyDataSetChanged();
                            OtherTools.ShowToast(context, "点赞成功");
                            mMorePopupWindow.dismiss();
                        }
                        window_zan.setClickable(true);
                    }
                });
            }
        }

    }

    /**
     * Builds a new popup each call, shows the discussion count and the like state of the post,
     * places the popup left of the anchor, and wires its discussion and like buttons.
     */
    void showWindow(View v,final TextView zan_number,final DiscussRoot.result discuss,final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.zanpupouwindow,
                null,false);
        View window_delete = popupView.findViewById(R.id.window_delete);
        ImageView iv_discuss = (ImageView) popupView.findViewById(R.id.iv_discuss);
        TextView tv_discuss = (TextView) popupView.findViewById(R.id.tv_discuss);
        final View window_zan = popupView.findViewById(R.id.window_zan);
        final TextView tv_zan = (TextView)popupView.findViewById(R.id.tv_zan);
        final ImageView iv_zan = (ImageView)popupView.findViewById(R.id.iv_zan);
        //设置讨论状态
        tv_discuss.setText(discuss.getDiscuss_number());
        // The discussion count is parsed as an integer, so a non-numeric or null value throws
        // NumberFormatException here.
        if (Integer.parseInt(discuss.getDiscuss_number())>0){
            iv_discuss.setBackgroundResource(R.drawable.mine_discuss_true);
        }else {
            iv_discuss.setBackgroundResource(R.drawable.mine_discuss_false);
        }
        //设置点赞状态
        if (discuss.getIs_praise().equals("0")) {
            iv_zan.setBackgroundResource(R.drawable.mine_zan_false);
        } else {
            iv_zan.setBackgroundResource(R.drawable.mine_zan_true);
        }
        List<ACTIVITY_DISCUSS_PRAISE_USER> listzan = discuss.getACTIVITY_DISCUSS_PRAISE_USER();
        // The like count text is only set when there is at least one liker; otherwise the layout's
        // own text stays.
        if (listzan != null && listzan.size() >0){
            tv_zan.setText(discuss.getPraise_number());
        }
        mMorePopupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with outside touch, a non-null background lets taps outside the popup close it
        // on older Android releases.
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mMorePopupWindow.setOutsideTouchable(true);
        mMorePopupWindow.setTouchable(true);
        // Measuring with zero specs, which are unspecified, gives the popup's natural size before
        // it is shown.
        popupView.measure(0, 0); // 不知道宽高的情况
        mShowMorePopupWindowWidth = popupView.getMeasuredWidth();
        mShowMorePopupWindowHeight = popupView.getMeasuredHeight();

        // The window was created just above and has not been shown yet, so this check goes to the
        // show branch.
        if (mMorePopupWindow.isShowing()){
            mMorePopupWindow.dismiss();
        }else {
            int heightMoreBtnView = v.getHeight();
            // The x offset puts the popup's right edge 20 px left of the anchor; the y offset
            // centres it on the anchor, for example popup height 120 and anchor height 60 give
            // -90, so its top sits 30 px above the anchor's top.
            mMorePopupWindow.showAsDropDown(v, -mShowMorePopupWindowWidth-20, -(mShowMorePopupWindowHeight+heightMoreBtnView)/2);
        }
        // 跳转到动态详情界面
        window_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same detail screen with the same extras as tapping the row's
                // discussion area.
                Intent intent2 = new Intent(context, GameDiscussActivity.class);
                intent2.putExtra("activityId",discuss.getActivity_key());
                intent2.putExtra("discussId",discuss.getId());
                intent2.putExtra("position",position);
                stateFragment.startActivityForResult(intent2, 0);
            }
        });
        // 点赞或取消点赞
        window_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the popup's own count, icon and button to togglePraise, so the result is
                // shown in the popup itself.
                togglePraise(discuss, position, tv_zan, iv_zan, window_zan);
            }
        });

    }

    /**
     * Builds a liker entry for the signed-in user from stored profile values; its username is what
     * the unlike search later matches to remove it.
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

}
