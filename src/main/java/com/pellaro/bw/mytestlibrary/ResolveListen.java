/*
 * Shows a set of questions for review as pages of a ViewPager, each with its answer marking, parse
 * text and, where present, listening audio. createData picks the question list from the shared
 * bundle and sizes the panes, initControl wires the pager, and getView builds a page from the
 * question's request type, putting the answer panel below a question pane that can be dragged
 * taller or shorter. The pager listener keeps currentQuestions in step with the selected page and
 * calls loadingVoice, which pauses the pages and loads that page's clip. Pane height lives in the
 * shared fields curY and sh, so a drag on one page carries over to the others through
 * setLayoutParamsAll when the next pager drag begins. Both exits return to QuestionBankActivity
 * carrying paperId.
 */
package com.pellaro.bw.mytestlibrary;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.adapter.Answeradapter;
import com.pellaro.afterschoolpractice.adapter.Filladapter;
import com.pellaro.afterschoolpractice.adapter.Matchingadapter;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TestRequest;
import com.pellaro.afterschoolpractice.entity.TopicSet;
import com.pellaro.afterschoolpractice.services.CallService;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;
import com.pellaro.afterschoolpractice.view.CompositionView;
import com.pellaro.afterschoolpractice.view.ListenSingSelectGroupView;
import com.pellaro.afterschoolpractice.view.MediaPlayerUtil;
import com.pellaro.afterschoolpractice.view.ResolveMatchingView;
import com.pellaro.afterschoolpractice.view.ResolveSingSelectGroupBottomView;
import com.pellaro.afterschoolpractice.view.ResolveSingSelectView;
import com.pellaro.afterschoolpractice.view.ResolveWritingView;
import com.pellaro.afterschoolpractice.view.mySoundPlayerView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.afterschoolpractice.adapter.Pageadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands itself to Pageadapter as the QuestionPageHost, together with viewlist and the question
 * list.
 */
public class ResolveListen extends BaseActivity implements View.OnClickListener, Pageadapter.QuestionPageHost{

