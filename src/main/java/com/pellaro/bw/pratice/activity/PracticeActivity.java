/*
 * Runs a vocabulary practice session that alternates flash-card words with multiple-choice
 * questions. With a "first" extra it shows an introduction, and a left fling replaces it with
 * initView. initView reads the intent extras, opens the book's local database and asks
 * CallService.getQuestion for the set; the reply reaches successCallBack and then
 * doGetQuestionBack. initData queues up to six words, then up to six questions, in turn, and
 * showQuestionNew always displays the head of that queue. Know/unknown taps log and advance at
 * once, a chosen option logs and waits for a left fling, and an empty queue leads to
 * ListenWriteEndActivity or a fresh request.
 */
package com.pellaro.bw.pratice.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.model.BookWordInfo;
import com.pellaro.bw.model.BookWordMean;
import com.pellaro.bw.model.Example;
import com.pellaro.bw.model.Pronounce;
import com.pellaro.bw.model.QuesOption;
import com.pellaro.bw.model.QuesOptionTitle;
import com.pellaro.bw.model.Question;
import com.pellaro.bw.model.QuestionList;
import com.pellaro.bw.model.Questios;
import com.pellaro.bw.model.Words;
import com.pellaro.bw.student.Adapter.PopupWindowAdapter;
import com.pellaro.bw.student.activity.HomeActivity;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.WordPlayer;
import com.pellaro.bw.view.PracticeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 上课单词背 单词背题型
 * 
 */
public class PracticeActivity extends BaseActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener {
	LinearLayout ll_back;

	TextView tv_chapter;
	private TextView title_tv_right, tv_title, tv_wordintroduce,
			dialog_viewss;
	/**
	 * bookType, bookType2, bookId, paperId and makeupId are static, so every instance of this
	 * activity shares them and they hold the values last read by initView.
	 */
	private static String bookType;
	private static String bookType2;

	/**
	 * Number of 12-item pages, computed by getTotalPage in initData; showQuestionNew caps
	 * pageNumber at it and uses it to detect the last page.
	 */
	private int totapPage;
	/**
	 * Item count used for progress and the end screen: words plus questions on a first pass, the
	 * server's question total on a later pass.
	 */
	private int total;
	/**
	 * Right and wrong answer counts for the whole session; showProgress derives the not-yet-done
	 * count as total minus both.
	 */
	private int totalRight;
	private int totalWorng;
	/**
	 * Right and wrong answers in the current question group only. refreshView(false) clears them
	 * when the next word card is built, and goToPage clears them too; this happens after the group
	 * summary in showQuestionNew has read them.
	 */
	private int rightChoice;
	private int wrongChoice;
	/**
	 * Option id of the correct answer for the shown question, compared with optionA_ID to
	 * optionD_ID in onClick.
	 */
	private String rightAnswer = "";
	/** word attr start */

	private TextView show_word, tv_clickshowMean;

	private View rl_type_knowUnkonw;
	private LinearLayout ll_btn;
	private View v_word_xuxian123;
	private View rl_type_select;
	private TextView tv_errorinfo,tv_finishWord;
	private View rl_word_rightinfo, rl_word_error2;
	private TextView tv_rightinfo, tv_word_error, tv_word_succe, tv_jiedu,
			tv_word_tishi2, tv_word_num3, tv_word_num1;

	private RatingBar iv_star3;
	private TextView tv_pronounce, tv_choice_title;
	private LinearLayout ll_mean;

	private TextView tv_choice_code_A, tv_choice_code_B, tv_choice_code_C,
			tv_choice_code_D;
	private TextView tv_choice_option_A, tv_choice_option_B,
			tv_choice_option_C, tv_choice_option_D;
	private Typeface mFace;
	/** word attr end */
	/** select attr start */
	private LinearLayout ll_option_A, ll_option_B, ll_option_C, ll_option_D;
	private ImageView iv_practiceVoice;
	private LinearLayout ll_oper;
	/**
	 * Ids of the options shown in slots A to D, filled by showOption; getRightAnswerStr maps
	 * rightAnswer back to a letter through them.
	 */
	private String optionA_ID, optionB_ID, optionC_ID, optionD_ID;
	private Button btn_continue;
	private Dialog cfDialog;
	private List<QuesOption> options;
	private String userId;
	private static String bookId;
	private GestureDetector word;
	/**
	 * konw and unknow count know/unknown taps in the current word group, and refreshView(true) and
	 * goToPage clear them. konwtemp and unknowtemp count the same taps across the session, are
	 * cleared only by goToPage and are passed to the end screen.
	 */
	private int konw;
	private int unknow;
	DownLoadFileInfo downLoadFile;
	private DBUtils dbUtils;
	private int konwtemp;
	private int unknowtemp;
	/**
	 * Option slot of the last answer, 1 to 4; saveLog sends the id of the option at index
	 * typeselect minus one.
	 */
	private int typeselect = 1;
	private String questionId;
	private List<Questios> questions;
	private List<Words> words;
	private int meanId;
	private MyApp app;
	private String bwBookWordInfoId;
	private String Word;
	private String wordId;
	private int wordTime;
	/** select attr end */
	private QuestionList questionList;
	/**
	 * Tips for the current question, copied from questionstemp in showSelect and shown after an
	 * answer.
	 */
	private String rightTip;
	private String errorTip;
	private int type;
	private int sencondRight;
	/**
	 * 0 while a word card is shown and 1 while a question is shown; deleteQuestion only uses it to
	 * pick its log message.
	 */
	private int qustionType = 0;
	private final boolean isShowRight = false;

	/** 第一次做题 */
	private boolean isFirstTurn = true;

	/**
	 * Work queue built by initData and used head first: showQuestionNew peeks at the head and
	 * deleteQuestion polls it once the item is finished. Its elements are Words or Questios.
	 */
	private Queue<Object> objs = new LinkedList<Object>();

	/**
	 * Largest run of words or of questions that initData queues before switching to the other
	 * kind.
	 */
	private final int pageCount = 6;
	/**
	 * isCanSlide turns true once an option has been picked and lets onFling advance. isFling turns
	 * true on that fling and false on the next single tap. Option taps are ignored while either
	 * flag is true.
	 */
	private boolean isCanSlide = false;
	private boolean isFling = false;
	private int currentPos;
	/**
	 * 1-based count of items shown. showQuestionNew increments it after setting the title, so code
	 * that runs later for the same item works with wordNo minus one.
	 */
	private int wordNo = 1;
	private PracticeDialog dialog;
	private static String paperId;
	private static String makeupId;

	private int totalNum;

	/**
	 * Last created instance, set in onCreate and returned by getIntance.
	 */
	private static PracticeActivity activity;

	public static PracticeActivity getIntance() {
		return activity;
	}

	/**
	 * Time of the last know/unknown tap in milliseconds, 0 when there is none; read by isCanClick.
	 */
	private long clickTimes;
	private int wordReRight = 0;
	/**
	 * Minimum leftward fling distance, in MotionEvent x units, that onFling treats as a swipe.
	 */
	private static float FLIP_DTSTANCE = 150f; // 设置当前滑动的距离

	/**
	 * The "first" extra selects the introduction screen; without it practice starts at once. Both
	 * paths use views looked up in initControl, so those lookups must already have run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_practice1);
		super.onCreate(savedInstanceState);
		activity = this;
		Bundle bd = getIntent().getExtras();
		if (bd != null && bd.containsKey("first")) {
			initFirstIn();
		} else {
			initView();
		}
	}

	/**
	 * homework equal to 1 marks a homework session, which hides the options menu; homeworkId is
	 * only passed on to the end screen.
	 */
	private String homeworkId;
	private boolean isFirstIn = true;
	private int homework;

