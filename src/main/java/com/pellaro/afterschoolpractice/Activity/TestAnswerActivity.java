/*
 * Runs one part of an exercise as swipeable pages, one per question, in a ViewPager whose adapter
 * receives this activity as its host. The question lists, answers and per-section time totals come
 * from the shared ExerciseApplication. Answers are written straight into each question's request
 * object, and the application is flagged whenever one changes. getView picks a page view from the
 * question type and request type. Page changes drive audio loading, the title and counter, and a
 * per-section clock whose seconds are kept in timeMap. A drag past the final page opens the next
 * part after three seconds, or the answer card when no part is left.
 */
package com.pellaro.afterschoolpractice.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.adapter.Answeradapter;
import com.pellaro.afterschoolpractice.adapter.Filladapter;
import com.pellaro.afterschoolpractice.adapter.Matchingadapter;
import com.pellaro.afterschoolpractice.adapter.Pageadapter;
import com.pellaro.afterschoolpractice.entity.Choice;
import com.pellaro.afterschoolpractice.entity.ExerciseEntity;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TestPartVO;
import com.pellaro.afterschoolpractice.entity.TestRequest;
import com.pellaro.afterschoolpractice.services.CallService;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;
import com.pellaro.afterschoolpractice.utils.ToastUtil;
import com.pellaro.afterschoolpractice.view.AnswerDescriptionView;
import com.pellaro.afterschoolpractice.view.CompositionView;
import com.pellaro.afterschoolpractice.view.ListenSingSelectGroupBottomView;
import com.pellaro.afterschoolpractice.view.ListenSingSelectGroupView;
import com.pellaro.afterschoolpractice.view.ListenSingSelectView;
import com.pellaro.afterschoolpractice.view.MatchingView;
import com.pellaro.afterschoolpractice.view.MediaPlayerUtil;
import com.pellaro.afterschoolpractice.view.TestFillView;
import com.pellaro.afterschoolpractice.view.WritingView;
import com.pellaro.afterschoolpractice.view.mySoundPlayerView;
import com.pellaro.base.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  答题页面
 *
 */
public class TestAnswerActivity extends BaseActivity implements View.OnClickListener, TextWatcher, Pageadapter.QuestionPageHost {

	/** 当前第几道题 **/
	private int item = 0;
	private ViewPager viewpager;
	private Pageadapter pageadapter;
	private LinearLayout ll_title_left_arrow;

	/** 当前播放录音的url **/
	private String currentUrl = " ";

	// 模块名称
	private TextView tv_title;
	// 题目序号/总数
	private TextView tv_count;
	/**
	 * Part of the first question in questionListpart, set once in initControl; its total and name
	 * feed the counter and title on every page.
	 */
	private TestPartVO testPartVO;
	/**
	 * True until getView builds its first page; only that page gets its audio from getView, and
	 * later pages get theirs from onPageSelected.
	 */
	private boolean first = true;
	/**
	 * One slot per question in this part, filled with null in initControl; the loops that pause
	 * audio or resize headers skip null slots through their instanceof checks.
	 */
	private ArrayList<View> viewlist;

	private ImageView img_card;
	/**
	 * The question on screen. The answer handlers, onTextChanged, saveTime and the audio loaders
	 * all read this field, not the question a page was built for.
	 */
	private Questions currentQuestions; // 当前题目

	private List<Questions> questionListpart; // 当前题目列表

	/**
	 * Seconds counted for the current section; the timer thread increments it and the chronometer
	 * handler shows it on the main thread.
	 */
	private long time = 0;
	private int part;
	/**
	 * Taken from the application object and keyed by partslocation and section name joined by an
	 * underscore, as in "2_Listening".
	 */
	private Map<String, Long> timeMap;
	private ExerciseEntity exerciseEntity;
	private ImageView quesTime;
	private TextView chron_ques_time;
	private RelativeLayout rl_quese_time;
	/**
	 * Pause dialog for the clock; it ignores outside touches and every key, so only its button
	 * closes it and restarts counting.
	 */
	private Dialog dlg1;
	private TextView tv_msg;
	private TextView dialog_viewss;
	/**
	 * Cancelled and set to null whenever counting stops, so null means the clock is paused or not
	 * yet started.
	 */
	private Timer mTimer;
	/**
	 * Mode from the application's start value; 1 makes setTVTitle build the title with
	 * StringUtils.getPart, and other values use the part name alone.
	 */
	private int homework;
	private ExerciseApplication testExerciseApplication;

	/**
	 * Reads the part index and start page from the intent; part defaults to -1 when absent. The
	 * 80% screen sizes and the first header height are set before super.onCreate, so they hold
	 * values before the base class runs its own setup. That header height is a fifth of the 80%
	 * height, for example 307 px on a 1920 px screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.khlx_activity_question_common_scroll);
		testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
		exerciseEntity = testExerciseApplication.getExerciseEntity();
		part = getIntent().getIntExtra("part", -1);
		item = getIntent().getIntExtra("item", 0);
		homework = testExerciseApplication.getStart();
		height = (int) (getScreenHeight()*0.8);
		width = (int) (getScreenWidth()*0.8);
		sh = height/5;
		super.onCreate(savedInstanceState);
	}

	/**
	 * @功能 初始化控件
	 */
	@Override
	public void initControl() {
		// Picks this part's question list by the part index, so part must be a valid index by this
		// point.
		questionListpart = testExerciseApplication.getQuestionListpart().get(part);
		timeMap = testExerciseApplication.getTimeMap();

		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);

