/*
 * Activity that lists the questions for one paper in two tabs, black (answerCorrect 0) and white
 * (1), each with its own cached list and page counter. Pages of pageSize entries are requested
 * through doGetDate. Each counter moves forward as soon as a request is sent, and rollBackPage
 * moves it back when the call fails or returns a status other than 100. Pull-down resets and
 * reloads the current tab, and pull-up fetches its next page. Responses are appended to the list
 * chosen by the callback's method value, and tapping a row opens QuestionActivity with the tab
 * type and question id.
 */
package com.pellaro.bw.mytestlibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.com.pellaro.bw_style.view.NoDataViewBW;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellaro.afterschoolpractice.utils.ToastUtil;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.QuestionEntity;
import com.pellaro.bw.mytestlibrary.adapter.QuestionAdapter;
import com.pellaro.bw.newui.CataLogAcitivty;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 题库列表
 */
public class QuestionBankActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	/**
	 * 黑题
	 */
	private RadioButton blackquestion;
	/**
	 * 白题单选按钮
	 */
	private RadioButton whitequestion;
	/**
	 * 左箭头布局
	 */
	private LinearLayout ll_title_left_arrow;
	/**
	 * Footer action that opens the CataLogAcitivty from the newui package, passing the current
	 * user ID.
	 */
	private LinearLayout ll_submit;
	/**
	 * 下拉刷新
	 */
	private PullToRefreshListView questionbank;
	/**
	 * 黑题数据集合
	 */
	private List<QuestionEntity> blackQuestion = new ArrayList<QuestionEntity>();
	/**
	 * 白题数据集合
	 */
	private List<QuestionEntity> whiteQuestion = new ArrayList<QuestionEntity>();
	/**
	 * 题库 适配器
	 */
	private QuestionAdapter questionAdapter;
	private ListView list;
	/**
	 * 黑题当前页数
	 */
	private int blackPage = 1;
	/**
	 * 白题当前页数
	 */
	private int whitePage = 1;
	/**
	 * 每页显示条数
	 */
	private int pageSize = 10;
	/**
	 * 正确类型 0表示黑题 1表示白题
	 */
	private int answerCorrect = 0;
	/**
	 * 当前用户id
	 */
	private String userID;
	/**
	 * 无数据
	 */
	private NoDataViewBW no_data;
	/**
	 * Paper whose questions are listed, read from the paperId extra; it is 0 when the extra is
	 * absent.
	 */
	private int paperId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_question_bank);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		MyApp app = (MyApp) getApplication();
		userID = app.getUserId_2();
		no_data = (NoDataViewBW) findViewById(R.id.no_data);
		paperId = getIntent().getIntExtra("paperId", 0);
		blackquestion = (RadioButton) findViewById(R.id.rb_black_questionbank);
		whitequestion = (RadioButton) findViewById(R.id.rb_white_questionbank);
		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		questionbank = (PullToRefreshListView) findViewById(R.id.lv_questionbank);
		// BOTH turns on pull-down (reload) and pull-up (next page) gestures.
		questionbank.setMode(PullToRefreshBase.Mode.BOTH);
		questionbank.setOnRefreshListener(this);
		list = questionbank.getRefreshableView();
		questionAdapter = new QuestionAdapter(this);
		questionAdapter.setList(blackQuestion);
		// 默认调用黑题接口
		doGetDate(userID, blackPage, pageSize, answerCorrect,paperId);
		// The counter moves forward right after the request, so it always names the next page to
		// fetch. For example, the first load asks for page 1 and leaves blackPage at 2.
		blackPage++;
		list.setAdapter(questionAdapter);
		list.setOnItemClickListener(this);
		blackquestion.setOnClickListener(this);
		whitequestion.setOnClickListener(this);
		ll_title_left_arrow.setOnClickListener(this);
		ll_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click first ends a running refresh animation.
		questionbank.onRefreshComplete();
		switch (v.getId()) {
		case R.id.ll_title_left_arrow:
			doBack(true);
			break;
		case R.id.ll_submit:
			putData.putString("userID", userID);
			goToPage(CataLogAcitivty.class, putData, false);
			break;
		case R.id.rb_black_questionbank:
			answerCorrect = 0;
			// The black tab is already loaded in initControl, so switching back to it only shows
			// the cached list or the empty-data view, with no new request.
			if (blackQuestion == null || blackQuestion.size() <= 0) {
				showView(1);
			} else {
				showView(2);
				questionAdapter.setList(blackQuestion);
				questionAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.rb_white_questionbank:
			answerCorrect = 1;
			// whitePage still at 1 means no white page has been kept: either it was never
			// requested or its first request was rolled back. In that case page 1 is requested
			// now; otherwise the cached white list is shown.
			if (whitePage == 1) {
				questionAdapter.setList(whiteQuestion);
				doGetDate(userID, whitePage, pageSize, answerCorrect,paperId);
				whitePage++;
			} else {
				if (whiteQuestion == null || whiteQuestion.size() <= 0) {
					showView(1);
				} else {
					showView(2);
					questionAdapter.setList(whiteQuestion);
					questionAdapter.notifyDataSetChanged();
				}
			}


			break;
		default:
			break;
		}
		questionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down clears the current tab's list before asking again for page 1, because
		// responses are appended to the list rather than replacing it.
		if (answerCorrect == 0) {
			blackPage = 1;
			blackQuestion.clear();
			doGetDate(userID, blackPage, pageSize, answerCorrect,paperId);
			blackPage++;
		} else {
			whitePage = 1;
			whiteQuestion.clear();
			doGetDate(userID, whitePage, pageSize, answerCorrect,paperId);
			whitePage++;
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Pull-up requests the page the counter points to, then moves the counter on. For example,
		// with blackPage at 3 it fetches page 3 and leaves 4; a failure moves it back to 3, so the
		// next pull retries the same page.
		if (answerCorrect == 0) {
			doGetDate(userID, blackPage, pageSize, answerCorrect,paperId);
			blackPage++;
		} else {
			doGetDate(userID, whitePage, pageSize, answerCorrect,paperId);
			whitePage++;
		}
	}

	private void showView(int type) {
		switch (type) {
		case 2:
			questionbank.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			break;
		case 1:
			questionbank.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 网络访问数据
	 * 
	 * @param userId
	 * @param page
	 * @param pageSize
	 * @param answerCorrect
	 * @param paperId
	 */
	protected void doGetDate(String userId, int page, int pageSize,
			int answerCorrect,int paperId) {
		CallService.getQuestionData(this, baseHanlder, userId, page, pageSize,
				answerCorrect,paperId);
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		questionbank.onRefreshComplete();
		try {
			// The response text is turned into bytes and decoded again as UTF-8. If the encoding
			// is unsupported, only the stack trace is printed and the original text is kept.
			data = new String(data.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (status == 100) {
			Type type = new TypeToken<List<QuestionEntity>>() {
			}.getType();
			Gson gson = new Gson();
			// 用fastjson解析服务器端返回的数据
			List<QuestionEntity> listData = JSONObject.parseArray(data,QuestionEntity.class);

			// The method value, parsed as an integer, picks the target list: 0 goes to black and
			// anything else to white. A non-numeric value makes Integer.parseInt throw. Rows are
			// added even when that tab is not showing, but the adapter is only pointed at a list
			// that matches answerCorrect.
			if (Integer.parseInt(method) == 0) {
				if (listData != null && listData.size() > 0) {
					showView(2);
					blackQuestion.addAll(listData);
					if (answerCorrect == 0) {
						questionAdapter.setList(blackQuestion);
					}
				} else {
					// An empty page shows the empty-data view only when nothing has been loaded
					// for that tab yet, so reaching the end of a filled list keeps the list
					// visible.
					if (blackQuestion.size() <= 0) {
						showView(1);
					}
				}
			} else {
				if (listData != null && listData.size() > 0) {
					showView(2);
					whiteQuestion.addAll(listData);
					if (answerCorrect != 0) {
						questionAdapter.setList(whiteQuestion);
					}
				} else {
					if (whiteQuestion.size() <= 0) {
						showView(1);
					}
				}
			}
			questionAdapter.notifyDataSetChanged();
		} else {
			// A status other than 100 undoes the page advance made when the request was sent.
			rollBackPage(method);
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		ToastUtil.show(this, "连接失败,请检查网络是否正常", 0);
		questionbank.onRefreshComplete();
		rollBackPage(method);
	}

	/**
	 * Uses the same method-to-tab rule as successCallBack: 0 decrements blackPage and anything
	 * else decrements whitePage.
	 */
	private void rollBackPage(String method) {
		if (Integer.parseInt(method) == 0) {
			blackPage--;
		} else {
			whitePage--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		QuestionEntity questionEntity = null;

		if (answerCorrect == 0) {
			// Positions from the refreshable list are one higher than list indexes, so position 1
			// maps to the first question of the current tab.
			questionEntity = blackQuestion.get(arg2 - 1);
		} else {
			questionEntity = whiteQuestion.get(arg2 - 1);
		}

		putData.putInt("type", answerCorrect);
		putData.putString("tid", questionEntity.getId());
		goToPage(QuestionActivity.class, putData, false);
	}
}