	private void initFirstIn() {
		// The group count is totalNum divided by 6, rounded up: totalNum 14 gives 14 / 6 + 1 = 3
		// groups, and totalNum 12 gives 2.
		totalNum = getIntent().getIntExtra("totalNum", 0);
		int cate = 0;
		if (totalNum % 6 != 0) {
			cate = totalNum / 6 + 1;
		} else {
			cate = totalNum / 6;
		}
		tv_chapter.setText("单词练习");
		tv_wordintroduce.setText("本题型共" + totalNum + "个释义/试题，分为" + cate
				+ "组，每组6个单词，主要考查单词掌握情况。");
		title_tv_right.setText("题型简介");
		// Hides the practice content and shows the introduction with a swipe-left hint; onFling
		// calls initView while isFirstIn is still true.
		tv_title.setVisibility(View.GONE);
		tv_wordintroduce.setVisibility(View.VISIBLE);
		sc_content.setVisibility(View.GONE);
		ll_showPosition.setVisibility(View.VISIBLE);
		dialog_viewss.setVisibility(View.VISIBLE);
		dialog_viewss.setText("向左滑动开始练习");
	}

	private Button btn_dounknownwords;
	private LinearLayout ll_showwordcounts,ll_showPosition;
	private ScrollView sc_content;
	