		img_card = (ImageView) findViewById(R.id.img_card);
		chron_ques_time = (TextView) findViewById(R.id.chron_ques_time);
		quesTime = (ImageView) findViewById(R.id.iv_ques_time);
		rl_quese_time = (RelativeLayout) findViewById(R.id.rl_quese_time);
		dialog_viewss = (TextView) findViewById(R.id.dialog_views);
		dialog_viewss.setVisibility(View.VISIBLE);	
		rl_quese_time.setVisibility(View.VISIBLE);
		img_card.setVisibility(View.VISIBLE);
		img_card.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_count = (TextView) findViewById(R.id.tv_count);

		// Pause dialog layout; the dialog shows how far the learner has got, and its button
		// resumes counting.
		LinearLayout lin = (LinearLayout) getLayoutInflater().inflate(R.layout.khlx_dialog_ques_time, null);

		dlg1 = new Dialog(this, R.style.khlx_dialog_style);
		dlg1.setCanceledOnTouchOutside(false);
		dlg1.setContentView(lin);
		dlg1.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 拦截所有按键，对话框不能通过按键关闭（模态框）
				return true;
			}
		});
		Button btn_ques_time = (Button) lin.findViewById(R.id.btn_ques_time);
		tv_msg = (TextView) lin.findViewById(R.id.tv_msg);

		// Pausing swaps the clock icon, shows the modal dialog with the current question's shown
		// number and cancels the timer, so time stops while the dialog is up.
		rl_quese_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_msg.setText("你已做到" + currentQuestions.getShowlocation() + "题");
				quesTime.setImageDrawable(getResources().getDrawable(R.drawable.khlx_icon_time_off));
				dlg1.show();
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
			}
		});
		// Resuming starts a fresh timer that first fires after one second and then every second.
		// time keeps its value, so counting continues from where it stopped.
		btn_ques_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg1.dismiss();
				quesTime.setImageDrawable(getResources().getDrawable(R.drawable.khlx_icon_time_on));
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Runs on the timer's own thread; the empty message hands the redraw to
						// the chronometer handler on the main thread, since views may only be
						// touched there.
						time++;
						Message message = new Message();
						chronometer.sendMessage(message);
					}
				}, 1000, 1000);
			}
		});

		// The first question of the part fixes testPartVO, the description view's section title
		// and the clock's starting section, even when the intent opens a later page.
		Questions questions = questionListpart.get(0);
		currentQuestions = questions;
		testPartVO = (TestPartVO) exerciseEntity.getParts().get(questions.getPartslocation());
		viewlist = new ArrayList<View>();
		// The slot count comes from questionListpart's size, not from the part's total.
		initViewlist(testPartVO.getTotalNum());
		answerDescriptionView = new AnswerDescriptionView(this);
		answerDescriptionView.setSectionTitle(questions.getSectionName());
		pageadapter = new Pageadapter(viewlist, this, questionListpart);
		viewpager.setAdapter(pageadapter);
		//设置页面切换监听
		viewpager.setOnPageChangeListener(new GuidePageChangeListener());
		setChronometerTime(questions);
		// Jumps to the requested page. The reflection below then swaps in FixedSpeedScroller, so
		// later page slides, from a swipe or from setCurrentItem, last mDuration milliseconds.
		viewpager.setCurrentItem(item);
		Interpolator sInterpolator = new DecelerateInterpolator();
		try {
			// mScroller is a private ViewPager field, so it is replaced by reflection; if the
			// field is missing or cannot be set, the exception is dropped and the default scroller
			// stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller( viewpager.getContext(), sInterpolator);
			mScroller.set(viewpager, scroller);
	} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
	}
	@SuppressWarnings("deprecation")
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	// Resets the shared header height to a fifth of the full screen height, for example 384 px on
	// a 1920 px screen, replacing the value set in onCreate.
	sh = dm.heightPixels / 5;
	// Counter before title: setTVTitle hides the counter on intro pages after setCurrentnumText
	// has shown it, so swapping these two calls would leave it visible there.
	setCurrentnumText(currentQuestions.getShowlocation());
	setTVTitle();
	
}

/**
 * Stops every clip before opening the answer card, so audio does not keep playing behind it.
 */
public void answerCardView() {
	pauseAll();
	goToPage(CardActivity.class, null, false);
}

/**
 * Type 9 is a section intro. Otherwise request type 1 is a listening choice, grouped when
 * fatherlocation is not -1. Type 2 is a grouped composition or a standalone fill-in, 3 is
 * matching, and 4 is a typed answer; any other request type yields null. Only the first call loads
 * audio, and every call reapplies the shared header height to all pages.
 */
