/*
 * Shows a summary of one finished homework. In initControl it reads the homework's ids, title,
 * teacher and issue time from the launching intent, then picks a statistics request by work type.
 * When the reply arrives, successCallBack parses it into a FinishWork and fills the labels. Work
 * type 1 hides the word-knowledge sections first and asks dictStat, while type 2 asks wordStat.
 * Both replies come back through one callback and are told apart by method name.
 */
package com.pellaro.bw.homework.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.homework.entity.FinishWork;

// 完成作业经过页面
public class FinishWordsActivity extends BaseActivity {
	
	private LinearLayout btn_back;
	private Bundle bundle =null;
	private String userId="";
	private String homeworkId="";
	private String teacherName="";
	/**
	 * Taken from the intent extra "workType". Only 1 and 2 are handled; any other value sends no
	 * request and leaves the labels empty.
	 */
	private int workType;
	private Gson gs = new Gson();
	private String title="";
	private String  createTime ="";
	/**
	 * makeupId and paperId are ints in the extras but are sent to the service as decimal strings,
	 * so a missing extra reads as 0 and is sent as "0".
	 */
	private int makeupId;
	private int paperId;
	private TextView tv_titlename;
	private TextView tv_workType;
	private TextView tv_getTime;
	private TextView tv_compeleteTime;
	private TextView tv_know_words;
	private TextView tv_unkonw_num;
	private TextView tv_black_num;
	private TextView tv_white_words;
	private TextView tv_gray_num;
	private TextView tv_right;
	private TextView tv_wrong_num;
	private TextView tv_comefrom;
	private TextView tv_teacherName;
	private LinearLayout ll_unkonw_word;
	private LinearLayout ll_black_word;
	private LinearLayout ll_gray_word;
	private LinearLayout ll_wrong_word;
	private TextView tv_total_num;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		 // The layout is installed before super.onCreate, so the views are in place before any
		 // base-class setup runs.
		 setContentView(R.layout.ac_homework_finish_words);
         super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl()
	{
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
        tv_teacherName=(TextView) findViewById(R.id.tv_teacherName);
        tv_titlename=(TextView) findViewById(R.id.tv_titlename);
        tv_workType =(TextView) findViewById(R.id.tv_workType);
        tv_getTime = (TextView) findViewById(R.id.tv_getTime);
        tv_compeleteTime = (TextView) findViewById(R.id.tv_compeleteTime);
        tv_know_words= (TextView) findViewById(R.id.tv_know_words);
        tv_unkonw_num= (TextView) findViewById(R.id.tv_unkonw_num);
        tv_black_num = (TextView) findViewById(R.id.tv_black_num);
        tv_white_words = (TextView) findViewById(R.id.tv_white_words);
        tv_gray_num = (TextView) findViewById(R.id.tv_gray_num);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_wrong_num = (TextView) findViewById(R.id.tv_wrong_num);
        tv_comefrom = (TextView) findViewById(R.id.tv_comefrom);
        tv_total_num= (TextView) findViewById(R.id.tv_total_num);
       
        ll_unkonw_word=(LinearLayout) findViewById(R.id.ll_unkonw_word);
        ll_black_word=(LinearLayout) findViewById(R.id.ll_black_word);
        ll_gray_word=(LinearLayout) findViewById(R.id.ll_gray_word);
        ll_wrong_word=(LinearLayout) findViewById(R.id.ll_wrong_word);
        btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
       bundle = getIntent().getExtras();
      // Without extras nothing is requested and the string fields keep their empty defaults.
      if(bundle!=null){
    	    userId = bundle.getString("userId");
    		homeworkId =bundle.getString("homeworkId");
    		makeupId = bundle.getInt("makeupId");
    		paperId = bundle.getInt("paperId");
    		workType = bundle.getInt("workType");
    		teacherName=bundle.getString("teacherName");
    		createTime =bundle.getString("createTime");
    		title = bundle.getString("title");
    		switch (workType) {
			case 1: //听默练习
				// The sections are hidden before the request, so the word-only parts never show
				// for a type 1 result.
				showTypeView();
				CallService.dictStat(this, baseHanlder, userId, homeworkId,makeupId+"", paperId+"", true);
				break;
			case 2://单词练习
				CallService.wordStat(this, baseHanlder, userId, homeworkId,makeupId+"", paperId+"", true);
				break;
			}
      }
	}
	
