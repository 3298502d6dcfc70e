/*
 * Shows search results in two lists: matching activities in the main list, and matching schools in
 * a nested list placed in the main list's header. The host SearchActivity pushes each new result
 * set through the DataListenerInterface registered in initData. That callback resets the page
 * counters, swaps both adapters' lists and toggles the empty-state view, section titles and "more"
 * footers. Tapping a "more" control requests a page from the search/activity or search/school
 * endpoint with the keyword held by the host, and the success callback either replaces or extends
 * the matching list. The page counters, both lists and the footer views are shared between the
 * push callback and these requests.
 */
package com.brabelio.dsx.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.activity.SearchActivity;
import com.brabelio.dsx.adapter.GameSearchAdapter1;
import com.brabelio.dsx.adapter.GameSearchAdapter2;
import com.brabelio.dsx.bean.GameResult;
import com.brabelio.dsx.bean.MoreGame;
import com.brabelio.dsx.bean.MoreSchool;
import com.brabelio.dsx.bean.SEARCH_ACTIVITY;
import com.brabelio.dsx.bean.SEARCH_SCHOOL;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.OtherTools;
import com.brabelio.dsx.utils.RecycleBitmap;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GameFragment extends Fragment implements View.OnClickListener {

	private Activity context;

	/**
	 * Host cast from context in initData; its keyword field is the term sent by both "more"
	 * requests.
	 */
	private SearchActivity parentActivity;
	private ListView listView1,listView2;
	private GameSearchAdapter1 game_adapter1;
	private TextView more_game_text,more_school_text;
	private View down,down2;
	/**
	 * Last term received from the host, passed to both adapters with each result set.
	 */
	String searchword = "";
	/**
	 * Activity rows shown in listView1; replaced wholesale by each pushed result and cleared or
	 * extended by the "more" requests.
	 */
	List<SEARCH_ACTIVITY> activityList = new ArrayList<SEARCH_ACTIVITY>();
	List<SEARCH_SCHOOL> schoolList = new ArrayList<SEARCH_SCHOOL>();
	GameSearchAdapter2 game_adapter2;
	/**
	 * zhubanfang is shown only when schools are present and huodong only when activities are
	 * present; foot is the footer added to listView1.
	 */
	private View zhubanfang,huodong,foot;
	private View more_game,more_school;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		View view = inflater.inflate(R.layout.fragment_game, container, false);
		initData(view);


		return view;
	}


	private void initData(View view) {
		View to_top = view.findViewById(R.id.to_top);
		to_top.setOnClickListener(this);

		listView1 = (ListView)view.findViewById(R.id.game_search_list);
		// Both adapters are built before addHeaderAndFooter() because it attaches game_adapter2
		// to listView2.
		game_adapter2 = new GameSearchAdapter2(context, schoolList,searchword);
		game_adapter1 = new GameSearchAdapter1(context, activityList,searchword);
		no_data_image = (ImageView)view.findViewById(R.id.no_data_image);
		no_data = view.findViewById(R.id.no_data);
		no_data_text = (ImageView)view.findViewById(R.id.no_data_text);
		addHeaderAndFooter();
		listView1.setAdapter(game_adapter1);

		// Requires the host to be a SearchActivity; any other activity makes this cast throw
		// ClassCastException.
		parentActivity = (SearchActivity)context;
		parentActivity.setClicklistener(new SearchActivity.DataListenerInterface() {
			
			@Override
			public void doGame(GameResult gameResult,String word,boolean show) {
				// Each new result set restarts paging, so the next "more" tap asks for page 1.
				searchword = word;
				activity_number = 1;
				school_number=1;
				List<SEARCH_ACTIVITY> activities = gameResult.getSEARCH_ACTIVITY();
				List<SEARCH_SCHOOL> schools = gameResult.getSEARCH_SCHOOL();
				// When either list is null, the empty-state view is left as it was and only the
				// back-to-top button is hidden.
				if(null!=activities&&null!=schools){
					if(activities.size()==0&&schools.size()==0){
						// With show true and zero activities and zero schools, the no-data images
						// are shown; show false never displays the empty state.
						if(show){
							no_data_text.setBackgroundResource(R.drawable.search_no_data_text_);
							no_data_image.setBackgroundResource(R.drawable.search_no_data);
							no_data.setVisibility(View.VISIBLE);
						}
						to_top.setVisibility(View.GONE);
					}else{
						no_data.setVisibility(View.GONE);
						to_top.setVisibility(View.VISIBLE);
					}
				}else{
					to_top.setVisibility(View.GONE);
				}
				if(!show){
					no_data.setVisibility(View.GONE);
					RecycleBitmap.setDrawable(no_data,R.drawable.search_no_data);
				}

				// A null or empty activity list is replaced by a fresh empty list, so setList and
				// the later clear and addAll calls always get a non-null list.
				activityList = activities;
				if(activityList!=null&&activityList.size()>0){
					more_game.setVisibility(View.VISIBLE);
					huodong.setVisibility(View.VISIBLE);
				}else{
					activityList = new ArrayList<SEARCH_ACTIVITY>();
					huodong.setVisibility(View.GONE);
					more_game.setVisibility(View.GONE);
				}
				// Exactly four results show the down arrow and the "more" footer text; any other
				// count, such as 3 or 10, shows the no_game text instead.
				if (activityList!=null&&activityList.size()==4) {
					down.setVisibility(View.VISIBLE);
					more_game_text.setText(R.string.gameFragment_foot);
				}else{
					down.setVisibility(View.GONE);
					more_game_text.setText(R.string.no_game);
				}
				schoolList = schools;
				if(schoolList!=null&&schoolList.size()>0){
					more_school.setVisibility(View.VISIBLE);
					zhubanfang.setVisibility(View.VISIBLE);
				}else{
					schoolList = new ArrayList<SEARCH_SCHOOL>();
					more_school.setVisibility(View.GONE);
					zhubanfang.setVisibility(View.GONE);
				}
				if (schoolList!=null&&schoolList.size()==4) {
					down2.setVisibility(View.VISIBLE);
					more_school_text.setText(R.string.gameFragment_foot);
				}else{
					down2.setVisibility(View.GONE);
					more_school_text.setText(R.string.no_game);
				}
				// Both adapters get the new word and list before notifyDataSetChanged, so rows
				// redraw with the current term.
				game_adapter1.setWord(searchword);
				game_adapter1.setList(activityList);
				game_adapter1.notifyDataSetChanged();
				game_adapter2.setWord(searchword);
				game_adapter2.setList(schoolList);
				game_adapter2.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The school list lives inside listView1's header and the activity "more" control inside its
	 * footer, so both scroll with the activity rows. Header and footer are added here before
	 * initData calls setAdapter on listView1.
	 */
	private void addHeaderAndFooter(){
		View header = LayoutInflater.from(context).inflate(R.layout.zhubanfang_layout, null);
		more_school = header.findViewById(R.id.more_school);
		more_school_text = (TextView)header.findViewById(R.id.more_school_text);
		down2 = header.findViewById(R.id.view_down);
		more_school.setOnClickListener(this);
		zhubanfang = header.findViewById(R.id.zhubanfang);
		huodong = header.findViewById(R.id.huodong);
		// Hidden until a pushed result contains schools; more_game below is likewise hidden until
		// activities arrive.
		more_school.setVisibility(View.GONE);
		listView2 = (ListView)header.findViewById(R.id.listView2);
		listView2.setAdapter(game_adapter2);
		listView1.addHeaderView(header);

		foot = LayoutInflater.from(context).inflate(R.layout.activity_footer, null);
		more_game = foot.findViewById(R.id.more_game);
		more_game_text = (TextView)foot.findViewById(R.id.more_game_text);
		down = foot.findViewById(R.id.view_game_down);
		more_game.setOnClickListener(this);
		more_game.setVisibility(View.GONE);
		listView1.addFooterView(foot);
	}
	/**
	 * Next page number to request for schools and for activities; reset to 1 by each pushed result
	 * and incremented after each non-empty page.
	 */
	int school_number = 1;int activity_number = 1;
	ImageView no_data_image;
	View no_data;//没有数据
	ImageView no_data_text;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_game://加载更多
			// Made unclickable until the request finishes, on success or failure, so a second tap
			// does not send another page request meanwhile.
			more_game.setClickable(false);
			GetMoreGame();
			break;
		case R.id.to_top:
			// Position 0 is the header holding the school list, so this scrolls to the very top.
			listView1.setSelection(0);
			break;
		case R.id.more_school:
			more_school.setClickable(false);
			GetMoreSchool();
			break;
		default:
			break;
		}
	}
	private void GetMoreSchool() {
		String keyword = parentActivity.keyword;
		// Asks for ten schools per page; after a pushed result, the first tap sends
		// limitPage=1&limitNum=10 with the URL-encoded keyword.
		String url = "search/school?limitPage="+school_number+"&limitNum=10&keywords="+URLEncoder.encode(keyword);
		LoginHttp http = new LoginHttp(context, url);
		http.doGet(new HttpBase.OnFinishListener() {
			
			@Override
			public void onSucess(String t) {
				Log.e("加载更多学校", t);
				MoreSchool moreschool = new Gson().fromJson(t, MoreSchool.class);
				// Only a success value of "1" is treated as data; anything else is passed with its
				// error code to both error helpers.
				if (moreschool.getSuccess().equals("1")) {
					List<SEARCH_SCHOOL> result = moreschool.getResult();
					if(result.size()>0){
						// Page 1 replaces the list from the pushed result instead of appending to
						// it. For example, the four pushed schools are cleared, ten are added and
						// school_number becomes 2, so the next tap appends page 2.
						if (school_number==1) {
							schoolList.clear();
						}
						schoolList.addAll(result);
						school_number ++;
						game_adapter2.setList(schoolList);
						game_adapter2.notifyDataSetChanged();
					}else{
						// An empty page means no more results: the header text switches to
						// no_game, the arrow hides and a toast is shown.
						more_school_text.setText(R.string.no_game);
						down2.setVisibility(View.GONE);
						OtherTools.ShowToast(context, "没有更多喽");
					}
				}else{
					OtherTools.checkError(context, moreschool.getErrorCode());
					ErrorCodeUtils.checkError(url, context, moreschool.getErrorCode());
				}
				// Made clickable again on every success path, including error codes, so the user
				// can retry.
				more_school.setClickable(true);

			}
			
			@Override
			public void onFailure(int errNo, String errMsg) {
				Log.e("加载更多活动", errMsg);
				more_school.setClickable(true);

			}
		});
	}

	/**
	 * Mirrors GetMoreSchool for activities, using activity_number, activityList, game_adapter1 and
	 * the footer controls.
	 */
	private void GetMoreGame() {
		String keyword = parentActivity.keyword;
		String url = "search/activity?limitPage="+activity_number+"&limitNum=10&keywords="+URLEncoder.encode(keyword);
		LoginHttp http = new LoginHttp(context, url);
		http.doGet(new HttpBase.OnFinishListener() {
			
			@Override
			public void onSucess(String t) {
				Log.e("加载更多活动", t);
				MoreGame moreGame = new Gson().fromJson(t, MoreGame.class);
				if (moreGame.getSuccess().equals("1")) {
					List<SEARCH_ACTIVITY> result = moreGame.getResult();
					if(result.size()>0){
						// As with schools, the first page clears the list taken from the pushed
						// result before adding, and later pages append.
						if (activity_number==1) {
							activityList.clear();
						}
						activityList.addAll(result);
						activity_number ++;
						game_adapter1.setList(activityList);
						game_adapter1.notifyDataSetChanged();
					}else{
						down.setVisibility(View.GONE);
						more_game_text.setText(R.string.no_game);
						OtherTools.ShowToast(context, "没有更多喽");
						}
				}else{
					OtherTools.checkError(context, moreGame.getErrorCode());
					ErrorCodeUtils.checkError(url, context, moreGame.getErrorCode());
				}
				more_game.setClickable(true);

			}
			
			@Override
			public void onFailure(int errNo, String errMsg) {
				Log.e("加载更多活动", errMsg);
				more_game.setClickable(true);

			}
		});
	}
}