public View getView(Questions questions) {
	View v = null;
	if (questions.getType() == 9) {
		v = getAnswerDescriptionView(questions);
	} else {
		TestRequest testRequest = questions.getTestRequest();
		int rqtype = testRequest.getRqType();
		if (rqtype == 1) {
			if (questions.getFatherlocation() != -1) {
				v = getListenSingSelectGroupView(questions);
			} else {
				v = getListenSingSelectView(questions);
			}
		} else if (rqtype == 2) {
			if (questions.getFatherlocation() != -1) {
				v = getCompositionView(questions);
			} else {
				v = getTestFillView(questions);
			}
		} else if (rqtype == 3) {
			v = getMatchingView(questions);
		} else if (rqtype == 4) {
			v = getEssayView(questions);
		}
	}

	if (first) {
		loadingVoice(v);
	}
	first = false;
	setLayoutParamsAll();
	return v;
}

/**
 * Standalone listening choice: the stem is numbered with serNo, its audio file is found in the
 * stem text by TestUtils.findWord, and the options come from Answeradapter.
 */
public ListenSingSelectView getListenSingSelectView(final Questions questions) {
	ListenSingSelectView listenSingSelectView = new ListenSingSelectView(this);
	String testChoice = questions.getTestRequest().getRequest().getTestChoice();
	if (!StringUtils.isNullOrEmpty(testChoice)) {
		Integer serNo=questions.getTestRequest().getSerNo();
		listenSingSelectView.setimuContent(serNo+ ". "+testChoice);
	}
	// 设置标题语音
	listenSingSelectView.setmVidio(TestUtils.findWord(questions.getTestRequest().getRequest()
			.getTestChoice()));
	Answeradapter answeradapter = new Answeradapter(this, questions.getTestRequest().getRequest(),
			true);
	listenSingSelectView.setAdapter(answeradapter);

	listenSingSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A tap sets a 260 ms slide for the automatic advance and flags the exercise as
			// answered. Single choice stores the tapped label and moves to the page after
			// currentQuestions' list position. Multiple choice toggles the label and stays on the
			// page.
			mDuration = 260;
			setAnswer();
			Choice choice = (Choice) view.getTag(R.string.data_key);
			String answer = currentQuestions.getTestRequest().getRequest().getAnswer();
			if (currentQuestions.getTestRequest().getRequest().getTestChoiceType() != 1) {// 单选
				currentQuestions.getTestRequest().getRequest().setAnswer(choice.getTruelabel());
				((Answeradapter) parent.getAdapter()).notifyDataSetChanged();
				viewpager.setCurrentItem(currentQuestions.getListlocation() + 1);
			} else {// 多选
				currentQuestions.getTestRequest().getRequest()
						.setAnswer(multipleChoice(answer, choice.getTruelabel()));
				((Answeradapter) parent.getAdapter()).notifyDataSetChanged();
			}
		}
	});
	return listenSingSelectView;
}

/**
 * Toggles one label in the answer and returns the labels left, in A to O order, dropping any other
 * text. Example: answer "CA" plus tap "B" gives "CAB", rebuilt as "ABC". Tapping "A" on "ABC"
 * removes every "A" and gives "BC". A null answer gives just the tapped label.
 */
private String multipleChoice(String answer, String truelabel) {
	String[] labels = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O" };
	String newAnswer = "";

	if (answer != null && answer.contains(truelabel)) {
		answer = answer.replace(truelabel, "");
	} else if (answer != null) {
		answer += truelabel;
	} else {
		answer = truelabel;
	}
	if (answer != null) {
		for (String string : labels) {
			if (answer.contains(string)) {
				newAnswer += string;
			}
		}
		return newAnswer;
	} else {
		return newAnswer;
	}

}

/**
 * Grouped listening choice: a resizable header holds the group text and its audio, and a bottom
 * view holds this question's numbered stem and its options.
 */
