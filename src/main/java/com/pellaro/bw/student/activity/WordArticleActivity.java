/*
 * Shows one unit of a textbook in three modes: the article text, the unit's word list, or the
 * study resources fetched from a service. initControl reads the launch extras, saves them to
 * preferences, opens the book's "beiwen.db3" database under the book's download folder, builds the
 * unit breadcrumb, and lets initData and showWordList fill the views by bookType ("5262" word
 * book, "5263" article book). Each tab click first calls releaseMemory, which frees data according
 * to the page type kept in MyApp (0 article, 1 word list, 2 resources), and then records the new
 * type. Taps on words in the article open a dialog built by ShowtextDialog, whose buttons route
 * back to the shared onClick. The fields bookWordInfos, words, papers, TAG, wordTag and acticleTag
 * are shared by most methods.
 */
package com.pellaro.bw.student.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.basestylelibrary.view.NoScrollListView;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.afterschoolpractice.Activity.ExerciseActivity;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.KhlxInterface;
import com.pellaro.afterschoolpractice.entity.BookInformation;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.MemInfoUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.login.LoginActivity;
import com.pellaro.bw.model.ArticlePaper;
import com.pellaro.bw.model.BookWordInfo;
import com.pellaro.bw.model.BookWordMean;
import com.pellaro.bw.model.PaperMongodb;
import com.pellaro.bw.model.PaperParagraph;
import com.pellaro.bw.mytestlibrary.QuestionBankActivity;
import com.pellaro.bw.pratice.activity.ListenWritePracticeActivity;
import com.pellaro.bw.pratice.activity.PracticeActivity;
import com.pellaro.bw.student.Adapter.ResourceGDAdapter;
import com.pellaro.bw.student.Adapter.ResourceLvAdapter;
import com.pellaro.bw.student.Adapter.WordArticleAdapter;
import com.pellaro.bw.student.Model.StudyResource;
import com.pellaro.bw.student.studyresource.activity.AudioDetailActivity;
import com.pellaro.bw.student.studyresource.activity.MovieDetailActivity;
import com.pellaro.bw.student.studyresource.activity.ResourceWordDetailActivity;
import com.pellaro.bw.utils.TextUtils;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.SoundPlayer;
import com.pellaro.bw.view.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles the page buttons and the word dialog's buttons. One onItemClick serves both
 * the word list and the resource lists, and tells them apart by the parent view's id.
 */
