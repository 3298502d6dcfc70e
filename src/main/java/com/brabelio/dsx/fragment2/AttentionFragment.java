/*
 * Shows a paged list of activities that the user in TheyActiviy.id has praised, fetched three per
 * page from the praise endpoint under Constant.HOST. onCreateView stores the current token and
 * builds the views, and initView then reads the user id and requests page 1. Pull-up loads fire
 * after a two-second delay and fetch the page held in pageNumber. Results are appended to the list
 * shared with GameAdapter, and pageNumber grows only on non-empty pages. onResume reloads from
 * page 1 whenever the stored token has changed since it was last seen.
 */
package com.brabelio.dsx.fragment2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.TheyActiviy;
import com.brabelio.dsx.adapter.GameAdapter;
import com.brabelio.dsx.bean.ACTIVITY_DETIAL;
import com.brabelio.dsx.fragment.BaseAsyncTask;
import com.brabelio.dsx.utils.Constant;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends Fragment implements XListView.IXListViewListener {
    Activity ctx;
    private XListView listView;
    private GameAdapter adapter;
    private List<ACTIVITY_DETIAL> list = new ArrayList<ACTIVITY_DETIAL>();
    /**
     * Page the next request will ask for. It stays put after an empty response, so load-more
     * retries that page.
     */
    int pageNumber = 1;
    Handler handler = new Handler();

    ProgressBar pb_load;
    RelativeLayout rl_empty_attention;
    ImageView iv_empty_attention;
    TextView tv_empty_attention;
    /**
     * Token captured at view creation and updated in onResume, so a login switch can be detected.
     */
    private String token;
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ctx = getActivity();
        token = GMZSharedPreference.getTooken(ctx);
        View v = inflater.inflate(R.layout.fragment_attention, container, false);
        initView(v);

        return v;
    }

    private void initView(View v) {
        listView = (XListView) v.findViewById(R.id.lv_attention);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        // Only pull-up paging is enabled, and the footer remains hidden until some rows exist.
        listView.setPullRefreshEnable(false);
        listView.showFoot(false);
        // GameAdapter renders this same list object, so adding items and notifying is enough to
        // refresh the rows.
        adapter = new GameAdapter(ctx, list, "他人点赞");
        listView.setAdapter(adapter);

        pb_load = (ProgressBar) v.findViewById(R.id.pb_load);

        rl_empty_attention = (RelativeLayout) v.findViewById(R.id.rl_empty_attention);
        iv_empty_attention = (ImageView) v.findViewById(R.id.iv_empty_attention);
        tv_empty_attention = (TextView) v.findViewById(R.id.tv_empty_attention);
        iv_empty_attention.setBackgroundResource(R.drawable.empty_attention_iv);
        tv_empty_attention.setBackgroundResource(R.drawable.empty_attention_tv);
        // The user id is assigned before initData because the request URL is built from it.
        userId = TheyActiviy.id;
        initData();

    }

    private void initData() {
        getListInfoByPageNum(pageNumber);
    }


    @Override
    public void onResume() {
        super.onResume();
        String currentTooken = GMZSharedPreference.getTooken(ctx);
        // A different token means a different login. The rows are cleared, the adapter is
        // notified, and paging restarts at page 1.
        if (!token.equals(currentTooken)) {
            token = currentTooken;
            pageNumber = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            getListInfoByPageNum(pageNumber);
        }
    }

    /**
     * 按页加载该用户点赞的活动列表
     */
    protected void getListInfoByPageNum(final int page) {
        // Example: userId 7 and page 1 give HOST +
        // "user/7/activity/praise?limitPage=1&limitNum=3".
        String url = Constant.HOST + "user/" + userId + "/activity/praise"
                + "?limitPage=" + page + "&limitNum=" + 3;
        BaseAsyncTask task = new BaseAsyncTask(ctx,
                new BaseAsyncTask.Listener() {


                    @Override
                    public void onPreExecute() {
                        pb_load.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgressUpdate(List<ACTIVITY_DETIAL> listInfos) {
                        // Received items are appended after existing rows, keeping earlier pages
                        // in order.
                        for (int i = 0; i < listInfos.size(); i++) {
                            ACTIVITY_DETIAL info = listInfos.get(i);
                            list.add(info);
                        }
                        // Only a non-empty page advances pageNumber. Example: pages 1 and 2 return
                        // items and page 3 returns none, so pageNumber stays 3.
                        if (listInfos.size() > 0)
                            pageNumber++;
                        adapter.notifyDataSetChanged();
                        // Clears the list's loading states before the footer and empty panel are
                        // updated.
                        onLoad();
                        // Visibility follows the total rows so far: with any rows the panel hides
                        // and the footer shows, and with zero rows the reverse.
                        if (list.size() > 0) {
                            rl_empty_attention.setVisibility(View.GONE);
                            listView.showFoot(true);
                        } else {
                            listView.showFoot(false);
                            rl_empty_attention.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPostExecute(Integer result) {
                         pb_load.setVisibility(View.GONE);
                        // A result of 1 shows the empty panel whatever the list holds. Any other
                        // value keeps the state set by onProgressUpdate.
                        if (result == 1)
                            rl_empty_attention.setVisibility(View.VISIBLE);
                    }
                });
        task.execute(url);

    }

    /**
     * Never invoked, because pull-to-refresh is turned off in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The two-second delay defers the fetch, and pageNumber is read only when it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListInfoByPageNum(pageNumber);
            }
        }, 2000);
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(OtherTools.getCurrentDate());
    }

}