public ListenSingSelectGroupView getListenSingSelectGroupView(final Questions questions) {
	final ListenSingSelectGroupView listenSingSelectGroupView = new ListenSingSelectGroupView(this);
	// 设置标题语音滑动
	final GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap on a collapsed header, height 0, opens it to 20% of the screen height; taps on
			// an open header change nothing. curY is shared by all pages, not kept per page.
			if (curY == 0) {
				curY = (int) (getScreenHeight() * 0.2);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (curY));
				listenSingSelectGroupView.setLayoutParams(lp);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 上滑时dH为正数
			dH = (int) distanceY;
			// 变化区域高度
			curY += dH;
			// Clamped from 0 up to the 80% screen height. Example with height 1536: curY 1500 and
			// an upward drag of 60 gives 1560, cut to 1536. A downward drag past 0 stops at 0,
			// which collapses the header.
			if (curY >= height) {
				curY = height;
			}
			if (curY <= 0) {
				curY = 0;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (curY));
			listenSingSelectGroupView.setLayoutParams(lp);
			// Stored in the shared height, so the next setLayoutParamsAll gives every other page
			// the same header size.
			sh = curY;
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	});
	// 设置标题语音滑动
	listenSingSelectGroupView.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch on the header goes through the detector, whose result decides whether
			// the header consumes the event.
			return gd.onTouchEvent(event);
		}
	});

	TestRequest testRequest = questions.getTestRequest();
	// 播放音频
	listenSingSelectGroupView
			.setmVidio(TestUtils.findWord(testRequest
					.getGroupName()));

	String groupName = testRequest.getGroupName();
	listenSingSelectGroupView.setTextView(Html.fromHtml(groupName));
	ListenSingSelectGroupBottomView listenSingSelectGroupBottomView = new ListenSingSelectGroupBottomView(
			this);
	String testChoice = questions.getTestRequest().getRequest().getTestChoice();
	Integer serNo = questions.getTestRequest().getSerNo();
	// The stem line is shown when there is stem text or a serial number; with a number but no
	// text, a blank line stands in as the stem.
	if (!StringUtils.isNullOrEmpty(testChoice)|| serNo!=null) {
		if(StringUtils.isNullOrEmpty(testChoice)){
			testChoice="_________";
		}
		listenSingSelectGroupBottomView.settestchoiceText(serNo+ ". "+testChoice);
	}
	// 设置 选择
	Answeradapter answeradapter = new Answeradapter(this, testRequest.getRequest(), true);
	listenSingSelectGroupBottomView.setAdapter(answeradapter);
	listenSingSelectGroupView.setView(listenSingSelectGroupBottomView);
	listenSingSelectGroupBottomView.scrollBy(0, 0);

	

	// Same answering rules as the standalone choice page, with the list refreshed through
	// BaseAdapter.
	listenSingSelectGroupBottomView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mDuration = 260;
			setAnswer();
			Choice choice = (Choice) view.getTag(R.string.data_key);
			String answer = currentQuestions.getTestRequest().getRequest().getAnswer();
			if (currentQuestions.getTestRequest().getRequest().getTestChoiceType() != 1) {// 单选
				currentQuestions.getTestRequest().getRequest().setAnswer(choice.getTruelabel());
				BaseAdapter adapter = (BaseAdapter)parent.getAdapter(); 
				adapter.notifyDataSetChanged();  
				viewpager.setCurrentItem(currentQuestions.getListlocation() + 1);
			} else {// 多选
				currentQuestions.getTestRequest().getRequest().setAnswer(multipleChoice(answer, choice.getTruelabel()));
				BaseAdapter adapter = (BaseAdapter)parent.getAdapter(); 
				adapter.notifyDataSetChanged(); 
			}
		}
	});

	return listenSingSelectGroupView;
}

/**
 * Header shows the group text with its audio, or, when fatherlocation is -1, the fill text
 * numbered by shown position. Below it, a MatchingView shows the question through Filladapter.
 */
public CompositionView getCompositionView(Questions questions) {
	final CompositionView compositionViewe = new CompositionView(this);
	// 设置文本滑动
	final GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Same resize rules as the grouped listening header, using the same shared curY and
			// sh.
			if (curY == 0) {
				curY = (int) (getScreenHeight() * 0.2);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (curY));
				compositionViewe.setLayoutParams(lp);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 上滑时dH为正数
			dH = (int) distanceY;
			// 变化区域高度
			curY += dH;
			if (curY >= height) {
				curY = height;
			}
			if (curY <= 0) {
				curY = 0;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (curY));
			compositionViewe.setLayoutParams(lp);
			sh = curY;
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	});
	// 设置标题滑动
	compositionViewe.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gd.onTouchEvent(event);
		}
	});

	TestRequest testRequest = questions.getTestRequest();

	if (questions.getFatherlocation() == -1) {
		String showData = testRequest.getRequest().getTestFill();
		compositionViewe.setWebView(questions.getShowlocation() + ". " + showData);
	} else {
		String showData = testRequest.getGroupName();
		String url = TestUtils.findWord(testRequest.getGroupName());
		compositionViewe.setmVidio(url);
		compositionViewe.setWebView(showData);
	}
	MatchingView matchingView = new MatchingView(this);
	Filladapter matchingadapter = new Filladapter(this, questions, true);
	matchingView.setAdapter(matchingadapter);
	compositionViewe.setView(matchingView);
	return compositionViewe;
}

/**
 * Fill-in page with no resizable header; standalone text is numbered with serNo, and grouped text
 * also sets audio from the group text.
 */
public TestFillView getTestFillView(Questions questions) {
	TestFillView testFillView = new TestFillView(this);
	TestRequest testRequest = questions.getTestRequest();

	if (questions.getFatherlocation() == -1) {
		Integer serNo = questions.getTestRequest().getSerNo();
		String showData = testRequest.getRequest().getTestFill();
		testFillView.setWebView(serNo+ ". " + showData);
	} else {
		String showData = testRequest.getGroupName();
		String url = TestUtils.findWord(testRequest.getGroupName());
		testFillView.setmVidio(url);
		testFillView.setWebView(showData);
	}

	Filladapter matchingadapter = new Filladapter(this, questions, true);
	testFillView.setAdapter(matchingadapter);
	return testFillView;
}

/**
 * Typed-answer page: a resizable header with the question or group text and audio, plus a
 * WritingView whose input feeds onTextChanged.
 */