public class WordArticleActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 内容列表旧
	 */
	private ListView lv_contents = null;
	/**
	 * 文章内容
	 */
	private TextView wv = null;
	/*** 点击跳转文章或单词 */
	private RadioButton rb_word, rb_article, rb_word_text,tv_word_resource;
	/**
	 * Group holding rb_word and rb_article; checking one of their ids selects the starting tab.
	 */
	private RadioGroup rb_word_rg;
	/** 单元名称TextView */
	private TextView tv_unit = null;
	/** 当前单元title */
	private TextView wv_title;
	/** 暂无内容布局 */
	private LinearLayout ll_no_list1;
	private LinearLayout btn_backs;
	private LinearLayout btn_contents;
	/**
	 * Word texts in the same order as bookWordInfos, rebuilt by each initData call; MyURLSpan uses
	 * an index found here to read bookWordInfos, so the two lists must stay aligned.
	 */
	private List<String> words = null;
	/** 单词编号 */
	private String wordId = "";
	/** 书的类型 */
	private String bookType = "";
	private WordArticleAdapter wordArticleAdapter;
	private LinearLayout ll_bottom;
	private TextView tv_exercise_langdu, tv_exercise_shipin, tv_exercise_fanyi,
			tv_exercise_lianxi,tv_word_more,tv_pic_more,tv_video_more,
			tv_sound_more,tv_link_more;
	private LinearLayout study_resource;
	private Intent intent;
	private View v_word_resource_divide;
	private int paperId;
	private String unit;
	private String clasString;
	private HorizontalScrollView title_units;
	private ScrollView sv_scroll;
	private SoundPlayer player;
	private String selectWord;
	/**
	 * True after initData handled a "5262" word book, false for a "5263" article book; the toggle
	 * buttons use it to choose between the 听写/练习 and 朗读/翻译 labels.
	 */
	private boolean TAG = false;
	private RadioButton rb_resource;
	private View view_resource, view_article;
	/**
	 * 带段落内容
	 */
	private List<PaperParagraph> paperParagraphs;
	/**
	 * 文章内容
	 */
	private List<PaperMongodb> papers;
	private DBUtils dbUtils;
	private MyApp app;
	private List<BookWordInfo> bookWordInfos;
	private String bookId;
	private String bwBookWordInfoId;
	private String file_url = "";
	private String file_video_url = "";
	/**
	 * Holds the most recently created instance, stored in onCreate and returned by getIntance.
	 */
	private static WordArticleActivity articleActivity;
	private ArticlePaper articlePapers;
	private Context context;
	private String testId;
	/** 朗读/听写按钮的点击状态,0为未点击，1为点击 */
	private int wordTag;
	/** 准备的根据bookType传递的参数 */
	private String bookType2;
	/**
	 * Unit id from the launch intent; 0 means no unit, which skips the chapter lookup and every
	 * word read.
	 */
	private int makeupId;
	/** 翻译/练习按钮的点击状态,0为未点击，1为点击 */
	private int acticleTag;
	private Dialog worddialog;
	Bundle bundle;
	Gson gson = new Gson();

	/**
	 * Returns the instance stored by onCreate, or null if no instance has been created yet.
	 */
	public static WordArticleActivity getIntance() {
		return articleActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_word_article);
		super.onCreate(savedInstanceState);
		// Made visible to other screens through getIntance.
		articleActivity = this;

	}

	/**
	 * The order matters here: dbUtils must be open before the paragraph, paper and chapter reads,
	 * and initData must run before the checks on bookWordInfos that decide which tabs and buttons
	 * stay visible.
	 */
	@Override
	public void initControl() {
		app = (MyApp) getApplication();
		app.setResourceType(1);
		context = this;
		player = (SoundPlayer) findViewById(R.id.player);
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// Created once per initControl; every initData call appends to it.
		listWordId = new ArrayList<String>();
		// A missing extra gives 0, which skips every article read below and leaves papers and
		// paperParagraphs null.
		paperId = intent.getIntExtra("paperId", 0);
		makeupId = intent.getIntExtra("makeupId", 0);
		bookId = intent.getStringExtra("bookId");
		bookType = intent.getStringExtra("bookType");
		bookType2 = intent.getStringExtra("bookType2");
		// Saved so that reloadIntentData can restore these values in onNewIntent and onResume.
		savaIntentData();
		v_word_resource_divide = findViewById(R.id.v_word_resource_divide);
		ll_ch_showtitle = (RadioGroup) findViewById(R.id.ll_ch_showtitle);
		tv_exercise_langdu = (TextView) findViewById(R.id.tv_exercise_langdu);
		tv_exercise_shipin = (TextView) findViewById(R.id.tv_exercise_shipin);
		tv_exercise_fanyi = (TextView) findViewById(R.id.tv_exercise_fanyi);
		tv_exercise_lianxi = (TextView) findViewById(R.id.tv_exercise_lianxi);
		tv_word_resource = (RadioButton) findViewById(R.id.tv_word_resource);
		tv_word_resource.setOnClickListener(this);
		tv_exercise_langdu.setText("朗读");
		tv_exercise_shipin.setText("视频学习");
		tv_exercise_fanyi.setText("翻译");
		tv_exercise_lianxi.setText("课后练习");
		tv_exercise_langdu.setOnClickListener(this);
		tv_exercise_shipin.setOnClickListener(this);
		tv_exercise_fanyi.setOnClickListener(this);
		tv_exercise_lianxi.setOnClickListener(this);
		ll_no_list1 = (LinearLayout) findViewById(R.id.ll_no_list1);
		wv_title = (TextView) findViewById(R.id.wv_title);
		study_resource = (LinearLayout) findViewById(R.id.study_resource);
		rb_word_text = (RadioButton) findViewById(R.id.rb_word_text);
		rb_word_text.setOnClickListener(this);
		rb_word_rg = (RadioGroup) findViewById(R.id.rb_word_rg);
		rb_word = (RadioButton) findViewById(R.id.rb_word);
		rb_word.setOnClickListener(this);
		btn_backs = (LinearLayout) findViewById(R.id.btn_backs);
		btn_backs.setOnClickListener(this);
		title_units = (HorizontalScrollView) findViewById(R.id.title_units);
		rb_article = (RadioButton) findViewById(R.id.rb_article);
		rb_article.setOnClickListener(this);
		view_resource = findViewById(R.id.view_resource);
		view_article = findViewById(R.id.view_article);
		rb_resource = (RadioButton) findViewById(R.id.rb_resource);
		rb_resource.setOnClickListener(this);
		btn_contents = (LinearLayout) findViewById(R.id.btn_contents);
		btn_contents.setOnClickListener(this);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		Log.i("WordArticleActivity", "bookId:" + bookId);
		// The download record locates this book and unit on disk; the database file sits in its
		// "basedate" subfolder.
		DownLoadFileInfo downLoadFile = Tools.getDownLoadFile(WordArticleActivity.this, bookId,
				String.valueOf(makeupId));
		String dataPath = downLoadFile.getSaveBookPath() + "/basedate/";
		Log.i("WordArticleActivity", dataPath);
		// Opening is tried a second time after a failure; if both attempts throw, dbUtils stays
		// null.
		try {
			dbUtils = new DBUtils("beiwen.db3", this, dataPath);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				dbUtils = new DBUtils("beiwen.db3", this, dataPath);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		// 设置文章字体大小
		int font = PreferencesUtil.getPreferenceIntData(WordArticleActivity.this, "font", 0);
		wv = (TextView) findViewById(R.id.wv);
		wv.setMovementMethod(ScrollingMovementMethod.getInstance());
		// This call replaces the scrolling method set on the previous line, so only
		// LinkMovementMethod is active; that is what makes the ClickableSpans added by showView
		// respond to taps.
		wv.setMovementMethod(LinkMovementMethod.getInstance());
		if (font == 0) {
			wv.setTextSize(18);
		} else if (1 == font) {
			wv.setTextSize(20);
		} else {
			wv.setTextSize(22);
		}

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);
		// Every event returns false, so the ScrollView always handles its own scrolling.
		sv_scroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return false;
				} else {
					event.getAction();
				}
				return false;
			}
		});
		lv_contents = (ListView) findViewById(R.id.lv_contents);
		lv_contents.setOnItemClickListener(this);
		// 获得此pid的文章的段落信息
		if (paperId != 0) {
			// Paragraphs hold the English and Chinese text used by showTranslate; papers hold the
			// HTML that showArticle renders.
			paperParagraphs = dbUtils.readPaperParagraph(String.valueOf(paperId));
			// 第一次显示文章
			wv.setVisibility(View.VISIBLE);
			papers = dbUtils.readWholePaper(String.valueOf(paperId));

			// Only "5263" article books read an article record, which supplies the audio path,
			// video path and test id; for other books file_url stays "" and testId stays null.
			if ("5263".equals(bookType)) {
				// 获取title信息
				articlePapers = dbUtils.readArticle(paperId + "");
				if (articlePapers != null) {
					file_url = articlePapers.getFile_url();
					file_video_url = articlePapers.getFile_video_url();
					testId = articlePapers.getTestID();
				}
			}
		}
		if (makeupId != 0) {
			// 获取单元信息
			String chapter = dbUtils.getChapter(String.valueOf(makeupId));
			// Example: for a chapter "A>B>C", unit becomes "C" (after the last '>') and clasString
			// becomes "A>" (up to and including the first '>'). Splitting "A>" on ">" gives ["A"]
			// because trailing empty strings are dropped, so the breadcrumb reads "A > C". With no
			// '>' at all, unit is the whole string and clasString is "", so the breadcrumb starts
			// with " > ".
			unit = chapter.substring(chapter.lastIndexOf(">") + 1);
			clasString = chapter.substring(0, chapter.indexOf(">") + 1);
			// Article books with a title get the title after the unit, shown in grey, e.g. "A > C
			// > Title".
			if ("5263".equals(bookType) && articlePapers != null && articlePapers.getTitle() != null) {
				String[] tem = clasString.split(">");
				StringBuffer sb = new StringBuffer();
				if (tem != null && tem.length > 0) {
					for (String c : tem) {
						sb.append(c);
						sb.append(" > ");
					}
				}
				tv_unit.setText(Html.fromHtml(sb.toString() + unit +" > "+"<font color='#888888'>" + articlePapers.getTitle() + "</font>"));
			} else {
				String[] tem = clasString.split(">");
				StringBuffer sb = new StringBuffer();
				if (tem != null && tem.length > 0) {
					for (String c : tem) {
						sb.append(c);
						sb.append(" > ");
					}
				}
				tv_unit.setText(Html.fromHtml(sb.toString() + "<font color='#888888'>" + unit + "</font>"));
			}
		}
		// Fills bookWordInfos and words for the book type, and for article books also renders the
		// article; the result decides below whether the word-list tab shows.
		initData();
		if (bookWordInfos != null && bookWordInfos.size() > 0) {
			rb_article.setVisibility(View.VISIBLE);
			view_resource.setVisibility(View.VISIBLE);
		} else {
			rb_article.setVisibility(View.GONE);
			view_resource.setVisibility(View.GONE);
		}
		showWordList();
		// A "fromScan" launch hides the article and resource tabs and opens straight on the word
		// list, repeating the steps of the rb_article branch of onClick. releaseMemory runs while
		// MyApp still holds the previous page type, and only then is type 1 set.
		if (bundle != null && bundle.containsKey("fromScan")) {
			view_resource.setVisibility(View.GONE);
			view_article.setVisibility(View.GONE);
			rb_word.setVisibility(View.GONE);
			rb_resource.setVisibility(View.GONE);
			rb_word_rg.check(R.id.rb_article);
			tv_word_resource.setVisibility(View.GONE);
			v_word_resource_divide.setVisibility(View.GONE);
			releaseMemory();// 换界面释放内存
			app.setPageType(1);
			initData();
			showWordList();
			tv_exercise_langdu.setText("听写");
			tv_exercise_fanyi.setText("练习");
			sv_scroll.setVisibility(View.GONE);
			player.setVisibility(View.GONE);
			tv_exercise_shipin.setVisibility(View.GONE);
			tv_exercise_lianxi.setVisibility(View.GONE);
			tv_exercise_langdu.setVisibility(View.VISIBLE);
			tv_exercise_fanyi.setVisibility(View.VISIBLE);
			study_resource.setVisibility(View.GONE);
			lv_contents.setVisibility(View.VISIBLE);
			title_units.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			lv_contents.setAdapter(wordArticleAdapter);
			// Only an empty list, not a null one, switches to the no-content layout.
			if (bookWordInfos != null && bookWordInfos.size() == 0) {
				/** 显示listview暂无内容 */
				lv_contents.setVisibility(View.GONE);
				sv_scroll.setVisibility(View.GONE);
				ll_no_list1.setVisibility(View.VISIBLE);
			}
		} else {
			// RadioGroup.check only changes the checked state; it does not run the rb_word branch
			// of onClick, so none of that branch's setup happens here.
			rb_word_rg.check(R.id.rb_word);
		}
		// This final pass overrides the earlier branches. With no words, the rb_article tab and
		// the dictation and translate buttons are hidden; with words, the resource divider is
		// shown unless the launch came from a scan.
		if (bookWordInfos != null && bookWordInfos.size() > 0) {
			rb_article.setVisibility(View.VISIBLE);
			if(bundle != null && bundle.containsKey("fromScan")){
				view_resource.setVisibility(View.GONE);
			}else{
				view_resource.setVisibility(View.VISIBLE);
			}
		} else {
			rb_article.setVisibility(View.GONE);
			view_resource.setVisibility(View.GONE);
			tv_exercise_fanyi.setVisibility(View.GONE);
			tv_exercise_langdu.setVisibility(View.GONE);
		}

	}

	/**
	 * Writes the five launch values one by one; an exception is only logged, and any writes that
	 * already happened stay saved.
	 */
	private void savaIntentData() {
		try {
			PreferencesUtil.setPreferenceIntData(WordArticleActivity.this, "paperId", paperId);
			PreferencesUtil.setPreferenceIntData(WordArticleActivity.this, "makeupId", makeupId);
			PreferencesUtil.setPreferenceData(WordArticleActivity.this, "bookId", bookId);
			PreferencesUtil.setPreferenceData(WordArticleActivity.this, "bookType", bookType);
			PreferencesUtil.setPreferenceData(WordArticleActivity.this, "bookType2", bookType2);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Reads the values saved by savaIntentData, using 0 or null when a key was never saved;
	 * bookType must end up non-null before initData runs again.
	 */
	private void reloadIntentData() {
		try {
			paperId = PreferencesUtil.getPreferenceIntData(WordArticleActivity.this, "paperId", 0);
			makeupId = PreferencesUtil.getPreferenceIntData(WordArticleActivity.this, "makeupId", 0);
			bookId = PreferencesUtil.getPreferenceData(WordArticleActivity.this, "bookId", null);
			bookType = PreferencesUtil.getPreferenceData(WordArticleActivity.this, "bookType", null);
			bookType2 = PreferencesUtil.getPreferenceData(WordArticleActivity.this, "bookType2", null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Restores the saved values instead of reading the new intent's extras. setIntent is not
	 * called, so getIntent in onResume still returns the original launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		reloadIntentData();
		super.onNewIntent(intent);
	}
	/**
	 * Word ids appended by initData in bookWordInfos order.
	 */
	private List<String> listWordId;

	/**
	 * Word books ("5262") switch to the list view, set TAG and read the unit's words. Article
	 * books ("5263") switch to the scroll view, read the words of this paper and unit, and render
	 * the article. For any other type bookWordInfos keeps its previous value. words is rebuilt on
	 * every call.
	 */
	private void initData() {
		words = new ArrayList<String>();
		// bookType must be non-null here, because equals is called on it directly.
		if (bookType.equals("5262")) {
			TAG = true;
			app.setPageType(1);// 记录页面
			sv_scroll.setVisibility(View.GONE);
			rb_word_rg.setVisibility(View.GONE);
			ll_ch_showtitle.setVisibility(View.VISIBLE);
			rb_word_text.setVisibility(View.VISIBLE);
			rb_word_text.setChecked(true);
			tv_exercise_shipin.setVisibility(View.GONE);
			tv_exercise_lianxi.setVisibility(View.GONE);
			rb_word_text.setText("单词");
			tv_exercise_langdu.setText("听写");
			tv_exercise_fanyi.setText("练习");
			tv_exercise_langdu.setVisibility(View.VISIBLE);
			tv_exercise_fanyi.setVisibility(View.VISIBLE);
			lv_contents.setVisibility(View.VISIBLE);
			wv.setVisibility(View.GONE);
			if (makeupId != 0) {
				bookWordInfos = dbUtils.readBookWordInfo1(String.valueOf(makeupId), 0);
			}

		} else if ("5263".equals(bookType)) {
			/*** false为文章，true为单词列表 */
			TAG = false;
			sv_scroll.setVisibility(View.VISIBLE);
			rb_word_rg.setVisibility(View.VISIBLE);
			rb_word_text.setVisibility(View.GONE);
			// Both ids are needed; without them bookWordInfos keeps its previous contents and the
			// article is not rendered.
			if (makeupId != 0 && paperId != 0) {
				bookWordInfos = dbUtils.readBookWordInfo(String.valueOf(paperId), String.valueOf(makeupId), 0);
				showArticle();
			}
		}
		if (bookWordInfos != null) {
			for (BookWordInfo info : bookWordInfos) {
				Log.e("SCY", info.getBwBookWordInfoId());
				String word = info.getWord();
				String wordId = info.getWordId();
				words.add(word);
				listWordId.add(wordId);
			}
		}

	}

	/**
	 * Builds a WordArticleAdapter over bookWordInfos for lv_contents. For word books the
	 * no-content view shows when the list is empty. For other books it shows only when both the
	 * word list and the paper rows are empty. Null lists leave the views as they are.
	 */
	private void showWordList() {
		if ("5262".equals(bookType)) {// 单词列表
			if (bookWordInfos != null) {
				if (bookWordInfos.size() > 0) {
					wordArticleAdapter = new WordArticleAdapter(WordArticleActivity.this,
							bookWordInfos, bookId, String.valueOf(makeupId));
					lv_contents.setAdapter(wordArticleAdapter);
				} else {
					/** 显示listview暂无内容 */
					lv_contents.setVisibility(View.GONE);
					sv_scroll.setVisibility(View.GONE);
					ll_no_list1.setVisibility(View.VISIBLE);
				}
			}
		} else {// 文章
			if (bookWordInfos != null && papers != null) {
				if (bookWordInfos.size() > 0 || papers.size() > 0) {
					wordArticleAdapter = new WordArticleAdapter(WordArticleActivity.this,
							bookWordInfos, bookId, String.valueOf(makeupId));
					lv_contents.setAdapter(wordArticleAdapter);
				} else {
					/** 显示listview暂无内容 */
					lv_contents.setVisibility(View.GONE);
					sv_scroll.setVisibility(View.GONE);
					ll_no_list1.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * When paper rows exist, hides the list and shows the scroll view, then clears wv and renders
	 * only the first paper's HTML. Every '/' is removed before rendering, e.g. "<b>cat</b>"
	 * becomes "<b>cat<b>".
	 */
	private void showArticle() {
		// 显示文章
		if (papers != null) {
			if (papers.size() > 0) {
				lv_contents.setVisibility(View.GONE);
				sv_scroll.setVisibility(View.VISIBLE);
				ll_no_list1.setVisibility(View.GONE);
			}
			wv.setText("");
			if (papers.size() > 0) {
				String text = papers.get(0).getContentHtml().replace("/", "");
				// The literal string "null" marks an article with no content: a toast is shown and
				// only the title is filled in, which requires articlePapers to be non-null.
				if ("null".equals(text)) {
					wv.setText("");
					AlertUtil.showToast(WordArticleActivity.this,"暂无文章");
					wv_title.setText(articlePapers.getTitle());
				} else {
					showView(text, wv);
				}
			}
			// The practice button shows only when testId is a non-empty value other than "0".
			if ("".equals(testId) || testId == null || "0".equals(testId)) {
				tv_exercise_lianxi.setVisibility(View.GONE);
			} else {
				tv_exercise_lianxi.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示文章
	 * 
	 * @param text
	 *            ：文章内容
	 * @param textView
	 *            ：文章内容控件
	 */
	private void showView(String text, TextView textView) {
		// A scratch TextView parses the HTML, and the processed result is appended to textView
		// without clearing it first, so callers clear the target beforehand. With null text only
		// the scratch view is set, and the target view is left untouched.
		TextView tv = new TextView(this);
		if (text != null) {
			text = TextUtils.replaceFont(text);
			wv_title.setText(articlePapers.getTitle());
			tv.setText(Html.fromHtml(TextUtils.PaperWrap(text)));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			SpannableStringBuilder stringBuilder;
			CharSequence text2 = tv.getText();
			// Each '~' in the plain text marks a paragraph break. indexs holds each marker's
			// position after the earlier markers have been replaced by the three-character
			// "\n\t\t". Example: "ab~cde~f" gives pieces "ab", "cde", "f" and indexes 2, 2+3+3=8
			// and 8+3+1=12.
			String[] strings = tv.getText().toString().split("~");
			ArrayList<Integer> indexs = new ArrayList<Integer>();

			int index = 0;
			for (String tem : strings) {
				if (index != 0) {
					index += 3;
				}
				index += tem.length();
				Log.e("WYK", index + "");
				indexs.add(index);
			}

			// Only spannable text is processed; otherwise nothing is appended to the target view.
			if (text2 instanceof Spannable) {
				int end = text2.length();
				Spannable sp = (Spannable) tv.getText();
				// A trailing '~' is dropped so the article does not end with an empty paragraph.
				if (end != 0 && String.valueOf(text2.charAt(end - 1)).equals("~")) {
					text2 = text2.subSequence(0, end - 1);
					sp = (Spannable) sp.subSequence(0, end - 1);
				}
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				stringBuilder = new SpannableStringBuilder(text2);
				// The copied spans are cleared, and each URLSpan is re-added as a MyURLSpan over
				// the same range. Tapping a link then opens the word dialog instead of a browser,
				// with the link's URL string used as the word.
				stringBuilder.clearSpans();// should clear old spans
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					stringBuilder.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
				}

				// Replacements go in ascending order, and each one grows the text by two
				// characters, which the +3 step above already allows for. In the example, index 12
				// equals the final length and is skipped by the bounds check.
				for (int i : indexs) {
					if (i + 1 < stringBuilder.length()) {
						stringBuilder.replace(i, i + 1, "\n\t\t");
					}
				}
				String styletemp = stringBuilder.toString();
				styletemp = styletemp.replace("~", "");
				styletemp = new String(styletemp);
				// Each rendered article is indented with two tabs and ends with a newline.
				textView.append("\t\t");
				textView.append(stringBuilder);
				textView.append("\n");
			}

		} else {
			tv.setText("");
		}

	}

	/**
	 * The page type stored in MyApp decides what the shared exercise buttons do: on the article
	 * page (0) they toggle read-aloud and translation, and on the word list they open practice
	 * screens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The five "more" links open ResourceListActivity with resourceType 1, 2, 4, 3 or 6. These
		// use the same numbering as the keys read by lvNewBind.
		case R.id.tv_word_more:
			Intent intent_word = new Intent(WordArticleActivity.this,ResourceListActivity.class);
			intent_word.putExtra("resourceType", 1);
			intent_word.putExtra("paperId", paperId);
			intent_word.putExtra("makeupId", makeupId);
			intent_word.putExtra("bookId", bookId);
			startActivity(intent_word);
			break;
		case R.id.tv_pic_more:
			Intent intent_pic = new Intent(WordArticleActivity.this,ResourceListActivity.class);
			intent_pic.putExtra("resourceType", 2);
			intent_pic.putExtra("paperId", paperId);
			intent_pic.putExtra("makeupId", makeupId);
			intent_pic.putExtra("bookId", bookId);
			startActivity(intent_pic);
			break;
		case R.id.tv_video_more:
			Intent intent_video = new Intent(WordArticleActivity.this,ResourceListActivity.class);
			intent_video.putExtra("resourceType", 4);
			intent_video.putExtra("paperId", paperId);
			intent_video.putExtra("makeupId", makeupId);
			intent_video.putExtra("bookId", bookId);
			startActivity(intent_video);
			break;
		case R.id.tv_sound_more:
			Intent intent_sound = new Intent(WordArticleActivity.this,ResourceListActivity.class);
			intent_sound.putExtra("resourceType", 3);
			intent_sound.putExtra("paperId", paperId);
			intent_sound.putExtra("makeupId", makeupId);
			intent_sound.putExtra("bookId", bookId);
			startActivity(intent_sound);
			break;
		case R.id.tv_link_more:
			Intent intent_link = new Intent(WordArticleActivity.this,ResourceListActivity.class);
			intent_link.putExtra("resourceType", 6);
			intent_link.putExtra("paperId", paperId);
			intent_link.putExtra("makeupId", makeupId);
			intent_link.putExtra("bookId", bookId);
			startActivity(intent_link);
			break;
			
		case R.id.rb_word:
			// releaseMemory runs while the old page type is still set, and page type 0 is recorded
			// only after initData.
			releaseMemory();// 换界面释放内存
			initData();
			app.setPageType(0);//记录页面
			tv_exercise_langdu.setVisibility(View.GONE);
			tv_exercise_fanyi.setVisibility(View.GONE);
			tv_exercise_langdu.setText("朗读");
			tv_exercise_shipin.setVisibility(View.GONE);
			if ("".equals(testId) || testId == null || "0".equals(testId)) {
				tv_exercise_lianxi.setVisibility(View.GONE);
			} else {
				tv_exercise_lianxi.setVisibility(View.VISIBLE);
			}
			tv_exercise_fanyi.setText("翻译");
			study_resource.setVisibility(View.GONE);
			lv_contents.setVisibility(View.GONE);
			sv_scroll.setVisibility(View.VISIBLE);
			title_units.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			// Both toggles are reset, so the next read-aloud or translate press starts from the
			// "off" state, and the article is re-rendered in place of any translation.
			acticleTag = 0;
			showArticle();
			wordTag = 0;
			player.setVisibility(View.GONE);
			// The bundled raw clip is loaded into the player, which stays hidden.
			player.loadClip(R.raw.gowhere, false, 0);
			// Shows the no-content view only when the paper list exists but is empty.
			if(papers != null){
				if (papers.size() == 0) {
					/** 显示listview暂无内容 */
					lv_contents.setVisibility(View.GONE);
					sv_scroll.setVisibility(View.GONE);
					ll_no_list1.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_contents:
			intent = new Intent(WordArticleActivity.this, ChaperSelectActivity.class);
			intent.putExtra("bookType", bookType);
			intent.putExtra("bookType2", bookType2);
			intent.putExtra("bookId", bookId);
			startActivity(intent);
			// The database is closed once chapter selection has been started.
			dbUtils.closeDB(); 
			break;

		case R.id.btn_backs: {
			// The value "no" under "isPlaying" is written when read-aloud loads a clip; seeing it
			// means the player must be stopped and the marker removed.
			String string = PreferencesUtil.getPreferenceData(context, "isPlaying", "0");
			if ("no".equals(string)) {
				player.stop();
				PreferencesUtil.deleteSaveInfo(context, "isPlaying");
			}
			dbUtils.closeDB();	
			app.setPageType(0);// 恢复页面记录状态
			dbUtils.closeDB(); 
			finish();
			break;
		}

		case R.id.rb_word_text:
		case R.id.rb_article:
			// Word-list tab: memory is released first, then page type 1 is set before initData and
			// showWordList, so the exercise buttons open dictation and practice screens instead of
			// toggling.
			releaseMemory();// 换界面释放内存
			app.setPageType(1);// 记录页面
			initData();
			showWordList();
			tv_exercise_langdu.setText("听写");
			tv_exercise_fanyi.setText("练习");
			sv_scroll.setVisibility(View.GONE);
			player.setVisibility(View.GONE);
			tv_exercise_shipin.setVisibility(View.GONE);
			tv_exercise_lianxi.setVisibility(View.GONE);
			tv_exercise_langdu.setVisibility(View.VISIBLE);
			tv_exercise_fanyi.setVisibility(View.VISIBLE);
			study_resource.setVisibility(View.GONE);
			lv_contents.setVisibility(View.VISIBLE);
			title_units.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			lv_contents.setAdapter(wordArticleAdapter);
			if(bookWordInfos != null){
				if (bookWordInfos.size() == 0) {
					/** 显示listview暂无内容 */
					lv_contents.setVisibility(View.GONE);
					sv_scroll.setVisibility(View.GONE);
					ll_no_list1.setVisibility(View.VISIBLE);
				}
			}

			break;
		case R.id.tv_word_resource:
		case R.id.rb_resource:
			// Resource tab: page type 2 hides the text views and the bottom bar; getBookResource
			// sends the request, and the reply arrives in successCallBack.
			releaseMemory();// 换界面释放内存
			app.setPageType(2);// 记录页面
			sv_scroll.setVisibility(View.GONE);
			player.setVisibility(View.GONE);
			tv_exercise_shipin.setVisibility(View.GONE);
			tv_exercise_lianxi.setVisibility(View.GONE);
			lv_contents.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
			title_units.setVisibility(View.GONE);
			study_resource.setVisibility(View.VISIBLE);
			getBookResource();

			break;

		case R.id.tv_exercise_langdu:
			// Requires login; otherwise a dialog leading to LoginActivity is shown and nothing
			// else happens.
			if (!Tools.isLogin(this)) {
				Tools.createCFDialog(this, LoginActivity.class,true);
				return;
			}
			if (app.getPageType() == 0) {// 文章页面

				// First press: the label changes to cancel, and for article books translation is
				// switched off (acticleTag = 0). The article is re-rendered, and then the local
				// audio file is looked up.
				if (wordTag == 0) {
					wordTag = 1;

					if (TAG == true) {
						tv_exercise_langdu.setText("取消听写");
					} else {
						tv_exercise_langdu.setText("取消朗读");
						tv_exercise_fanyi.setText("翻译");
						acticleTag = 0;
					}
					showArticle();
					if (!"".equals(file_url)) {
						player.setVisibility(View.VISIBLE);
						new Define();
						// The local file name is the part of file_url after its last '/', e.g.
						// "x/y/a.mp3" gives "a.mp3".
						String path = file_url.substring(file_url.lastIndexOf("/") + 1);
						DownLoadFileInfo downLoadFile = Tools.getDownLoadFile(context, bookId,
								String.valueOf(makeupId));
						String savePath = Define.getPaperSavePath(downLoadFile, bookId, path);
						Log.e("path  video", savePath);
						File oFile = new File(savePath);
						// When the file is missing the label goes back and the player hides, but
						// wordTag stays 1, so the next press takes the cancel branch.
						if (!oFile.exists()) {
							tv_exercise_langdu.setText("朗读");
							player.setVisibility(View.GONE);
							Toast.makeText(WordArticleActivity.this, "文章没有音/视频文件!",
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								PreferencesUtil.setPreferenceData(context, "isPlaying", "no");
							} catch (Exception e) {
								e.printStackTrace();
							}
							player.loadClip(oFile, true, 0);
						}
					} else {
						Toast.makeText(WordArticleActivity.this, "文章没有音/视频文件!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// Second press: the label is restored, the player is stopped only when the
					// "isPlaying" marker is set, and the marker is removed.
					if (TAG == true) {
						tv_exercise_langdu.setText("听写");
					} else {
						tv_exercise_langdu.setText("朗读");
					}
					String string = PreferencesUtil.getPreferenceData(context, "isPlaying", "0");
					if ("no".equals(string)) {
						player.setVisibility(View.GONE);
						player.stop();
						PreferencesUtil.deleteSaveInfo(context, "isPlaying");
					} else {
						player.setVisibility(View.GONE);
					}
					wordTag = 0;
				}

			} else {// 单词列表页面
				// Outside the article page this button opens dictation practice for the unit
				// instead.
				intent = new Intent(WordArticleActivity.this, ListenWritePracticeActivity.class);
				intent.putExtra("paperId", paperId);
				intent.putExtra("makeupId", makeupId);
				intent.putExtra("bookId", bookId);
				intent.putExtra("bookType", bookType);
				intent.putExtra("bookType2", bookType2);
				startActivity(intent);

			}

			break;

		case R.id.tv_exercise_shipin:
			// The video address is built from the http string resource, the saved "choice_adress"
			// value, "/files", and the relative path. The result overwrites file_video_url, and
			// onResume resets it from articlePapers.
			if (!"".equals(file_video_url) && file_video_url != null) {
				String choiceAddress = PreferencesUtil.getPreferenceData(context, "choice_adress", null);
				String url = context.getResources().getString(R.string.http) + choiceAddress
						+ "/files";
				file_video_url = url + file_video_url;
				Intent video_intent = new Intent(WordArticleActivity.this,
						VideoStudyActivity.class);
				video_intent.putExtra("paperId", paperId);
				video_intent.putExtra("makeupId", makeupId);
				video_intent.putExtra("bookId", bookId);
				video_intent.putExtra("bookType", bookType);
				video_intent.putExtra("file_video_url", file_video_url);
				startActivity(video_intent);
			} else {
				Tools.showToast(context, "没有视频资源");
			}

			break;

		case R.id.tv_exercise_lianxi:
			if (!Tools.isLogin(this)) {
				Tools.createCFDialog(this, LoginActivity.class,true);
				return;
			}
			// 跳转到题目
			if (!"".equals(testId) && testId != null) {
				goToPage();
			} else {
				Tools.showToast(context, "没有课后练习");
			}
			break;

		case R.id.tv_exercise_fanyi:
			if (!Tools.isLogin(this)) {
				Tools.createCFDialog(this, LoginActivity.class,true);
				return;
			}
			if (app.getPageType() == 0) {// 文章

				// First press on the article page: with paragraphs, the label changes to cancel,
				// any read-aloud playback stops, and the translation replaces the article. Without
				// paragraphs the no-content view is shown instead.
				if (acticleTag == 0) {
					acticleTag = 1;
					if (paperParagraphs.size() > 0) {
						if (TAG == true) {
							tv_exercise_fanyi.setText("取消练习");
						} else {
							tv_exercise_fanyi.setText("取消翻译");
							tv_exercise_langdu.setText("朗读");
							wordTag = 0;
							String string = PreferencesUtil.getPreferenceData(context, "isPlaying",
									"0");
							if ("no".equals(string)) {
								player.setVisibility(View.GONE);
								player.stop();
								PreferencesUtil.deleteSaveInfo(context, "isPlaying");
							} else {
								player.setVisibility(View.GONE);
							}
							wordTag = 0;
						}
						// The player is hidden whenever the translation is shown.
						if (player.getVisibility() == View.VISIBLE) {
							player.setVisibility(View.GONE);
						}
						showTranslate();
					} else {
						if (TAG == true) {

						} else {
							tv_exercise_fanyi.setText("取消翻译");
							tv_exercise_langdu.setText("朗读");
							wordTag = 0;
							String string = PreferencesUtil.getPreferenceData(context, "isPlaying",
									"0");
							if ("no".equals(string)) {
								player.setVisibility(View.GONE);
								player.stop();
								PreferencesUtil.deleteSaveInfo(context, "isPlaying");
							} else {
								player.setVisibility(View.GONE);
							}
							wordTag = 0;
						}
						lv_contents.setVisibility(View.GONE);
						sv_scroll.setVisibility(View.GONE);
						ll_no_list1.setVisibility(View.VISIBLE);

					}
				} else {
					// Second press: the article is re-rendered, replacing the translation, and the
					// label is restored according to TAG.
					acticleTag = 0;
					showArticle();
					if (TAG == true) {
						tv_exercise_fanyi.setText("练习");
					} else {
						tv_exercise_fanyi.setText("翻译");
					}
				}

			} else {// 单词列表
				intent = new Intent(WordArticleActivity.this, PracticeActivity.class);
				// totalNum tells the practice screen how many words this unit has.
				intent.putExtra("totalNum", bookWordInfos.size());
				intent.putExtra("paperId", paperId);
				intent.putExtra("first", "first");
				intent.putExtra("makeupId", makeupId);
				intent.putExtra("bookType", bookType);
				intent.putExtra("bookType2", bookType2);
				intent.putExtra("bookId", bookId);
				startActivity(intent);

			}

			break;
		case R.id.tv_words_shiyi:// 意思
			// This condition is true only when wordId is the empty string, meaning the tapped word
			// had no database record.
			if ("".equals(wordId) && wordId != null) {
				Toast.makeText(WordArticleActivity.this, "单词数据不存在!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			worddialog.dismiss();
			List<BookWordMean> tempWordMeans = getCurWordMean();
			if (tempWordMeans == null || tempWordMeans.size() <= 0) {
				Toast.makeText(WordArticleActivity.this, "该单词暂无释义", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(WordArticleActivity.this, WordDetailsActivity.class);
				intent.putExtra("fromType", WordDetailsActivity.fromWordShiYi);
				// The whole word list is passed as JSON, together with wordId, so the details
				// screen can show the tapped word within its unit.
				intent.putExtra("wordInfoList", gson.toJson(bookWordInfos));
				intent.putExtra("wordId", wordId);
				intent.putExtra("titleText", tv_unit.getText().toString());
				intent.putExtra("bookId", bookId);
				intent.putExtra("makeupId", makeupId);
				intent.putExtra("paperId", paperId);
				startActivity(intent);
			}
			break;
		case R.id.tv_words_shengci:// 生词本
			// Saves the record id taken from the most recently tapped word in the article.
			saveToNoteBook();
			break;
		case R.id.word_button_cancle:// 取消
			worddialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the meanings of the first word whose id equals wordId. When no id matches, index 0
	 * is used, so the first word's meanings come back. bookWordInfos must not be empty.
	 */
	private List<BookWordMean> getCurWordMean() {
		int currentIndex = 0;
		for (int i = 0; i < bookWordInfos.size(); i++) {
			if (bookWordInfos.get(i).getWordId().equals(wordId + "")) {
				currentIndex = i;
				break;
			}
		}
		return dbUtils.readWordMean(bookWordInfos.get(currentIndex).getBwBookWordInfoId());
	}

	/**
	 * Frees the data of the page being left, chosen by MyApp's page type. Type 0 calls
	 * showView(null, wv), which only clears the scratch view. Type 1 clears bookWordInfos in place
	 * and refreshes the adapter. Type 2 clears Resourcelist, or the image cache for pictures.
	 * Other types free nothing.
	 */
	private void releaseMemory() {
		Log.e("gych", "可用内存：" + MemInfoUtil.getmem_UNUSED(this));
		int currentPageType = app.getPageType();
		switch (currentPageType) {
		case 0:
			// 文章页面内真正各页面无法交叉进行内存释放，要释放可能只能释放以下TextView
			// 资源比较单一，在进入文章页面前把所有列表都释放
			// 文章页面TextView通过showView(null, wv)
			showView(null, wv);
			break;
		case 1:
			// 单词释放
			bookWordInfos.clear();
			if (wordArticleAdapter != null) {
				wordArticleAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			int currentResourceType = app.getResourceType();
			switch (currentResourceType) {
			case 1:// 单词
				Resourcelist.clear();
				break;
			case 2:// 图片
				ImageLoader.getInstance().releaseAll();
				break;
			case 3:// 音频
				Resourcelist.clear();
				break;
			case 4:// 视频
				Resourcelist.clear();
				break;
			}
			break;
		default:
			break;
		}
		// System.gc only requests a collection; the log lines around it show free memory before
		// and after.
		System.gc();
		Log.e("gych", "可用内存：" + MemInfoUtil.getmem_UNUSED(this));

	}

	@Override
	protected void onResume() {
		// Saved values are restored and the resource views are looked up again on every resume,
		// before any click handling.
		reloadIntentData();
		initResourceView();
		super.onResume();
		// Resets the video path to the relative one from the article record, undoing the full
		// address built by the video button.
		if (articlePapers != null) {
			if (articlePapers.getFile_video_url() != null) {
				file_video_url = articlePapers.getFile_video_url();
			}
		}
		// A tabIndex of 1 in the launch intent opens the word-list tab by running that tab's
		// onClick branch through performClick.
		int tabIndex = getIntent().getIntExtra("tabIndex", 0);
		if (tabIndex == 1) {
			rb_article.performClick();
		}
	}

	@Override
	protected void onPause() {
		// Pauses playback when the screen leaves the foreground; a failure is only logged.
		try {
			if (player != null) {
				player.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops playback when the screen is destroyed; a failure is only logged.
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("BW", "onDestroy()被执行");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Same cleanup as the back button: stop playback if the marker is set, close the database,
		// reset the page type, then finish directly without calling super.
		if (PreferencesUtil.getPreferenceData(context, "isPlaying", "0").equals("no")) {
			if (player != null) {
				player.stop();
			}
			PreferencesUtil.deleteSaveInfo(context, "isPlaying");
		}
		dbUtils.closeDB();
		app.setPageType(0);// 恢复页面记录状态
		finish();
	}

	@Override
	public void successCallBack(String methodName, int rst, String content) {
		// Routes service replies by method name, with rst 100 treated as success. A saved word
		// shows a toast and closes the dialog. A resource reply with 100 is bound to the lists;
		// any other code shows content as the message.
		if (methodName.equals("saveToNotebook")) {// 保存到生词本
			if (100 == rst) {
				AlertUtil.showToast(this, "保存成功");
				if (worddialog.isShowing()) {
					worddialog.dismiss();
				}
			}
		} else if (methodName.equals(getResources().getString(
				R.string.findPartStudyResource))) {// 资源
			if (rst == 100) {
				lvNewBind(content);
			} else {
				AlertUtil.showToast(this, content);
			}
		}
	}

	/**
	 * Resource-section views, looked up in initResourceView on each onResume.
	 */
	private LinearLayout ll_resource_link, ll_resource_word, ll_resource_pic,
			ll_resource_video, ll_resource_sounde;
	private NoScrollListView lv_resource_link;
	private NoScrollListView lv_resource_video;
	private NoScrollListView lv_resource_sound;
	private RadioGroup ll_ch_showtitle;
	private NoScrollListView lv_resource_word_new;
	private GridView lv_resource_pic_new;
	/**
	 * Cleared by releaseMemory and read by getImageUrls.
	 */
	private List<StudyResource> Resourcelist = new ArrayList<StudyResource>();

	/**
	 * 新的资源加载
	 * 
	 * @param content
	 */
	private void lvNewBind(String content) {
		// content is a JSON object that maps resource-type keys to lists. Keys 1 to 6 decide
		// whether the no-content view shows, but only keys 1, 2, 3, 4 and 6 are displayed.
		Type type = new TypeToken<Map<String, List<StudyResource>>>() {
		}.getType();
		Map<String, List<StudyResource>> map = new HashMap<String, List<StudyResource>>();
		map = gson.fromJson(content, type);

		if ((map.get("1") == null || map.get("1").size() == 0) && (map.get("2") == null || map.get("2").size() == 0)
				&& (map.get("3") == null || map.get("3").size() == 0) && (map.get("4") == null || map.get("4").size() == 0)
				&& (map.get("5") == null || map.get("5").size() == 0) && (map.get("6") == null || map.get("6").size() == 0)) {
			/** 资源列表暂无内容 */
			ll_no_list1.setVisibility(View.VISIBLE);
		} else {
			ll_no_list1.setVisibility(View.GONE);
		}

		List<StudyResource> wordItem = map.get("1");// 1是词汇
		if (wordItem == null || wordItem.size() == 0) {
			ll_resource_word.setVisibility(View.GONE);
		} else {
			ll_resource_word.setVisibility(View.VISIBLE);
			// Each list passes its own third argument to ResourceLvAdapter (2 for words, 3 for
			// sound, 1 for video, 6 for links).
			ResourceLvAdapter wordAdapter = new ResourceLvAdapter(WordArticleActivity.this,
					wordItem, 2);
			lv_resource_word_new.setAdapter(wordAdapter);
			lv_resource_word_new.setOnItemClickListener(this);
		}

		List<StudyResource> picItem = map.get("2");
		if (picItem == null || picItem.size() == 0) {
			ll_resource_pic.setVisibility(View.GONE);
		} else {
			ResourceGDAdapter picAdapter = new ResourceGDAdapter(WordArticleActivity.this, picItem);
			lv_resource_pic_new.setAdapter(picAdapter);
			ll_resource_pic.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = lv_resource_pic_new.getLayoutParams();
			// The grid height grows with the item count: 5 pictures give 170dp and 4 or fewer give
			// 85dp. The margins are set in pixels.
			if(picItem.size()>4){
				params.height = Tools.dip2px(WordArticleActivity.this, 170);
			}else{
				params.height = Tools.dip2px(WordArticleActivity.this, 85);
			}
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			lv_resource_pic_new.setLayoutParams(params);
		}

		List<StudyResource> soundItem = map.get("3");
		if (soundItem == null || soundItem.size() == 0) {
			ll_resource_sounde.setVisibility(View.GONE);
		} else {
			ll_resource_sounde.setVisibility(View.VISIBLE);
			ResourceLvAdapter wordAdapter = new ResourceLvAdapter(WordArticleActivity.this,
					soundItem, 3);
			lv_resource_sound.setAdapter(wordAdapter);
			lv_resource_sound.setOnItemClickListener(this);
		}

		List<StudyResource> videoItem = map.get("4");
		if (videoItem == null || videoItem.size() == 0) {
			ll_resource_video.setVisibility(View.GONE);
		} else {
			ll_resource_video.setVisibility(View.VISIBLE);
			ResourceLvAdapter wordAdapter = new ResourceLvAdapter(WordArticleActivity.this,
					videoItem, 1);
			lv_resource_video.setAdapter(wordAdapter);
			lv_resource_video.setOnItemClickListener(this);
		}

		List<StudyResource> linkItem = map.get("6");
		if (linkItem == null || linkItem.size() == 0) {
			ll_resource_link.setVisibility(View.GONE);
		} else {
			ll_resource_link.setVisibility(View.VISIBLE);
			ResourceLvAdapter wordAdapter = new ResourceLvAdapter(WordArticleActivity.this,
					linkItem, 6);
			lv_resource_link.setAdapter(wordAdapter);
			lv_resource_link.setOnItemClickListener(this);
		}
	}

	@Override
	public void failCallBack(String methodName, String error) {
		AlertUtil.showToast(this, error);
	}

	private void saveToNoteBook() {
		// The reply comes back through successCallBack under "saveToNotebook"; bwBookWordInfoId is
		// the id set by the last word tapped in the article.
		String userId = app.getUserId_2();
		CallService.saveToNotebook(this, userId, String.valueOf(paperId), bwBookWordInfoId,
				makeupId + "", baseHanlder, true);
	}

	/**
	 * 显示翻译
	 * 
	 */
	private void showTranslate() {
		// Clears wv, then for each paragraph appends the English text and the Chinese text in
		// green, each indented and followed by a blank line. Backslashes are removed from both
		// texts.
		wv.setText("");
		for (PaperParagraph paperParagraph : paperParagraphs) {
			String text_en = paperParagraph.getMean_english().replace("\\", "");
			String text_cn = paperParagraph.getMean_chinese().replace("\\", "");
			text_cn = "<font color='green'>" + text_cn + "</font>";
			wv.append("\t\t");
			wv.append(text_en);
			wv.append("\n\n");
			wv.append("\t\t");
			wv.append(Html.fromHtml(text_cn));
			wv.append("\n\n");

		}
	}

	/**
	 * Replaces the article's URLSpans so that a tap opens the word dialog; the span's URL string
	 * is the word itself.
	 */
	private class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {//显示颜色和下滑线样式
			// Links are drawn in a fixed opaque colour without an underline.
			ds.setColor(0xFF165DAD);
			ds.setUnderlineText(false);
		}

		/**
		 * The word's position in words gives the matching bookWordInfos entry for
		 * bwBookWordInfoId. wordId is then replaced by the first database match for the word text,
		 * or by "" when there is none. Words not in the list only show a toast.
		 */
		@Override
		public void onClick(View widget) {
			selectWord = mUrl;// 单词
			// 获得当前单词
			int position = words.indexOf(mUrl);// 单词在list中的位置
			if (-1 != position) {
				bwBookWordInfoId = bookWordInfos.get(position).getBwBookWordInfoId();
				wordId = bookWordInfos.get(position).getWordId();
				List<BookWordInfo> bookInfo=dbUtils.readBookWordInfoByWord(selectWord);
				if(bookInfo!=null && bookInfo.size()>0){
					wordId=bookInfo.get(0).getWordId();
				}else{
					wordId="";
				}
				ShowtextDialog();
			} else {
				Toast.makeText(WordArticleActivity.this, "该单词暂无释义", Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	/**
	 * 点击具体课文，自定义dialog
	 */
	public void ShowtextDialog() {
		// A new dialog is built on every call and stored in worddialog so that onClick and
		// successCallBack can dismiss it; its three buttons are handled by this activity's
		// onClick.
		LinearLayout lin = (LinearLayout) getLayoutInflater().inflate(
				R.layout.pop_text_click_submit, null);
		worddialog = new Dialog(this, R.style.dialog_style);
		worddialog.setContentView(lin);
		TextView tv_words_shiyi = (TextView) lin
				.findViewById(R.id.tv_words_shiyi);
		TextView tv_words_shengci = (TextView) lin
				.findViewById(R.id.tv_words_shengci);
		Button word_button_cancle = (Button) lin
				.findViewById(R.id.word_button_cancle);
		tv_words_shiyi.setOnClickListener(this);
		tv_words_shengci.setOnClickListener(this);
		word_button_cancle.setOnClickListener(this);
		worddialog.setCanceledOnTouchOutside(true);
		worddialog.show();
	}
	// 遍历段落中的内容是否有中文释义还是英文翻译，没有翻译则没有练习按钮
	private void checkBtnVisOrGone() {
		// Shows the translate button only when at least one paragraph has a non-empty Chinese
		// text.
		boolean isGone = true;
		for (PaperParagraph ppg : paperParagraphs) {
			String zn = ppg.getMean_chinese();
			if (zn != null && !zn.equals("")) {
				isGone = false;
				break;
			}
		}
		if (!isGone) {
			tv_exercise_fanyi.setVisibility(View.VISIBLE);
		} else {
			tv_exercise_fanyi.setVisibility(View.GONE);
		}

	}
	// 初始化资源部分
	private void initResourceView() {
		// Runs on each onResume, so the resource views and the "more" listeners are bound before
		// any resource reply arrives.
		ll_resource_link = (LinearLayout) findViewById(R.id.ll_resource_link);
		ll_resource_word = (LinearLayout) findViewById(R.id.ll_resource_word);
		ll_resource_pic = (LinearLayout) findViewById(R.id.ll_resource_pic);
		ll_resource_video = (LinearLayout) findViewById(R.id.ll_resource_video);
		ll_resource_sounde = (LinearLayout) findViewById(R.id.ll_resource_sounde);
		lv_resource_link = (NoScrollListView) findViewById(R.id.lv_resource_link);
		 lv_resource_word_new = (NoScrollListView)
		   findViewById(R.id.lv_resource_word_new); 
		 lv_resource_pic_new = (GridView)
		 findViewById(R.id.lv_resource_pic_new); 
		lv_resource_video = (NoScrollListView)findViewById(R.id.lv_resource_video);
		lv_resource_sound = (NoScrollListView)findViewById(R.id.lv_resource_sound);
		tv_word_more = (TextView)findViewById(R.id.tv_word_more);tv_word_more.setOnClickListener(this);
		tv_pic_more = (TextView)findViewById(R.id.tv_pic_more);tv_pic_more.setOnClickListener(this);
		tv_video_more = (TextView)findViewById(R.id.tv_video_more);tv_video_more.setOnClickListener(this);
		tv_sound_more = (TextView)findViewById(R.id.tv_sound_more);tv_sound_more.setOnClickListener(this);
		tv_link_more = (TextView)findViewById(R.id.tv_link_more);tv_link_more.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent_resource = new Intent();
		// Resource rows carry their StudyResource under the R.string.data_key tag; an empty
		// StudyResource is used when the tag is absent, as on word-list rows.
		Object object = view.getTag(R.string.data_key);
		StudyResource currentItem = new StudyResource();
		if (object != null) {
			currentItem = (StudyResource) object;
		}
		if (parent.getId() == R.id.lv_contents) {
			// Word-list taps pass the row position together with the whole list as JSON, so the
			// details screen can page through the unit.
			intent_resource.putExtra("fromType", WordDetailsActivity.fromWordList);
			intent_resource.putExtra("index", position);
			intent_resource.putExtra("titleText", tv_unit.getText().toString());
			intent_resource.putExtra("wordInfoList", gson.toJson(bookWordInfos));
			intent_resource.setClass(getBaseContext(), WordDetailsActivity.class);
		} else if (parent.getId() == lv_resource_video.getId()) {
			intent_resource.putExtra("resourceType", 4);
			intent_resource.putExtra("selectItem", JSON.toJSONString(currentItem));
			intent_resource.setClass(getBaseContext(), MovieDetailActivity.class);
		} else if (parent.getId() == lv_resource_sound.getId()) {
			intent_resource.putExtra("resourceType", 3);
			intent_resource.putExtra("selectItem", JSON.toJSONString(currentItem));
			intent_resource.setClass(getBaseContext(), AudioDetailActivity.class);
		} else if (parent.getId() == lv_resource_word_new.getId()) {
			intent_resource.putExtra("resourceType", 1);
			intent_resource.putExtra("selectItem", JSON.toJSONString(currentItem));
			intent_resource.setClass(getBaseContext(), ResourceWordDetailActivity.class);
		} else if (parent.getId() == lv_resource_link.getId()) {
			// Link rows hand their content to the system as a URI for any app that can view it.
			Uri uri = Uri.parse(currentItem.getContent());
			intent_resource = new Intent(Intent.ACTION_VIEW, uri);
		}
		startActivity(intent_resource);
	}
	// 获得书本资源列表
	private void callResourceData() {
		// The reply is handled in successCallBack under the findPartStudyResource name.
		CallService.findPartStudyResource(this, baseHanlder, app.getUserId_2(), paperId + "",
				makeupId + "", true);
	}

	/**
	 * Returns null when Resourcelist is empty; otherwise returns the resource paths in list order,
	 * and an entry stays null if its getter throws.
	 */
	private String[] getImageUrls() {
		String[] urls = null;
		if (Resourcelist.size() > 0) {
			urls = new String[Resourcelist.size()];
			for (int i = 0; i < Resourcelist.size(); i++) {
				try {
					urls[i] = Resourcelist.get(i).getResourcePath();// 获得图片资源相对路径
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return urls;
	}
	// 获得书本资源数据
	private void getBookResource() {
		callResourceData();
	}


	public void goToPage() {
		ExerciseApplication testExerciseApplication = ExerciseApplication
				.getTestExerciseApplication();

		// The exercise module reads the book details, the test JSON and the question-bank screen
		// through this callback, so it must be registered before ExerciseActivity starts.
		testExerciseApplication.initApplation(new KhlxInterface() {
			@Override
			public BookInformation getBookInformation() {
				BookInformation bookInformation = new BookInformation();
				bookInformation.setUserId("" + app.getUserId_2());
				bookInformation.setBookId("" + bookId);
				bookInformation.setBookType2(bookType2);
				bookInformation.setMakeupId("" + makeupId);
				bookInformation.setPaperId(paperId);
				bookInformation.setTestId("" + testId);
				return bookInformation;
			}

			@Override
			public String getTest() {
				// Reads the test from the book database when the exercise module asks for it, so
				// dbUtils must still be open at that time.
				return dbUtils.getTestJson(testId);
			}

			@Override
			public Class<?> getQuestionBankActivity() {
				return QuestionBankActivity.class;
			}
		});

		// Starts the exercise screen through the three-argument goToPage inherited by this
		// activity.
		goToPage(ExerciseActivity.class, null, false);

	}
}