	private void showTypeView()
	{
        tv_know_words.setVisibility(View.GONE);
        ll_unkonw_word.setVisibility(View.GONE);
        ll_black_word.setVisibility(View.GONE);
        tv_white_words.setVisibility(View.GONE);
        ll_gray_word.setVisibility(View.GONE);
	}
	public void successCallBack(String method, int status, String data) {
		if(method.equals(getResources().getString(R.string.wordStat))){
			// 100 is the success status; any other status shows the returned data text as a toast
			// instead of filling the screen.
			if(status ==100){
				FinishWork fsEntity =gs.fromJson(data, FinishWork.class);
				tv_titlename.setText(title);
				tv_teacherName.setText("任课教师："+teacherName);
				tv_getTime.setText("下发时间：" + createTime);
				tv_compeleteTime.setText("完成时间："+ fsEntity.getFinishTime());
				// Each count is wrapped in a font tag and passed through Html.fromHtml so only the
				// number is drawn in the accent colour, e.g. a knowNum of 12 renders 认识单词：12个 with
				// just 12 coloured.
				tv_know_words.setText(Html.fromHtml("认识单词：<font color='#12BDB7'>"+ fsEntity.getKnowNum() + "</font>个"));
				tv_unkonw_num.setText(fsEntity.getUnknowNum());
				tv_black_num.setText(fsEntity.getBlackNum());
				tv_white_words.setText(Html.fromHtml("白词数：<font color='#12BDB7'>"+ fsEntity.getWhiteNum() + "</font>个"));
				tv_gray_num.setText(fsEntity.getGreyNum());
				tv_total_num.setText(fsEntity.getQuestionTotalNum());
				tv_right.setText(Html.fromHtml("做对题数：<font color='#12BDB7'>"+fsEntity.getQuestionRightNum()+"</font>"));
				tv_wrong_num.setText(fsEntity.getQuestionWrongNum());
				tv_comefrom.setText(fsEntity.getSource());
				// The type label comes from the stored workType, not from the reply.
				switch (workType) {
				case 1: 
					tv_workType.setText("作业类型：听默练习");
					break;
				case 2:
					tv_workType.setText("作业类型：单词练习");
					break;
				}
			}else{
				AlertUtil.showToast(this, data);
			}
		}else if(method.equals(getResources().getString(R.string.dictStat))){
			// Same success rule as the wordStat branch, written as an early return.
			if(status !=100){
				AlertUtil.showToast(this, data);
				return;
			}
			FinishWork lsentity =gs.fromJson(data, FinishWork.class);
			tv_titlename.setText(title);
			tv_teacherName.setText("任课教师："+teacherName);
			tv_getTime.setText("下发时间：" + createTime);
			// Unlike the wordStat branch, the finish time is set without the 完成时间 label.
			tv_compeleteTime.setText(lsentity.getFinishTime());
			tv_total_num.setText(lsentity.getTotalNum());
			// This reply is read through totalNum and rightNum rather than the question counts;
			// e.g. total "20" and right "17" show 做对题数 17 and a wrong count of 3个.
			tv_right.setText(Html.fromHtml("做对题数：<font color='#12BDB7'>"+lsentity.getRightNum()+"</font>个"));
			// Dictation stats carry no wrong count: it is the total less the right ones.
			tv_wrong_num.setText((Integer.parseInt(lsentity.getTotalNum()) - Integer.parseInt(lsentity.getRightNum()))+"个");
			tv_comefrom.setText(lsentity.getSource());
			switch (workType) {
			case 1: 
				tv_workType.setText("作业类型：听默练习");
				break;
			case 2:
				tv_workType.setText("作业类型：单词练习");
				break;
			}
		}
	}

	/**
	 * Any failed request, whichever method, only shows the error text as a toast, and the labels
	 * keep whatever they held.
	 */
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this,error);
		
	}
	
}