public CompositionView getEssayView(Questions questions) {
	final CompositionView compositionViewe = new CompositionView(this);
	// 设置文本滑动
	final GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (curY == 0) {
				curY = (int) (getScreenHeight() * 0.2);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (curY));
				compositionViewe.setLayoutParams(lp);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 上滑时dH为正数
			dH = (int) distanceY;
			// 变化区域高度
			curY += dH;
			if (curY >= height) {
				curY = height;
			}
			if (curY <= 0) {
				curY = 0;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (curY));
			compositionViewe.setLayoutParams(lp);
			sh = curY;
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	});

	compositionViewe.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gd.onTouchEvent(event);
		}
	});

	TestRequest testRequest = questions.getTestRequest();

	final WritingView writingView = new WritingView(this);
	Integer serNo = questions.getTestRequest().getSerNo();
	if (questions.getFatherlocation() == -1) {
		compositionViewe.setWebView(serNo + ". "+ testRequest.getRequest().getTestAnswerQuestion());
		writingView.setQuestion(serNo + ". 请输入你的答案");
	} else {
		compositionViewe.setWebView(testRequest.getGroupName());
		String url = TestUtils.findWord(testRequest.getGroupName());
		compositionViewe.setmVidio(url);
		// A fill text of exactly four underscores gets the bare prompt as its question; other
		// grouped items show their own question text, or the prompt when that is empty.
		if ("____".equals(testRequest.getRequest().getTestFill())) {
			writingView.setQuestion(serNo + ". 请输入你的答案");
		} else {
			String testAnswerQuestion = testRequest.getRequest().getTestAnswerQuestion();
			if (StringUtils.isNullOrEmpty(testAnswerQuestion)) {
				testAnswerQuestion="请输入你的答案";
			}
			writingView.setTest(serNo + ". "+ testAnswerQuestion);
		}
	}
	// The watcher is attached only after the saved answer is filled in. This keeps the restore
	// away from onTextChanged, which writes into currentQuestions rather than into this page's
	// question.
	if (!StringUtils.isNullOrEmpty(testRequest.getRequest().getAnswer()))
		writingView.setInputContentText(testRequest.getRequest().getAnswer());
	writingView.setTextWatcher(this);
	compositionViewe.setView(writingView);

	return compositionViewe;
}

/**
 * Matching page: the numbered match text, when present, goes in a resizable header, and a
 * MatchingView fed by Matchingadapter sits below.
 */
public CompositionView getMatchingView(Questions questions) {
	final CompositionView compositionViewe = new CompositionView(this);

	// 设置标题语音滑动
	final GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (curY == 0) {
				curY = (int) (getScreenHeight() * 0.2);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (curY));
				compositionViewe.setLayoutParams(lp);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 上滑时dH为正数
			dH = (int) distanceY;
			// 变化区域高度
			curY += dH;
			if (curY >= height) {
				curY = height;
			}
			if (curY <= 0) {
				curY = 0;
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (curY));
			compositionViewe.setLayoutParams(lp);
			sh = curY;
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	});

	compositionViewe.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gd.onTouchEvent(event);
		}
	});

	TestRequest testRequest = questions.getTestRequest();

	String testMatch = testRequest.getRequest().getTestMatch();
	if (!StringUtils.isNullOrEmpty(testMatch)) {
		Integer serNo = questions.getTestRequest().getSerNo();
		compositionViewe.setWebView(serNo + ". " +testMatch);
	}

	MatchingView matchingView = new MatchingView(this);
	Matchingadapter matchingadapter = new Matchingadapter(this, questions, true);
	matchingView.setAdapter(matchingadapter);
	compositionViewe.setView(matchingView);

	return compositionViewe;
}

private AnswerDescriptionView answerDescriptionView;

/**
 * Intro page for a section, built fresh on each call from the question's section name and
 * description.
 */
public AnswerDescriptionView getAnswerDescriptionView(Questions questions) {

	AnswerDescriptionView answerDescriptionView = new AnswerDescriptionView(this);
	answerDescriptionView.setSectionTitle(questions.getSectionName());
	answerDescriptionView.setSectionDescription(questions.getSectionDesc());
	return answerDescriptionView;
}

/**
 * Saves the section time before either action, because both leave this page.
 */
@Override
public void onClick(View v) {
	saveTime();
	if (v == ll_title_left_arrow) {
		doBack(true);
	} else if (v == img_card) {
		answerCardView();
	}
}

/**
 * @功能 加载音频文件
 */
