/*
 * Shows the parts of one homework (word practice, listening, dictation) with done and total
 * counts, and opens the matching practice screen on a tap. Each onResume clears the list and
 * requests the undone-practice summary. Its reply in successCallBack fills the shared list through
 * makeData and then requests the question list for the word part. Tapping a listening or dictation
 * row opens the book database and requests a dictation test; the reply in jsonToTopicSets stores
 * the test and starts HomeworkActivity. The click flags block repeat taps until the next onResume
 * resets them.
 */
package com.pellaro.bw.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.afterschoolpractice.Activity.HomeworkActivity;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.entity.HomeworkInfo;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.bw.homework.adapter.PracticeAdapter;
import com.pellaro.afterschoolpractice.entity.PraticeEntity;
import com.pellaro.bw.model.QuestionList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业
 */
public class PracticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private Bundle bundle=null;
	private Gson gs = new Gson();
	private ListView lv_practice;
	private TextView tv_practiceTitle;
	private String homeworkId;//作业ID
	private String bookId;//书ID
	private LinearLayout btn_back;
	private String userId;
	private int paperId;//试卷ID
	private String courseName;//课程名称
	List<PraticeEntity> listData;
	private int makeupId;
	private PracticeAdapter adapter;
	/**
	 * Done counts of the listening and dictation parts from the summary reply; a zero makes
	 * jsonToTopicSets mark the launch as first.
	 */
	private int listenFirst;
	private int dicFirst;
	private PracticeActivity paContext;
	private QuestionList questionList;
	private int totalNum;//单词总数
	private int pos;
	private String booksavepath;
	private DBUtils dbUtils;
	/**
	 * Set before the dictation test request: 0 for a listening row, 1 for a dictation row;
	 * jsonToTopicSets reads it to pick the count and the first flag.
	 */
	private int lisOrDicType=-1;
	/**
	 * Each flag is set once a row of its type has started a launch, and it blocks further taps of
	 * that type until onResume clears it.
	 */
	private boolean wordclickFlag=false;
	private boolean listclickFlag=false;
	private boolean dicclickFlag=false;
	/**
	 * Done counts of the tapped listening or dictation row, passed on as dofinish.
	 */
	private int undoList=0;
	private int undoDic=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; the findViewById lookups in initControl need it
		// in place.
		setContentView(R.layout.ac_homework_wait_todo);
		super.onCreate(savedInstanceState);
		BaseActivityManager.addFlowActivity(this);
		
	}
	private PracticeActivity getIn(){
		return paContext;
	}
	@Override
	public void initControl() {
		paContext = this;
		listData=new ArrayList<PraticeEntity>();
		lv_practice=(ListView)findViewById(R.id.lv_practice);
		tv_practiceTitle=(TextView)findViewById(R.id.tv_practiceTitle);
		btn_back=(LinearLayout)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		userId=PreferencesUtil.getPreferenceData(this, "userId", "");
		
		bundle = getIntent().getExtras();
		if(bundle!=null){
			homeworkId = bundle.getString("homeworkId");
			
			bookId=bundle.getString("bookId");
			// Only the part before the first underscore is kept as the book ID, so "12_3" becomes
			// "12".
			if(bookId.contains("_")){
				bookId=bookId.split("_")[0];
			}
			courseName=bundle.getString("courseName");
			booksavepath=bundle.getString("booksavepath");
		}
		tv_practiceTitle.setText(courseName);
		
		// The adapter holds this same list object, so the clearing in onResume and the rows added
		// by makeData reach the screen after notifyDataSetChanged.
		listData=new ArrayList<PraticeEntity>();
		adapter=new PracticeAdapter(PracticeActivity.this, listData);
		lv_practice.setAdapter(adapter);
		
		lv_practice.setOnItemClickListener(this);
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Replies are routed by method name: the dictation test, the question list, or any other
		// method, which is parsed as the undone-practice summary. Status 100 is the only status
		// acted on.
		if(method.equals(getResources().getString(R.string.khlx_getDictationTest))){
			if(100==status){
				jsonToTopicSets(data);
			}	
		}else if("getQuestion".equals(method)){
			// totalNum is the word count handed to the word practice screen; until a usable reply
			// arrives it stays 0.
			if(100==status){
				QuestionList parsed=JSON.parseObject(data, QuestionList.class);
				if(parsed!=null){
					questionList=parsed;
					totalNum=questionList.getWordList().size();
				}
			}
			
		}else{
			if(status==100){
				PraticeEntity temp=gs.fromJson(data, PraticeEntity.class);
				// paperId and makeupId must be stored before makeData, which copies them into
				// every row it builds.
				paperId=temp.getPaperId();
				makeupId=temp.getMakeupId();
				makeData(temp);
				listenFirst=temp.getListenNum();
				dicFirst=temp.getDicationNum();
				adapter.notifyDataSetChanged();
				// The question list for the word part is requested only after the summary has
				// supplied paperId and makeupId.
				CallService.getQuestion(this,userId,paperId+"",makeupId+"", baseHanlder, true);
				
			}
		}
		
	}
	/**
	 * 将默写听写、列表听写加入正在听写集合中
	 * @Title: jsonToTopicSets
	 * @param data json数组
	 * @return void
	 */
	private void jsonToTopicSets(String data){
		Type meetingype = new TypeToken<List<HomeworkInfo>>() {}.getType();
		List<HomeworkInfo> meetLists = gs.fromJson(data, meetingype);
		// dbUtils was opened in onItemClick before this request was sent.
		dbUtils.getHomework(meetLists);
		ExerciseApplication testExerciseApplication=ExerciseApplication.getTestExerciseApplication();
		testExerciseApplication.setHomework(meetLists);
		Intent intent=new Intent(this, HomeworkActivity.class);
		intent.putExtra("paperId", paperId);
		intent.putExtra("pos", pos);
		intent.putExtra("userId", userId);
		intent.putExtra("homeworkId", homeworkId);
		// For example, a listening row tapped with zero listening done sends that row's done count
		// as dofinish and adds first=first.
		if(lisOrDicType==0){
			intent.putExtra("dofinish", undoList);
			if(listenFirst==0){
				intent.putExtra("first", "first");
			}
		}else{
			intent.putExtra("dofinish", undoDic);
			if(dicFirst==0){
				intent.putExtra("first", "first");
			}
		}
		
		
		startActivity(intent);
	}
	/**数据组装*/
	private void makeData(PraticeEntity item){
		// Rows are added in the fixed order word, listening, dictation, and a part whose total is
		// 0 gets no row. A row's position therefore does not fix its type: without word practice,
		// the listening row sits at position 0.
		if(item.getWordPracticeTotalNum()!=0){//单词听写数目不为0
			PraticeEntity wordEntity=new PraticeEntity();
			wordEntity.setPractype(1);
			wordEntity.setBookId(bookId);
			wordEntity.setPaperId(paperId);
			wordEntity.setMakeupId(makeupId);
			wordEntity.setHomeworkId(homeworkId);
			wordEntity.setPracTitle("单词练习");
			wordEntity.setWordPracticeNum(item.getWordPracticeNum());
			wordEntity.setWordPracticeTotalNum(item.getWordPracticeTotalNum());
			listData.add(wordEntity);
		}
		
		if(item.getListenTotalNum()!=0){
			PraticeEntity listEntity=new PraticeEntity();
			listEntity.setPractype(2);
			listEntity.setBookId(bookId);
			listEntity.setPaperId(paperId);
			listEntity.setMakeupId(makeupId);
			listEntity.setHomeworkId(homeworkId);
			listEntity.setPracTitle("听写练习");
			listEntity.setWordPracticeNum(item.getListenNum());
			listEntity.setWordPracticeTotalNum(item.getListenTotalNum());
			listData.add(listEntity);
		}
		if(item.getDicationTotalNum()!=0){
			PraticeEntity dicatEntity=new PraticeEntity();
			dicatEntity.setPractype(3);
			dicatEntity.setBookId(bookId);
			dicatEntity.setPaperId(paperId);
			dicatEntity.setMakeupId(makeupId);
			dicatEntity.setHomeworkId(homeworkId);
			dicatEntity.setPracTitle("默写练习");
			dicatEntity.setWordPracticeNum(item.getDicationNum());
			dicatEntity.setWordPracticeTotalNum(item.getDicationTotalNum());
			listData.add(dicatEntity);
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);
	}
	@Override
	protected void onResume() {
		// The list is emptied and refilled from a fresh summary each time the screen returns, so
		// counts changed in a practice screen show up.
		if(listData!=null&&listData.size()>0){
			listData.clear();
		}
		wordclickFlag=false;
		listclickFlag=false;
		dicclickFlag=false;
		CallService.showUnDonePractice(this, baseHanlder, userId, homeworkId, true);
		super.onResume();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PraticeEntity temp=listData.get(position);
		pos=position;
		int wordNum=temp.getWordPracticeNum();//做完的数目
		int wordTotal=temp.getWordPracticeTotalNum();//总的数目
		// A finished part opens nothing, matching the hidden arrow the adapter draws for it.
		if(wordNum==wordTotal){
			AlertUtil.showToast(this, "该练习已做完");
			return;
		}
		// These locals come from the tapped row and shadow the fields of the same name.
		int paperId=temp.getPaperId();
		int makeupId=temp.getMakeupId();
		Intent intent=null;
		switch (temp.getPractype()) {
		case 1: //word
			if(!wordclickFlag){
				// questionList comes from the getQuestion reply; a tap before that reply arrives
				// finds it null and opens nothing.
				if(questionList==null){
					return;
				}
				intent=new Intent(this, com.pellaro.bw.pratice.activity.PracticeActivity.class);
				intent.putExtra("totalNum", totalNum);
				if(questionList.getIsDoneEver()==0){
					intent.putExtra("first", "first");
				}
				intent.putExtra("fromwork", "fromwork");
				intent.putExtra("courseName", courseName);
				wordclickFlag=true;
				break;
			}
			// A repeated word tap before the next onResume is ignored.
			return;
		case 2://list
			if(!listclickFlag){
				undoList=temp.getWordPracticeNum();
				openDBUtils(booksavepath);
				// The flag stays unset when the database can't be opened, so the row can be tapped
				// again.
				if(dbUtils==null){
					return;
				}
				lisOrDicType=0;
				// This row opens only when the dictation test reply reaches jsonToTopicSets; the
				// branch returns without building an intent.
				CallService.getDictationTest(this,baseHanlder,temp.getPaperId()+"",userId,6);
				listclickFlag=true;
			}
			
			return;
		case 3: //dictation
			if(!dicclickFlag){
				undoDic=temp.getWordPracticeNum();
				openDBUtils(booksavepath);
				if(dbUtils==null){
					return;
				}
				lisOrDicType=1;
				CallService.getDictationTest(this,baseHanlder,temp.getPaperId()+"",userId,4);
				dicclickFlag=true;
			}
			return;
		default:
			break;
		}
		// Only the word case reaches here with an intent built.
		intent.putExtra("pos", position);
		intent.putExtra("state", 0);//0未做完  1做完
		intent.putExtra("paperId", paperId);
		intent.putExtra("makeupId", makeupId);
		intent.putExtra("homeworkId", temp.getHomeworkId());
		intent.putExtra("bookId", temp.getBookId()+"");
		startActivity(intent);
	}
	/**
	 * 打开默认数据库
	 * @param tempPath
	 */
	private void openDBUtils(String tempPath){//database path 
		// For a book path "books/b1" the database folder is "books/b1/basedate/".
		String dataPath=tempPath+"/basedate/";
		Log.i("WordArticleActivity", dataPath);
		// The database is opened once per activity. A failed first attempt is retried once, and if
		// both attempts fail dbUtils stays null, which the callers check.
		if(dbUtils==null){
			try {
				dbUtils=new DBUtils("beiwen.db3", PracticeActivity.this, dataPath);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					dbUtils=new DBUtils("beiwen.db3", PracticeActivity.this, dataPath);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	
	}
}
