/*
 * Shows a paged list of activities that the user in TheyActiviy.id has applied to, fetched three
 * per page from the apply endpoint under Constant.HOST. onCreateView reads the stored token and
 * user id, binds the list and empty-state views, and requests page 1 at once. Each pull-up load
 * waits two seconds and then requests the page held in pageNumber. Fetched items go into the list
 * that GameAdapter renders, and pageNumber advances only when a page returns items. On resume, a
 * changed stored token clears the list, resets paging and reloads from page 1.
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

public class ApplyFragment extends Fragment implements XListView.IXListViewListener {
    Activity ctx;
    private XListView listView;
    private GameAdapter adapter;
    private List<ACTIVITY_DETIAL> list = new ArrayList<ACTIVITY_DETIAL>();
    /**
     * Next page to request. It starts at 1 and is bumped after each non-empty page, so it points
     * one past the last page already shown.
     */
    int pageNumber = 1;
    Handler handler = new Handler();

    ProgressBar pb_load;
    RelativeLayout rl_empty_apply;
    ImageView iv_empty_apply;
    TextView tv_empty_apply;
    /**
     * Token seen when the view was created. onResume compares against it to detect a login change.
     */
    private String token;
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ctx = getActivity();
        token = GMZSharedPreference.getTooken(ctx);
        View v = inflater.inflate(R.layout.fragment_apply, container, false);
        // Read from a static field of TheyActiviy, so it holds whatever value that field has when
        // this view is created.
        userId = TheyActiviy.id;
        initView(v);
        return v;
    }

    private void initView(View v) {
        listView = (XListView) v.findViewById(R.id.lv_apply);
        listView.setXListViewListener(this);
        // Only pull-up loading is enabled, and the footer stays hidden until the first non-empty
        // page arrives.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.showFoot(false);
        // The adapter shares this list instance, so appending to list and then calling
        // notifyDataSetChanged is how new rows appear.
        adapter = new GameAdapter(ctx, list, "他人报名");
        listView.setAdapter(adapter);

        pb_load = (ProgressBar) v.findViewById(R.id.pb_load);

        rl_empty_apply = (RelativeLayout) v.findViewById(R.id.rl_empty_apply);
        iv_empty_apply = (ImageView) v.findViewById(R.id.iv_empty_apply);
        tv_empty_apply = (TextView) v.findViewById(R.id.tv_empty_apply);
        iv_empty_apply.setBackgroundResource(R.drawable.empty_apply_iv);
        tv_empty_apply.setBackgroundResource(R.drawable.empty_apply_tv);
        // Runs after the views are bound, because the request callbacks touch pb_load, listView
        // and rl_empty_apply.
        initData();
    }

    private void initData() {
        getListInfoByPageNum(pageNumber);
    }


    @Override
    public void onResume() {
        super.onResume();
        String currentTooken = GMZSharedPreference.getTooken(ctx);
        // Example: the token was "A" at creation and is "B" now, so the list is emptied,
        // pageNumber goes back to 1 and page 1 is fetched for the new login.
        if (!token.equals(currentTooken)) {
            token = currentTooken;
            pageNumber = 1;
            list.clear();
            // Notifying before the request removes the old rows while the new page is loading.
            adapter.notifyDataSetChanged();
            getListInfoByPageNum(pageNumber);
        }
    }

    /**
     * 按页加载该用户报名的活动列表
     */
    protected void getListInfoByPageNum(final int page) {
        // Example: userId 42 and page 2 give HOST +
        // "user/42/activity/apply?limitPage=2&limitNum=3".
        String url = Constant.HOST + "user/" + userId + "/activity/apply"
                + "?limitPage=" + page + "&limitNum=" + 3;
        BaseAsyncTask task = new BaseAsyncTask(ctx,
                new BaseAsyncTask.Listener() {

                    @Override
                    public void onProgressUpdate(List<ACTIVITY_DETIAL> listInfos) {
                        for (int i = 0; i < listInfos.size(); i++) {
                            ACTIVITY_DETIAL info = listInfos.get(i);
                            list.add(info);
                        }
                        // An empty page leaves pageNumber unchanged, so the next load-more asks
                        // for the same page again.
                        if (listInfos.size() > 0)
                            pageNumber++;
                        adapter.notifyDataSetChanged();
                        // The footer and empty panel depend on the whole accumulated list, not
                        // this page: after pages of 3 and then 0 items, the size is 3 and the
                        // footer stays shown.
                        if (list.size() > 0) {
                            rl_empty_apply.setVisibility(View.GONE);
                            listView.showFoot(true);
                        } else {
                            listView.showFoot(false);
                            rl_empty_apply.setVisibility(View.VISIBLE);
                        }
                        onLoad();
                    }

                    @Override
                    public void onPreExecute() {
                        pb_load.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPostExecute(Integer result) {
                        pb_load.setVisibility(View.GONE);
                        // A result of 1 shows the empty panel even if earlier pages filled the
                        // list. Other values leave it as onProgressUpdate set it.
                        if (result == 1)
                            rl_empty_apply.setVisibility(View.VISIBLE);
                    }
                });
        task.execute(url);

    }

    /**
     * Pull-to-refresh is disabled in initView, so nothing triggers this.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // pageNumber is read when the runnable runs two seconds later, not when it is posted.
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