private void loadingVoice(int position) { 	
	// Reads the URL from currentQuestions, which onPageSelected has just set. Header pages take it
	// from the group text and skip loadClip when it equals currentUrl, so moving within one group
	// does not reload the clip. An empty URL returns without pausing anything. Any other page
	// pauses all audio, and a listening choice page then loads its own stem clip.
	View view = viewlist.get(position);
	if (view instanceof ListenSingSelectGroupView) {
		String url = TestUtils.findWord(currentQuestions.getTestRequest()
				.getGroupName());
		if(StringUtils.isNullOrEmpty(url)){
			return;
		}
		ListenSingSelectGroupView listenSingView = (ListenSingSelectGroupView) view;
		mySoundPlayerView scrollView = listenSingView.getScrollView();
		MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
				scrollView);
		listenSingView.initMediaPlayer(true);
		if (!currentUrl.equals(url)) { // 避免当前音频重复播放
			pauseAll();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
		}
	} else if (view instanceof CompositionView) {
		String url = TestUtils.findWord(currentQuestions.getTestRequest()
				.getGroupName());
		if(StringUtils.isNullOrEmpty(url)){
			return;
		}
		CompositionView compositionView = (CompositionView) view;
		mySoundPlayerView scrollView = compositionView.getScrollView();
		MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
				scrollView);
		compositionView.initMediaPlayer(true);
		if (!currentUrl.equals(url)) { // 避免当前音频重复播放
			pauseAll();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
		}
	} else if (view instanceof TestFillView) {
		String url = TestUtils.findWord(currentQuestions.getTestRequest()
				.getGroupName());
		if(StringUtils.isNullOrEmpty(url)){
			return;
		}
		TestFillView testFillView = (TestFillView) view;
		mySoundPlayerView scrollView = testFillView.getScrollView();
		MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
				scrollView);
		testFillView.initMediaPlayer(true);
		if (!currentUrl.equals(url)) { // 避免当前音频重复播放
			pauseAll();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
		}
	} else {
		// A null slot also lands here and pauses all audio.
		pauseAll();
	}

	if (view instanceof ListenSingSelectView) {
		String url = TestUtils.findWord(currentQuestions.getTestRequest()
				.getRequest().getTestChoice());
		if (!StringUtils.isNullOrEmpty(url)) {
			ListenSingSelectView listenSingSelectView = (ListenSingSelectView) view;
			mySoundPlayerView scrollView = listenSingSelectView
					.getScrollView();
			MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(
					this, scrollView);
			listenSingSelectView.initMediaPlayer();
			currentUrl = url;
			// No currentUrl check here, so returning to a choice page loads its clip again.
			util.loadClip(CallService.getHttpurl(this) + url, false, 0);
		}
	}
}

/**
 * @功能 加载音频文件
 */
private void loadingVoice(View view) {

	// Same steps as the position version, for a view handed in directly; getView calls it for the
	// first page it builds.
	if (view instanceof ListenSingSelectGroupView) {
		String url = TestUtils.findWord(currentQuestions.getTestRequest()
				.getGroupName());
		if(StringUtils.isNullOrEmpty(url)){
			return;
		}
		ListenSingSelectGroupView listenSingView = (ListenSingSelectGroupView) view;
		mySoundPlayerView scrollView = listenSingView.getScrollView();
		MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
				scrollView);
		listenSingView.initMediaPlayer(true);
		if (!currentUrl.equals(url)) { // 避免当前音频重复播放
			pauseAll();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
		}
	} else if (view instanceof CompositionView) {
		String url = TestUtils.findWord(currentQuestions.getTestRequest()
				.getGroupName());
		if(StringUtils.isNullOrEmpty(url)){
			return;
		}
		CompositionView compositionView = (CompositionView) view;
		mySoundPlayerView scrollView = compositionView.getScrollView();
		MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
				scrollView);
		compositionView.initMediaPlayer(true);
		if (!currentUrl.equals(url)) { // 避免当前音频重复播放
			pauseAll();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
		}
	} else if (view instanceof TestFillView) {
		String url = TestUtils.findWord(currentQuestions.getTestRequest()
				.getGroupName());
		if(StringUtils.isNullOrEmpty(url)){
			return;
		}
		TestFillView testFillView = (TestFillView) view;
		mySoundPlayerView scrollView = testFillView.getScrollView();
		MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this,
				scrollView);
		testFillView.initMediaPlayer(true);
		if (!currentUrl.equals(url)) { // 避免当前音频重复播放
			pauseAll();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this) + currentUrl, false, 0);
		}
	} else {
		pauseAll();
	}

	if (view instanceof ListenSingSelectView) {
		String url = TestUtils.findWord(currentQuestions.getTestRequest()
				.getRequest().getTestChoice());
		if (!StringUtils.isNullOrEmpty(url)) {
			ListenSingSelectView listenSingSelectView = (ListenSingSelectView) view;
			mySoundPlayerView scrollView = listenSingSelectView
					.getScrollView();
			MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(
					this, scrollView);
			listenSingSelectView.initMediaPlayer();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this) + url, false, 0);
		}
	}

}

/**
 * 获取屏幕高度
 *
 * @return
 */
private int getScreenHeight() {
	// Full display height in pixels, from the default display's metrics.
	@SuppressWarnings("deprecation")
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	return dm.heightPixels;
}

/**
 * 获取屏幕宽度
 *
 * @return
 */
private int getScreenWidth() {
	// Full display width in pixels, from the default display's metrics.
	@SuppressWarnings("deprecation")
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	return dm.widthPixels;
}

/**
 * Upper bound for header heights, 80% of the screen height; static, so it is shared by every
 * instance of this activity.
 */
private static int height = 0; // 屏幕高度80%
private int width = 0; // 屏幕宽度80%
private int dH;// 滑动的高度
/**
 * Header height being dragged; one value for all pages, starting at 0, which the tap handlers
 * treat as collapsed.
 */
private int curY;// 设置滑动区域的高度
/**
 * Header height applied to every page; static, and reset in onCreate and again in initControl.
 */
private static int sh = 435;

/**
 * 设置所有滑动区域高度
 *
 */
