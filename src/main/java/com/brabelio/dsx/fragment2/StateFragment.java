/*
 * Shows a paged list of discussion entries for the user in TheyActiviy.id, fetched ten per page
 * through LoginHttp and parsed with Gson into DiscussRoot. Rows are appended to the list that
 * StateAdapter renders, and limitPage advances only when a page returns items. Error codes 11008
 * and 11010 stop processing and open a dialog that either opens LoginActivity or clears the stored
 * token and opens MenuActivity. Other unsuccessful responses show a toast and still process the
 * parsed items. Load-more requests run after a two-second delay, and onResume restarts from page 1
 * when the stored token has changed.
 */
package com.brabelio.dsx.fragment2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.brabelio.dsx.activity.LoginActivity;
import com.brabelio.dsx.activity.MenuActivity;
import com.brabelio.dsx.activity.TheyActiviy;
import com.brabelio.dsx.adapter.StateAdapter;
import com.brabelio.dsx.bean.DiscussRoot;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.views.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StateFragment extends Fragment implements XListView.IXListViewListener {
    private XListView listView;
    private StateAdapter adapter;
    private List<DiscussRoot.result> list = new ArrayList<DiscussRoot.result>();
    /**
     * Next page to fetch. It starts at 1 and grows after each page that returns items.
     */
    private int limitPage = 1;
    Handler handler = new Handler();
    /**
     * Token snapshot used by onResume to notice a login change.
     */
    private String tooken;
    String userId;

    ProgressBar pb_load;
    RelativeLayout rl_empty_state;
    ImageView iv_empty_state;
    TextView tv_empty_state;

    private Activity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_state, container, false);
        listView = (XListView) v.findViewById(R.id.lv_state);
        listView.setXListViewListener(this);
        // Pull-up paging is enabled and pull-down refresh is disabled. The footer is hidden until
        // rows exist.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.showFoot(false);
        pb_load = (ProgressBar) v.findViewById(R.id.pb_load);
        rl_empty_state = (RelativeLayout) v.findViewById(R.id.rl_empty_state);
        iv_empty_state = (ImageView) v.findViewById(R.id.iv_empty_state);
        tv_empty_state = (TextView) v.findViewById(R.id.tv_empty_state);
        iv_empty_state.setBackgroundResource(R.drawable.empty_state_iv);
        tv_empty_state.setBackgroundResource(R.drawable.empty_state_tv);
        tooken = GMZSharedPreference.getTooken(context);

        initdata();
        return v;
    }

    private void initdata() {
        userId = TheyActiviy.id;
        // The adapter receives this fragment and the same list instance that the request callbacks
        // fill.
        adapter = new StateAdapter(context, list, "they_scene", this,"statefragment2");
        adapter.setlist(list);
        listView.setAdapter(adapter);
        getListInfoByPageNum(limitPage,"");
    }

    @Override
    public void onResume() {
        super.onResume();
        String currentTooken = GMZSharedPreference.getTooken(context);

        // On a token change, the rows are dropped and paging restarts at page 1 before the fetch.
        if (!currentTooken.equals(tooken)) {
            tooken = currentTooken;
            list.clear();
            limitPage = 1;
            getListInfoByPageNum(limitPage,"");
        }
    }
    /**
     * 获取列表
     *
     * @param page
     * @param number
     */
    protected void getListInfoByPageNum(final int page, String number) {
        // Relative path passed to LoginHttp. Example: userId 42 and page 1 give
        // "user/42/activity/discuss?limitPage=1&limitNum=10".
        String urlString = "user/" + userId + "/activity/discuss" +
                "?limitPage=" + page + "&limitNum=" + 10;
        LoginHttp http = new LoginHttp(context, urlString);
        http.doGet(new HttpBase.OnFinishListener() {
            @Override
            public void onSucess(String json) {
                // Loading states and the spinner are cleared before parsing, so they reset even
                // when the dialog branch returns early.
                onLoad();
                pb_load.setVisibility(View.GONE);
                Gson gson = new Gson();
                DiscussRoot root = gson.fromJson(json, DiscussRoot.class);
                // 账号在别处登录时提示重新登录
                if (root.getErrorCode().equals("11008") || root.getErrorCode().equals("11010")) {
                    // Declared final because the positive-button handler uses this builder.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("账号在其他地方登录");
                    builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The re-login choice opens LoginActivity.
                            Intent intent = new Intent(context, LoginActivity.class);
                            AlertDialog alertDialog = builder.show();
                            alertDialog.dismiss();
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stores an empty token before opening MenuActivity. If this fragment
                            // resumes later, the changed token makes onResume reset and reload.
                            GMZSharedPreference.setTooken("", context);
                            Intent intent = new Intent(context, MenuActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.create().show();
                    // These two codes skip all list handling, so limitPage and the rows stay as
                    // they were.
                    return;
                }
                // A success value other than "1" only shows a toast. The parsed result list is
                // still processed below.
                if (!root.getSuccess().equals("1")) {
                    ErrorCodeUtils.showToast(context, root.getErrorCode());
                }
                List<DiscussRoot.result> items = root.getResult();
                // An empty page neither shows the footer nor advances limitPage, so the next
                // load-more asks for the same page again.
                if (items.size() > 0) {
                    listView.showFoot(true);
                    list.addAll(items);
                    adapter.notifyDataSetChanged();
                    limitPage++;
                }
                // The empty panel depends on the accumulated list. Example: one page of 10
                // followed by an empty page keeps the panel hidden.
                if(list.size()>0){
                    rl_empty_state.setVisibility(View.GONE);
                }else {
                    rl_empty_state.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errNo, String strMsg) {
                // A failure only resets the indicators. Rows and limitPage are kept, so a later
                // load-more retries the same page.
                onLoad();
                pb_load.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unused in practice, because pull-to-refresh is disabled.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // limitPage is read when the delayed runnable runs, two seconds after the pull.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getListInfoByPageNum(limitPage,"");
            }
        }, 2000);
    }

    /**
     * Ends any refresh or load-more animation and stamps the current date as the refresh time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(OtherTools.getCurrentDate());
    }

}