	/**
	 * Looks up the views that both the introduction and the practice screen use and builds the
	 * exit dialog once. The gesture detector created here receives every touch through
	 * dispatchTouchEvent.
	 */
	@Override
	public void initControl() {
		word = new GestureDetector(this, this);
		cfDialog = createCFDialog();
		sc_content = (ScrollView) findViewById(R.id.sc_content);
		ll_showPosition = (LinearLayout) findViewById(R.id.ll_showPosition);
		tv_chapter = (TextView) findViewById(R.id.tv_chapter);
		title_tv_right = (TextView) findViewById(R.id.title_tv_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_wordintroduce = (TextView) findViewById(R.id.tv_wordintroduce);
		dialog_viewss = (TextView) findViewById(R.id.dialog_viewss);
		ll_option_A = (LinearLayout) findViewById(R.id.ll_option_A);
		ll_option_B = (LinearLayout) findViewById(R.id.ll_option_B);
		ll_option_C = (LinearLayout) findViewById(R.id.ll_option_C);
		ll_option_D = (LinearLayout) findViewById(R.id.ll_option_D);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件并请求题目
	 */
	private void initView() {

		// Sets up the practice screen, clears the session counters and reads the ids from the
		// intent; the integer extras paperId and makeupId become strings, or "-1" when absent. The
		// question request is sent before the remaining views are looked up, and its reply comes
		// back to successCallBack or failCallBack through baseHanlder.
		isFirstIn = false;
		tv_clickshowMean = (TextView) findViewById(R.id.tv_clickshowMean);
		tv_clickshowMean.setOnClickListener(this);
		btn_dounknownwords = (Button) findViewById(R.id.btn_dounknownwords);
		ll_showwordcounts = (LinearLayout) findViewById(R.id.ll_showwordcounts);
		tv_finishWord = (TextView) findViewById(R.id.tv_finishWord);
		btn_dounknownwords.setOnClickListener(this);
		title_tv_right.setText("单词练习");
		tv_title.setVisibility(View.VISIBLE);
		tv_wordintroduce.setVisibility(View.GONE);
		sc_content.setVisibility(View.VISIBLE);
		ll_showPosition.setVisibility(View.GONE);
		total = 0;
		totalRight = 0;
		totalWorng = 0;
		isOver = 0;
		// This preference userId is the one later used by saveWordTestLog and goToPage, while the
		// request below uses the local userId taken from app.getUserId_2().
		userId = PreferencesUtil.getPreferenceData(this, "userId", null);
		paperId = String.valueOf(getIntent().getIntExtra("paperId", -1));
		makeupId = String.valueOf(getIntent().getIntExtra("makeupId", -1));
		homeworkId = getIntent().getStringExtra("homeworkId");
		bookType = getIntent().getStringExtra("bookType");
		bookType2 = getIntent().getStringExtra("bookType2");
		bookId = getIntent().getStringExtra("bookId");
		homework = getIntent().getIntExtra("homework", 0);
		app = (MyApp) getApplication();
		String userId = app.getUserId_2();

		CallService.getQuestion(this, userId, paperId, makeupId, baseHanlder,
				true);

		show_word = (TextView) findViewById(R.id.show_word);
		rl_type_knowUnkonw = findViewById(R.id.rl_type_knowUnkonw);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		v_word_xuxian123 = findViewById(R.id.v_word_xuxian123);
		ll_btn.setVisibility(View.GONE);
		v_word_xuxian123.setVisibility(View.GONE);
		rl_type_knowUnkonw.setVisibility(View.GONE);
		tv_errorinfo = (TextView) findViewById(R.id.tv_errorinfo);
		rl_type_select = findViewById(R.id.rl_type_select);

		tv_word_tishi2 = (TextView) findViewById(R.id.tv_word_tishi2);
		tv_word_num3 = (TextView) findViewById(R.id.tv_word_num3);
		tv_word_num1 = (TextView) findViewById(R.id.tv_word_num1);
		rl_word_error2 = findViewById(R.id.rl_word_error2);
		rl_word_rightinfo = findViewById(R.id.rl_word_rightinfo);
		tv_rightinfo = (TextView) findViewById(R.id.tv_rightinfo);
		tv_word_succe = (TextView) findViewById(R.id.tv_word_succe);
		tv_word_error = (TextView) findViewById(R.id.tv_word_error);
		tv_jiedu = (TextView) findViewById(R.id.tv_jiedu);
		tv_pronounce = (TextView) findViewById(R.id.tv_pronounce);
		ll_mean = (LinearLayout) findViewById(R.id.ll_mean);
		tv_choice_title = (TextView) findViewById(R.id.tv_choice_title);

		tv_choice_code_A = (TextView) findViewById(R.id.tv_choice_code_A);
		tv_choice_option_A = (TextView) findViewById(R.id.tv_choice_option_A);
		tv_choice_code_B = (TextView) findViewById(R.id.tv_choice_code_B);
		tv_choice_option_B = (TextView) findViewById(R.id.tv_choice_option_B);
		tv_choice_code_C = (TextView) findViewById(R.id.tv_choice_code_C);
		tv_choice_option_C = (TextView) findViewById(R.id.tv_choice_option_C);
		tv_choice_code_D = (TextView) findViewById(R.id.tv_choice_code_D);
		tv_choice_option_D = (TextView) findViewById(R.id.tv_choice_option_D);
		// btn_continue belongs to a separately inflated pop_right_answer layout; its clicks reach
		// onClick as btn_continue_right.
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_right_answer, null);
		btn_continue = (Button) view.findViewById(R.id.btn_continue_right);
		btn_continue.setOnClickListener(this);
		iv_practiceVoice = (ImageView) findViewById(R.id.iv_practiceVoice);
		iv_practiceVoice.setOnClickListener(this);
		ll_option_A.setOnClickListener(this);
		ll_option_B.setOnClickListener(this);
		ll_option_C.setOnClickListener(this);
		ll_option_D.setOnClickListener(this);
		ll_oper = (LinearLayout) findViewById(R.id.ll_oper);
		ll_oper.setOnClickListener(this);
		iv_star3 = (RatingBar) findViewById(R.id.iv_star3);
		Button btn_know = (Button) findViewById(R.id.btn_know);
		Button btn_unknow = (Button) findViewById(R.id.btn_unknow);
		btn_know.setOnClickListener(this);
		btn_unknow.setOnClickListener(this);
		// Typeface used for the phonetic text in showWords.
		mFace = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
		// The local database is beiwen.db3 under basedate/ in the downloaded book's save path.
		// doFinishExercises, the no-questions dialogs and the exit dialog close it.
		downLoadFile = Tools.getDownLoadFile(this, bookId, makeupId);
		dbUtils = new DBUtils("beiwen.db3", this, downLoadFile.getSaveBookPath()
				+ "/basedate/");
		// The chapter path is split on '>': the text after the last '>' is the unit, shown grey,
		// and only the segment before the first '>' becomes the prefix. For "A>B>C" the title
		// reads "A > " followed by a grey "C"; with no '>' the prefix is " > " and the whole
		// string is the unit.
		String chapter = dbUtils.getChapter(makeupId);
		String unit = chapter.substring(chapter.lastIndexOf(">") + 1);
		String[] strs = chapter.substring(0, chapter.indexOf(">") + 1).split(
				">");
		StringBuffer title = new StringBuffer();
		if (strs != null && strs.length > 0) {
			for (String str : strs) {
				title.append(str);
				title.append(" > ");
			}
		}
		tv_chapter.setText(Html.fromHtml(title.toString()
				+ "<font color='#888888'>" + unit + "</font>"));
		// Homework sessions hide the relearn/reset menu.
		if (homework == 1) {
			ll_oper.setVisibility(View.GONE);
		}
	}

	/**
	 * Server flag from a later-pass reply; 1 means no further round is requested once the queue is
	 * already empty.
	 */
	private int isOver;

	/**
	 * Status 100 counts as success. A successful reSet or resetFirst restarts the session through
	 * goToPage, and a getQuestion reply rebuilds it; saveWordTestLog and getWordExercise replies
	 * are only logged.
	 */
	@Override
	public void successCallBack(String method, int status, String data) {
		if (method.equals("reSet") || method.equals("resetFirst")) {
			if (status == 100) {
				goToPage();
			} else {
				if (method.equals("reSet")) {
					AlertUtil.showToast(this, "清除记录失败，无法进行重新学习");
				} else if (method.equals("resetFirst")) {
					AlertUtil.showToast(this, "重置失败");
				}
			}
		} else if (method.equals("getWordExercise")){
			Log.i("Jally", data);
		}else {
			if (status == 100) {
				if ("getQuestion".equals(method)) {
					doGetQuestionBack(data);
				} else if ("saveWordTestLog".equals(method)) {
					Log.i("gych", "saveWordTestLog 保存服务器成功...");
				}
			}
		}
	}

	/**
	 * A failure of getQuestion or of either reset shows the error and closes the screen. A failed
	 * saveWordTestLog only shows the error, so practice continues, and any other failing method
	 * closes the screen without a message.
	 */
	@Override
	public void failCallBack(String method, String error) {

		if ("getQuestion".equals(method) || method.equals("reSet")
				|| method.equals("resetFirst")) {
			AlertUtil.showToast(this, error);
			finish();
		} else if ("saveWordTestLog".equals(method)) {

			AlertUtil.showToast(this, error);
			Log.i("gych", "saveWordTestLog 保存服务器失败...");

		} else {
			finish();
		}

	}

	/** 重置成功后 */
	private void goToPage() {
		// Clears the slide flags, the numbering, the per-group and session know/unknown counters
		// and the choice counters. It then requests the questions again, so the next reply
		// rebuilds the queue from scratch.
		isFling = false;
		isCanSlide = false;
		wordNo = 1;
		konw = 0;
		unknow = 0;
		konwtemp = 0;
		unknowtemp = 0;
		rightChoice = 0;
		wrongChoice = 0;
		CallService.getQuestion(this, userId, paperId, makeupId, baseHanlder,
				true);
	}

	/** 获取题型返回的数据 */
	private void doGetQuestionBack(String data) {
		// isFirstDone equal to 1 marks a first pass, which counts its totals locally; any other
		// value starts a later pass whose totals come from the server.
		questionList = JSON.parseObject(data, QuestionList.class);
		if (1 == questionList.getIsFirstDone()) {
			isFirstTurn = true;
			doFirst();
		} else {
			isFirstTurn = false;
			doSecond();
		}
	}

	/** 保存题型返回的数据 */
	private void doSaveWordTestLogBack() {
		// 不管做对了与否 都继续下看第二道题
		clickTimes = 0;
		// Called after each finished item, both by know/unknown taps and by the fling that follows
		// an option pick. It removes the head of the queue and shows the next item. When nothing
		// is left, a first pass ends on the result screen and a later pass asks the server again;
		// a later pass also ends when the queue was already empty and isOver is 1.
		if (objs.size() > 0) {
			deleteQuestion();
			if (objs.size() > 0) {
				// 刷下一道题
				showQuestionNew();
			} else {
				// 判断是否是最后一道题
				if (isFirstTurn) {// 当前是第一次做
					doFinishExercises();
				} else {
					CallService.getQuestion(this, userId, paperId, makeupId,
							baseHanlder, true);
				}
			}
		} else {
			if (isFirstTurn) {
				doFinishExercises();
			} else {
				if (isOver == 1) {
					doFinishExercises();
				} else {
					CallService.getQuestion(this, userId, paperId, makeupId,
							baseHanlder, true);
				}
			}
		}
	}

	/*** 第一次做 */
	private void doFirst() {
		// total is every queued word and question, and the right and wrong counts restart at zero;
		// an empty queue goes straight to the result screen.
		initData();
		total = questions.size() + words.size();
		totalRight = 0;
		totalWorng = 0;

		if (objs.size() > 0) {
			doExercises();
		} else {
			doFinishExercises();
		}
	}

	/*** 第二次次做 */
	private void doSecond() {

		initData();
		// Progress resumes from the server: total and the right count come from the reply.
		// sencondRight starts at that right count so showQuestionNew can number items from there.
		isOver = questionList.getIsOver();
		total = questionList.getQuestionTotalNum();
		totalRight = questionList.getQuestionRightNum();
		sencondRight = questionList.getQuestionRightNum();
		totalWorng = 0;
		if (objs.size() > 0) {
			doExercises();
		} else {
			doFinishExercises();
		}
	}

	/*** 开始做 */
	private void doExercises() {
		showQuestionNew();
	}

	/**** 完成 */
	private void doFinishExercises() {
		// Hands the session results to ListenWriteEndActivity and closes this screen, then clears
		// the queue and closes the database.
		Intent intent = new Intent(PracticeActivity.this,
				ListenWriteEndActivity.class);
		intent.putExtra("isFirstTurn", isFirstTurn);
		intent.putExtra("bookId", bookId);
		intent.putExtra("paperId", Integer.valueOf(paperId));
		intent.putExtra("wordTime", wordTime);
		intent.putExtra("homeworkId", homeworkId);
		intent.putExtra("courseName",
				getIntent().getExtras().getString("courseName"));
		intent.putExtra("bookType", bookType);// 书本类型
		intent.putExtra("bookType2", bookType2);
		intent.putExtra("makeupId", Integer.valueOf(makeupId));
		intent.putExtra("total", total);
		intent.putExtra("totalRight", totalRight);
		intent.putExtra("unknow", unknowtemp);
		intent.putExtra("know", konwtemp);
		if (getIntent().getExtras().containsKey("fromwork")) {
			intent.putExtra("fromwork", "fromwork");
		}
		// Accuracy is totalRight divided by the number of questions, times 100; for example, 8
		// right out of 10 questions gives 80.0. It is put as an int 0 when total or the question
		// count is zero and as a double otherwise, so the reader of the extra must handle both
		// types.
		if (total == 0) {
			intent.putExtra("accuracy", 0);
		} else {
			double a = totalRight;
			double b = questions.size();
			if (b == 0) {
				intent.putExtra("accuracy", 0);
			} else {
				double ac = a / b * 100;
				intent.putExtra("accuracy", ac);
			}
		}
		intent.putExtra("wordNum", words.size());
		intent.putExtra("questionNum", questions.size());
		startActivity(intent);
		finish();
		objs.clear();
		dbUtils.closeDB();
	}

	/** 提示本课没有练习题 */
	private void doShowNoQuestions() {
		// Confirming this notice closes the database and the screen.
		AlertUtil.showDialog(this, "提示", "本课没有练习题", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dbUtils.closeDB();
						finish();
						dialog.dismiss();
					}
				});

	}
	private String wordStr;
	private String armMaterial = "";

	/** 构造题库 */
	@SuppressLint("NewApi")
	private void initData() {
		// Builds the queue from the reply: runs of up to pageCount words alternate with runs of
		// questions until every item is queued. With 8 words and 8 questions the queue is W1-W6,
		// Q1-Q6, W7-W8, Q7-Q8. Once one kind runs out, its turns add nothing and the other kind
		// fills the rest.
		words = questionList.getWordList();
		if (words == null) {
			words = new ArrayList<Words>();
			Log.e("WYK", "words" + words);
		}

		int size = questionList.getQuestionList().size();
		// questions is an array-backed copy, while questionstemp is the reply's own list, so the
		// entries showSelect removes from questionstemp do not shift the questions already queued.
		Questios[] temp = questionList.getQuestionList().toArray(
				new Questios[size]);
		questions = Arrays.asList(Arrays.copyOfRange(temp, 0, size));
		questionstemp = questionList.getQuestionList();
		if (questions == null) {
			questions = new ArrayList<Questios>();
			questionstemp = new ArrayList<Questios>();

			Log.e("WYK", "words" + words);
		}
		// The queue is emptied first because initData also runs again from btn_write_again.
		objs.clear();

		int wordIndex = 0;
		int questionIndex = 0;

		boolean flag = true;
		// The loop ends only when the queue holds words.size() plus questions.size() items; with
		// both lists empty it does not run at all.
		while (objs.size() < words.size() + questions.size()) {
			if (flag) {
				if (wordIndex < words.size()) {

					int wordEndIndex;
					if (wordIndex + pageCount <= words.size()) {
						wordEndIndex = wordIndex + pageCount;
					} else {
						wordEndIndex = words.size();
					}
					List<Words> subObject = words.subList(wordIndex,
							wordEndIndex);
					for (Object num : subObject) {
						objs.offer(num);
					}
					wordIndex = wordEndIndex;
				}

				// Once all words are queued, undowordIndex becomes the queue index of the last
				// item present at a word turn. It is set again on each later word turn, so in the
				// 8-and-8 example it is 13; with no words it keeps its earlier value.
				if (wordIndex != 0 && wordIndex == words.size()) {
					undowordIndex = objs.size() - 1;
				}

				// flag is always true inside this branch, so this sets it false and the next pass
				// takes questions.
				if (flag) {
					flag = false;
				} else {
					flag = true;
				}

			} else {

				if (questionIndex < questions.size()) {
					int quesEndIndex;
					if (questionIndex + pageCount <= questions.size()) {
						quesEndIndex = questionIndex + pageCount;
					} else {
						quesEndIndex = questions.size();
					}
					List<Questios> subObject = questions.subList(questionIndex,
							quesEndIndex);
					for (Object num : subObject) {
						objs.offer(num);
					}
					questionIndex = quesEndIndex;
				}
				// undoquestion is set the same way for questions; in the 8-and-8 example it is 15.
				if (questionIndex != 0 && questionIndex == questions.size()) {
					undoquestion = objs.size() - 1;
				}

				// flag is false here, so this sets it true and the next pass takes words.
				if (flag) {
					flag = false;
				} else {
					flag = true;
				}
			}
		}
		// Pages are counted from the smaller of the two end positions plus one; for 8 words and 8
		// questions that is getTotalPage(14, 16) = 2.
		totapPage = getTotalPage(undowordIndex + 1, undoquestion + 1);
	}

	private int undowordIndex = 0;
	private int undoquestion = 0;

	/**
	 * Returns the smaller argument divided by 12, rounded up: (14, 16) gives 14 / 12 + 1 = 2, and
	 * (12, 30) gives 1.
	 */
	private int getTotalPage(int one, int two) {
		int min = 0;
		int result = 0;
		if (one <= two) {
			min = one;
		} else {
			min = two;
		}
		if (min % 12 == 0) {
			result = min / 12;
		} else {
			result = min / 12 + 1;
		}
		return result;
	}

	/**
	 * isShow turns true when a word is reached and isShowChoice when a question is reached. An
	 * item of the other kind then shows a transition screen first, and the transition button
	 * clears the flag.
	 */
	private boolean isShow = false;
	private boolean isShowChoice = false;
	private int pageNumber = 0;

	/** 判断刷下一道题 */
	private void showQuestionNew() {
		// Shows the item at the head of the queue without removing it. The title uses pages of 12:
		// pageNumber is wordNo divided by 12, rounded up and capped at totapPage. On the last
		// page, position and size are counted from that page's start, so with total 16, totapPage
		// 2 and wordNo 14 the title shows position 2 of 4.
		if (objs == null || objs.size() <= 0) {
			return;
		}
		if (wordNo % 12 == 0 && wordNo != 0) {
			pageNumber = wordNo / 12;
		} else {
			pageNumber = (wordNo / 12) + 1;
		}
		if (pageNumber >= totapPage) {
			pageNumber = totapPage;
		}
		if (pageNumber == totapPage) {
			int afterCount = total - (totapPage - 1) * 12;
			int lastCount = wordNo - (totapPage - 1) * 12;
			currentPos = lastCount;
			if (questionList.getIsFirstDone()==1) {
				tv_title.setText("(" + "第"+Tools.getTeamNum(pageNumber + "") + "组" + lastCount + "/" + afterCount
						+ ")");
			} else {
				tv_title.setText("(" + lastCount + "/" + afterCount + ")");
			}
		} else {
			// Within a full page the position is wordNo modulo 12, with 12 in place of 0; wordNo
			// 24 shows 12/12.
			currentPos = (wordNo % 12) == 0 ? 12 : (wordNo % 12);
			if (questionList.getIsFirstDone()==1) {
				tv_title.setText("(" + "第"+Tools.getTeamNum(pageNumber + "") + "组" + currentPos + "/12)");
			} else {
				tv_title.setText("(" + currentPos + "/12)");
			}
		}
		// On a later pass the title is replaced by a running number, starting after the server's
		// right count, out of total.
		if (!isFirstTurn) {
			sencondRight = sencondRight + 1;
			if (questionList.getIsFirstDone()==1) {
				tv_title.setText("(" + "第一组" + sencondRight + "/" + total + ")");
			} else {
				tv_title.setText("(" + sencondRight + "/" + total + ")");
			}
		}
		// Because of this increment, showWords, showView and the transition button all see wordNo
		// one past the item being shown.
		wordNo = wordNo + 1;
		Object object = objs.peek();
		if (object instanceof Words) {
			isShow = true;
			// A word that follows a question group first shows a group summary built from
			// rightChoice and wrongChoice. The word is kept as the button's tag, and onClick shows
			// it when the button is pressed.
			if (isShowChoice) {
				ll_showwordcounts.setVisibility(View.VISIBLE);
				sc_content.setVisibility(View.GONE);
				btn_dounknownwords.setTag(object);
				btn_dounknownwords.setText("开始练习");
				title_tv_right.setText("背完啦");
				ll_btn.setVisibility(View.GONE);
				v_word_xuxian123.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
				tv_finishWord
						.setText("本组练习结束,共" + (rightChoice + wrongChoice) + "道题,做对"
								+ rightChoice + "道，做错" + wrongChoice + "道，接下来开始第"+pageNumber+"组练习");
			} else {
				title_tv_right.setText("背单词");
				tv_title.setVisibility(View.VISIBLE);
				ll_showwordcounts.setVisibility(View.GONE);
				sc_content.setVisibility(View.VISIBLE);
				showWords((Words) object);
			}
		} else if (object instanceof Questios) {
			// Options are enabled again for the new question; they were disabled after the
			// previous answer.
			setEnable(true);
			isShowChoice = true;
			// A question that follows a word group first shows a transition screen, with the
			// question kept as the button's tag.
			if (isShow) {
				ll_showwordcounts.setVisibility(View.VISIBLE);
				sc_content.setVisibility(View.GONE);
				btn_dounknownwords.setTag(object);
				btn_dounknownwords.setText("专项练习");
				title_tv_right.setText("背完啦");
				ll_btn.setVisibility(View.GONE);
				v_word_xuxian123.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
				tv_finishWord.setText("接下来进行专项练习");
			} else {
				title_tv_right.setText("背单词");
				tv_title.setVisibility(View.VISIBLE);
				ll_showwordcounts.setVisibility(View.GONE);
				sc_content.setVisibility(View.VISIBLE);
				showSelect((Questios) object);
			}
		}
	}

	/** 显示意思 */
	private void showMeans(List<BookWordMean> means) {
		// Called with tempMeans when the show-meaning prompt is tapped; each line is the part of
		// speech followed by the Chinese meaning, in grey at size 14.
		for (BookWordMean mean : means) {
			ll_mean.removeAllViews();
			TextView text = new TextView(this);
			text.setTextSize(14);
			text.setTextColor(Color.parseColor("#555555"));
			String wordProperty = mean.getWordProperty();
			String mean_cn = mean.getMeanChinese();
			text.append(wordProperty);
			text.append(mean_cn);
			ll_mean.addView(text);
		}
	}

	/** 显示单词 */
	private void showWords(Words word) {
		// Renders a word card from the local database. refreshView(false) switches to the
		// know/unknown layout, then the spelling, star level, meanings and phonetics are read by
		// wordId and meanId, and the pronunciation plays at once. If the database has no row for
		// the word, a dialog ends the session.
		qustionType = 0;
		refreshView(false);
		wordId = word.getWordId();
		meanId = Integer.valueOf(word.getMeanId());
		List<BookWordInfo> bookWodInfos = dbUtils.readBookWordInfoByWM(wordId);
		if (bookWodInfos != null && bookWodInfos.size() > 0) {
			bwBookWordInfoId = bookWodInfos.get(0).getBwBookWordInfoId();
			Word = bookWodInfos.get(0).getWord();
			
			// wordNo is already one past this word. On the last page the number is wordNo - 1
			// minus the earlier pages; elsewhere it is wordNo modulo 12 minus one, so wordNo 2 for
			// the first word shows 1.
			if (pageNumber == totapPage) {
				int lastCount = wordNo - 1 - (totapPage - 1) * 12;
				currentPos = lastCount;
				show_word.setText(currentPos + "." + Word + "   ");
			} else {
				currentPos = (wordNo % 12) == 0 ? 12 : (wordNo % 12);
				show_word.setText((currentPos - 1) + "." + Word + "   ");
			}
			int level = bookWodInfos.get(0).getWordSumLevel();
			showStar(level);
			List<BookWordMean> means = dbUtils.readWordMean(wordId,
					word.getMeanId());
			// tempMeans keeps the current word's meanings for the show-meaning tap.
			if(tempMeans == null){
				tempMeans = new ArrayList<BookWordMean>();
			}
			if (tempMeans != null && tempMeans.size() > 0) {
				tempMeans.clear();
			} 
			tempMeans = means;
			
			if (means != null && means.size() > 0) {
				int pronounceId = means.get(0).getPronounceId();
				// 读发音表需要的因素是pronounceId
				List<Pronounce> pronounces = dbUtils.readPronounce(pronounceId);
				if (pronounces != null && pronounces.size() > 0) {
					String amrPronounce = pronounces.get(0).getAmrPronounce();
					armMaterial = pronounces.get(0).getAmrMaterial();// 保存amrMaterial声音文件名
																		// 之后点击语音图标播放
					String str = amrPronounce.replaceAll("u02b9", "'").replace(
							"\\", "");
					// Before this, the text u02b9 was replaced by an apostrophe and then every
					// backslash was dropped, so a stored backslash-u02b9 sequence ends as a plain
					// apostrophe; the result is shown in brackets in mFace.
					tv_pronounce.setTypeface(mFace);
					tv_pronounce.setText("[" + str + "]");
					fayin();
				}
				// Meanings stay hidden behind the tap prompt until tv_clickshowMean is pressed.
				tv_clickshowMean.setVisibility(View.VISIBLE);
				ll_mean.setVisibility(View.GONE);
			}
		} else {
			AlertUtil.showDialog(this, "提示", "本课没有练习题", "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dbUtils.closeDB();
							finish();
							dialog.dismiss();
						}
					});
		}

	}
	private List<BookWordMean> tempMeans;

	/** 刷新单词控件 */
	@SuppressLint("NewApi")
	private void refreshView(boolean isSelect) {
		// Resets the shared answer area for the next item. For a question it clears the option
		// backgrounds, resets the know/unknown group counters and shows the select layout with
		// session progress. For a word it resets the group choice counters and shows the
		// know/unknown layout, numbered konw + unknow + 1 of 6. Both paths reset the four option
		// letters to their default look.
		rl_word_error2.setVisibility(View.GONE);
		rl_word_rightinfo.setVisibility(View.GONE);
		if (isSelect) {
			ll_option_A.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_word_choice));
			ll_option_B.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_word_choice));
			ll_option_C.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_word_choice));
			ll_option_D.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_word_choice));
			konw = 0;
			unknow = 0;
			rl_type_select.setVisibility(View.VISIBLE);
			rl_type_knowUnkonw.setVisibility(View.GONE);
			ll_btn.setVisibility(View.GONE);
			v_word_xuxian123.setVisibility(View.GONE);
			showProgress(totalRight, totalWorng);
		} else {
			rightChoice = 0;
			wrongChoice = 0;
			rl_type_select.setVisibility(View.GONE);
			rl_type_knowUnkonw.setVisibility(View.VISIBLE);
			ll_btn.setVisibility(View.VISIBLE);
			v_word_xuxian123.setVisibility(View.VISIBLE);
			tv_word_tishi2.setText("认识" + konw + "个,不认识" + unknow + "个");
			tv_word_num3.setText(new StringBuilder()
					.append(Integer.valueOf(konw + unknow + 1)).toString());
			tv_word_num1.setText("6");
		}

		tv_choice_code_A.setPressed(false);
		tv_choice_code_B.setPressed(false);
		tv_choice_code_C.setPressed(false);
		tv_choice_code_D.setPressed(false);

		tv_choice_code_A.setBackgroundResource(R.drawable.bg_img_word_selector);
		tv_choice_code_B.setBackgroundResource(R.drawable.bg_img_word_selector);
		tv_choice_code_C.setBackgroundResource(R.drawable.bg_img_word_selector);
		tv_choice_code_D.setBackgroundResource(R.drawable.bg_img_word_selector);

		tv_choice_code_A.setTextColor(getResources().getColorStateList(
				R.color.bg_text_word_selector));
		tv_choice_code_B.setTextColor(getResources().getColorStateList(
				R.color.bg_text_word_selector));
		tv_choice_code_C.setTextColor(getResources().getColorStateList(
				R.color.bg_text_word_selector));
		tv_choice_code_D.setTextColor(getResources().getColorStateList(
				R.color.bg_text_word_selector));
	}

	/** 显示选择 */
	private void showSelect(Questios q) {
		// Renders a question: the tips come from questionstemp, and the title and up to four
		// options come from the local database. Type 1 titles use the title row's example sentence
		// when it has one, else its Chinese meaning, and their options show Chinese meanings. Type
		// 2 titles use the Chinese meaning and their options show words. A question missing from
		// the database ends the screen with a toast.
		qustionType = 1;
		// 刷新选择界面
		refreshView(true);
		
		showProgress(totalRight, totalWorng);
		questionId = q.getQuestionId();
		// Only the first entry with this id is used and removed, so repeated ids each take their
		// own entry in turn.
		for (int i = 0; i < questionstemp.size(); i++) {
			Questios qs = questionstemp.get(i);
			if (qs.getQuestionId().equals(questionId)) {
				rightTip = qs.getRightTip();
				errorTip = qs.getErrorTip();
				questionstemp.remove(i);
				break;
			}
		}
		List<Question> questionList = dbUtils.getQuestion(questionId);
		if (questionList != null && questionList.size() > 0) {
			this.type = questionList.get(0).getType();
			String titleId = questionList.get(0).getQuesOptionTitleId();

			List<QuesOptionTitle> QuesOptionTitles = dbUtils
					.getQuesOptionTitle(titleId);
			if (QuesOptionTitles != null && QuesOptionTitles.size() > 0) {
				String questionTile = "";
				if (1 == type) {
					String exampleID = QuesOptionTitles.get(0).getExampleId();
					if (exampleID != null) {
						List<Example> example = dbUtils.readExample(exampleID);
						questionTile = example.get(0).getExampleEnglish();
					} else {
						questionTile = QuesOptionTitles.get(0).getMeanChinese();
					}
					// The highlighted word is the text of the last span in the title; when there
					// is none, the title row's word is used.
					wordStr = findWord(questionTile);
					if (wordStr == null || "".equals(wordStr)) {
						wordStr = QuesOptionTitles.get(0).getWord();
					}
					showView(questionTile, wordStr, tv_choice_title, 0xffff0000);
					// rightAnswer holds an option id, not a letter; getRightAnswerStr converts it.
					rightAnswer = QuesOptionTitles.get(0).getRightAnswer();
				} else if (2 == type) {
					questionTile = QuesOptionTitles.get(0).getMeanChinese();
					wordStr = findWord(questionTile);
					if (wordStr == null || "".equals(wordStr)) {
						wordStr = QuesOptionTitles.get(0).getWord();
					}
					showView(questionTile, wordStr, tv_choice_title, 0xffff0000);
					rightAnswer = QuesOptionTitles.get(0).getRightAnswer();
				}
				// Each option's book word id is stored as the letter view's tag and passed to
				// saveLog when that option is picked.
				options = dbUtils.getQuesOption(titleId);
				for (int i = 0; i < options.size(); i++) {
					String content = "";
					if (type == 1) {
						content = options.get(i).getMeanChinese();
					} else {
						content = options.get(i).getWord();
					}

					String optionCode = options.get(i).getOptionCode();
					String id = options.get(i).get_id();
					int wordId = options.get(i).getBwBookWordInfoId();
					showOption(i, content, optionCode, id, "" + wordId);
				}
			}
		} else {
			AlertUtil.showToast(PracticeActivity.this, "书籍数据错误，请与网络管理员联系");
			finish();
		}
	}

	private List<Questios> questionstemp;

	/**
	 * Fills slot A to D for index 0 to 3; a fifth or later option is not shown.
	 */
	private void showOption(int i, String content, String optionCode,
			String id, String wordId) {
		switch (i) {
		case 0:
			tv_choice_code_A.setTag(wordId);
			tv_choice_code_A.setText(optionCode);
			tv_choice_option_A.setText(content);
			optionA_ID = id;
			break;
		case 1:
			tv_choice_code_B.setTag(wordId);
			tv_choice_code_B.setText(optionCode);
			tv_choice_option_B.setText(content);
			optionB_ID = id;
			break;
		case 2:
			tv_choice_code_C.setTag(wordId);
			tv_choice_code_C.setText(optionCode);
			tv_choice_option_C.setText(content);
			optionC_ID = id;
			break;
		case 3:
			tv_choice_code_D.setTag(wordId);
			tv_choice_code_D.setText(optionCode);
			tv_choice_option_D.setText(content);
			optionD_ID = id;
			break;

		default:
			break;
		}
	}

	/** 设置选择题 */
	private void showView(String str, String word, TextView tv, int color) {
		// Builds the numbered question title and colours the target word. The number is currentPos
		// minus one while isShow is still set, as it is when the transition button opens the
		// question, and currentPos otherwise; on a later pass it is sencondRight. The HTML is
		// first rendered to plain text through a throwaway TextView, so the span offsets match the
		// visible text.
		String s = str.replace("//", "/");
		StringBuilder bd = new StringBuilder();
		if (isShow) {
			if (!isFirstTurn) {
				bd.append(sencondRight + ". ");
			}else {
				bd.append(currentPos - 1 + ". ");	
			}
		} else {
			if (!isFirstTurn) {
				bd.append(sencondRight + ". ");
			} else {
				bd.append(currentPos + ". ");
			}
		}
		bd.append(s);
		s = bd.toString();
		TextView t = new TextView(this);
		t.setText(Html.fromHtml(s));
		s = t.getText().toString();
		SpannableString s2 = new SpannableString(s);
		Pattern p;
		Matcher m;
		// word is matched as literal text, and every match is coloured.
		p = Pattern.compile(Pattern.quote(word));
		m = p.matcher(s);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			s2.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(s2);
	}

	private void showStar(int wordSumLevel) {
		iv_star3.setRating(wordSumLevel);
	}

	/**
	 * Plays the current word's stored sound, located from the downloaded book, the book id with _1
	 * appended, and armMaterial. Playback errors are only printed and do not reach the caller.
	 */
	private void fayin() {
		String videoPath = Define.getVideoSavePath(downLoadFile, downLoadFile.getBookId() + "_1", armMaterial);
		Log.e("videoPath", videoPath);
		try {
			WordPlayer.playWord(videoPath);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Turns the four option rows on or off together; they are turned off after an answer so each
	 * question takes one answer.
	 */
	private void setEnable(boolean istrue) {
		ll_option_A.setEnabled(istrue);
		ll_option_B.setEnabled(istrue);
		ll_option_C.setEnabled(istrue);
		ll_option_D.setEnabled(istrue);
	}

	@Override
	public void onClick(View v) {
		Log.e("im--onClick", System.currentTimeMillis() + "");
		switch (v.getId()) {
		case R.id.ll_back:
			// Both this back button and the system back button ask for confirmation before
			// leaving.
			cfDialog.show();
			break;
		case R.id.ll_oper:
			
			// A first pass offers only relearning; later passes also offer resetting, at list
			// position 1.
			String[] tempStr;
			if (isFirstTurn) {
				tempStr = new String[] { "重新学习" };
			} else {
				tempStr = new String[] { "重新学习", "重置记录" };
			}
			showpopupwindow(tempStr, v);
			break;
		
		// Leaves a transition screen. The title is rebuilt from wordNo - 1, because
		// showQuestionNew has already advanced it; then the item in the tag is shown and the flag
		// that raised the transition is cleared.
		case R.id.btn_dounknownwords:
			title_tv_right.setText("背单词");
			tv_title.setVisibility(View.VISIBLE);
			ll_showwordcounts.setVisibility(View.GONE);
			sc_content.setVisibility(View.VISIBLE);
			int afterCount = total - (totapPage - 1) * 12;
			int lastCount = wordNo - 1 - (totapPage - 1) * 12;
			if (pageNumber == totapPage) {
				currentPos = lastCount;
				tv_title.setText("(" + "第"+Tools.getTeamNum(pageNumber + "") + "组" + lastCount + "/" + afterCount + ")");
			} else {
				currentPos = (wordNo % 12) == 0 ? 12 : (wordNo % 12);
				tv_title.setText("("+"第"+Tools.getTeamNum(pageNumber + "") + "组" + (currentPos - 1) + "/12)");
			}
			Object qs = btn_dounknownwords.getTag();
			if (qs instanceof Questios) {
				qs=(Questios)qs;
				showSelect((Questios) qs);
				isShow = false;
			} else {
				qs=(Words)qs;
				showWords((Words) qs);
				isShowChoice = false;
			}
			break;
		case R.id.iv_practiceVoice:
			fayin();
			break;
		case R.id.tv_clickshowMean:
			tv_clickshowMean.setVisibility(View.GONE);
			ll_mean.setVisibility(View.VISIBLE);
			showMeans(tempMeans);
			break;
		// Ignored while isCanSlide or isFling is set. The tapped letter turns green first; on a
		// wrong pick it is repainted red and showRight marks the correct letter green. Either way
		// isCanSlide is set so a left fling moves on, the row is highlighted and all options are
		// disabled; saveLog gets isRight 1 or 2 and logType 2.
		case R.id.ll_option_A:
			synchronized (PracticeActivity.class) {
				if (!isCanSlide && !isFling) {
					HomeActivity.refresh = true;

					tv_choice_code_A
							.setBackgroundResource(R.drawable.green_ball);
					String wordId = (String) tv_choice_code_A.getTag();
					// A right answer records typeselect, which saveLog uses to choose the option
					// id it sends. A wrong answer records the chosen row there as well.
					if (optionA_ID.equals(rightAnswer)) {
						totalRight++;
						typeselect = 1;
						isCanSlide = true;
						tv_choice_code_A.setTextColor(0xffffffff);
						saveLog(isShowProgress(), 1, 2, wordId);
						showRightInfo(rightTip);
						rightChoice++;
					} else {
						totalWorng++;
						typeselect = 1;
						saveLog(isShowProgress(), 2, 2, wordId);
						isCanSlide = true;

						tv_choice_code_A
								.setBackgroundResource(R.drawable.red_ball);
						tv_choice_code_A.setTextColor(0xffffffff);
						showErrorInfo("A", getRightAnswerStr(rightAnswer),
								errorTip);
						showRight(getRightAnswerStr(rightAnswer));
						wrongChoice++;
					}
					ll_option_A
							.setBackgroundColor(getResources().getColor(
									R.color.bg_word_selected));
					setEnable(false);
				}
			}
			break;
		// Same steps as option A, for slot B with typeselect 2.
		case R.id.ll_option_B:
			synchronized (PracticeActivity.class) {
				if (!isCanSlide && !isFling) {
					HomeActivity.refresh = true;
					tv_choice_code_B
							.setBackgroundResource(R.drawable.green_ball);
					String wordId = (String) tv_choice_code_B.getTag();
					if (optionB_ID.equals(rightAnswer)) {
						totalRight++;
						typeselect = 2;
						isCanSlide = true;
						saveLog(isShowProgress(), 1, 2, wordId);
						tv_choice_code_B.setTextColor(0xffffffff);
						showRightInfo(rightTip);
						rightChoice++;
					} else {
						totalWorng++;
						typeselect = 2;
						saveLog(isShowProgress(), 2, 2, wordId);
						isCanSlide = true;
						tv_choice_code_B
								.setBackgroundResource(R.drawable.red_ball);
						tv_choice_code_B.setTextColor(0xffffffff);
						showErrorInfo("B", getRightAnswerStr(rightAnswer),
								errorTip);
						showRight(getRightAnswerStr(rightAnswer));
						wrongChoice++;
					}
					ll_option_B
							.setBackgroundColor(getResources().getColor(
									R.color.bg_word_selected));
					setEnable(false);
				}
			}
			break;
		// Same steps as option A, for slot C with typeselect 3.
		case R.id.ll_option_C:
			synchronized (PracticeActivity.class) {
				if (!isCanSlide && !isFling) {
					HomeActivity.refresh = true;
					tv_choice_code_C
							.setBackgroundResource(R.drawable.green_ball);
					String wordId = (String) tv_choice_code_C.getTag();
					if (optionC_ID.equals(rightAnswer)) {
						totalRight++;
						typeselect = 3;
						isCanSlide = true;
						tv_choice_code_C.setTextColor(0xffffffff);
						saveLog(isShowProgress(), 1, 2, wordId);
						showRightInfo(rightTip);
						rightChoice++;
					} else {
						totalWorng++;
						typeselect = 3;
						saveLog(isShowProgress(), 2, 2, wordId);
						isCanSlide = true;
						tv_choice_code_C
								.setBackgroundResource(R.drawable.red_ball);
						tv_choice_code_C.setTextColor(0xffffffff);
						showErrorInfo("C", getRightAnswerStr(rightAnswer),
								errorTip);
						showRight(getRightAnswerStr(rightAnswer));
						wrongChoice++;
					}
					ll_option_C
							.setBackgroundColor(getResources().getColor(
									R.color.bg_word_selected));
					setEnable(false);
				}
			}
			break;
		// Same steps as option A, for slot D with typeselect 4.
		case R.id.ll_option_D:
			synchronized (PracticeActivity.class) {
				if (!isCanSlide && !isFling) {
					HomeActivity.refresh = true;
					tv_choice_code_D
							.setBackgroundResource(R.drawable.green_ball);
					String wordId = (String) tv_choice_code_D.getTag();
					if (optionD_ID.equals(rightAnswer)) {
						totalRight++;
						typeselect = 4;
						isCanSlide = true;
						tv_choice_code_D.setTextColor(0xffffffff);
						saveLog(isShowProgress(), 1, 2, wordId);
						showRightInfo(rightTip);
						rightChoice++;
					} else {
						totalWorng++;
						typeselect = 4;
						saveLog(isShowProgress(), 2, 2, wordId);
						isCanSlide = true;
						tv_choice_code_D
								.setBackgroundResource(R.drawable.red_ball);
						tv_choice_code_D.setTextColor(0xffffffff);
						showErrorInfo("D", getRightAnswerStr(rightAnswer),
								errorTip);
						showRight(getRightAnswerStr(rightAnswer));
						wrongChoice++;
					}
					ll_option_D
							.setBackgroundColor(getResources().getColor(
									R.color.bg_word_selected));
					setEnable(false);
				}
			}
			break;

		// Word answers are logged with isRight 1 for known and 2 for unknown, logType 1, the book
		// word and meaning ids, and "-1" for the paper, makeup, question and option ids. The next
		// item is shown at once without waiting for the reply; the tap is dropped when isCanClick
		// refuses it.
		case R.id.btn_know:
			synchronized (PracticeActivity.class) {
				if (!isCanClick()) {
					break;
				}
				clickTimes = System.currentTimeMillis();
				konw++;
				konwtemp++;
				tv_word_tishi2.setText("认识" + konw + "个,不认识" + unknow + "个");
				CallService.saveWordTestLog(this, userId, "-1", "-1", 1, 1,
						bwBookWordInfoId, meanId, "-1", "-1", bookId,
						baseHanlder, isShowProgress(), wordNo, "");
				doSaveWordTestLogBack();
				break;
			}
		// Same as btn_know, with isRight 2 and the unknown counters.
		case R.id.btn_unknow:
			synchronized (PracticeActivity.class) {
				if (!isCanClick()) {
					break;
				}
				clickTimes = System.currentTimeMillis();
				unknow++;
				unknowtemp++;
				tv_word_tishi2.setText("认识" + konw + "个,不认识" + unknow + "个");
				CallService.saveWordTestLog(this, userId, "-1", "-1", 2, 1,
						bwBookWordInfoId, meanId, "-1", "-1", bookId,
						baseHanlder, isShowProgress(), wordNo, "");
				doSaveWordTestLogBack();
			}
			break;

		// Relearns from the reply already held: initData rebuilds the queue and it is shown again,
		// with no server reset.
		case R.id.btn_write_again:
			AlertUtil.showDialog(this, "提示", "之前学习记录将清空，您确定要重新学习吗?", "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							Log.e("WYK", "~~~~~~~~~~~~~");
							objs.clear();
							initData();
							doExercises();

						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;

		// Logs a right answer for the option in typeselect, subject to isCanClick.
		case R.id.btn_continue_right:
			if (isCanClick()) {
				saveLog(isShowProgress(), 1, 2, "");
			}
			break;
		default:
			break;
		}
	}

	private PopupWindow pop;

	/**
	 * Shows a popup menu under the tapped view, 35% of the display width wide. Item 0 asks to
	 * relearn, item 1 asks to reset, and the menu closes after any pick.
	 */
	private void showpopupwindow(String[] string, View v) {
		View view = getLayoutInflater().inflate(R.layout.popupwindow, null);
		Display in = getWindowManager().getDefaultDisplay();
		int das=(int)(in.getWidth()*0.35);
		pop = new PopupWindow(view,das, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		ListView pop_list = (ListView) view.findViewById(R.id.pop_list);
		pop_list.setAdapter(new PopupWindowAdapter(getBaseContext(), string));
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == 0)
					reLearning();
				if (arg2 == 1)
					reSet();
				pop.dismiss();
			}
		});
		pop.showAsDropDown(v, 0, 0);
	}

	/** 重新学习方法 */
	private void reLearning() {
		// After confirmation, asks the server through reSet to clear this paper's records. Status
		// 100 in successCallBack restarts through goToPage; any other status only shows a toast.
		AlertUtil.showDialog(this, "提示", "之前学习记录将清空，您确定要重新学习吗？", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CallService.reSet(PracticeActivity.this,
								app.getUserId_2(), bookId,
								Integer.parseInt(makeupId),
								Integer.parseInt(paperId), baseHanlder, true);
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
	}

	/** 重置方法 */
	private void reSet() {
		// Same as reLearning but calls resetFirst; successCallBack handles its result in the same
		// branch.
		AlertUtil.showDialog(this, "提示", "确定要重置吗？", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CallService.resetFirst(PracticeActivity.this,
								app.getUserId_2(), bookId,
								Integer.parseInt(makeupId),
								Integer.parseInt(paperId), baseHanlder, true);
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/** 显示正确答案 */
	private void showRight(String abcd) {
		// Marks the correct letter green; an empty or unknown letter changes nothing.
		if (abcd.equals("A")) {
			tv_choice_code_A.setBackgroundResource(R.drawable.green_ball);
			tv_choice_code_A.setTextColor(0xffffffff);
		} else if (abcd.equals("B")) {
			tv_choice_code_B.setBackgroundResource(R.drawable.green_ball);
			tv_choice_code_B.setTextColor(0xffffffff);
		} else if (abcd.equals("C")) {
			tv_choice_code_C.setBackgroundResource(R.drawable.green_ball);
			tv_choice_code_C.setTextColor(0xffffffff);
		} else if (abcd.equals("D")) {
			tv_choice_code_D.setBackgroundResource(R.drawable.green_ball);
			tv_choice_code_D.setTextColor(0xffffffff);
		}
	}

	/** 获得正确答案 */
	// 返回服务端rightAnswer对应的ABCD
	private String getRightAnswerStr(String id) {
		// Maps an option id to its slot letter by comparing it with the ids set by showOption, in
		// A-to-D order; returns an empty string when no slot matches.
		String abcd = "";
		if (optionA_ID.equals(id)) {
			abcd = "A";
		} else if (optionB_ID.equals(id)) {
			abcd = "B";
		} else if (optionC_ID.equals(id)) {
			abcd = "C";
		} else if (optionD_ID.equals(id)) {
			abcd = "D";
		}
		return abcd;
	}

	/** 是否显示对话框 */
	private boolean isShowProgress() {
		// Always returns false, so every saveWordTestLog call here asks for no progress dialog.
		return false;
	}

	/** 保存做题记录到服务器 */
	private void saveLog(boolean isShowDialog, int isRight, int logType,
			String wordId) {
		// Sends a question answer with the paper, makeup and question ids and the id of the option
		// in slot typeselect; a typeselect outside 1 to 4 sends nothing.
		switch (typeselect) {
		case 1:
			CallService.saveWordTestLog(this, userId, paperId, makeupId,
					isRight, logType, "-1", meanId, questionId, options.get(0)
							.get_id(), bookId, baseHanlder, isShowDialog,
					wordNo, wordId);
			break;

		case 2:
			CallService.saveWordTestLog(this, userId, paperId, makeupId,
					isRight, logType, "-1", meanId, questionId, options.get(1)
							.get_id(), bookId, baseHanlder, isShowDialog,
					wordNo, wordId);
			break;
		case 3:
			CallService.saveWordTestLog(this, userId, paperId, makeupId,
					isRight, logType, "-1", meanId, questionId, options.get(2)
							.get_id(), bookId, baseHanlder, isShowDialog,
					wordNo, wordId);
			break;
		case 4:
			CallService.saveWordTestLog(this, userId, paperId, makeupId,
					isRight, logType, "-1", meanId, questionId, options.get(3)
							.get_id(), bookId, baseHanlder, isShowDialog,
					wordNo, wordId);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows right, wrong and remaining counts plus "current of total". With total 16, 3 right and
	 * 2 wrong, it reads 11 remaining and 6 of 16.
	 */
	private void showProgress(int right, int wrong) {
		tv_word_tishi2.setText("做对" + totalRight + "道，做错" + totalWorng
				+ "道，未做" + (total - right - wrong) + "道");
		tv_word_num3.setText(new StringBuilder()
				.append(Integer.valueOf(right + wrong + 1)).toString());
		tv_word_num1.setText(new StringBuilder().append(Integer.valueOf(total))
				.toString());
	}

	/** 显示错误信息 */
	private void showErrorInfo(String yourChoose, String rightChoose,
			String analyze) {
		// Shows the wrong-answer panel with the right letter, the chosen letter and the analysis
		// in one HTML line; the separate letter and analysis views are filled but stay hidden. The
		// hint tells the user to swipe left for the next question.
		rl_word_error2.setVisibility(View.VISIBLE);
		rl_word_rightinfo.setVisibility(View.GONE);
		tv_errorinfo.setText(Html
				.fromHtml("<font color='#ff5454'>回答错误！</font>本题的正确答案是<font color='#41ac1c'> "
						+ rightChoose + "</font>，你选择的是<font color='#ff5454'>"
						+ yourChoose + "</font>，" + analyze));

		tv_word_error.setVisibility(View.GONE);
		tv_word_succe.setVisibility(View.GONE);
		tv_jiedu.setVisibility(View.GONE);
		tv_word_error.setText(yourChoose);
		tv_word_succe.setText(rightChoose);
		tv_jiedu.setText(analyze);
		dialog_viewss.setVisibility(View.VISIBLE);
		dialog_viewss.setText("向左滑动，切换下一题");
	}

	/** 显示正确信息 */
	private void showRightInfo(String rightInfo) {
		// Shows the right-answer panel with the tip and the same swipe-left hint.
		rl_word_error2.setVisibility(View.GONE);
		rl_word_rightinfo.setVisibility(View.VISIBLE);
		tv_rightinfo.setText(Html.fromHtml("<font color='#41ac1c'>回答正确！</font>"
				+ rightInfo));
		dialog_viewss.setVisibility(View.VISIBLE);
		dialog_viewss.setText("向左滑动，切换下一题");
	}

	/**
	 * Routes back to the exit confirmation instead of closing directly.
	 */
	@Override
	public void onBackPressed() {
		cfDialog.show();
	}

	/** 防止用户点击过快 */
	private boolean isCanClick() {
		// Refuses a click made within 60 seconds of clickTimes; once that window has passed it
		// clears clickTimes and allows the click. A clickTimes of 0 always allows it, and
		// doSaveWordTestLogBack sets clickTimes back to 0.
		boolean isCan = true;
		if (clickTimes > 0) {
			if ((System.currentTimeMillis() - clickTimes) > (60 * 1000)) {
				clickTimes = 0;
			} else {
				Log.i("gych", "您点这么快不累吗，请稍安勿躁！");
				isCan = false;
			}
		}
		return isCan;
	}

	/**
	 * Removes the finished item from the head of the queue.
	 */
	private void deleteQuestion() {
		objs.poll();
		if (qustionType == 0) {
			Log.i("gych", "移除了一道认识、不认识类型的题...");
		} else {
			Log.i("gych", "移除了一道选择题...");
		}
	}

	// 取出最后一个span标签中的单词
	public String findWord(String htmlStr) {
		// Returns the inner text of the last span in the string, or an empty string when there is
		// none; for "<span class='w'>go</span> home" it returns go.
		String reg = "<span.*?>(.*?)<.*?span>";
		String a = "";
		try {
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(htmlStr);
			while (m.find()) {
				a = m.group(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	// 各种手势
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A fling whose start x exceeds its end x by more than 150 is a left swipe. On the
	 * introduction it starts practice; otherwise it advances only once an option has been picked,
	 * setting isFling and disabling the options so a late tap is not counted. Other flings are
	 * ignored, but every fling is reported as handled.
	 */
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		if (arg0.getX() - arg1.getX() > FLIP_DTSTANCE) {
			if(isFirstIn){
				initView();
				isFirstIn=false;
				dialog_viewss.setVisibility(View.GONE);
			}else{
				if (isCanSlide) {
					isFling = true;
					setEnable(false);
					isCanSlide = false;
					dialog_viewss.setVisibility(View.GONE);
					doSaveWordTestLogBack();
				}
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * A single tap clears isFling so option taps work again after a fling.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		isFling = false;
		return false;
	}

	/**
	 * Every touch reaches the gesture detector before normal dispatch. A tap's onSingleTapUp has
	 * therefore cleared isFling before the option's click listener sees that tap, and swipes work
	 * over any child view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		word.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Builds the exit confirmation once. Its no button only closes it; its yes button closes the
	 * database when dbUtils exists and finishes the activity.
	 */
	private Dialog createCFDialog() {
		cfDialog = new Dialog(this, R.style.dialog_style);
		View view = getLayoutInflater().inflate(R.layout.dl_confirm, null);
		cfDialog.setContentView(view);
		cfDialog.setCanceledOnTouchOutside(false);
		// 获取view
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText("练习未做完，确定退出吗？");
		// 监听事件.
		tv_no.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
			}
		});
		tv_yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
				if (dbUtils != null) {
					dbUtils.closeDB();
				}
				finish();

			}
		});
		return cfDialog;
	}
}