private void setLayoutParamsAll() {
	// Gives every composition and grouped listening page the same header height sh, so a size
	// dragged on one page shows on the others; null slots fail both checks and are skipped.
	for (View view : viewlist) {
		if (view instanceof CompositionView) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sh);
			((CompositionView) view).setLayoutParams(lp);
		} else if (view instanceof ListenSingSelectGroupView) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sh);
			((ListenSingSelectGroupView) view).setLayoutParams(lp);
		}
	}
}

/**
 * 停止所有播放
 *
 */
private void pauseAll() {
	// Pauses each audio-capable page; any exception is dropped and ends the loop without reaching
	// the caller.
	try {
		for (View view : viewlist) {
			if (view instanceof ListenSingSelectView) {
				((ListenSingSelectView) view).pause();
			} else if (view instanceof ListenSingSelectGroupView) {
				((ListenSingSelectGroupView) view).pause();
			} else if (view instanceof CompositionView) {
				((CompositionView) view).pause();
			} else if (view instanceof TestFillView) {
				((TestFillView) view).pause();
			}
		}
	}catch (Exception e){

	}
}

/**
 * One null slot per question, so a slot's index matches the question's list position, which the
 * last-page checks compare against.
 */
private void initViewlist(int num) {
	for (int i = 0; i < questionListpart.size(); i++) {
		viewlist.add(null);
	}
}

/**
 * ViewPager scroll states as used here: 1 is dragging, 2 is settling, 0 is idle.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	/**
	 * Becomes false when a settle starts and true again on the next drag or idle. Reaching idle
	 * while it is still true means the drag ended without a page slide.
	 */
	private boolean isLast = true;
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == 2) {
			isLast = false;
		}else if(state == 0 && isLast ){
			if(questionListpart!=null){
				if(currentQuestions!=null){
    				Log.e("slj","集合位置"+currentQuestions.getListlocation()+"显示位置"+currentQuestions.getShowlocation());
    				// Only the last slot counts: a drag at the end with no slide either schedules
    				// the next part or, on the last part, opens the answer card.
    				if(currentQuestions.getListlocation() == viewlist.size() -1){
    					try {
    						List<List<Questions>> list = ExerciseApplication.getTestExerciseApplication().getQuestionListpart();
    						if(list != null && list.size()>0){
    							int size = list.size();
    							// When a later part exists, the time is saved and the move is
    							// posted three seconds out. Removing any pending copy first keeps
    							// repeated drags from queuing several jumps.
    							if(part+1 < size){
    								ToastUtil.show(TestAnswerActivity.this,"本单元结束，将自动跳转到下一单元！",1);
    								saveTime();
    								uiHandler.removeCallbacks(r);
    								uiHandler.postDelayed(r, 3000);
    							}else{
    								ToastUtil.show(TestAnswerActivity.this,"本章节所有单元学习完毕！",1);
    								answerCardView();
    							}
    						}
    					} catch (Exception e1) {
    						e1.printStackTrace();
    					}
    				}

    			}
    		}
		}else{
			isLast=true;
		}
		// At the start of a drag, headers are resized to sh, so the page sliding in matches the
		// current header.
		switch (state) {
		case 1:
			setLayoutParamsAll();
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	@Override
	public void onPageSelected(int position) {
		// Resets the slide length to 300 ms after a tap's 260 ms advance.
		mDuration = 300;
		setLayoutParamsAll();
		// isChange is true when both questions share a section key, so only a change of section
		// saves the old total and loads the new one. Example: from "1_Reading" to "1_Writing", the
		// Reading seconds are saved and the clock starts from Writing's saved value, or from 0.
		if(currentQuestions!=null&&questionListpart.get(position)!=null){
			if(!isChange(currentQuestions,questionListpart.get(position))){
				saveTime();
				setChronometerTime(questionListpart.get(position));
			}
		}
		// currentQuestions changes only after the time is saved, because saveTime builds its key
		// from this field.
		currentQuestions = questionListpart.get(position);
		setCurrentnumText(currentQuestions.getShowlocation());
		setTVTitle();
		loadingVoice(position);
	}
}


@Override
public void afterTextChanged(Editable s) {

}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

/**
 * Stops audio, drops any pending jump to the next part and stops the timer, so none of them runs
 * against this activity after it is gone.
 */
@Override
protected void onDestroy() {
	super.onDestroy();
	pauseAll();
	uiHandler.removeCallbacks(r);
	if (mTimer != null) {
		mTimer.cancel();
		mTimer = null;
	}
}

/**
 * Every edit stores the full text as the answer of currentQuestions and flags the exercise as
 * answered.
 */
@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	setAnswer();
	currentQuestions.getTestRequest().getRequest().setAnswer(s.toString());
}


/**
 * 设置答案
 */
public void setAnswer() {
	// Only flags the application that some answer changed; the caller writes the answer itself.
	testExerciseApplication.setAnswer(true);
}

/**
 * 计时器显示
 */
