/*
 * Shows two paged leaderboards, one for answered questions and one for vocabulary, plus the
 * signed-in user's own count and rank for each. The intent extra rankType picks the starting tab.
 * onResume clears both lists, and showOrHideView asks CallService for either the user's own info
 * or the first list pages, depending on login and the stored school. Responses come back through
 * successCallBack or failCallBack into doData, which fills titleRank or wordRank, keeps a page
 * counter per list and turns pull-to-load off once the server's page number falls behind.
 * AdapterMy renders curRank, the list the current tab points at, and the share button builds share
 * text from the on-screen labels.
 */
package com.pellaro.bw.newui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.model.WordRank;
import com.pellaro.bw.utils.Tools;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：排行榜
 */
public class RankingActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private TextView tv_word_exercise;// 词量/题量
	private LinearLayout ll_back;
	private LinearLayout ll_myinfo;
	private RadioButton rb_exercise; // 题量
	private RadioButton rb_word; // 词量
	private AdapterMy myAdaMy;
	private TextView tv_my_exercisenum_text; // 我的词量\题量
	private TextView tv_myranking_text; // 我的排名

	private Context context;
	private ListView lv_rank;
	/**
	 * Backend list key for the visible tab: "test" for questions, "word" for vocabulary. onRefresh
	 * and the no-internet retry use it to pick which list and page counter to request.
	 */
	public String type = "test";
	/**
	 * Next page to request for the vocabulary list. doData increments it after each appended page
	 * and onResume resets it to 1. titlePage does the same for the questions list.
	 */
	private int wordPage = 1;
	private int titlePage = 1;
	private int pageSize = 10;
	/**
	 * Set once a questions-list response shows there are no further pages; rb_exercise clicks
	 * reapply it as the DISABLED pull mode. disable plays the same role for the vocabulary list.
	 */
	private boolean disabled = false;
	private boolean disable = false;
	private LinearLayout ll_title_left_arrow;
	private RelativeLayout rl_myrankinfo;
	private TextView tv_showLogin;
	private TextView tv_login;
	private LinearLayout ll_loginOrComplete;
	private PullToRefreshListView lv_ranking;
	private NoInternetView noInternet;
	private NoDataViewBW no_data;
	private TextView tv_myranking_num;//我的排名数字
	/**
	 * Accumulated vocabulary rows. Pages are appended, not replaced, until onResume clears the
	 * list. titleRank holds the questions rows the same way.
	 */
	private List<WordRank> wordRank;
	private List<WordRank> titleRank;
	/**
	 * Count, rank and rank range of the visible tab. They are copied from the 1 (questions) or 2
	 * (vocabulary) fields below when a tab is chosen or that tab's info arrives. AdapterMy uses
	 * curStrRank to highlight the user's row.
	 */
	private String curwordNum;
	private String curStrRank;
	private int curTotal;
	private int total1;
	private int total2;
	private String wordNum1;
	private String wordNum2;
	private String rank1;
	private String rank2;
	/**
	 * The list AdapterMy shows. It is wordRank or titleRank by reference, so appending to that
	 * list and calling notifyDataSetChanged updates the screen.
	 */
	private List<WordRank> curRank;

	/**
	 * Starting tab from the launching intent, "questions" or "words". It also decides which list
	 * doData pushes into curRank as pages arrive.
	 */
	private String rankType=null;

	/**
	 * Static, so one share controller and its configured platforms are shared by every instance of
	 * this screen.
	 */
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	private MyApp myApp;
	//分享
	private LinearLayout ll_share;
	/**
	 * Becomes true on any successful response and false on any failure. Tab clicks use it to
	 * choose between showing the list and showing the no-internet view.
	 */
	private boolean hasNet = false;
	/**
	 * Tracks whether the share board opened by doShareContent is showing. Only that method's
	 * listener changes it.
	 */
	private boolean isShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for anything the base
		// class does in its own onCreate.
		setContentView(R.layout.activity_ranking);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		// Binds views and listeners, reads rankType and sets the starting tab's labels. It loads
		// no data itself; onResume does that.
		myApp = (MyApp) getApplication();
		wordRank = new ArrayList<WordRank>();
		titleRank = new ArrayList<WordRank>();
		context = this;
		ll_share=(LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);

		// The launching intent must carry extras with rankType, because the later rankType.equals
		// calls need it to be non-null.
		rankType=getIntent().getExtras().getString("rankType");
		rl_myrankinfo = (RelativeLayout) findViewById(R.id.rl_myrankinfo);
		tv_showLogin = (TextView) findViewById(R.id.tv_showLogin);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_login.setOnClickListener(this);
		ll_loginOrComplete = (LinearLayout) findViewById(R.id.ll_loginOrComplete);
		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);
		ll_myinfo = (LinearLayout) findViewById(R.id.ll_myinfo);
		no_data=(NoDataViewBW) findViewById(R.id.no_data);
		// 词量 / 题量
		tv_word_exercise = (TextView) findViewById(R.id.tv_word_exercise);
		// 我的排名 / 我的词量、题量
		tv_myranking_text = (TextView) findViewById(R.id.tv_myranking_text);
		tv_my_exercisenum_text = (TextView) findViewById(R.id.tv_my_exercisenum_text);
		lv_ranking = (PullToRefreshListView) findViewById(R.id.lv_ranking);
		lv_ranking.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Only pulling up from the bottom loads more rows; pulling from the top does nothing.
		lv_ranking.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_ranking.setOnRefreshListener(this);

		lv_rank = lv_ranking.getRefreshableView();
		//排名 数字
		tv_myranking_num = (TextView) findViewById(R.id.tv_myranking_num);
		rb_word = (RadioButton) findViewById(R.id.rb_word);
		rb_exercise = (RadioButton) findViewById(R.id.rb_exercise);
		rb_exercise.setOnClickListener(this);
		rb_word.setOnClickListener(this);

		// Starts on the vocabulary list even for the questions tab. doData repoints curRank to
		// titleRank when a questions page arrives and rankType is "questions".
		curRank = wordRank;

		myAdaMy = new AdapterMy();
		lv_rank.setAdapter(myAdaMy);
		// For questions, type keeps its default "test"; only "words" changes it.
		if (rankType.equals("questions")) {
			tv_word_exercise.setText("答题量");
			tv_myranking_text.setText("我的排名：");
			tv_my_exercisenum_text.setText("我的题量: 0");
		} else if (rankType.equals("words")) {
			type = "word";
			tv_word_exercise.setText("词汇量");
			tv_myranking_text.setText("我的排名：");
			tv_my_exercisenum_text.setText("我的词量: 0");
		}
		noInternet = (NoInternetView) findViewById(R.id.no_intent);
		// Retry asks for the user's own info on the current tab. The info response in doData then
		// requests the list page.
		noInternet.setRefresh(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type.equals("test")){
					CallService.getMyWordRank(RankingActivity.this, myApp.getUserId_2(), baseHanlder, "test", true);
				}else{
					CallService.getMyWordRank(RankingActivity.this, myApp.getUserId_2(), baseHanlder, "word", false);			}
			}
		});
		
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both lists and both page counters are reset on every resume. Coming back from login or
		// the school form therefore reloads from page 1 with pull-to-load re-enabled.
		wordRank.clear();
		titleRank.clear();
		wordPage = 1;
		titlePage = 1;
		disabled = false;
		disable = false;
		lv_ranking.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		myAdaMy.notifyDataSetChanged();
		showOrHideView();

	}

	// 根据登录状态，显示排名信息，还有班级信息。
	private void showOrHideView() {
		// 学校信息
		String schoolId = PreferencesUtil.getPreferenceData(this, "schoolId",
				"");
		// Logged in with a non-empty stored schoolId shows the personal rank block. Logged in
		// without a school shows a prompt to fill it in. Logged out shows the login area.
		if (Tools.isLogin(this)) {
			ll_share.setVisibility(View.VISIBLE);
			if (schoolId == null || "".equals(schoolId)) {
				rl_myrankinfo.setVisibility(View.GONE);
				ll_loginOrComplete.setVisibility(View.VISIBLE);
				tv_showLogin.setText("完善院校信息后就能够看到你在同学中的排名！");
				tv_login.setText("完善院校信息");
			} else {
				rl_myrankinfo.setVisibility(View.VISIBLE);
				ll_loginOrComplete.setVisibility(View.GONE);
			}
		} else {
			ll_share.setVisibility(View.GONE);
			rl_myrankinfo.setVisibility(View.GONE);
			ll_loginOrComplete.setVisibility(View.VISIBLE);
		}

		if (Tools.isLogin(this)) {
			// Without a school there is no personal rank, so both lists are requested directly at
			// page 0. With a school, the personal info is fetched first, and its response in
			// doData requests the list at the current page counter.
			if (schoolId == null || "".equals(schoolId)) {
				CallService.getWordRank(this, myApp.getUserId_2(),
						baseHanlder, "test", pageSize, 0, true);
				CallService.getWordRank(this, myApp.getUserId_2(),
						baseHanlder, "word", pageSize, 0, true);
			} else {
				CallService.getMyWordRank(this, myApp.getUserId_2(),
						baseHanlder, "test", true);
				CallService.getMyWordRank(this, myApp.getUserId_2(),
						baseHanlder, "word", false);
			}

		} else {
			CallService.getWordRank(this, myApp.getUserId_2(), baseHanlder,
					"test", pageSize, 0, true);
			CallService.getWordRank(this, myApp.getUserId_2(), baseHanlder,
					"word", pageSize, 0, true);
		}
	}

	// 单击事件
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回键
		case R.id.ll_title_left_arrow:
			finish();
			break;

		// 答题量
		case R.id.rb_exercise:
			// 设置加载更多模式
			if (disabled) {
				lv_ranking.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				lv_ranking.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
			type = "test";
			curRank = titleRank;
			myAdaMy.notifyDataSetChanged();
			if (hasNet) {
				if (curRank != null && curRank.size() > 0) {
					showView(2);
				} else {
					CallService.getWordRank(RankingActivity.this,
							myApp.getUserId_2(), baseHanlder, type, pageSize,
							0, true);
					showView(1);
				}
			}else{
				lv_ranking.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				noInternet.setVisibility(View.VISIBLE);
			}
			

			// 题量
			tv_word_exercise.setText("答题量");
			tv_myranking_text.setText("我的排名：");
			// The personal figures switch to the questions set. Before that info arrives wordNum1
			// is null, so the label shows 0.
			curwordNum = wordNum1;
			curStrRank = rank1;
			curTotal = total1;

			if (curwordNum == null) {
				tv_my_exercisenum_text.setText("我的题量：0");
			} else {
				tv_my_exercisenum_text.setText("我的题量：" + curwordNum);
			}
			// Net result: the rank text shows curStrRank whenever it is non-null, and "0"
			// otherwise.
			if (curStrRank != null && !"".equals(curStrRank) && Integer.parseInt(curStrRank) > curTotal) {
				tv_myranking_num.setText(curStrRank);
			} else if (curStrRank != null) {
				tv_myranking_num.setText(curStrRank);
			} else {
				tv_myranking_num.setText("0");
			}
			break;
		// 词量
		case R.id.rb_word:
			// The vocabulary tab mirrors the questions branch, using the 2 fields, the disable
			// flag and wordRank.
			curwordNum = wordNum2;
			curStrRank = rank2;
			curTotal = total2;
			tv_word_exercise.setText("词汇量");
			tv_myranking_text.setText("我的排名：");
			if (disable) {
				lv_ranking.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				lv_ranking.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
			type = "word";
			curRank = wordRank;
			myAdaMy.notifyDataSetChanged();

			if (hasNet) {
				if (curRank != null && curRank.size() > 0) {
					showView(2);
				} else {
					CallService.getWordRank(RankingActivity.this,
							myApp.getUserId_2(), baseHanlder, type, pageSize,
							0, true);
					showView(1);
				}
			} else {
				lv_ranking.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				noInternet.setVisibility(View.VISIBLE);
			}

			if (curwordNum == null) {
				tv_my_exercisenum_text.setText("我的词量: 0");
			} else {
				tv_my_exercisenum_text.setText("我的词量: " + curwordNum);
			}
			if (curStrRank != null && !"".equals(curStrRank) && Integer.parseInt(curStrRank) > curTotal) {
				tv_myranking_num.setText(curStrRank);
			} else if (curStrRank != null) {
				tv_myranking_num.setText(curStrRank);
			} else if (curStrRank == null) {
				tv_myranking_num.setText("0");
			}
			break;

		case R.id.tv_login:
			// One button serves both prompts, and its current text picks the target. "登录" opens
			// login; any other non-empty text opens the school-info form.
			String loginValue = tv_login.getText().toString();
			if (loginValue == null || "".equals(loginValue)) {
				return;
			}
			if ("登录".equals(loginValue)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("jumpTag", "jumpTag");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, GWCompleteInfoActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.ll_share:
			showNewUm("学霸榜");
			break;

		}

	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Stops the pull spinner before handling, so the spinner ends even when doData returns
		// early on empty data.
		lv_ranking.onRefreshComplete();
		hasNet = true;
		noInternet.setVisibility(View.GONE);
		ll_myinfo.setVisibility(View.VISIBLE);
		doData(method, status, data);
	}

	@Override
	public void failCallBack(String method, String error) {
		hasNet = false;
		lv_ranking.onRefreshComplete();
		noInternet.setVisibility(View.VISIBLE);
		no_data.setVisibility(View.GONE);
		lv_ranking.setVisibility(View.GONE);
		// An error text containing "对不起" also hides the personal info block. Other errors leave
		// that block as it was.
		if (error.contains("对不起")) {
			ll_myinfo.setVisibility(View.GONE);
		}

	}

	/**
	 * type: 1,暂时没有数据. 2,显示排行榜.
	 */
	private void showView(int type) {
		// 1 swaps the list for the no-data view, and 2 does the reverse. Any other value changes
		// nothing.
		switch (type) {
		case 1:
			lv_ranking.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			break;
		case 2:
			lv_ranking.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 处理数据
	 * 
	 * @param method
	 * @param status
	 * @param data
	 */
	public void doData(String method, int status, String data) {
		// Status 100 is handled by request method name: the two list methods append a page, and
		// the two info methods store personal figures and then request the list. Status 103 shows
		// a toast, and other statuses are ignored.
		switch (status) {
		case 100:
			if (method.equals("myclasstest")) {
				// "" or "[]" means no rows. The no-data view is shown and the page counter stays
				// unchanged.
				if ("".equals(data) || "[]".equals(data)) {
					showView(1);
					return;
				} else {
					showView(2);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(data);
						String records = jsonObject.getString("records");
						int pageNo = jsonObject.getInt("pageNo");
						// A returned pageNo below the next expected page means the server has no
						// more pages. Example: titlePage is 3 and the response says pageNo 2, so 3
						// - 2 = 1 and pull-to-load is turned off with nothing appended. A pageNo
						// of 3 would append the rows and move titlePage to 4.
						if (titlePage - pageNo >= 1) {
							disabled = true;
							lv_ranking.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							titleRank.addAll(JSON
									.parseArray(records, WordRank.class));
							// Only the questions starting tab repoints the adapter here. Otherwise
							// the page is stored and shown when the user picks that tab.
							if (rankType.equals("questions")) {
								curRank = titleRank;
								myAdaMy.notifyDataSetChanged();
							}
							titlePage++;
						}
					} catch (JSONException e) {
						// A malformed body is only logged; the list and the counter stay as they
						// were.
						e.printStackTrace();
					}
				}

			} else if (method.equals("myclassword")) {
				if ("".equals(data) || "[]".equals(data)) {
					showView(1);
					return;
				} else {
					showView(2);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(data);
						String records = jsonObject.getString("records");
						int pageNo = jsonObject.getInt("pageNo");
						// Same page check as the questions list, using wordPage and the disable
						// flag.
						if (wordPage - pageNo >= 1) {
							disable = true;
							lv_ranking.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							wordRank.addAll(JSON
									.parseArray(records, WordRank.class));
							if (rankType.equals("words")) {
								curRank = wordRank;
								myAdaMy.notifyDataSetChanged();
							}
							wordPage++;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (method.equals("myInfotest")) {

				// Defaults are written before parsing, so any field the parse does not reach keeps
				// -1 or an empty string instead of an earlier value.
				this.total1 = -1;
				this.rank1 = "";
				this.wordNum1 = "";
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					wordNum1 = jsonObject.getString("num");
					rank1 = jsonObject.getString("rank");
					total1 = jsonObject.getInt("rankRangeNum");
					if (rankType.equals("questions")) {
						curwordNum = wordNum1;
						curStrRank = rank1;
						curTotal = total1;
					}
					// The list request is chained here so it is made after the personal info is
					// known, at the current titlePage. A parse failure skips it.
					CallService.getWordRank(this, myApp.getUserId_2(),
							baseHanlder, "test", pageSize, titlePage, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (rankType.equals("questions")) {
					tv_my_exercisenum_text.setText("我的题量: " + curwordNum);
					// 设置排名
					if (curStrRank != null && !"".equals(curStrRank) && Integer.parseInt(curStrRank) > curTotal) {
						tv_myranking_num.setText(curStrRank);
					} else {
						tv_myranking_num.setText(curStrRank);
					}
				}
			} else if (method.equals("myInfoword")) {
				// Vocabulary counterpart of the block above. It writes the 2 fields and requests
				// the list at wordPage.
				this.total2 = -1;
				this.rank2 = "";
				this.wordNum2 = "";
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					wordNum2 = jsonObject.getString("num");
					rank2 = jsonObject.getString("rank");
					total2 = jsonObject.getInt("rankRangeNum");
					if (rankType.equals("words")) {
						curwordNum = wordNum2;
						curStrRank = rank2;
						curTotal = total2;
					}
					CallService.getWordRank(this, myApp.getUserId_2(),
							baseHanlder, "word", pageSize, wordPage, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (rankType.equals("words")) {
					tv_my_exercisenum_text.setText("我的词量: " + curwordNum);
					// 设置排名
					if (curStrRank != null && !"".equals(curStrRank) && Integer.parseInt(curStrRank) > curTotal) {
						tv_myranking_num.setText(curStrRank);
					} else {
						tv_myranking_num.setText(curStrRank);
					}

				}
			}
			break;
		// 103 reports bad personal rank data. Only a toast is shown; the views stay as they are.
		case 103:
			// 个人排名信息有误
			Toast.makeText(context, "个人排名信息数据有误!", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// type picks the next page of the visible list. -1 remains only if type is neither "test"
		// nor "word".
		int page = -1;
		if (type.equals("test")) {
			page = titlePage;
		} else if (type.equals("word")) {
			page = wordPage;
		}
		CallService.getWordRank(this, myApp.getUserId_2(), baseHanlder, type,
				pageSize, page, true);
	}

	/**
	 * Reads curRank on every call, so repointing curRank and calling notifyDataSetChanged is
	 * enough to switch tabs.
	 */
	class AdapterMy extends BaseAdapter {

		@Override
		public int getCount() {
			return curRank.size();
		}

		@Override
		public Object getItem(int position) {
			return curRank.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id, since rows have no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder = null;
			// Each row view is inflated once and then reused. The Holder stored in its tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				holder = new Holder();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_ranking, null);
				holder.iD_number = (TextView) convertView
						.findViewById(R.id.iD_number);
				holder.ranking = (TextView) convertView
						.findViewById(R.id.ranking);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.vocabulary = (TextView) convertView
						.findViewById(R.id.vocabulary);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Highlights the row whose position equals the user's rank minus one, which relies on
			// the list being ordered from rank 1. Example: rank "3" colors position 2 blue and
			// every other row gray. With no rank, recycled rows keep whatever color they last had.
			if (curStrRank != null && !"".equals(curStrRank)) {
				int color;
				if (position == Integer.parseInt(curStrRank) - 1) {
					color = getResources().getColor(R.color.blue_light);
				} else {
					color = getResources().getColor(R.color.text_color_gray_8);
				}
				holder.ranking.setTextColor(color);
				holder.name.setTextColor(color);
				holder.vocabulary.setTextColor(color);
				holder.iD_number.setTextColor(color);

			}
			WordRank wordRankList = curRank.get(position);
			holder.iD_number.setText(wordRankList.getStuNo());
			holder.ranking.setText(wordRankList.getRank());
			holder.name.setText(wordRankList.getName());
			// Concatenating with "" hands setText a String whatever type getNum returns.
			holder.vocabulary.setText(wordRankList.getNum() + "");

			return convertView;
		}

	}

	/**
	 * Caches the four text views of one ranking row.
	 */
	private class Holder {
		TextView iD_number;
		TextView ranking;
		TextView name;
		TextView vocabulary;
	}

	/*
	 * 设置按钮类型
	 * */
	private void SetRadioByType(){
		if(rankType!=null && !"".equals(rankType)){
			if ("words".equals(rankType)) {
				rb_word.performClick();
			}else if ("questions".equals(rankType)) {
				rb_exercise.performClick();
			}
		}	
	}

	/*
	 * 分享直接按钮
	 * */
	private void doShareContent(String type1) {
		// Builds share content from the personal labels on screen and opens the share board
		// without registering platform handlers. A board listener keeps isShow current.
		UMImage localImage = new UMImage(this, R.drawable.log_new);
		String choiceAddress = PreferencesUtil.getPreferenceData(this,
				"choice_adress", null);
		String contentUrl = "http://" + choiceAddress + "/tipmobile.jsp";

		String t = "【" + type1 + "】长喜英语：";
		TextView tv_my_exercisenum_text = (TextView) findViewById(R.id.tv_my_exercisenum_text);
		TextView tv_myranking_text = (TextView) findViewById(R.id.tv_myranking_text); // 我的排名
		TextView tv_myranking_num = (TextView) findViewById(R.id.tv_myranking_num); // 我的排名数字

		// The share text is read from the views, so it reflects whichever tab was last shown.
		String titleLab = tv_my_exercisenum_text.getText().toString().trim();
		titleLab = t + titleLab;
		String rankLab = tv_myranking_text.getText().toString().trim();
		String rankNum = tv_myranking_num.getText().toString().trim();
		// 分享内容
		String sharContent = titleLab + "," + rankLab + rankNum;

		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle("");
		weixinContent.setShareContent(sharContent);
		weixinContent.setTargetUrl(contentUrl);
		weixinContent.setShareImage(localImage);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(sharContent);
		circleMedia.setTitle("");
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(contentUrl);
		mController.setShareMedia(circleMedia);
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(sharContent);
		qqShareContent.setTitle("");
		qqShareContent.setShareImage(localImage);
		qqShareContent.setTargetUrl(contentUrl);
		mController.setShareMedia(qqShareContent);

		// 设置空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(sharContent);
		qzone.setTargetUrl(contentUrl);
		qzone.setTitle("");
		qzone.setShareImage(localImage);
		mController.setShareMedia(qzone);

		// 设置短信分享内容
		mController.setShareContent(sharContent + contentUrl);
		// 打开分享面板
		mController.openShare(this, false);

		mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {
			
			@Override
			public void onShow() {
				isShow=true;
			}
			
			@Override
			public void onDismiss() {
				isShow=false;
			}
		});
	}

	
	
	/*
	 * 分享按钮
	 */
	private void showNewUm(String type1) {
			// Registers a handler for each share platform, sets per-platform content with the same
			// text, image and link, then opens the board.
			UMImage localImage = new UMImage(this, R.drawable.log_new);
			String ipUrl = getResources().getString(R.string.http_default);
			String saveUrl = PreferencesUtil.getPreferenceData(this,"choice_adress", null);
			String contentUrl;
			// A stored server address takes priority. Without one, the default URL string resource
			// is used as the base of the link.
			if (saveUrl == null) {
				contentUrl = ipUrl + "/tipmobile.jsp";
			} else {
				contentUrl = "http://" + saveUrl + "/tipmobile.jsp";
			}
	
			String t = "【" + type1 + "】长喜英语：";
			TextView tv_my_exercisenum_text = (TextView) findViewById(R.id.tv_my_exercisenum_text);
			TextView tv_myranking_text = (TextView) findViewById(R.id.tv_myranking_text); // 我的排名
			TextView tv_myranking_num = (TextView) findViewById(R.id.tv_myranking_num); // 我的排名数字
	
			String titleLab = tv_my_exercisenum_text.getText().toString().trim();
			titleLab = t + titleLab;
			String rankLab = tv_myranking_text.getText().toString().trim();
			String rankNum = tv_myranking_num.getText().toString().trim();
			// 分享内容
			String sharContent = titleLab + "," + rankLab + rankNum;
	
			String appId = "YOUR_QQ_APP_ID";
			// 添加QQ支持, 并且设置QQ分享内容的target url
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId,
					"YOUR_QQ_APP_KEY");
			qqSsoHandler.addToSocialSDK();
	
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(sharContent);
			qqShareContent.setTitle("");
			qqShareContent.setShareImage(localImage);
			qqShareContent.setTargetUrl(contentUrl);
			mController.setShareMedia(qqShareContent);
	
			// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP ID对应的APP
			// KEY.
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
					"YOUR_QQ_APP_KEY");
			qZoneSsoHandler.addToSocialSDK();
	
			// 设置分享内容
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(sharContent);
			qzone.setTargetUrl(contentUrl);
			qzone.setTitle("");
			qzone.setShareImage(localImage);
			mController.setShareMedia(qzone);
	
			// 添加短信
			SmsHandler smsHandler = new SmsHandler();
			smsHandler.addToSocialSDK();
	
			// 添加email
			EmailHandler emailHandler = new EmailHandler();
			emailHandler.addToSocialSDK();
	
			// 添加微信平台
			String appId1 = "YOUR_WEIXIN_APP_ID";
			UMWXHandler wxHandler = new UMWXHandler(this, appId1);
			wxHandler.addToSocialSDK();
	
			// 设置微信好友分享内容
			WeiXinShareContent WeixinShareContent = new WeiXinShareContent();
			WeixinShareContent.setTitle("");
			WeixinShareContent.setTargetUrl(contentUrl);
			WeixinShareContent.setShareContent(sharContent);
			WeixinShareContent.setShareImage(localImage);
			mController.setShareMedia(WeixinShareContent);
	
			// 朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(this, appId1);
			// A second handler on the same app id, with setToCircle(true), adds the circle target
			// next to the friend target.
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
	
			CircleShareContent CircleShareContent = new CircleShareContent();
			CircleShareContent.setTitle("");
			CircleShareContent.setTargetUrl(contentUrl);
			CircleShareContent.setShareImage(localImage);
			CircleShareContent.setShareContent(sharContent);
			mController.setShareMedia(CircleShareContent);
	
			mController.setShareContent(sharContent);
			// 设置分享图片
			mController.setShareMedia(localImage);
			// 设置分享内容
			mController.setShareContent(sharContent);
	
			// 设置分享平台
			mController.getConfig()
					.removePlatform(
							SHARE_MEDIA.EMAIL);
			mController
					.getConfig()
					.setPlatformOrder(
							SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE,
							SHARE_MEDIA.QZONE,
							SHARE_MEDIA.QQ,
							SHARE_MEDIA.SINA,
							SHARE_MEDIA.TENCENT,
							SHARE_MEDIA.RENREN,
							SHARE_MEDIA.DOUBAN,
							SHARE_MEDIA.SMS);
			mController.openShare(RankingActivity.this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results back to the SSO handler registered for this request code, so an
		// authorization done in another app can complete. Request codes with no handler are
		// ignored.
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