	/**
	 * Read from the launch intent (0 if absent) and put back into getData on each exit to
	 * QuestionBankActivity.
	 */
	private int paperId;
	private List<Questions> questionListpart;
	private ExerciseApplication testExerciseApplication;
	private LinearLayout ll_title_left_arrow;
	private ViewPager viewpager;
	private Pageadapter pageadapter;
	/**
	 * Index of the page shown first, read from the bundle key CurrentItem (default 0) and applied
	 * with setCurrentItem once the adapter is set.
	 */
	private int item=0;
	/**
	 * The selected page's question. loadingVoice reads the clip path from here rather than from
	 * the page view, so this must be set before loadingVoice runs.
	 */
	private Questions currentQuestions;
	/**
	 * One slot per question, all null at the start. pauseAll and setLayoutParamsAll walk it and
	 * pass over null slots, since null fails every instanceof test.
	 */
	private ArrayList<View> viewlist;
	/**
	 * Path of the clip last loaded. Starting as a single space makes the first non-blank path
	 * compared against it count as new.
	 */
	private String currentUrl=" ";
	/**
	 * curY is the live pane height in pixels and dH the last drag step. Every page's gesture
	 * listener writes these same fields, so a drag on one page starts from the height the previous
	 * page was left at.
	 */
	private  int dH,curY;
	private TextView tv_title;
	/**
	 * True until getView has run once; only that first call loads audio and sizes its own view.
	 */
	private boolean first=true;
	/**
	 * Upper bound for curY, set to 80% of the screen height by createData. Being static, it and sh
	 * are shared by every instance of this activity.
	 */
	private static int height=0;
	/**
	 * Height given to every pane by setLayoutParamsAll; createData resets it to half of height and
	 * each drag step copies curY into it.
	 */
	private static int sh=435;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The layout is in place before super.onCreate runs, so findViewById works in any code
		// that call reaches.
		setContentView(R.layout.khlx_activity_question_common_scroll);
		super.onCreate(savedInstanceState);	
	}
	/**
	 * 初始化控件
	 */
	@Override
	public void initControl()
	{
		paperId=getIntent().getIntExtra("paperId", 0);
		testExerciseApplication=ExerciseApplication.getTestExerciseApplication();
		createData();
		ll_title_left_arrow=(LinearLayout) findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);		
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		tv_title=(TextView) findViewById(R.id.tv_title);

		// Set before the adapter exists, because the first page's audio in getView is read from
		// currentQuestions.
		currentQuestions=questionListpart.get(0);

		tv_title.setText(currentQuestions.getPart());

		viewlist=new ArrayList<View>();
		// Fills viewlist with nulls so it already has one slot per question when the adapter
		// receives it.
		initViewlist(questionListpart.size());		
		pageadapter=new Pageadapter(viewlist,this,questionListpart);		
		viewpager.setAdapter(pageadapter);		
		viewpager.setOnPageChangeListener(new GuidePageChangeListener());
		viewpager.setCurrentItem(item);
	}
	/*获取数据*/
	public void createData() 
	{
		// Only the Display_content values 10004 and 10000 assign questionListpart: 10004 takes
		// getQuestionListAll, 10000 takes getQuestionErrorListAll.
		int display=getData.getInt("Display_content");
		item=getData.getInt("CurrentItem",0);
		if(display==10004)
		{
			questionListpart=testExerciseApplication.getQuestionListAll();
		}
		else if(display==10000)
		{
			questionListpart=testExerciseApplication.getQuestionErrorListAll();
		}
		// For a 1920-pixel screen, height is 1536 and sh is 768, so panes start at 40% of the
		// screen and can grow to 80%.
		height=(int) (getScreenHeight()*0.8);
		sh=height/2;
	}
	/**
	 * Picks the page from the request type: 1 is single choice (grouped when fatherlocation is not
	 * -1), 2 fill-in, 3 matching, 4 essay; any other type leaves v null. Only the first call loads
	 * audio and sizes v, using currentQuestions rather than the argument; every call then resizes
	 * the pages already in viewlist to sh.
	 */
	public View getView(Questions questions)
	{
		TestRequest testRequest=questions.getTestRequest();		
		int rqtype=testRequest.getRqType();
		View v=null;
		if(rqtype==1)		
		{
			if(questions.getFatherlocation()!=-1)
			{
				v=getListenSingSelectGroupView(questions);
			}
			else
			{
				v=getListenSingSelectView(questions);
			}
		}
		else if(rqtype==2)
		{			
			v=getCompositionView(questions);
		}
		else if(rqtype==3)
		{
			v=getMatchingView(questions);
		}
		else if(rqtype==4)
		{
			v=getEssayView( questions);
		}
		if(first)
		{
			loadingVoice(v);
			setLayoutParamsAll(v);
		}
		first=false;
		setLayoutParamsAll();
		return v;		
	}

	/**
	 * Builds a standalone single-choice page with the audio path found in the choice text, the
	 * choice text, the marking and parse, and an Answeradapter set to show the correct answer.
	 */
	public ResolveSingSelectView getListenSingSelectView(Questions questions)
	{
		ResolveSingSelectView resolveSingSelectView=new ResolveSingSelectView(this);	
		TopicSet request = questions.getTestRequest().getRequest();
		String url=TestUtils.findWord(request.getTestChoice());
		resolveSingSelectView.setmVidioURl(url);
		resolveSingSelectView.setimuContent(request.getTestChoice());
		resolveSingSelectView.isRight(questions,request);
		resolveSingSelectView.setParse(this, request.getParse());
		Answeradapter answeradapter=new Answeradapter(this, questions.getTestRequest().getRequest(),false);
		answeradapter.setIsShowCorrectAnswer(true);
		resolveSingSelectView.setAdapter(answeradapter); 
		return resolveSingSelectView;
	}

	/**
	 * Builds a grouped single-choice page: the group text rendered as HTML with its audio on top,
	 * and a bottom view with the numbered choice, marking, parse and answer list. The top pane's
	 * height follows drags through the gesture detector.
	 */
	public ListenSingSelectGroupView getListenSingSelectGroupView(Questions questions)
	{
		final ListenSingSelectGroupView listenSingSelectGroupView=new ListenSingSelectGroupView(this);
		final GestureDetector	 gd=new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap acts only when the pane has been dragged fully shut (curY 0), reopening it
				// to half the screen height, 960 pixels on a 1920-pixel screen.
				if (curY==0) {
					curY=(int) (getScreenHeight()*0.5);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
							LinearLayout.LayoutParams.MATCH_PARENT, curY);  					
					listenSingSelectGroupView.setLayoutParams(lp);		
				}
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				// distanceY is the step since the last callback, so dH is only the distance
				// dragged since then. Dragging upward gives a positive dH and makes the pane taller.
				dH=(int) distanceY;
				// Trace: curY 700 plus an upward step of 40 gives 740. The clamps keep curY within
				// 0 to height, so with height 1536 a result of 1600 becomes 1536.
				curY=curY+dH;
				if (curY>=height) {
					curY=height;			
				}	
				if (curY<=0) {
					curY=0;
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
						LinearLayout.LayoutParams.MATCH_PARENT, curY);  
				listenSingSelectGroupView.setLayoutParams(lp);
				// Copying into sh lets setLayoutParamsAll give the other pages this height when
				// the next pager drag starts.
				sh=curY;
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {   
				return false;
			}    
			@Override
			public boolean onDown(MotionEvent e) {  
				return false;
			}

		});
		listenSingSelectGroupView.setOnTouchListener(new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				// Every touch on the page goes to the detector, and its result decides whether
				// this listener consumed the event.
				return gd.onTouchEvent(event); 
			}  
		}); 
		TestRequest testRequest=questions.getTestRequest();	
		listenSingSelectGroupView.setmVidio(TestUtils.findWord(testRequest.getGroupName()));
		listenSingSelectGroupView.setTextView(Html.fromHtml(testRequest.getGroupName()));
		TopicSet request=questions.getTestRequest().getRequest();
		ResolveSingSelectGroupBottomView listenSingSelectGroupBottomView=new ResolveSingSelectGroupBottomView(this);
		String testChoice = questions.getTestRequest().getRequest().getTestChoice();
		Integer serNo = questions.getTestRequest().getSerNo();
		// The numbered line shows when either part is present; serNo 3 with choice text Which one?
		// reads 3. Which one?
		if(!StringUtils.isNullOrEmpty(testChoice)||serNo!=null)
		{
			listenSingSelectGroupBottomView.settestchoiceText(serNo+". "+testChoice);
		}
		listenSingSelectGroupBottomView.isRight(questions,request);
		listenSingSelectGroupBottomView.setParse(this, request.getParse());
		Answeradapter answeradapter=new Answeradapter(this,testRequest.getRequest(),false);	
		listenSingSelectGroupBottomView.setAdapter(answeradapter);
		listenSingSelectGroupView.setView(listenSingSelectGroupBottomView);	
		listenSingSelectGroupBottomView.scrollBy(0, 0);
		return listenSingSelectGroupView;
	}
	public CompositionView getCompositionView(Questions questions)
	{
		final CompositionView compositionViewe =new CompositionView(this);
		// Same tap and drag handling as the grouped single-choice page, writing the same shared
		// curY and sh.
		final GestureDetector	 gd=new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (curY==0) {
					curY=(int) (getScreenHeight()*0.5);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  

							LinearLayout.LayoutParams.MATCH_PARENT, curY);  					
					compositionViewe.setLayoutParams(lp);			}
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				dH=(int) distanceY;
				curY=curY+dH;
				if (curY>=height) {
					curY=height;			}	
				if (curY<=0) {
					curY=0;
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
						LinearLayout.LayoutParams.MATCH_PARENT, curY);  
				compositionViewe.setLayoutParams(lp);
				sh=curY;
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {   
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

		TestRequest testRequest=questions.getTestRequest();
		// A question outside a group (fatherlocation -1) shows its fill text; a grouped one shows
		// the group text, and only that branch sets an audio path.
		if(questions.getFatherlocation()==-1)
		{
			compositionViewe.setWebView(testRequest.getRequest().getTestFill());
		}
		else
		{
			compositionViewe.setWebView(testRequest.getGroupName());
			String url=TestUtils.findWord(testRequest.getGroupName());
			compositionViewe.setmVidio(url);
		}
		ResolveMatchingView matchingView =new ResolveMatchingView(this);	
		// The panel gets the joined answer parts and parse parts, and a Filladapter for the
		// blanks.
		matchingView.isRight(questions,getCompositionAnswerText(questions));
		matchingView.setparseText(this, getCompositionParseText(questions));
		Filladapter matchingadapter =new Filladapter(this, questions,false);
		matchingView.setAdapter(matchingadapter);
		compositionViewe.setView(matchingView);
		return compositionViewe;

	}
	
	/**填空题解析*/
	private String getCompositionParseText(Questions questions)
	{
		// Joins up to four parse parts, skipping empty ones and putting an HTML double line break
		// before the second to fourth. Parts A, empty, C, empty give A<br><br>C; only the second
		// filled, as B, gives <br><br>B.
		StringBuffer  parseText=new StringBuffer();
		TopicSet topicset=questions.getTestRequest().getRequest();
		if(!StringUtils.isNullOrEmpty(topicset.getTestParseOne()))
		{
			parseText.append(topicset.getTestParseOne());
		}	
		if(!StringUtils.isNullOrEmpty(topicset.getTestParseTwo()))
		{
			parseText.append("<br><br>"+topicset.getTestParseTwo());
		}		
		if(!StringUtils.isNullOrEmpty(topicset.getTestParseThree()))
		{
			parseText.append("<br><br>"+topicset.getTestParseThree());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestParseFour()))
		{
			parseText.append("<br><br>"+topicset.getTestParseFour());
		}
		
		return parseText.toString();
	}
	/**填空题答案*/
	private String getCompositionAnswerText(Questions questions)
	{
		// Same joining rule as getCompositionParseText, over the four answer parts; all four empty
		// gives an empty string.
		StringBuffer  answerText=new StringBuffer();
		TopicSet topicset=questions.getTestRequest().getRequest();
		if(!StringUtils.isNullOrEmpty(topicset.getTestAnswerOne()))
		{
			answerText.append(topicset.getTestAnswerOne());
		}	
		if(!StringUtils.isNullOrEmpty(topicset.getTestAnswerTwo()))
		{
			answerText.append("<br><br>"+topicset.getTestAnswerTwo());
		}		
		if(!StringUtils.isNullOrEmpty(topicset.getTestAnswerThree()))
		{
			answerText.append("<br><br>"+topicset.getTestAnswerThree());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestAnswerFour()))
		{
			answerText.append("<br><br>"+topicset.getTestAnswerFour());
		}
		
		return answerText.toString();
	}
	/**
	 * Builds an essay page: the question text in the top pane and a ResolveWritingView with
	 * marking, parse and, when non-empty, getAnswer as its input text.
	 */
	public CompositionView getEssayView(Questions questions)
	{
		final CompositionView compositionViewe =new CompositionView(this);
		// Same tap and drag handling as the other page builders, on the shared curY and sh.
		final GestureDetector	 gd=new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (curY==0) {
					curY=(int) (getScreenHeight()*0.5);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  

							LinearLayout.LayoutParams.MATCH_PARENT, curY);  					
					compositionViewe.setLayoutParams(lp);			}
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				dH=(int) distanceY;
				curY=curY+dH;
				if (curY>=height) {
					curY=height;			}	
				if (curY<=0) {
					curY=0;
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
						LinearLayout.LayoutParams.MATCH_PARENT, curY);  
				compositionViewe.setLayoutParams(lp);
				sh=curY;
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {   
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
		TestRequest testRequest=questions.getTestRequest();
		compositionViewe.setWebView(testRequest.getRequest().getTestAnswerQuestion());
		ResolveWritingView resolveWritingView=new ResolveWritingView(this);	
		resolveWritingView.isRight(questions,testRequest.getRequest().getTestAnswer());
		resolveWritingView.setparseText(this, testRequest.getRequest().getTestParse());	
		if(!StringUtils.isNullOrEmpty(testRequest.getRequest().getAnswer()))
		{
			resolveWritingView.setInputContentText(testRequest.getRequest().getAnswer());
		}
		// The writing view is attached as GONE, so it takes no layout space below the question.
		resolveWritingView.setVisibility(View.GONE);
		compositionViewe.setView(resolveWritingView);
		return compositionViewe;
	}

	/**
	 * Builds a matching page: match text on top, and a ResolveMatchingView given the correct
	 * answer, only the first parse part and a Matchingadapter.
	 */
	public CompositionView getMatchingView(Questions questions)
	{
		final CompositionView compositionViewe =new CompositionView(this);
		// Same tap and drag handling as the other page builders, on the shared curY and sh.
		final GestureDetector	 gd=new GestureDetector(new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (curY==0) {
					curY=(int) (getScreenHeight()*0.5);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  

							LinearLayout.LayoutParams.MATCH_PARENT, curY);  					
					compositionViewe.setLayoutParams(lp);			}
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
					float distanceY) {
				dH=(int) distanceY;
				curY=curY+dH;
				if (curY>=height) {
					curY=height;			}	
				if (curY<=0) {
					curY=0;
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
						LinearLayout.LayoutParams.MATCH_PARENT, curY);  
				compositionViewe.setLayoutParams(lp);
				sh=curY;
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {   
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

		TestRequest testRequest=questions.getTestRequest();

		compositionViewe.setWebView(testRequest.getRequest().getTestMatch());	

		ResolveMatchingView matchingView =new ResolveMatchingView(this);
		// Underscores in the correct answer become spaces, so A_B_C is shown as A B C.
		matchingView.isRight(questions,testRequest.getRequest().getTestMatchCorrect().replaceAll("_", " "));
		matchingView.setparseText(this,testRequest.getRequest().getTestParseOne());

		Matchingadapter matchingadapter =new Matchingadapter(this, questions,false);
		matchingView.setAdapter(matchingadapter);
		compositionViewe.setView(matchingView);
		return compositionViewe;

	}
	@Override
	public void onClick(View v) 
	{
		// Puts paperId back into the shared bundle before leaving for QuestionBankActivity, as
		// onBackPressed does.
		if(v==ll_title_left_arrow)
		{
			getData.putInt("paperId", paperId);
			goToPage(QuestionBankActivity.class, getData, true);
		}
	}
	/**
	 * 加载当前页的音频
	 * @param num
	 */
	private void loadingVoice(int num) 
	{
		// Looks up the page by index; a slot still null matches no type below and only leads to
		// pauseAll.
		View view = viewlist.get(num);
		if(view instanceof ListenSingSelectGroupView)
		{			
			// Group and fill-in pages take the clip from the group text; an empty path returns
			// before anything is paused or loaded.
			String url=  TestUtils.findWord(currentQuestions.getTestRequest().getGroupName());
			if(StringUtils.isNullOrEmpty(url))return;
			ListenSingSelectGroupView listenSingView = (ListenSingSelectGroupView) view;

			mySoundPlayerView scrollView = listenSingView.getScrollView();
			// A player from MediaPlayerUtil.getSingleMediaPlayer is tied to this page's scroll
			// view. The clip reloads only when the path differs from currentUrl, so moving between
			// pages of one group keeps the loaded clip; pauseAll runs before each reload.
			MediaPlayerUtil util =  MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
			listenSingView.initMediaPlayer(true);

			if(!currentUrl.equals(url))
			{
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this)+currentUrl, false,0);
			}
		}
		else if(view instanceof CompositionView)
		{			
			String url=  TestUtils.findWord(currentQuestions.getTestRequest().getGroupName());
			if(StringUtils.isNullOrEmpty(url))return;
			CompositionView compositionView = (CompositionView) view;

			mySoundPlayerView scrollView = compositionView.getScrollView();
			MediaPlayerUtil util =  MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
			compositionView.initMediaPlayer(true);

			if(!currentUrl.equals(url))
			{
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this)+currentUrl, false,0);
			}
		}
		else
		{
			pauseAll();
		}

		// A single-choice page reloads its clip from the choice text each time, without comparing
		// against currentUrl, and records the path.
		if(view instanceof ResolveSingSelectView)
		{		
			String url=  TestUtils.findWord(currentQuestions.getTestRequest().getRequest().getTestChoice());
			if(StringUtils.isNullOrEmpty(url))return;
			ResolveSingSelectView listenSingSelectView = (ResolveSingSelectView) view;

			mySoundPlayerView scrollView = listenSingSelectView.getScrollView();
			MediaPlayerUtil util =  MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
			listenSingSelectView.initMediaPlayer();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this)+url, false,0);
		}
	}
	/**
	 * Same steps as loadingVoice(int) for a view in hand, called from getView for the first page;
	 * unlike the index version it has no early return on an empty path.
	 */
	private void loadingVoice(View view) 
	{
		if(view instanceof ListenSingSelectGroupView)
		{		
			String url=  TestUtils.findWord(currentQuestions.getTestRequest().getGroupName());
			ListenSingSelectGroupView listenSingView = (ListenSingSelectGroupView) view;
			mySoundPlayerView scrollView = listenSingView.getScrollView();
			MediaPlayerUtil util =  MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
			listenSingView.initMediaPlayer(true);
			if(!currentUrl.equals(url))
			{
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this)+currentUrl, false,0);
			}
		}
		else if(view instanceof CompositionView)
		{			
			String url=  TestUtils.findWord(currentQuestions.getTestRequest().getGroupName());
			CompositionView compositionView = (CompositionView) view;
			mySoundPlayerView scrollView = compositionView.getScrollView();
			MediaPlayerUtil util =  MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
			compositionView.initMediaPlayer(true);
			if(!currentUrl.equals(url))
			{
				pauseAll();
				currentUrl = url;
				util.loadClip(CallService.getHttpurl(this)+currentUrl, false,0);
			}
		}
		else
		{
			pauseAll();
		}
		// Covers the review single-choice page built by getListenSingSelectView, as the index
		// version does.
		if(view instanceof ResolveSingSelectView)
		{					
			String url=  TestUtils.findWord(currentQuestions.getTestRequest().getRequest().getTestChoice());
			ResolveSingSelectView listenSingSelectView = (ResolveSingSelectView) view;
			mySoundPlayerView scrollView = listenSingSelectView.getScrollView();
			MediaPlayerUtil util =  MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
			listenSingSelectView.initMediaPlayer();
			currentUrl = url;
			util.loadClip(CallService.getHttpurl(this)+url, false,0);
		}
	}
	/**
	 * Pauses each built page's player; pages of other types and null slots are passed over.
	 */
	private void pauseAll() 
	{
		for(View view:viewlist)
		{
			if(view instanceof ResolveSingSelectView)
			{
				ResolveSingSelectView listenSingSelectView = (ResolveSingSelectView) view;
				listenSingSelectView.pause();
			}else if(view instanceof ListenSingSelectGroupView)
			{
				ListenSingSelectGroupView listenSingSelectGroupView = (ListenSingSelectGroupView) view;
				listenSingSelectGroupView.pause();
			}
			else if(view instanceof CompositionView)
			{
				CompositionView compositionView = (CompositionView) view;
				compositionView.pause();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Pauses every page after the base class has run its own teardown.
		super.onDestroy();
		pauseAll();
	}
	/*ViewPager页面改变监听*/
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int state) {

			// State 1 is ViewPager.SCROLL_STATE_DRAGGING: as a drag starts, every built page takes
			// height sh, so the page sliding in matches the pane just resized.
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
		public void onPageSelected(int position) 
		{
			// currentQuestions is updated first because loadingVoice reads the clip path from it.
			currentQuestions=questionListpart.get(position);			
			loadingVoice(position);

		}
	}
	/**
	 * Display height in pixels from the default display's metrics; the base for height (80%) and
	 * the tap-reopen height (50%).
	 */
	private int getScreenHeight()
	{
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		return dm.heightPixels;

	}
	/**
	 * Gives every built fill-in, matching, essay and grouped single-choice page full width and
	 * height sh, since all but the grouped one are CompositionView; standalone single-choice pages
	 * and null slots keep their size.
	 */
	private void setLayoutParamsAll()
	{
		for(View view:viewlist)
		{
			if(view instanceof CompositionView)
			{
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
						LinearLayout.LayoutParams.MATCH_PARENT, sh);
				((CompositionView)view).setLayoutParams(lp);
			}
			else if(view instanceof ListenSingSelectGroupView){
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
						LinearLayout.LayoutParams.MATCH_PARENT, sh);  
				((ListenSingSelectGroupView)view).setLayoutParams(lp);
			}
		}
	}
	/**
	 * Same sizing for one view, used on the first page built in getView.
	 */
	private void setLayoutParamsAll(View view)
	{

		if(view instanceof CompositionView)
		{
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
					LinearLayout.LayoutParams.MATCH_PARENT, sh);  
			((CompositionView)view).setLayoutParams(lp);
		}
		else if(view instanceof ListenSingSelectGroupView)
		{
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
					LinearLayout.LayoutParams.MATCH_PARENT, sh);  
			((ListenSingSelectGroupView)view).setLayoutParams(lp);
		}
	}
	private void initViewlist(int num)
	{
		// The slot count comes from questionListpart.size(), which at the one call equals num.
		for(int i=0;i<questionListpart.size();i++)
		{
			viewlist.add(null);		
		}
	}	
	@Override
	public void onBackPressed() {
		// Replaces the default back action without calling super: paperId goes back into getData
		// and QuestionBankActivity opens, as with the title arrow.
		getData.putInt("paperId",paperId);
		goToPage(QuestionBankActivity.class, getData, true);
	}
}