public void setChronometerTime(Questions questions) {
	// Loads the saved seconds for the question's section, or 0, shows them at once, and restarts
	// the timer so the first tick lands one second later.
	String timeName = questions.getPartslocation()+"_"+questions.getSectionName();
	if(timeMap.containsKey(timeName)){
		time = timeMap.get(timeName);
	}else{
		time = 0;
	}
	chron_ques_time.setText(getTime(time));

	if (mTimer != null) {
		mTimer.cancel();
		mTimer = null;
	}
	mTimer = new Timer();
	mTimer.schedule(new TimerTask() {

		@Override
		public void run() {
			time++;
			Message message = new Message();
			chronometer.sendMessage(message);
		}
	}, 1000, 1000);

}

/**
 * Created on the main thread, so messages from the timer thread are handled there and may update
 * the clock text.
 */
private Handler chronometer = new Handler() {
	public void handleMessage(android.os.Message msg) {

		chron_ques_time.setText(getTime(time));

	}
};


/**
 * Formats seconds as minutes and seconds, each padded to two digits, with minutes not capped.
 * Examples: 59 gives "00:59", 125 gives "02:05", and 3725 gives "62:05".
 */
public String getTime(long time) {
	long minuec = 0;
	int sec;
	if(time>=60){
		minuec = time/60;
	}
	sec = (int) (time%60);
	String timeString = (minuec<10?"0"+minuec:minuec)+":"+ 
			(sec<10?"0"+sec:sec);
	return timeString;
}

/**
 * Returns true when both questions have the same partslocation_sectionName key, and false when the
 * section differs.
 */
private boolean isChange(Questions oldQuestions,Questions currentQuestions){
	String oldName = oldQuestions.getPartslocation()+"_"+oldQuestions.getSectionName();
	String currentName = currentQuestions.getPartslocation()+"_"+currentQuestions.getSectionName();
	return oldName.equals(currentName);
}
/**
 * Stores the running seconds under the current question's section key, replacing the earlier total
 * for that section.
 */
private void saveTime(){
	timeMap.put(currentQuestions.getPartslocation()+"_"+currentQuestions.getSectionName(),
			time);
}

@Override
public void onBackPressed() {
	super.onBackPressed();
	saveTime();
}

/**
 * 做作业页面处理
 */
private void homeworkShow() {
	if (homework == 0) {	
		rl_quese_time.setVisibility(View.VISIBLE);
	}
}

/**
 * @功能 设置标题
 *
 */
private void setTVTitle() {
	// Intro pages get a fixed title and hide the counter. Other pages use the part name, numbered
	// through StringUtils.getPart when homework is 1. On the last question of the last part, the
	// hint switches to an end-of-work hint.
	String title = "";
	String dialog = "右滑切换上一题，左滑切换下一题";
	if (currentQuestions.getType() == 9){
		title = "题型简介";
		dialog = "向左滑动开始做作业";
		tv_count.setVisibility(View.GONE);	
	}
	else {		
		if (homework == 1) {
			String partname ="";
			if(testPartVO!=null){
				partname = testPartVO.getPartName();
			}
			title = StringUtils.getPart(part, partname) + " ";
		} else {
			title = testPartVO.getPartName();
		}
	} 
	if(isLast()){
		dialog = "向右滑动切换上一题，向左滑动结束作业";
	}
	tv_title.setText(title);
	dialog_viewss.setText(dialog);
}

/**
 * @功能 设置页码
 *
 */
private void setCurrentnumText(int position) {
	// Shows the shown position over the part's total, for example "(3/20)"; the total comes from
	// testPartVO.
	tv_count.setVisibility(View.VISIBLE);
	tv_count.setText("(" + position + "/" + (testPartVO.getTotalNum()) + ")"); 
}

/**
 * True only on the last slot of the last part, that is, when part + 1 is at least the number of
 * parts; an exception is printed and counts as not last.
 */
private boolean isLast(){
	boolean last = false;
	if(currentQuestions.getListlocation() == viewlist.size()-1){
		try {
			List<List<Questions>> list = ExerciseApplication.getTestExerciseApplication().getQuestionListpart();
			if(list != null && list.size()>0){
				int size = list.size();
				if(part+1 >= size){
					last = true;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	return last;
}

/**
 * Slide length in milliseconds that FixedSpeedScroller uses for every page scroll: 260 after an
 * answer tap, 300 after each page change.
 */
private int mDuration = 300;
/**
 * Opens this activity again for the next part, starting at its first page.
 */
Runnable r = new Runnable() {
	@Override
	public void run() {
		putData.putInt("part", part+1);
		putData.putInt("item", 0);
		goToPage(TestAnswerActivity.class, putData, true);
	}
};

/**
 * Inner class, so it reads the activity's current mDuration each time a scroll starts instead of
 * the duration ViewPager asks for.
 */
public class FixedSpeedScroller extends Scroller{

	public FixedSpeedScroller(Context context){
		super(context);
	}

	public FixedSpeedScroller(Context context,Interpolator interpolator ){
		super(context,interpolator);
	}
	@SuppressLint("NewApi")
	public FixedSpeedScroller(Context context,Interpolator interpolator,boolean flywheel ){
		super(context,interpolator, flywheel);
	}
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration){
		// The requested duration is ignored in favour of mDuration.
		super.startScroll(startX,startY,dx,dy,mDuration);
	}


	@Override
	public void startScroll(int startX, int startY, int dx, int dy){
		super.startScroll(startX, startY, dx, dy,mDuration);
	}
}
}
