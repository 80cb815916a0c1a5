/*
 * Runs a swipeable homework session in which each page is a dictation or listen-and-write
 * question, optionally preceded by an introduction page and always followed by a finish page. The
 * question list comes from ExerciseApplication and is extended in initControl, while viewlist
 * keeps one slot per entry at the same index, so a page position addresses both lists. Paging is
 * locked on unanswered questions. A submit sends the answer through CallService, and
 * successCallBack then marks the entry done, clears its saved draft, shows the comparison and
 * unlocks paging. Listening audio is loaded as pages are selected, and unsubmitted text can be
 * kept as a preference draft on exit and restored when that question's view is built.
 */
package com.pellaro.afterschoolpractice.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.DialogConfirmView;

import com.example.afterschoolpractice.R;
import com.google.gson.Gson;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.adapter.HomeworkPageadapter;
import com.pellaro.afterschoolpractice.entity.HomeworkInfo;
import com.pellaro.afterschoolpractice.entity.PraticeEntity;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.ShowcompareResult;
import com.pellaro.afterschoolpractice.services.CallService;
import com.pellaro.afterschoolpractice.utils.InputMethodUtils;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.ToastUtil;
import com.pellaro.afterschoolpractice.view.DictationView;
import com.pellaro.afterschoolpractice.view.HomeWorkFinishView;
import com.pellaro.afterschoolpractice.view.ListenWriteView;
import com.pellaro.afterschoolpractice.view.MediaPlayerUtil;
import com.pellaro.afterschoolpractice.view.MyViewPager;
import com.pellaro.afterschoolpractice.view.SummaryView;
import com.pellaro.afterschoolpractice.view.mySoundPlayerView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.PreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Handles back-arrow clicks and receives CallService results through successCallBack and
 * failCallBack, which branch on the method name.
 */
