/*
 * Shows the answer card for the current exercise and sends the student's answers to the server,
 * either as a final submission or as a saved draft. initControl flattens the application's
 * question parts into one list for the Cardadapter and picks the homework or plain submit bar from
 * getStart(). Submit and save each turn the answers into JSON on a worker thread and post it to
 * cardhandler, which calls CallService.Submit on the main thread with flag 1 or 0. successCallBack
 * then closes the screen after a save, or applies the returned report to the application's
 * question lists and opens a result page.
 */
package com.pellaro.afterschoolpractice.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.DialogConfirmView;

import com.example.afterschoolpractice.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.adapter.Cardadapter;
import com.pellaro.afterschoolpractice.entity.BookInformation;
import com.pellaro.afterschoolpractice.entity.ExerciseReport;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.SubmitAnswer;
import com.pellaro.afterschoolpractice.entity.TestResults;
import com.pellaro.afterschoolpractice.services.CallService;
import com.pellaro.afterschoolpractice.utils.JsonUtils;
import com.pellaro.afterschoolpractice.utils.ToastUtil;
import com.pellaro.afterschoolpractice.view.LoadDialog;
import com.pellaro.base.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardActivity extends BaseActivity implements OnClickListener {
	private LinearLayout ll_title_left_arrow,ll_submit,ll_homework_submit;
	private TextView tv_submit,tv_save;
	private ListView lv_card;
	/**
	 * All questions from every part, in part order; this list backs the adapter and is what submit
	 * serializes.
	 */
	private List<Questions> lists = new ArrayList<Questions>();
	/**
	 * Progress dialog, shown only when the student confirms submitting an unfinished card;
	 * dismissed on success or failure.
	 */
	private Dialog dlg2;
	private DialogConfirmView dialogConfirmView;
	/**
	 * Passed to JsonUtils on submit and later looked up by result id in submitResult, so it must
	 * hold an entry for each question id the server returns.
	 */
	private Map<String, Questions> QuestionsMap = new HashMap<String, Questions>();
	
	/**
	 * 1 means homework mode: the save-and-submit bar is shown and results go to FinishActivity.
	 * Any other value uses the plain submit bar and ExerciseReportActivity.
	 */
	private int homework;
	/**
	 * When true, a submit click first asks for confirmation through notFinishedDialog instead of
	 * sending at once.
	 */
	public boolean isThereNull=false;
	/**
	 * Created only once a save is confirmed, so it can still be null in failCallBack.
	 */
	private LoadDialog loadDialog;
	private BookInformation bookInformation;
	private ExerciseApplication testExerciseApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.khlx_activity_card);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
		bookInformation = testExerciseApplication.getKhlxInterface().getBookInformation();
		homework=testExerciseApplication.getStart();
		
		ll_title_left_arrow = (LinearLayout) this.findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack(true);
			}
		});
		
		lv_card = (ListView) findViewById(R.id.lv_card);
		List<List<Questions>> questionListparts=testExerciseApplication.getQuestionListpart();
		for(List<Questions> questionListpart:questionListparts){
			lists.addAll(questionListpart);
		}
		
		lv_card.setAdapter(new Cardadapter(this, lists));
		createDialog();
		
		ll_submit=(LinearLayout) findViewById(R.id.ll_submit);
		ll_homework_submit=(LinearLayout) findViewById(R.id.ll_homework_submit);
		tv_submit=(TextView) findViewById(R.id.tv_submit);
		tv_save=(TextView) findViewById(R.id.tv_save);
		
		// INVISIBLE keeps the plain bar's space in the layout, while GONE removes the homework bar
		// entirely.
		if(homework==1){
			ll_submit.setVisibility(View.INVISIBLE);
			ll_homework_submit.setVisibility(View.VISIBLE);
		}else{
			ll_submit.setVisibility(View.VISIBLE);
			ll_homework_submit.setVisibility(View.GONE);
		}
		ll_submit.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_save.setOnClickListener(this);

	}

	@Override
	public void successCallBack(String method, int status, String data) {
		String pSave=getResources().getString(R.string.khlx_pSave);
			// The reply for pSave+0 is handled as the save reply and pSave+1 as the submit reply,
			// matching the 0 and 1 flags cardhandler passes to CallService.Submit.
			if(method.equals(pSave+0)){
				loadDialog.dismiss();
				finish();
				Close();
			}else if(method.equals(pSave+1)){
				// Parses the submit reply into an ExerciseReport, updates the shared question
				// lists, then forwards the score fields to the result page.
				Type type = new TypeToken<ExerciseReport>() {
				}.getType();
				Gson gson = new Gson();
				ExerciseReport exerciseReport = gson.fromJson(data, type);
				submitResult(exerciseReport.getResult());
				// Both branches put the same four values; only the target page differs.
				if(homework==1){
					putData.putInt("totalQsNum", exerciseReport.getTotalQsNum());
					putData.putInt("rightQsNum", exerciseReport.getRightQsNum());
					putData.putString("userScore", exerciseReport.getUserScore());
					putData.putString("completeStatInfo", exerciseReport.getCompleteStatInfo());
					goToPage(FinishActivity.class, putData, true);
				}else{
					putData.putInt("totalQsNum", exerciseReport.getTotalQsNum());
					putData.putInt("rightQsNum", exerciseReport.getRightQsNum());
					putData.putString("userScore", exerciseReport.getUserScore());
					putData.putString("completeStatInfo", exerciseReport.getCompleteStatInfo());
					goToPage(ExerciseReportActivity.class, putData, true);
				}
				dlg2.dismiss();
			}
		
	}

	@Override
	public void failCallBack(String method, String error) {
		// Either dialog may never have been created or shown on this path, so each is checked
		// before dismissing.
		if(loadDialog!=null){
			loadDialog.dismiss();
		}
		if(dlg2!=null){
			dlg2.dismiss();
		}
		// Any exception from showing the toast is ignored so a failed reply cannot crash the
		// screen.
		try {
			ToastUtil.show(this, "网络异常", Toast.LENGTH_SHORT);
		} catch (Exception e) {
		}
	}

	// 创建加载条
	public void createDialog() {
		LinearLayout progressView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.khlx_pop_progress, null);
		dlg2 = new Dialog(this, R.style.khlx_dialog_style);
		dlg2.setContentView(progressView);
		// Confirmation for saving a draft; confirming creates the loading dialog, starts the
		// background save and shows the dialog while the reply is pending.
		dialogConfirmView = new DialogConfirmView(CardActivity.this, "", "确认要暂时保存作业、下次继续吗 ?", true, new DialogConfirmView.OnConfirmListener() {
					@Override
					public void OnConfirm() {
						loadDialog = new LoadDialog(CardActivity.this);
						loadDialog.setText("正在提交作业");
						save();
						loadDialog.show();
					}
				});
		
	}

	public void submit() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				List<SubmitAnswer> submitAnswerJson = new ArrayList<SubmitAnswer>();
				submitAnswerJson.addAll(JsonUtils.submitAnswerJson(lists, QuestionsMap));
				String json = gson.toJson(submitAnswerJson);
				Log.e("slj", "json length:"+json.length());
				Message obtainMessage = cardhandler.obtainMessage();
				Bundle bundle=new Bundle();
				bundle.putString("json", json);
				obtainMessage.setData(bundle);
				cardhandler.sendMessage(obtainMessage);
			}
		}).start();

	}
	private void submitResult( List<TestResults> result) {
		List<Questions> questionListAll=testExerciseApplication.getQuestionListAll();
		List<Questions> questionErrorListAll=testExerciseApplication.getQuestionErrorListAll();
		// Clears the application's shared lists so they hold only this submission's results.
		// Example: results [a right, b wrong] give all=[a, b] and errors=[b].
		questionListAll.clear();
		questionErrorListAll.clear();
		for(TestResults testresults:result){
			Questions questions=QuestionsMap.get(testresults.getId());
			questions.setIsRight(testresults.getIsRight());
			questions.setScore(testresults.getScore());
			if(!testresults.getIsRight()){
				questionErrorListAll.add(questions);
			}
			questionListAll.add(questions);
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_submit || id == R.id.tv_submit) {
			if(isThereNull){
				notFinishedDialog();
			}else{
				submit();
			}
		} else if (id == R.id.tv_save) {
			dialogConfirmView.show();
		}
	}
	
	
	public void save(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This local list shadows the field and is rebuilt from the current parts; null is
				// passed in place of QuestionsMap, which only the submit reply reads.
				List<Questions> lists = new ArrayList<Questions>();
				List<List<Questions>> questionListparts=testExerciseApplication.getQuestionListpart();
				for(List<Questions> questionListpart:questionListparts){
					lists.addAll(questionListpart);
				}
				Gson gson = new Gson();
				List<SubmitAnswer> submitAnswerJson = new ArrayList<SubmitAnswer>();
				submitAnswerJson.addAll(JsonUtils.submitAnswerJson(lists, null));
				String json = gson.toJson(submitAnswerJson);
				Message obtainMessage = cardhandler.obtainMessage();
				obtainMessage.what=2;
				Bundle bundle=new Bundle();
				bundle.putString("json", json);
				obtainMessage.setData(bundle);
				cardhandler.sendMessage(obtainMessage);
			}
		}).start();
	}
	/**
	 * Created with the activity on the main thread, so each network call below starts from the
	 * main thread after the worker thread finishes building the JSON.
	 */
	private Handler cardhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			Bundle data=msg.getData();
			long time=testExerciseApplication.getTime();
			String bookIdtemp=null;
			// Only the text before the first underscore is sent as the book id, e.g. "123_4"
			// becomes "123".
			if(bookInformation.getBookId().contains("_")){
				bookIdtemp=bookInformation.getBookId().split("_")[0];
			}else{
				bookIdtemp=bookInformation.getBookId();
			}
			// what 2 comes from save and sends flag 0; every other message comes from submit and
			// sends flag 1.
			if(msg.what==2){
				CallService.Submit(CardActivity.this, baseHanlder, false,bookInformation.getUserId(),bookInformation.getTestId(),bookInformation.getPaperId()+"",bookInformation.getMakeupId(),0,bookIdtemp,data.getString("json"),time+"");
			}else{
				CallService.Submit(CardActivity.this, baseHanlder, false,bookInformation.getUserId(),bookInformation.getTestId(),bookInformation.getPaperId()+"",bookInformation.getMakeupId(),1,bookIdtemp,data.getString("json"),time+"");
			}
		}
	};
	
	public  void notFinishedDialog(){  
		DialogConfirmView dialogConfirmView=new DialogConfirmView(CardActivity.this, "", "还有题目未做完，确定要提交吗？", 
				"确认", "取消", 0, 0, 0, false,
				new DialogConfirmView.OnConfirmListener() {
					@Override
					public void OnConfirm() {
						// Shows the progress dialog before submitting; cancelling leaves the card
						// unchanged.
						dlg2.show();
						submit();
					}
				},new DialogConfirmView.OnCancleListenerNew(){
					@Override
					public void OnCancle() {
						
					}
				});
		dialogConfirmView.show();
	}
}
