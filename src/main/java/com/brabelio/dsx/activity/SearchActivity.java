/*
 * Runs the search screen: a keyword box, a history of up to five past keywords kept in
 * GMZSharedPreference, and a ViewPager with a game tab and a user tab. The search button toggles
 * on the show flag. The first press with text saves the keyword to history, hides the history and
 * starts the game and user requests. A press while results are showing cancels, restores the
 * history and sends empty results to both tabs. Results reach the tab fragments through
 * DataListenerInterface and DataListenerInterface2, registered with setClicklistener and
 * setClicklistener2. The game listener is called without a null check, so it must be registered
 * before the first search or cancel. Tab state is kept in step by the tab taps and by the
 * page-change listener.
 */
package com.brabelio.dsx.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelio.dsx.R;
import com.brabelio.dsx.adapter.SearchNotesAdapter;
import com.brabelio.dsx.bean.GameResult;
import com.brabelio.dsx.bean.SEARCH_ACTIVITY;
import com.brabelio.dsx.bean.SEARCH_SCHOOL;
import com.brabelio.dsx.bean.SearchGame;
import com.brabelio.dsx.bean.UserRoot;
import com.brabelio.dsx.bean.ZanDetail;
import com.brabelio.dsx.fragment.GameFragmentAdapter;
import com.brabelio.dsx.httputils.HttpBase;
import com.brabelio.dsx.httputils.LoginHttp;
import com.brabelio.dsx.utils.ErrorCodeUtils;
import com.brabelio.dsx.utils.GMZSharedPreference;
import com.brabelio.dsx.utils.OtherTools;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * These match the ViewPager page positions. They are used with setCurrentItem and in
	 * onPageSelected.
	 */
	public static final int TAB_GAME = 0;
	public static final int TAB_USER = 1;

	

	private RelativeLayout backBtn;

	
	View no_search_notes;
	private View edt_delete;			
	EditText edt_search;
	ImageView no_data_text,no_data_image;
	private ImageView delete_all;	
	ViewPager viewPager;
	/**
	 * Mirrors the selected tab: 0 for game, 1 for user.
	 */
	int CURRENT = 0;
	ListView listview ;
	/**
	 * Holds the history entries currently shown, at most five after trimming.
	 */
	List<String> list = new ArrayList<String>();
	private List<ZanDetail> userList = new ArrayList<ZanDetail>();
	private List<GameResult> result = new ArrayList<GameResult>();
	private LinearLayout ll_search_game, ll_search_user;
	private RadioButton search_game, search_user;
	public String keyword;
	TextView search;
	InputMethodManager imm;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context=this;
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);	
		no_search_notes = findViewById(R.id.no_search_notes);
		no_data_text = (ImageView) findViewById(R.id.no_data_text);
		no_data_image = (ImageView) findViewById(R.id.no_data_image);		
		edt_delete = findViewById(R.id.search_edt_delete);
		edt_delete.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.notes_list);
		delete_all = (ImageView) findViewById(R.id.delete_all_notes);
		delete_all.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		edt_search = (EditText) findViewById(R.id.title_bar_title);
		imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		//监听编辑框的输入变化来判断按钮的状态
				edt_search.addTextChangedListener(new TextWatcher() {	
					// Any edit after a search switches the button back to search mode, so the next
					// press starts a new search instead of cancelling.
					public void onTextChanged(CharSequence s, int start, int before, int count) {	
						if (show) {
							show = false;
							search.setText("搜索");
						}
						
					}
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
					public void afterTextChanged(Editable s) {}
				});
		search_game = (RadioButton) findViewById(R.id.main_tab_home);
		search_user = (RadioButton) findViewById(R.id.main_tab_catagory);
		ll_search_game = (LinearLayout) findViewById(R.id.ll_main_tab_home);
		ll_search_user = (LinearLayout) findViewById(R.id.ll_main_tab_catagory);
		ll_search_game.setOnClickListener(this);
		ll_search_user.setOnClickListener(this);
		search_game.setOnClickListener(this);
		search_user.setOnClickListener(this);
		search = (TextView)findViewById(R.id.search);
		search.setOnClickListener(this);
		GameFragmentAdapter gfa = new GameFragmentAdapter(this.getSupportFragmentManager());
		viewPager.setAdapter(gfa);
		addListener();
		initData();		
	}
	private void initData() {		
		Set<String> set = GMZSharedPreference.getSearch(context);		
		if (GMZSharedPreference.getSearch(context) != null && set.size() > 0) {
			no_search_notes.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);			
			delete_all.setBackgroundResource(R.drawable.delete_all_notes);
			delete_all.setVisibility(View.VISIBLE);
			list.clear();
			for (String string : set) {
				list.add(string);
			}
			// Walks from the end, so removing index i never shifts an index still to be visited.
			// With seven entries, i = 6 and then i = 5 are removed, leaving indices 0 to 4. Which
			// five survive depends on the set's iteration order.
			if (list.size()>5) {
				// 只保留前5条记录
				for (int i = list.size() - 1; i > 4; i--) {
					set.remove(list.get(i));
					list.remove(i);
				}
			}			
			listview.setAdapter(new SearchNotesAdapter(context, list));	
		} else {			
			no_search_notes.setVisibility(View.VISIBLE);
			no_data_image.setBackgroundResource(R.drawable.no_search_note);		
		}
	}
	/**
	 * True while results are displayed and the button reads cancel. The TextWatcher, a cancel and
	 * each new search change it.
	 */
	private boolean show = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		// The tab container and its radio button do the same thing, so a tap on either selects the
		// tab.
		case R.id.ll_main_tab_home:
			viewPager.setCurrentItem(TAB_GAME);
			CURRENT = 0;
			search_game.setChecked(true);
			search_user.setChecked(false);
			ll_search_game.setBackgroundResource(R.drawable.search_fragment_shape);
			ll_search_user.setBackgroundResource(R.drawable.search_fragment_shape2);
			break;
		case R.id.main_tab_home:
			viewPager.setCurrentItem(TAB_GAME);
			CURRENT = 0;
			search_game.setChecked(true);
			search_user.setChecked(false);
			ll_search_game.setBackgroundResource(R.drawable.search_fragment_shape);
			ll_search_user.setBackgroundResource(R.drawable.search_fragment_shape2);
			break;
		case R.id.ll_main_tab_catagory:
			viewPager.setCurrentItem(TAB_USER);
			CURRENT = 1;
			search_game.setChecked(false);
			search_user.setChecked(true);
			ll_search_game.setBackgroundResource(R.drawable.search_fragment_shape2);
			ll_search_user.setBackgroundResource(R.drawable.search_fragment_shape);
			break;
		case R.id.main_tab_catagory:
			viewPager.setCurrentItem(TAB_USER);
			CURRENT = 1;
			search_game.setChecked(false);
			search_user.setChecked(true);
			ll_search_game.setBackgroundResource(R.drawable.search_fragment_shape2);
			ll_search_user.setBackgroundResource(R.drawable.search_fragment_shape);
			break;
		
		case R.id.search:
			imm.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
			keyword = edt_search.getText().toString().trim();
			// There are three outcomes. Text with nothing showing runs a search. Anything while
			// showing cancels, whatever the text. Otherwise an empty keyword shows a toast. For
			// example, "  " with show false trims to "" and shows the toast.
			if (keyword.length() > 0 && !show) {			
				no_search_notes.setVisibility(View.GONE);
				show = true;				
				search.setText("取消");
				Set<String> set = GMZSharedPreference.getSearch(context);
				// With no stored history, a new set is started. Because it is a set, a repeated
				// keyword is stored only once.
				if (GMZSharedPreference.getSearch(context) == null) {
					set = new HashSet<String>();
				}
				set.add(keyword);
				GMZSharedPreference.setSearch(set, context);
				GMZSharedPreference.getSearch(context);
				// show is already true here, so both result callbacks pass true to the tabs. The
				// two requests run independently and can finish in either order.
				searchGame();
				searchUser();
			} else if(show) {
				show = false;
				search.setText("搜索");
				// On cancel the history comes back and both tabs get empty data with an empty
				// keyword and show false, which lets them clear their views.
				setList();
				dataListenerInterface.doGame(new GameResult(), "", show);
				userList.clear();
				dataListenerInterface2.doUser(userList, "", show);
			} else if (keyword.length() == 0 ){
				OtherTools.ShowToast(context, "搜索内容不能为空哦");				
			}	
			break;
		case R.id.search_edt_delete:
			edt_search.setText("");
			break;
		case R.id.delete_all_notes:
			// Storing null wipes the whole history. Only the list and the delete icon are hidden
			// here.
			GMZSharedPreference.setSearch(null, context);
			listview.setVisibility(View.GONE);
			delete_all.setVisibility(View.GONE);
			break;
		default:
			break;
		}		
	}

	/**
	 * 选项卡改变时的监听
	 */
	private void addListener() {
		// Swiping pages updates CURRENT, the radio buttons and the backgrounds the same way a tab
		// tap does.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case TAB_GAME://切换到游戏时
					CURRENT = 0;
					search_game.setChecked(true);
					search_game.setChecked(true);
					search_user.setChecked(false);
					ll_search_game.setBackgroundResource(R.drawable.search_fragment_shape);
					ll_search_user.setBackgroundResource(R.drawable.search_fragment_shape2);
					break;
				case TAB_USER:
					CURRENT =1;
					search_user.setChecked(true);
					search_game.setChecked(false);
					search_user.setChecked(true);
					ll_search_game.setBackgroundResource(R.drawable.search_fragment_shape2);
					ll_search_user.setBackgroundResource(R.drawable.search_fragment_shape);
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	private DataListenerInterface dataListenerInterface;
	private DataListenerInterface2 dataListenerInterface2;
	public interface DataListenerInterface{
		/*
		 * result 记录回传数据的类
		 * keyword  最新搜索
		 * boolean 改变搜索图标与记录的可视化
		 */
		void doGame(GameResult result,String keyword,boolean show);
	}
	/**
	 * Replaces any earlier game listener. This is the only way dataListenerInterface is set.
	 */
	public void setClicklistener(DataListenerInterface dataListenerInterface){
		this.dataListenerInterface=dataListenerInterface;
	}
	public interface DataListenerInterface2{
		/*
		 *list 记录回传数据的类
		 *keyword  最新搜索
		 *boolean 改变搜索记录的可视化
		 */
		void doUser(List<ZanDetail> list,String keyword,boolean show);
	}
	/**
	 * Replaces any earlier user listener. searchUser checks this one for null before calling it.
	 */
	public void setClicklistener2(DataListenerInterface2 dataListenerInterface2){
		this.dataListenerInterface2=dataListenerInterface2;
	}
	private void searchGame() {				
		listview.setVisibility(View.GONE);
		delete_all.setVisibility(View.GONE);	
		keyword = edt_search.getText().toString().trim();
		// The one-argument URLEncoder.encode uses the platform default charset and form encoding,
		// so "a b" becomes "a+b".
		String encodedKeyword = URLEncoder.encode(keyword);
		String url = "search?keywords="+encodedKeyword;
		LoginHttp http = new LoginHttp(context, url);
		http.doGet(new HttpBase.OnFinishListener() {			
			@Override
			public void onSucess(String json) {				
				Log.e("搜索活动", json);
				SearchGame searchgame = new Gson().fromJson(json, SearchGame.class);		
				// success is compared as the string "1". Any other value passes the error code to
				// both error handlers and sends nothing to the tab.
				if (searchgame.getSuccess().equals("1")) {
					result = searchgame.getResult();
					// Only the first element of the result is passed on to the game tab. A reply with
					// none matched nothing, so the tab gets two empty lists.
					if (result.isEmpty()) {
						result.add(new GameResult());
						result.get(0).setSEARCH_SCHOOL(new ArrayList<SEARCH_SCHOOL>());
						result.get(0).setSEARCH_ACTIVITY(new ArrayList<SEARCH_ACTIVITY>());
					}
					GameResult gameResult = result.get(0);
					// The keyword is read from the box again when the response arrives, so text
					// typed while the request was running is what the tab receives.
					keyword = edt_search.getText().toString().trim();
					dataListenerInterface.doGame(gameResult,keyword,show);					
				} else {
					OtherTools.checkError(context, searchgame.getErrorCode());
					ErrorCodeUtils.checkError(url, context, searchgame.getErrorCode());
				}				
			}
			
			// A failed request is ignored, and the game tab keeps whatever it showed before.
			@Override
			public void onFailure(int errNo, String errMsg) {
				
			}
		});
	}

	private void searchUser() {		
		keyword = edt_search.getText().toString().trim();
		String encodedKeyword = URLEncoder.encode(keyword);
		// The user search always asks for page 1 with 20 results and has no paging.
		String url = "search/user?limitPage=1&limitNum=20&keywords="+encodedKeyword;
		LoginHttp http = new LoginHttp(context, url);		
		http.doGet(new HttpBase.OnFinishListener() {		
			@Override
			public void onSucess(String json) {
				Log.e("搜索用户", json);
				UserRoot userroot = new Gson().fromJson(json, UserRoot.class);
				if (userroot.getSuccess().equals("1")) {
					// userList is replaced by the server list only on success. Cancelling later clears
					// this same list.
					userList = userroot.getResult();
					if (dataListenerInterface2!=null){
						dataListenerInterface2.doUser(userList,edt_search.getText().toString().trim(),show);
					}
				} else {
					OtherTools.checkError(context, userroot.getErrorCode());
					ErrorCodeUtils.checkError(url, context, userroot.getErrorCode());
				}											
			}
			
			@Override
			public void onFailure(int errNo, String errMsg) {
				
			}
		});
	}
	//用给定关键字直接搜索
	public void setSearch(String keyword){
		edt_search.setText(keyword);
		search.setText("取消");
		show = true;
		searchGame();
		searchUser();
	}
	
	@Override
	protected void onStop() {
		super.onStop();	
	}
	
	//隐藏搜索记录
	public void setGoneOrVisiable(){
		// Hides only the history list and its delete icon. The empty-history view is left as it
		// is.
		delete_all.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
	}
	
	//最新搜索返回的可视化
	public void setList(){
		if (GMZSharedPreference.getSearch(context) != null) {
			listview.setVisibility(View.VISIBLE);			
			delete_all.setBackgroundResource(R.drawable.delete_all_notes);
			delete_all.setVisibility(View.VISIBLE);
			list.clear();		
			Set<String> history = GMZSharedPreference.getSearch(context);
			for (String string : history) {
				list.add(string);
			}
			if (list.size()>5) {
				// 只保留前5条记录
				for (int i = list.size() - 1; i > 4; i--) {
					history.remove(list.get(i));
					list.remove(i);
				}
			}			
			listview.setAdapter(new SearchNotesAdapter(context, list));						
		} 
	}

}