public class HomeworkActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private MyViewPager viewpager;
    private TextView tv_title;
    private TextView tv_count;
    private mySoundPlayerView scrollView;
    private HomeworkPageadapter pageadapter;
    /**
     * One slot per homeworkList entry, filled with null by initViewlist; code here uses instanceof
     * on a slot, so a still-null slot counts as neither question type.
     */
    private ArrayList<View> viewlist;
    private LinearLayout ll_title_left_arrow;
    private ImageView img_card,quesTime;
    /**
     * The list returned by ExerciseApplication, changed in place by initControl with an optional
     * summary entry at index 0 and a finish entry at the end.
     */
    private List<HomeworkInfo> homeworkList;
    private Dialog dlg1;
    private String userId;
    private int state;//状态值1:作业完成详情/0:做作业
    private String homeworkId;
    /**
     * Read with getIntExtra, so it is -1 when the extra is missing, then widened to long.
     */
    private long paperId;//试卷ID
    /**
     * Index of the page on screen; submissions and their results use it to find the question entry
     * and view.
     */
    public int currentPosition;
    private ExerciseApplication testExerciseApplication;
    private int item = 0;
    /**
     * Lets only the first getView call load audio directly; later pages get their audio from
     * onPageSelected.
     */
    private boolean first = true;
    private long time = 0;
    /**
     * Fixed duration that FixedSpeedScroller uses for every page scroll.
     */
    private int mDuration = 300;
    private int dH;
    private int curY;
    private Timer mTimer;
    /**
     * The launching intent's extras; getDictationView checks it for the "first" key.
     */
    private Bundle bundle=null;
    /**
     * Start page, taken from the "dofinish" extra with 0 as default.
     */
    private int pos=0;
    private boolean isLast = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the extras read before super.onCreate, so they are already in
        // place when the base class's onCreate runs.
        setContentView(R.layout.khlx_activity_question_common_scroll);
        testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
        testExerciseApplication.getHomeworkList(this);
        homeworkList=testExerciseApplication.getHomeworkList(this);
        paperId = this.getIntent().getIntExtra("paperId", -1);
        userId = this.getIntent().getStringExtra("userId");
        state = this.getIntent().getIntExtra("state", 0);
        homeworkId = this.getIntent().getStringExtra("homeworkId");
        pos=this.getIntent().getIntExtra("dofinish", 0);
        bundle=this.getIntent().getExtras();
        super.onCreate(savedInstanceState);
        // Registers this screen with the flow so that finishFlowAll in successCallBack can close
        // it along with the rest of the flow.
        BaseActivityManager.addFlowActivity(this);
    }

    @Override
    public void initControl() {
        ll_title_left_arrow=(LinearLayout)findViewById(R.id.ll_title_left_arrow);
        ll_title_left_arrow.setOnClickListener(this);
        img_card=(ImageView)findViewById(R.id.img_card);
        quesTime=(ImageView)findViewById(R.id.iv_ques_time);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_count=(TextView)findViewById(R.id.tv_count);
        tv_count.setVisibility(View.VISIBLE);
        viewpager=(MyViewPager) findViewById(R.id.viewpager);
        /*************************************计时窗口***********************************/
        LinearLayout lin = (LinearLayout) getLayoutInflater().inflate( R.layout.khlx_dialog_ques_time, null );
        dlg1 = new Dialog( HomeworkActivity.this, R.style.khlx_dialog_style );
        dlg1.setContentView( lin );
        /*************************************************************************/

        if(getIntent().getExtras().containsKey("first")){
            // With the "first" extra, an introduction entry of type 8 goes at index 0 and shifts
            // every question up by one. isDone is 1 so paging is not locked on it.
            HomeworkInfo questionsSummary = new HomeworkInfo();
            questionsSummary.setStudyType(8);
            questionsSummary.setIsDone(1);
            homeworkList.add(0, questionsSummary);
        }
        // The finish entry of type 7 is always appended. Its isDone of 1 keeps paging open and
        // lets the back arrow finish straight from the last question.
        HomeworkInfo questionsFinish = new HomeworkInfo();
        questionsFinish.setStudyType(7);
        questionsFinish.setIsDone(1);
        homeworkList.add(questionsFinish);

        viewlist=new ArrayList<View>();
        // Must run after both entries are added, so that viewlist has exactly one slot per final
        // entry.
        initViewlist();
        pageadapter=new HomeworkPageadapter(viewlist,this,homeworkList);
        viewpager.setAdapter(pageadapter);
        viewpager.setOnPageChangeListener(new GuidePageChangeListener());
        // The lock and title are set directly here so they match the start page without relying on
        // a page-change callback.
        viewpager.setCurrentItem(pos);
        isScrollble(pos);
        setTVTitle(pos);
        currentPosition = pos;


		/*
         * 设置翻页速度
		 */
        Interpolator sInterpolator = new DecelerateInterpolator();
        // Replaces ViewPager's private mScroller through reflection so that swipes animate with
        // mDuration. If the field is missing or cannot be set, the exception is dropped and the
        // default scroller stays.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    viewpager.getContext(), sInterpolator);
            mScroller.set(viewpager, scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }
    /**
     * Builds the page view by study type: 4 dictation, 6 listen-and-write, 7 finish, 8
     * introduction. Any other type yields null.
     */
    public View getView(final int position, HomeworkInfo hkInfo){
        View v=null;
        int rqtype = hkInfo.getStudyType();
        if(rqtype==4){
            v=getDictationView(position, hkInfo);
        }else if(rqtype==6){
            v=getListenSingSelectView(position, hkInfo);
        }else if(rqtype==7){
            v=getHomeWorkFinishView(hkInfo);
        }else if(rqtype==8){
            v=getSummaryView(hkInfo);
        }
        // Only the first view built loads its audio here. For example, with a start page of 0 that
        // is a type-6 question, its clip loads at once, and every later page loads through
        // onPageSelected.
        if(first){
            loadingVoice(v, hkInfo);
        }
        first=false;

        return v;

    }
    /**
     * Builds a dictation page. Its number is position when the introduction sits at index 0 and
     * position+1 otherwise, so the first question is numbered 1 in both layouts.
     */
    public DictationView getDictationView(final int position, HomeworkInfo hpInfo){
        final DictationView view;
        if(bundle.containsKey("first")){
            view=new DictationView(this,position);
        }else {
            view=new DictationView(this,position+1);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's button label drives two steps. "开始默写" locks paging and hides the
                // description, then "提交" checks for text and submits it.
                String str = view.getStartDictation();
                if ("开始默写".equals(str)) {
                    viewpager.setScrollble(false);
                    view.hideSectionDescription();
                } else if ("提交".equals(str)) {
                    String etcontent = view.getEtcontent();
                    if (StringUtils.isNullOrEmpty(etcontent)) {
                        ToastUtil.show(HomeworkActivity.this, "请输入答题内容", Toast.LENGTH_SHORT);
                    } else {
                        view.setDicV();
                        // Reads the entry at currentPosition rather than the captured hpInfo;
                        // paging is locked on this page, so both refer to the same question.
                        HomeworkInfo hpInfo = homeworkList.get(currentPosition);
                        CallService.getSaveDictation(HomeworkActivity.this,
                                baseHanlder, true, "" + userId,
                                "" + hpInfo.getStudyType(),
                                "" + paperId, "" + hpInfo.getParaId(),
                                etcontent);
                        InputMethodUtils.toggleSoftInput(HomeworkActivity.this);
                    }
                }
            }
        });

        // Picks the swipe hint. With the introduction and 3 questions the size is 5: position 1
        // gets the first-question hint, 2 is in the middle because 2 < 3, and 3 gets the
        // last-question hint. Without the introduction the size is 4, giving 0 first, 1 middle and
        // 2 last.
        if(getIntent().getExtras().containsKey("first")){
            if (1 == position) {
                view.setDicFling("左滑切换下一题");
            } else if (position > 0 && position < homeworkList.size() - 2) {
                view.setDicFling("右滑切换上一题，左滑切换下一题");
            } else {
                view.setDicFling("右滑切换上一题，左滑结束练习");
            }
            view.setSectionDescription(position, hpInfo.getMeanEngLish());
        }else{
            if (0 == position) {
                view.setDicFling("左滑切换下一题");
            } else if (position > 0 && position < homeworkList.size() - 2) {
                view.setDicFling("右滑切换上一题，左滑切换下一题");
            } else {
                view.setDicFling("右滑切换上一题，左滑结束练习");
            }
            view.setSectionDescription(position + 1, hpInfo.getMeanEngLish());
        }

        // A done question is rebuilt with its submitted answer: the edit text shows the
        // URL-decoded content and showAnswer receives the raw content.
        if (1 == hpInfo.getIsDone()) {
            view.setDicV();
            try {
                view.setEtcontent(URLDecoder.decode(hpInfo.getContent(),"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            view.showAnswer(this, hpInfo.getContent());
        }

        // The draft key is studyType_paraId_userId, the same key quitSaveDialog writes and
        // successCallBack clears. A non-empty draft replaces the text set above.
        final String mEtString = hpInfo.getStudyType() + "_"
                + hpInfo.getParaId()+"_"+userId;
        String etString = PreferencesUtil.getPreferenceData(this,
                mEtString, "");
        if (!StringUtils.isNullOrEmpty(etString)) {
            view.setEtcontent(etString);
        }
        return view;
    }
    /**
     * Builds a listen-and-write page. There is no start step: a click with text submits it
     * straight away, using the same save call and draft key as dictation.
     */
    public ListenWriteView getListenSingSelectView(int position, HomeworkInfo hpInfo){
        final ListenWriteView listenWriteView = new ListenWriteView(this);
        listenWriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etcontent = listenWriteView.getEtcontent();
                if (StringUtils.isNullOrEmpty(etcontent)) {
                    ToastUtil.show(HomeworkActivity.this, "请输入答题内容", Toast.LENGTH_SHORT);
                } else {
                    listenWriteView.setFlingV();
                    HomeworkInfo hpInfo = homeworkList
                            .get(currentPosition);
                    CallService.getSaveDictation(HomeworkActivity.this,
                            baseHanlder, true, "" + userId,
                            "" + hpInfo.getStudyType(),
                            "" + paperId, "" + hpInfo.getParaId(),
                            etcontent);
                    InputMethodUtils.toggleSoftInput(HomeworkActivity.this);
                }
            }
        });
        // Same hint ranges as in getDictationView, worked there for the two layouts.
        if(getIntent().getExtras().containsKey("first")){
            if (1 == position) {
                listenWriteView.setListFling("左滑切换下一题");
            } else if (position > 0 && position < homeworkList.size() - 2) {
                listenWriteView.setListFling("右滑切换上一题，左滑切换下一题");
            } else {
                listenWriteView.setListFling("右滑切换上一题，左滑结束练习");
            }
        }else{
            if (0 == position) {
                listenWriteView.setListFling("左滑切换下一题");
            } else if (position > 0 && position < homeworkList.size() - 2) {
                listenWriteView.setListFling("右滑切换上一题，左滑切换下一题");
            } else {
                listenWriteView.setListFling("右滑切换上一题，左滑结束练习");
            }
        }
        if(getIntent().getExtras().containsKey("first")){
            // With the introduction at index 0, position is already the 1-based question number;
            // otherwise 1 is added.
            listenWriteView.setSmallTitle(position+".听写练习");
        }else{
            listenWriteView.setSmallTitle((position + 1) + ".听写练习");
        }
        listenWriteView.setSectionDescription(hpInfo.getMeanEngLish());
        // A done question shows its stored answer and its finished swipe hint.
        if (1 == hpInfo.getIsDone()) {
            listenWriteView.showAnswer(hpInfo.getContent());
            listenWriteView.setFlingV();
        }

        final String mEtString = hpInfo.getStudyType() + "_"
                + hpInfo.getParaId()+"_"+userId;
        String etString = PreferencesUtil.getPreferenceData(this,
                mEtString, "");
        if (!StringUtils.isNullOrEmpty(etString)) {
            listenWriteView.setEtcontent(etString);
        }
        return listenWriteView;
    }

    /**
     * Builds the introduction page. It describes the entry at index 1, the first question when
     * this page sits at index 0, and only does so when there are more than 2 entries, meaning at
     * least one question besides the two added pages.
     */
    public SummaryView getSummaryView(final HomeworkInfo hpInfo){
        SummaryView summaryView=new SummaryView(this);
        if(homeworkList.size()>2){
            HomeworkInfo questionsNext=homeworkList.get(1);
            summaryView.setTvContent(questionsNext.getStudyType());
            // This local shadows the start-page field and reads the separate "pos" extra. Values
            // 0, 1 and 2 select a part label; any other value leaves it empty.
            int pos=getIntent().getExtras().getInt("pos");
            String part="";
            switch (pos){
                case 0:
                    part="Part \u2160";
                    break;
                case 1:
                    part="Part \u2161";
                    break;
                case 2:
                    part="Part \u2162";
                    break;
                default:
                    break;
            }
            summaryView.setPart(part,questionsNext.getStudyType()==4?"默写练习":"听写练习");
        }
        return summaryView;
    }
    /**
     * Builds the finish page, whose stats use the study type of the entry at index 1.
     */
    public HomeWorkFinishView getHomeWorkFinishView(HomeworkInfo qInfo){
        HomeWorkFinishView view=new HomeWorkFinishView(this);
        // A click asks the server for this user's practice progress; the showUnDonePractice branch
        // of successCallBack acts on practice counts.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续做作业查看作业完成情况 userId homeworkId
                CallService.showUnDonePracticeAf(HomeworkActivity.this, baseHanlder, userId, homeworkId, true);
            }
        });
        if(homeworkList.size()>2){
            HomeworkInfo questionsNext=homeworkList.get(1);
            view.setStatInfo(questionsNext.getStudyType());
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == ll_title_left_arrow) {
            int size = homeworkList.size();
            // currentPos is the index after the current page, so size > currentPos holds on every
            // page except the finish page. Confirmation is only asked in doing mode (state 0); the
            // finish page and view mode simply close.
            int currentPos = currentPosition + 1;
            // 非查看的情况
            if (size > currentPos && state == 0) {
                String bianXie = getInputContent();
                if (!StringUtils.isNullOrEmpty(bianXie)) {
                    quitSaveDialog(bianXie);
                } else {
                    // The current page is the last question when the next entry is the finish
                    // entry. For example, with size 4 and currentPosition 2, currentPos is 3,
                    // which equals size-1.
                    if ((size - 1) == currentPos) {
                        HomeworkInfo qInfo = homeworkList.get(currentPos);
                        if (qInfo.getIsDone() == 1) {
                            this.finish();
                        } else {
                            quitDialog();
                        }
                    } else {
                        quitDialog();
                    }
                }
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void successCallBack(String method, int type, String resultJson) {
        // On a saved answer, paging is unlocked and the entry at currentPosition is marked done.
        // This is the submitted one because an undone page keeps paging locked until this point.
        if (method.equals(getResources().getString(R.string.khlx_saveDictation))) {// 默写，显示与库中内容比较
            viewpager.setScrollble(true);
            View view = viewlist.get(currentPosition);
            HomeworkInfo hkInfo = homeworkList.get(currentPosition);
            hkInfo.setIsDone(1);
            Gson gs = new Gson();
            ShowcompareResult compareResult = null;
            try {
                String mEtString = hkInfo.getStudyType() + "_" + hkInfo.getParaId()+"_"+userId;
                // The draft is cleared first. If the JSON does not parse, compareResult stays null
                // and an empty comparison is shown.
                PreferencesUtil.setPreferenceData(HomeworkActivity.this,
                        mEtString, "");
                compareResult = gs.fromJson(resultJson,
                        ShowcompareResult.class);
            } catch (Exception e) {
            }
            String compare="";
            if (compareResult != null) {
                compare = compareResult.getCompareResult();  //答案
            }
            // Shows the comparison in whichever question view type is on the current page.
            if(view instanceof DictationView){
                ((DictationView)view).showAnswer(this, compare);
            }else if(view instanceof ListenWriteView){
                ((ListenWriteView)view).showAnswer(compare);
            }

        } else if (method.equals("showUnDonePractice")) {
            // Parses the progress reply from the finish page.
            Gson gs = new Gson();
            PraticeEntity pracEntity = gs.fromJson(resultJson,
                    PraticeEntity.class);

            int wordPracticeNum = pracEntity.getWordPracticeNum(); // 单词练习已完成数
            int wordPracticeTotalNum = pracEntity.getWordPracticeTotalNum(); // 单词练习总数
            int listenNum = pracEntity.getListenNum(); // 听写已完成数
            int listenTotalNum = pracEntity.getListenTotalNum(); // 听写总数
            int dicationNum = pracEntity.getDicationNum(); // 默写已完成数
            int dicationTotalNum = pracEntity.getDicationTotalNum(); // 默写总数
            // The whole flow closes only when all three done counts equal their totals. For
            // example, words 5/5, listening 3/3 and dictation 2/4 close only this screen.
            if ((wordPracticeNum == wordPracticeTotalNum)) {
                if ((listenNum == listenTotalNum)) {
                    if ((dicationNum == dicationTotalNum)) {
                        BaseActivityManager.finishFlowAll();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            } else {
                finish();
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // Only save failures produce a toast. The entry stays undone and paging stays as it was,
        // so the answer can be submitted again.
        if (method.equals(getResources().getString(R.string.khlx_saveDictation))) {
            ToastUtil.show(this, "提交失败,请检查网络是否正常", Toast.LENGTH_LONG);
        }
    }


    // 加载音频
    private void loadingVoice(int position) {
        // Called on each page selection. A listening page binds the shared player to its view,
        // pauses every page, then loads its clip. Any other page only pauses the audio.
        View view=viewlist.get(position);
        HomeworkInfo hkInfo=homeworkList.get(position);
        if(view instanceof ListenWriteView){
            ListenWriteView listenSingView=(ListenWriteView)view;
            scrollView=listenSingView.getScrollView();
            MediaPlayerUtil mUtil = MediaPlayerUtil.getSingleMediaPlayer(this,
                    scrollView);
            listenSingView.initMediaPlayer();
            String soundpath = hkInfo.getVoxfile();
            // The clip URL is the server base from CallService, then "/files", then the entry's
            // voice path.
            String soundUrl = CallService.getHttpurl(this) + "/files" + soundpath;
            pauseAll();
            mUtil.loadClip(soundUrl, false, 0);
        }else{
            pauseAll();
        }

    }
    /**
     * Same loading for a view that is not yet in viewlist, used by getView for the first page.
     * Unlike the other overload, it does nothing for non-listening pages.
     */
    private void loadingVoice(View view,HomeworkInfo biz){
        if(view instanceof ListenWriteView){
            ListenWriteView listenSingView=(ListenWriteView)view;
            scrollView=listenSingView.getScrollView();
            MediaPlayerUtil mUtil = MediaPlayerUtil.getSingleMediaPlayer(this,
                    scrollView);
            listenSingView.initMediaPlayer();
            String soundUrl = CallService.getHttpurl(this) + "/files" + biz.getVoxfile();
            pauseAll();
            mUtil.loadClip(soundUrl, false, 0);
        }

    }
    /**
     * Pauses every listening page that has been created. Exceptions are dropped so that pausing
     * cannot interrupt a page change or onPause.
     */
    private void pauseAll(){
        try{
            for(View view:viewlist){
                if(view instanceof ListenWriteView){
                    ((ListenWriteView)view).pause();
                }
            }
        }catch(Exception e){

        }
    }
    /**
     * Adds a null slot for each entry so that viewlist.get(i) is valid for every page index.
     */
    private void initViewlist() {
        for (int i = 0; i < homeworkList.size(); i++) {
            viewlist.add(null);
        }
    }


    // 注册监听页面滑动事件
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {// 翻屏时触发的动作
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * currentPosition is set before anything else, because later submissions and their results
         * read it.
         */
        @Override
        public void onPageSelected(int arg0) {// 翻屏时触发的动作
            currentPosition = arg0;

            // This text is replaced by setTVTitle below for types 4, 6, 7 and 8.
            tv_title.setText("默写" + "(" + (currentPosition + 1) + "/"+ homeworkList.size() + ")");
            loadingVoice(arg0);
            isScrollble(arg0);
            setTVTitle(arg0);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**
     * Returns true when both questions have the same partslocation_sectionName key.
     */
    private boolean isChange(Questions oldQuestions, Questions currentQuestions) {
        String s1 = oldQuestions.getPartslocation() + "_"
                + oldQuestions.getSectionName();
        String s2 = currentQuestions.getPartslocation() + "_"
                + currentQuestions.getSectionName();
        if (s1.equals(s2)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * A done entry allows swiping. An undone one locks the pager until successCallBack unlocks it
     * after a save.
     */
    private void  isScrollble(int currentPos){
        if(homeworkList != null && homeworkList.size() > 0){
            HomeworkInfo qInfo = homeworkList.get(currentPos);
            if(qInfo.getIsDone() == 1){ //已完成
                viewpager.setScrollble(true);
            }else{
                viewpager.setScrollble(false);
            }
        }
    }
    /**
     * Sets the header text by study type and hides the counter on the finish and introduction
     * pages.
     */
    private void setTVTitle(int position){
        View view=viewlist.get(position);
        if(homeworkList != null && homeworkList.size() > 0){
            HomeworkInfo qInfo = homeworkList.get(position);
            tv_count.setVisibility(View.VISIBLE);
            if(qInfo.getStudyType() == 6){
                tv_title.setText("听写");
            } else if(qInfo.getStudyType() == 4){
                tv_title.setText("默写");
            }else if(qInfo.getStudyType() == 7){
                tv_title.setText("做完啦");
                tv_count.setVisibility(View.GONE);
            }else if(qInfo.getStudyType() == 8){
                tv_title.setText("题型简介");
                tv_count.setVisibility(View.GONE);
            }
            // size counts only the questions: the list size minus the introduction and finish
            // entries when both exist, or minus the finish entry alone.
            int size;
            if(getIntent().getExtras().containsKey("first")){
                size=homeworkList.size()-2;
            }else{
                size=homeworkList.size()-1;
            }
            // Clamps the number to the question count. For example, with the introduction, 3
            // questions and the finish page at position 4, size is 3 and num is 3.
            int num=position>size?size:position;
            if(view instanceof ListenWriteView){
                if(getIntent().getExtras().containsKey("first")){
                    ((ListenWriteView)view).setSmallTitle(num+".听写练习");
                }else{
                    ((ListenWriteView)view).setSmallTitle((num + 1) + ".听写练习");
                }
            }
            // With the introduction, a position is already a 1-based question number, so position
            // 1 shows (1/3). Without it, position 0 shows (1/3).
            if(getIntent().getExtras().containsKey("first")){
                tv_count.setText("("+num+"/"+size+")");
            }else{
                tv_count.setText("("+(num+1)+"/"+size+")");
            }
        }
    }
    // 练习未完成时的退出确认
    private void quitDialog() {
        // Asks before leaving an unfinished practice; confirming closes the screen.
        new DialogConfirmView(HomeworkActivity.this, "", "练习未完成您确定退出吗？", true, new DialogConfirmView.OnConfirmListener() {
            @Override
            public void OnConfirm() {
                HomeworkActivity.this.finish();
            }
        }).show();
    }
    // 保存提示
    private void quitSaveDialog(final String inputContent) {
        // Offers to keep the first unsubmitted answer as a draft; both choices close the screen.
        new DialogConfirmView(HomeworkActivity.this, "", "您答题未提交需要保存吗？", "保存", "不保存", 0, 0, 0, false, new DialogConfirmView.OnConfirmListener() {
            @Override
            public void OnConfirm() {
                // The input has the form studyType_paraId:text from getInputContent. Only the
                // first ':' separates the key, so a ':' inside the text stays part of the text.
                String[] arrInput = inputContent.split(":", 2);
                try {
                    if (arrInput.length == 2) {
                        // The key becomes studyType_paraId_userId, matching the key the view
                        // builders read to restore the draft. Input without ':' saves nothing and
                        // only closes.
                        String key = arrInput[0] + "_" + userId;
                        PreferencesUtil.setPreferenceData(HomeworkActivity.this, key, arrInput[1]);
                    } else {
                        HomeworkActivity.this.finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomeworkActivity.this.finish();
            }
        }, new DialogConfirmView.OnCancleListenerNew() {
            @Override
            public void OnCancle() {
                // Not saving closes the screen and discards the typed text.
                HomeworkActivity.this.finish();
            }
        }).show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing clip when the screen leaves the foreground.
        pauseAll();
    }

    // 获取用户编写的内容
    private String getInputContent() {
        // Scans the pages in order and returns the first undone one with text as
        // studyType_paraId:text, or "" when there is none. Only that one answer can be saved as a
        // draft.
        String inputContent = "";
        for (int i = 0; i < viewlist.size(); i++) {
            String etcontent = "";
            View view = viewlist.get(i);
            HomeworkInfo info = homeworkList.get(i);
            // Done entries are skipped, since their edit text holds the submitted answer rather
            // than a draft.
            if (info.getIsDone() != 1) {
                if (view instanceof ListenWriteView) {
                    ListenWriteView listenSingView = (ListenWriteView) view;
                    etcontent = listenSingView.getEtcontent();
                } else if (view instanceof DictationView) {
                    DictationView dictationView = (DictationView) view;
                    etcontent = dictationView.getEtcontent();
                }
                if (!StringUtils.isNullOrEmpty(etcontent)) {
                    inputContent = info.getStudyType() + "_"
                            + info.getParaId() + ":"
                            + etcontent;
                    break;
                }
            }
        }

        return inputContent;
    }

    /**
     * An inner class so that it can read the activity's mDuration. Both startScroll overloads
     * ignore the requested duration and use mDuration (300) instead.
     */
    public class FixedSpeedScroller extends Scroller {
        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @SuppressLint("NewApi")
        public FixedSpeedScroller(Context context, Interpolator interpolator,
                                  boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

}
