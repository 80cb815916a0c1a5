/*
 * Shows two leaderboards, one for answered questions ("test") and one for vocabulary ("word"),
 * plus the user's own count and rank on each. Setup requests both personal summaries. Each summary
 * reply in doData stores that board's count, rank and range, then requests the board's next list
 * page, and list replies append to titleRank or wordRank. The radio buttons point curRank, the
 * list the adapter reads, and the cur* summary fields at one board, while pull-up refresh asks for
 * the next page of the board named by type. Network success or failure sets hasNet, which decides
 * what a tab switch shows.
 */
package com.pellaro.bw.person.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.base.activity.BaseFragment;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.WordRank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人排名
 */
public class RankingActivity extends BaseFragment implements OnClickListener,
		OnRefreshListener<ListView> {

	private LinearLayout ll_back, ll_share, ll_myinfo;
	private TextView tv_my_exercisenum_text, tv_myranking_num,
			tv_word_exercise, tv_myranking_text;
	private RadioButton rb_word, rb_exercise;
	private PullToRefreshListView lv_ranking;
	private ListView lv_rank;
	private MyApp myApp;
	/**
	 * wordRank and titleRank collect the pages of the vocabulary and question boards. curRank
	 * points at one of them, and the adapter calls size() on it, so it is assigned before
	 * setAdapter.
	 */
	private List<WordRank> wordRank, titleRank;
	private Context context;
	private AdapterMy myAdaMy;
	/**
	 * Names the board that onRefresh pages and the no-internet retry requests: "test" for
	 * questions, "word" for vocabulary.
	 */
	public String type = "test";
	private List<WordRank> curRank;
	/**
	 * Suffix 1 holds the question board's count, rank text and ranking range, and suffix 2 holds
	 * the vocabulary board's. The cur* copies are what the header text and row highlighting use.
	 */
	private String curStrRank, curwordNum, rank1, wordNum1, rank2, wordNum2;
	private int curTotal, total1, total2;
	private NoDataViewBW no_data;
	private NoInternetView noInternet;
	/**
	 * Next page to request for each board; both start at 1 and advance by one for each page doData
	 * accepts.
	 */
	private int wordPage = 1, titlePage = 1, pageSize = 10;
	/**
	 * disabled locks pull-to-load for the question board and disable locks it for the vocabulary
	 * board. Each is set once a reply's page number falls behind the expected page, and tab
	 * switches reapply them.
	 */
	private boolean disabled = false, disable = false;
	private String rankType = null;
	/**
	 * True after any successful reply and false after any failure; tab clicks check it to choose
	 * between content and the no-internet view.
	 */
	private boolean hasNet = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_ranking, container, false);
	}

	@Override
	public void initControl() {
		myApp = (MyApp) getActivity().getApplication();
		wordRank = new ArrayList<WordRank>();
		titleRank = new ArrayList<WordRank>();
		context = getActivity();
		// rankType picks the initial board: "questions" keeps type as "test", and "words" sets it
		// to "word". It is compared with equals below, so the argument has to be present.
		rankType = getArguments().getString("rankType");
		ll_myinfo = (LinearLayout) getView().findViewById(R.id.ll_myinfo);
		no_data = (NoDataViewBW) getView().findViewById(R.id.no_data);
		tv_word_exercise = (TextView) getView().findViewById(
				R.id.tv_word_exercise);
		tv_myranking_text = (TextView) getView().findViewById(
				R.id.tv_myranking_text);
		tv_my_exercisenum_text = (TextView) getView().findViewById(
				R.id.tv_my_exercisenum_text);
		lv_ranking = (PullToRefreshListView) getView().findViewById(
				R.id.lv_ranking);
		lv_ranking.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Only a pull from the list end triggers onRefresh, which loads the next page instead of
		// reloading.
		lv_ranking.setMode(Mode.PULL_FROM_END);
		lv_ranking.setOnRefreshListener(this);
		lv_rank = lv_ranking.getRefreshableView();
		tv_myranking_num = (TextView) getView()
				.findViewById(R.id.tv_myranking_num);
		rb_word = (RadioButton) getView().findViewById(R.id.rb_word);
		rb_exercise = (RadioButton) getView().findViewById(R.id.rb_exercise);
		rb_exercise.setOnClickListener(this);
		rb_word.setOnClickListener(this);
		// Both personal summaries are requested at once. Each reply then requests its board's list
		// page, so both lists fill before any tab switch.
		CallService.getMyWordRank(getActivity(), myApp.getUserId_2(),
				baseHanlder, "test", true);
		CallService.getMyWordRank(getActivity(), myApp.getUserId_2(),
				baseHanlder, "word", false);
		// curRank starts on the vocabulary list. doData points it at titleRank when rankType is
		// "questions" and a question page arrives.
		curRank = wordRank;
		myAdaMy = new AdapterMy();
		lv_rank.setAdapter(myAdaMy);
		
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
		noInternet = (NoInternetView) getView().findViewById(R.id.no_intent);
		// Retry repeats the personal-summary request for the current board, and that reply then
		// triggers the list page request.
		noInternet.setRefresh(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("test")) {
					CallService.getMyWordRank(getActivity(),
							myApp.getUserId_2(), baseHanlder, "test", true);
				} else {
					CallService.getMyWordRank(getActivity(),
							myApp.getUserId_2(), baseHanlder, "word", false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reapplies this board's paging lock and points the adapter at titleRank. With hasNet and
		// cached rows it shows the list; with hasNet and no rows it requests page 0 and shows the
		// empty view; without hasNet it shows the no-internet view.
		case R.id.rb_exercise:// 答题量
			if (disabled) {
				lv_ranking.setMode(Mode.DISABLED);
			} else {
				lv_ranking.setMode(Mode.PULL_FROM_END);
			}
			type = "test";
			curRank = titleRank;
			myAdaMy.notifyDataSetChanged();
			if (hasNet) {
				if (curRank != null && curRank.size() > 0) {
					showView(2);
				} else {
					CallService.getWordRank(getActivity(), myApp.getUserId_2(),
							baseHanlder, type, pageSize, 0, true);
					showView(1);
				}
			} else {
				lv_ranking.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				noInternet.setVisibility(View.VISIBLE);
			}
			tv_word_exercise.setText("答题量");
			tv_myranking_text.setText("我的排名：");
			curwordNum = wordNum1;
			curStrRank = rank1;
			curTotal = total1;
			if (curwordNum == null) {
				tv_my_exercisenum_text.setText("我的题量：0");
			} else {
				tv_my_exercisenum_text.setText("我的题量：" + curwordNum);
			}
			// A rank beyond the ranking range is shown as the range plus a suffix: rank "57" with
			// curTotal 50 shows "50名以后". An empty rank skips parsing and shows as empty text, and
			// a null rank shows "0".
			if (curStrRank != null && !"".equals(curStrRank)
					&& Integer.parseInt(curStrRank) > curTotal) {
				tv_myranking_num.setText(curTotal + "名以后");
			} else if (curStrRank != null) {
				tv_myranking_num.setText(curStrRank);
			} else {
				tv_myranking_num.setText("0");
			}
			break;
		// Same steps as the question branch, using wordRank, disable and the suffix-2 summary.
		case R.id.rb_word:// 词汇量
			curwordNum = wordNum2;
			curStrRank = rank2;
			curTotal = total2;
			tv_word_exercise.setText("词汇量");
			tv_myranking_text.setText("我的排名：");
			if (disable) {
				lv_ranking.setMode(Mode.DISABLED);
			} else {
				lv_ranking.setMode(Mode.PULL_FROM_END);
			}
			type = "word";
			curRank = wordRank;
			myAdaMy.notifyDataSetChanged();
			if (hasNet) {
				if (curRank != null && curRank.size() > 0) {
					showView(2);
				} else {
					CallService.getWordRank(getActivity(), myApp.getUserId_2(),
							baseHanlder, type, pageSize, 0, true);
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
			if (curStrRank != null && !"".equals(curStrRank)
					&& Integer.parseInt(curStrRank) > curTotal) {
				tv_myranking_num.setText(curTotal + "名以后");
			} else if (curStrRank != null) {
				tv_myranking_num.setText(curStrRank);
			} else if (curStrRank == null) {
				tv_myranking_num.setText("0");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Ends any pull in progress before the reply is handled, and marks the network as
		// available so tab switches show content.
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
		// Only an error text containing "对不起" also hides the personal summary panel; other
		// failures leave it visible.
		if (error.contains("对不起")) {
			ll_myinfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 1 shows the empty view in place of the list, 2 shows the list, and any other value changes
	 * nothing.
	 */
	private void showView(int type) {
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
	 * Only status 100 is parsed, and it is routed by the reply's method name. Status 103 shows an
	 * error toast, and any other status is ignored.
	 */
	public void doData(String method, int status, String data) {
		switch (status) {
		case 100: {
			int pageNo;
			if (method.equals("myclasstest")) {// 答题量排名
				// A body of "" or "[]" means no rows, so the empty view is shown and the page
				// counter stays unchanged.
				if (!"".equals(data) && !"[]".equals(data)) {
					showView(2);
					try {
						JSONObject jsonObject = new JSONObject(data);
						String records1 = jsonObject.getString("records");
						pageNo = jsonObject.getInt("pageNo");
						// A page is accepted only if pageNo is at least titlePage. With titlePage
						// 1, a reply with pageNo 1 is appended and titlePage becomes 2. A later
						// reply still at pageNo 1 gives 2-1=1, which is not below 1, so paging is
						// locked instead.
						if (titlePage - pageNo < 1) {
							titleRank.addAll(JSON.parseArray(records1,
									WordRank.class));
							// The adapter is switched to this list only when questions is the
							// initial board; otherwise the rows wait until the tab is clicked.
							if (rankType.equals("questions")) {
								curRank = titleRank;
								myAdaMy.notifyDataSetChanged();
							}
							titlePage++;
						} else {
							disabled = true;
							lv_ranking.setMode(Mode.DISABLED);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showView(1);
				}
			} else if (method.equals("myclassword")) {// 词汇量排名
				if (!"".equals(data) && !"[]".equals(data)) {
					showView(2);
					try {
						JSONObject jsonObject = new JSONObject(data);
						String records2 = jsonObject.getString("records");
						pageNo = jsonObject.getInt("pageNo");
						if (wordPage - pageNo < 1) {
							wordRank.addAll(JSON.parseArray(records2,
									WordRank.class));
							if (rankType.equals("words")) {
								curRank = wordRank;
								myAdaMy.notifyDataSetChanged();
							}
							wordPage++;
						} else {
							disable = true;
							lv_ranking.setMode(Mode.DISABLED);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showView(1);
				}
			} else if (method.equals("myInfotest")) {// 答题量个人信息
				// Sentinels are set first, so a reply missing a key leaves -1 and empty text
				// instead of the previous summary.
				total1 = -1;
				rank1 = "";
				wordNum1 = "";
				try {
					JSONObject jsonObject = new JSONObject(data);
					wordNum1 = jsonObject.getString("num");
					rank1 = jsonObject.getString("rank");
					total1 = jsonObject.getInt("rankRangeNum");
					if (rankType.equals("questions")) {
						curwordNum = wordNum1;
						curStrRank = rank1;
						curTotal = total1;
					}
					// Runs only after all three keys parse, and passes titlePage so the list fetch
					// asks for the next unloaded page.
					CallService.getWordRank(getActivity(), myApp.getUserId_2(),
							baseHanlder, "test", pageSize, titlePage, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (rankType.equals("questions")) {
					tv_my_exercisenum_text.setText("我的题量: " + curwordNum);
					// This expects rank to be numeric text. A missing rank or the empty sentinel
					// left by a failed parse is shown as is.
					if (curStrRank != null && !"".equals(curStrRank)
							&& Integer.parseInt(curStrRank) > curTotal) {
						tv_myranking_num.setText(curTotal + "名以后");
					} else {
						tv_myranking_num.setText(curStrRank);
					}
				}
			} else if (method.equals("myInfoword")) {// 词汇量个人信息
				total2 = -1;
				rank2 = "";
				wordNum2 = "";
				try {
					JSONObject jsonObject = new JSONObject(data);
					wordNum2 = jsonObject.getString("num");
					rank2 = jsonObject.getString("rank");
					total2 = jsonObject.getInt("rankRangeNum");
					if (rankType.equals("words")) {
						curwordNum = wordNum2;
						curStrRank = rank2;
						curTotal = total2;
					}
					CallService.getWordRank(getActivity(), myApp.getUserId_2(),
							baseHanlder, "word", pageSize, wordPage, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (rankType.equals("words")) {
					tv_my_exercisenum_text.setText("我的词量: " + curwordNum);
					if (curStrRank != null && !"".equals(curStrRank)
							&& Integer.parseInt(curStrRank) > curTotal) {
						tv_myranking_num.setText(curTotal + "名以后");
					} else {
						tv_myranking_num.setText(curStrRank);
					}
				}
			}
		}
			break;
		case 103:
			Toast.makeText(context, "个人排名信息数据有误!", 0).show();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		int page = -1;
		// Uses the current board's page counter; page stays -1 only if type holds neither value.
		if (type.equals("test")) {
			page = titlePage;
		} else if (type.equals("word")) {
			page = wordPage;
		}
		CallService.getWordRank(getActivity(), myApp.getUserId_2(),
				baseHanlder, type, pageSize, page, true);
	}

	/**
	 * Reads whichever list curRank points at, so boards are swapped by repointing curRank and
	 * calling notifyDataSetChanged.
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a fresh row gets a new Holder stored as its tag, and a reused row
			// reads the Holder back from its tag.
			Holder holder = null;
			if (null == convertView) {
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
			// The row whose index equals rank minus one is coloured blue_light and the others
			// gray, so rank "3" highlights position 2. Colours are set on every bind because
			// recycled rows keep their last colour. With a null or empty rank, no colour is set.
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
			// Concatenating "" turns the value into a String before setText.
			holder.vocabulary.setText(wordRankList.getNum() + "");
			return convertView;
		}

	}

	private class Holder {
		TextView iD_number, ranking, name, vocabulary;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据来源，选择相应Radio
	 */
	private void SetRadioByType() {
		// Does nothing for a null or empty rankType. Otherwise it clicks the matching radio
		// button, so onClick runs the full tab switch.
		if (rankType == null || "".equals(rankType))
			return;
		if ("words".equals(rankType)) {
			rb_word.performClick();
		} else if ("questions".equals(rankType)) {
			rb_exercise.performClick();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ShareContent; any other host fails here with a
		// ClassCastException that names the activity.
		try {
			shareContent = (ShareContent) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ " must implement shareContent");
		}
	}

	/**
	 * Callback the host activity implements to receive text to share.
	 */
	public interface ShareContent {
		public void doShare(String shareContent);
	}

	ShareContent shareContent;
}
