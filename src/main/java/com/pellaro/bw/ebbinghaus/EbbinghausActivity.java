/*
 * Runs a word-recall quiz over a JSON list of words passed in the launching intent under "data":
 * initControl parses it with Gson and binds the views, then showWord displays the entry at
 * curent_position with its meaning hidden until the user taps the tip. Each know or don't-know tap
 * records the current entry through AddSubmitData, advances the index and calls showWord again.
 * When the index passes the last entry, showWord serializes Submitlist and sends it with
 * CallService.SaveEbbDate. The submitting flag keeps a second request from going out while one is
 * pending, and the screen closes once successCallBack sees status 100 for SaveEbbDate.
 */
package com.pellaro.bw.ebbinghaus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.define.Define;
import com.pellaro.bw.ebbinghaus.model.EbbinghausInfo;
import com.pellaro.bw.ebbinghaus.model.EbbinghausSubmitDataInfo;
import com.pellaro.bw.utils.EbbJsonUtils;
import com.pellaro.bw.utils.Tools;
import com.pellaro.bw.utils.custom.WordPlayer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 艾宾浩斯记忆测试
 * 
 */
public class EbbinghausActivity extends BaseActivity implements
		View.OnClickListener {

	private Gson gson = new Gson();
	/**
	 * Index of the entry on screen, from 0; it reaches wordListSize after the last answer, which
	 * tells showWord to submit instead of display. For a 3-word list the values run 0, 1, 2, and
	 * then 3 triggers the upload.
	 */
	private int curent_position = 0;
	/**
	 * True while a SaveEbbDate request is out; showWord returns early while it is set, and only
	 * the callbacks' error branches clear it.
	 */
	private boolean submitting = false;
	private List<EbbinghausInfo> EbbinghausInfolist = new ArrayList<EbbinghausInfo>();
	/**
	 * One record per answered word, in answer order; this list is the whole payload uploaded at
	 * the end.
	 */
	private List<EbbinghausSubmitDataInfo> Submitlist = new ArrayList<EbbinghausSubmitDataInfo>();
	private String userId;
	private Context context;
	private MyApp app;

	/**
	 * Set once after parsing; every bounds check compares curent_position with it.
	 */
	private int wordListSize;
	private TextView tv_showMeanTips;// 显示释义
	private LinearLayout ll_close; // 关闭
	private TextView tv_cixing; // 词性
	private TextView tv_chineseMean; // 中文释义
	private TextView tv_danci; // 单词
	private TextView tv_phonetic; // 音标
	
	/**
	 * Loaded once from the app's assets and applied only to the phonetic text.
	 */
	private Typeface mFace;
	
	
	private Button button_know; // 认识
	private Button button_unknow; // 不认识
	private ImageView iv_bofang;
	private ListView lv_shiyi;

	/**
	 * setContentView runs before super.onCreate so the layout is in place before the base class's
	 * onCreate runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ebbinghaus);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reads the user id from preferences, parses the intent's JSON into EbbinghausInfolist, wires
	 * the clickable views to this activity and shows the first word. The list is cleared before
	 * addAll so it holds only this intent's words.
	 */
	@Override
	public void initControl() {
		context = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String data = bundle.getString("data");
		userId = PreferencesUtil.getPreferenceData(this, "userId", null);
		// The TypeToken keeps the generic element type, so Gson builds EbbinghausInfo objects
		// rather than untyped maps.
		java.lang.reflect.Type meetingype = new TypeToken<List<EbbinghausInfo>>() {
		}.getType();
		List<EbbinghausInfo> meetList = gson.fromJson(data, meetingype);
		EbbinghausInfolist.clear();
		EbbinghausInfolist.addAll(meetList);
		wordListSize = EbbinghausInfolist.size();
		
		mFace=Typeface.createFromAsset(this.getAssets(), "font/segoeui.ttf");
		
		tv_showMeanTips = (TextView) findViewById(R.id.tv_showMeanTips);
		tv_showMeanTips.setOnClickListener(this);
		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		tv_cixing = (TextView) findViewById(R.id.tv_cixing);
		tv_chineseMean = (TextView) findViewById(R.id.tv_chineseMean);
		tv_danci = (TextView) findViewById(R.id.tv_danci);
		tv_phonetic = (TextView) findViewById(R.id.tv_phonetic);
		tv_phonetic.setTypeface(mFace);
		
		button_know = (Button) findViewById(R.id.button_know);
		button_unknow = (Button) findViewById(R.id.button_unknow);
		iv_bofang = (ImageView) findViewById(R.id.iv_bofang);
		iv_bofang.setOnClickListener(this);
		button_know.setOnClickListener(this);
		button_unknow.setOnClickListener(this);
		ll_close.setOnClickListener(this);
		
		showWord();
	}

	/**
	 * Any status other than 100, or a different method name, counts as a failed upload: the flag
	 * is cleared so a later tap can send the same Submitlist again, and a toast is shown.
	 */
	@Override
	public void successCallBack(String method, int status, String data) {
		if (status == 100 && method.equals("SaveEbbDate")) {
			finish();
		} else {
			submitting = false;
			Tools.showToast(context, "提交异常");
		}
	}

	/**
	 * A request failure also clears submitting, so the next tap after the end resends the
	 * unchanged Submitlist.
	 */
	@Override
	public void failCallBack(String method, String error) {
		submitting = false;
		Tools.showToast(context, "提交失败");
	}

	/**
	 * Plays the current word's audio from a downloaded file. It looks up the download record for
	 * the word's book, then builds the file path from that record, the book id with "_1" appended
	 * and the American pronunciation material. WordPlayer then plays that path.
	 */
	private void fayin() {
		// After the last word the index is out of range, so there is nothing to play.
		if (curent_position >= wordListSize) {
			return;
		}
		// quotes are doubled so the book id cannot break out of the SQL literal
		List<DownLoadFileInfo> infolist = DownLoadDbHelp.getSingleDb(context)
				.findAllByWhere(
						DownLoadFileInfo.class,
						"bookId='"
								+ String.valueOf(EbbinghausInfolist.get(curent_position)
										.getBwBookId()).replace("'", "''") + "'");
		// Without a downloaded file row for this book there is nothing to play.
		if (infolist == null || infolist.isEmpty()) {
			return;
		}
		DownLoadFileInfo info = infolist.get(0);
		String path = Define.getVideoSavePath(info,
				EbbinghausInfolist.get(curent_position).getBwBookId() + "_1",
				EbbinghausInfolist
						.get(curent_position).getWordMean().getPronounce()
						.getAmrMaterial());
		Log.e("videoPath", path);
		// Playback errors are only logged, so a missing or bad file does not crash the quiz.
		try {
			WordPlayer.playWord(path);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * While curent_position is inside the list, it fills the views for that entry and wraps the
	 * British phonetic in brackets. Once the index is past the end, it builds the submission JSON
	 * and starts the upload.
	 */
	private void showWord() {
		if (curent_position <= wordListSize - 1) {
			tv_phonetic.setText("["
					+ EbbinghausInfolist.get(curent_position).getWordMean()
							.getPronounce().getBrPronounce() + "]");
			tv_danci.setText(EbbinghausInfolist.get(curent_position).getWord());
			tv_cixing.setText(EbbinghausInfolist.get(curent_position)
					.getWordMean().getWordProperty());
			tv_chineseMean.setText(EbbinghausInfolist.get(curent_position)
					.getWordMean().getMeanChinese());
			// Each word is asked before its meaning shows, as the first one is.
			tv_showMeanTips.setVisibility(View.VISIBLE);
			tv_chineseMean.setVisibility(View.GONE);
			tv_cixing.setVisibility(View.GONE);
		} else {
			String ebbContent = EbbJsonUtils.GetEbbjsonStr(Submitlist, context);
			Log.i("ebbtrace", "提交数据的大小：：："+Submitlist.size());
			Log.i("ebbtrace",
					"生成的json数据："+EbbJsonUtils.GetEbbjsonStr(Submitlist, context));
			// Taps after the end keep reaching this branch; the flag stops a repeat send while a
			// request is pending.
			if (submitting) {
				return;
			}
			submitting = true;
			CallService.SaveEbbDate(context, baseHanlder, ebbContent);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Closing shows a toast and leaves without uploading, so answers given so far are dropped.
		case R.id.ll_close:
			AlertUtil.showToast(this,
					getResources().getString(R.string.ebhaun_toast));
			finish();
			break;
		case R.id.iv_bofang:// 发音
			fayin();
			break;

		// Reveals the part of speech and Chinese meaning for the current word; showWord hides them
		// again for the next one.
		case R.id.tv_showMeanTips:// 显示释义
			tv_showMeanTips.setVisibility(View.GONE);
			tv_chineseMean.setVisibility(View.VISIBLE);
			tv_cixing.setVisibility(View.VISIBLE);
			break;

		// Both answer buttons run the same steps: record the current entry, move on, then show the
		// next word or submit.
		case R.id.button_know:
			AddSubmitData();
			curent_position++;
			showWord();
			break;
		case R.id.button_unknow:
			AddSubmitData();
			curent_position++;
			showWord();
			break;
		default:
			break;
		}
	}

	/**
	 * Back leaves the quiz like the close button, but without the toast; nothing is uploaded.
	 */
	@Override
	public void onBackPressed() {
		finish();

	}

	/**
	 * Copies the current entry's makeup, paper, book-word-info and word-meaning ids into a new
	 * record. The bounds check makes taps after the last word add nothing, so Submitlist never
	 * grows past the word count.
	 */
	public void AddSubmitData() {
		if (curent_position <= wordListSize - 1) {
			EbbinghausSubmitDataInfo dateInfo = new EbbinghausSubmitDataInfo();
			dateInfo.setMakeupId(EbbinghausInfolist.get(curent_position)
					.getMakeupId());
			dateInfo.setPaperId(EbbinghausInfolist.get(curent_position)
					.getPaperId());
			dateInfo.setWordInfoId(EbbinghausInfolist.get(curent_position)
					.getBwBookWordInfoId());
			dateInfo.setWordMeanID(EbbinghausInfolist.get(curent_position)
					.getWordMean().getWordMeanID());
			Submitlist.add(dateInfo);
		}

	}

}
