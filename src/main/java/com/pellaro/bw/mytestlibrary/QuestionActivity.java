/*
 * Loads a test's questions from the service, flattens grouped requests into one list of Questions,
 * and shows one ViewPager page per question, each page built by getView according to the request's
 * rqType. currentQuestions follows the selected page, and every choice click and text edit writes
 * its answer onto that question, so answers live on the shared model rather than in the views. A
 * draggable content pane on each page takes its height from the fields curY and sh, and
 * setLayoutParamsAll copies that height to every built page so neighbouring pages match while
 * swiping. Audio for a page is loaded when it is selected, and other players are paused.
 * Submitting serialises the answers on a background thread, posts them through submitHanlder to
 * the main thread for upload, then stores per-question results in the application object and opens
 * the result page.
 */
package com.pellaro.bw.mytestlibrary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.adapter.Answeradapter;
import com.pellaro.afterschoolpractice.adapter.Filladapter;
import com.pellaro.afterschoolpractice.adapter.Matchingadapter;
import com.pellaro.afterschoolpractice.entity.Choice;
import com.pellaro.afterschoolpractice.entity.ExerciseReport;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.SubmitAnswer;
import com.pellaro.afterschoolpractice.entity.TestRequest;
import com.pellaro.afterschoolpractice.entity.TestResults;
import com.pellaro.afterschoolpractice.entity.TopicSet;
import com.pellaro.afterschoolpractice.utils.JsonUtils;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;
import com.pellaro.afterschoolpractice.utils.ToastUtil;
import com.pellaro.afterschoolpractice.view.AnswerDescriptionView;
import com.pellaro.afterschoolpractice.view.CompositionView;
import com.pellaro.afterschoolpractice.view.ListenSingSelectGroupBottomView;
import com.pellaro.afterschoolpractice.view.ListenSingSelectGroupView;
import com.pellaro.afterschoolpractice.view.ListenSingSelectView;
import com.pellaro.afterschoolpractice.view.LoadDialog;
import com.pellaro.afterschoolpractice.view.MatchingView;
import com.pellaro.afterschoolpractice.view.MediaPlayerUtil;
import com.pellaro.afterschoolpractice.view.WritingView;
import com.pellaro.afterschoolpractice.view.mySoundPlayerView;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.QuestionsEntity;
import com.pellaro.afterschoolpractice.adapter.Pageadapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的练习接口
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener, TextWatcher, Pageadapter.QuestionPageHost {

    /** 返回按钮 */
    private LinearLayout ll_title_left_arrow;
    /** ViewPager控件 */
    private ViewPager viewpager;
    /** 题目界面添加到集合 */
    private ArrayList<View> viewlist;
    /** 测验问题集合 */
    private List<Questions> questionListpart;
    /** ViewPager适配器 */
    private Pageadapter pageadapter;
    /** 当前 */
    private Questions currentQuestions;
    /** 提交问题 */
    private LinearLayout submit;
    /** 按题目ID存放的题目 */
    private Map<String, Questions> QuestionsMap = new HashMap<String, Questions>();
    /** 自定义加载对话框 */
    private LoadDialog loadDialog;
    /** 当前播放的Url ; */
    private String currentUrl = " ";
    /** 顶部显示的当前测验的类型 */
    private TextView tv_title;
    /** 应用程序类 */
    private ExerciseApplication testExerciseApplication;
    /**
     * 第一次过来调用PageChangerListen需要,第一次过来不需要调用
     */
    private boolean first = true;
    /** 当前部分名称 */
    private String part;
    /** 当前小节名称 */
    private String section;
    /** 系统传递回来的ID */
    private int testId;
    // 试卷ID
    private int paperId;
    /** 判断测试是直接测试还是在。。。中测试 */
    private int type;
    /**
     * Largest height in pixels the draggable pane may reach; onCreate sets it to 80% of the screen
     * height, e.g. 1536 on a 1920-pixel screen. Being static, it is shared by every instance of
     * this activity.
     */
    private static int height = 0;
    /**
     * Rounded vertical step of the latest onScroll callback; only used as a temporary inside the
     * scroll handlers.
     */
    private int dH;
    /**
     * Current height of the draggable pane. Every gesture listener on every page writes this one
     * field, so it is shared across pages; it is kept within 0..height and starts at 0.
     */
    private int curY;
    /**
     * Height that setLayoutParamsAll gives every pane; onCreate resets it to half of height (768
     * on a 1920-pixel screen) and each drag overwrites it with curY. Static, so a value left by an
     * earlier instance remains until onCreate runs again.
     */
    private static int sh = 435;

    /**
     * Created while the activity is built on the main thread, so work started on background
     * threads in onClick and successCallBack reaches the network call and the UI through this
     * handler rather than touching them directly.
     */
    private Handler submitHanlder = new Handler() {

        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
            // Message 1 carries the serialised answers under "json" and uploads them with the user
            // id and the paperId and testId of the loaded paper; the reply returns to
            // successCallBack as "myStudyQuestion".
            case 1:
                MyApp myApp = (MyApp) getApplication();
                CallService.myStudyQuestion(QuestionActivity.this, baseHanlder, myApp.getUserId_2(), paperId, testId, data.getString("json"));
                break;
            // Message 2 follows submitResult: the loading dialog is closed and the result page
            // opens with the part, section and paperId taken from the last parsed request.
            case 2:
                loadDialog.dismiss();
                putData.putInt("Display_content", 10004);
                putData.putString("part", part);
                putData.putString("section", section);
                putData.putInt("paperId", paperId);
                goToPage(ResolveListen.class, putData, true);
                break;
            default:
                break;
            }
        }

    };

    @Override
    public void onCreate(Bundle saveInstance) {
        // The layout is set and height and sh are computed from the display before super.onCreate,
        // so any setup the base class performs during onCreate already finds the content view and
        // the pane sizes.
        this.setContentView(R.layout.activity_question_common_scroll);
        height = (int) (getScreenHeight() * 0.8);
        sh = height / 2;
        super.onCreate(saveInstance);
    }

    @Override
    public void initControl() {
        // Reads the launching extras: "tid" selects the question set to download and "type" is
        // checked later in submitResult. The reply to the download is handled by successCallBack,
        // whose AnalyticalData uses viewpager, tv_title and viewlist assigned below.
        testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
        getData = this.getIntent().getExtras();
        String tid = getData.getString("tid");
        type = getData.getInt("type");
        loadDialog = new LoadDialog(this);
        loadDialog.setText("加载试题");
        CallService.getQuestions(this, baseHanlder, tid);
        loadDialog.show();
        ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        ll_title_left_arrow.setOnClickListener(this);
        submit = (LinearLayout) findViewById(R.id.ll_reset_bank);
        submit.setOnClickListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // viewlist starts empty; AnalyticalData fills it with one null placeholder per question.
        viewlist = new ArrayList<View>();
    }

    /**
     * Parses the "getQuestions" reply into QuestionsEntity and flattens it: a request of type 5 is
     * a group whose child requests each become their own Questions, while any other request
     * becomes a single Questions. The order of questionListpart is the page order of the pager.
     */
    public void AnalyticalData(String data) {
        final Type type = new TypeToken<QuestionsEntity>() {
        }.getType();
        Gson gson = new Gson();
        QuestionsEntity questionsEntity = gson.fromJson(data, type);
        questionListpart = new ArrayList<Questions>();
        // 将试题在Adapter当中进行拆分
        List<TestRequest> requests = questionsEntity.getRequests();
        List<TestRequest> requests2s;
        // Example: requests [single A, group G with children g1 and g2] give the list [A, g1, g2];
        // g1 and g2 get showlocation 1 and 2, listlocation 0 and 1, and G's title as their group
        // name.
        for (TestRequest request : requests) {
            // The null check guards the unboxing of the type; a request with a null type is
            // handled as a standalone question.
            if (request.getType() != null && request.getType() == 5) {
                // part and section are overwritten for every request, so after the loop they hold
                // the values of the last request, which the title and the result page then use.
                part = request.getPart();
                section = request.getSection();
                requests2s = request.getRequests();
                Questions question = null;
                for (int i = 0; i < requests2s.size(); i++) {
                    question = new Questions();
                    // The group's title is copied onto each child request as its group name; the
                    // page views show this text and TestUtils.findWord looks for the audio address
                    // in it.
                    requests2s.get(i).setGroupName(request.getTitle());
                    question.setTestRequest(requests2s.get(i));
                    // Marks the question as grouped; getView and the view builders compare
                    // fatherlocation with -1 to choose grouped or standalone layouts. Standalone
                    // questions in the else branch keep whatever value a new Questions starts
                    // with.
                    question.setFatherlocation(1);
                    question.setShowlocation(i + 1);
                    question.setListlocation(i);
                    question.setPart(part);
                    question.setSection(section);
                    // A missing serial number is stored as 0, so getListenSingSelectView shows
                    // "0." in front of the prompt rather than "null.".
                    if (request.getSerNo() != null) {
                        question.setPartslocation(request.getSerNo());
                    } else {
                        question.setPartslocation(0);
                    }
                    questionListpart.add(question);
                }
            } else {
                // Standalone requests take their names from partName and sectionName, while groups
                // above use part and section.
                part = request.getPartName();
                section = request.getSectionName();
                Questions question = new Questions();
                question.setTestRequest(request);
                question.setPart(request.getPartName());
                question.setSection(request.getSectionName());
                if (request.getSerNo() != null) {
                    question.setPartslocation(request.getSerNo());
                } else {
                    question.setPartslocation(0);
                }
                questionListpart.add(question);
            }
        }
        // paperId and testId are kept for the upload in submitHanlder and the result page.
        paperId = questionsEntity.getPaperID();
        testId = questionsEntity.getTestID();
        // One null placeholder per question keeps each viewlist index equal to its page position,
        // so loadingVoice(int) can look a page up by index.
        initViewlist(questionListpart.size());
        // currentQuestions must point at the first question before the adapter is attached,
        // because the first getView call loads audio from currentQuestions; with an empty list
        // get(0) throws IndexOutOfBoundsException.
        currentQuestions = questionListpart.get(0);
        // The adapter receives the activity as its QuestionPageHost together with viewlist and the
        // flattened questions.
        pageadapter = new Pageadapter(viewlist, QuestionActivity.this, questionListpart);
        viewpager.setAdapter(pageadapter);
        viewpager.setOnPageChangeListener(new GuidePageChangeListener());
        // The title shows the part of the last request parsed.
        tv_title.setText(part);


    }

    /**
     * Only status 100 is acted on; any other status is ignored here. For "getQuestions" the pages
     * are built before the dialog closes; for "myStudyQuestion" the report is handled on a worker
     * thread.
     */
    public void successCallBack(String method, int status, final String data) {
        if (status == 100) {
            if (method.equals("getQuestions")) {
                AnalyticalData(data);
                loadDialog.dismiss();
            } else if (method.equals("myStudyQuestion")) {
                // Parsing and submitResult run off the main thread; only the dialog dismissal and
                // navigation, which touch the UI, go through submitHanlder as message 2.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Type type = new TypeToken<ExerciseReport>() {
                        }.getType();
                        Gson gson = new Gson();
                        ExerciseReport exerciseReport = gson.fromJson(data, type);
                        submitResult(exerciseReport.getResult());
                        Message msg = submitHanlder.obtainMessage();
                        msg.what = 2;
                        submitHanlder.sendMessage(msg);
                    }
                }).start();

            }
        }
    }

    /**
     * 提交回答的结果
     */

    public void submit() {
        // Runs on the worker thread started by onClick. JsonUtils.submitMyAnswerJson turns the
        // answers stored on the questions into SubmitAnswer entries, which Gson serialises as a
        // JSON array.
        Gson gson = new Gson();
        List<SubmitAnswer> submitAnswerJson = new ArrayList<SubmitAnswer>();
        submitAnswerJson.addAll(JsonUtils.submitMyAnswerJson(questionListpart, QuestionsMap));
        String json = gson.toJson(submitAnswerJson);
        // The upload itself is handed to submitHanlder as message 1 so that CallService is invoked
        // from the main thread.
        Message msg = submitHanlder.obtainMessage();
        Bundle data = new Bundle();
        data.putString("json", json);
        msg.what = 1;
        msg.setData(data);
        submitHanlder.sendMessage(msg);
    }

    /**
     * 根据传进来问题实现创建不同的View对象，点击选项时对数据进行更改
     */
    public View getView(Questions questions) {
        // rqType picks the layout: 1 listening choice (grouped when fatherlocation is not -1), 2
        // fill-in, 3 matching, 4 written answer; any other value leaves view null and null is
        // returned.
        View view = null;
        TestRequest testRequest = questions.getTestRequest();
        int rqtype = testRequest.getRqType();
        if (rqtype == 1) {
            if (questions.getFatherlocation() != -1) {
                view = getListenSingSelectGroupView(questions);
            } else {
                view = getListenSingSelectView(questions);// 听音选择
            }
        } else if (rqtype == 2) {
            view = getCompositionView(questions); // 翻译短文 填图
        } else if (rqtype == 3) {// 段落匹配
            view = getMatchingView(questions);
        } else if (rqtype == 4) {
            view = getEssayView(questions);
        }
        // Only the first page built loads its audio and takes the sh height here; later pages load
        // their audio in onPageSelected.
        if (first) {
            loadingVoice(view);
            setLayoutParamsAll(view);
        }
        first = false;
        // Resizes every pane already in viewlist to sh; null placeholders fail the instanceof
        // checks and are skipped.
        setLayoutParamsAll();
        return view;
    }

    /**
     * 听音选择题目
     */
    public ListenSingSelectView getListenSingSelectView(Questions questions) {


        // Standalone listening choice: the prompt is prefixed with partslocation, and the audio
        // address is searched for in the choice text.
        ListenSingSelectView listenSingSelectView = new ListenSingSelectView(this); // 听音选择
        listenSingSelectView
                .setimuContent(questions.getPartslocation() + ". " + questions.getTestRequest().getRequest().getTestChoice());
        listenSingSelectView.setmVidio(TestUtils.findWord(questions.getTestRequest().getRequest().getTestChoice()));
        Answeradapter answeradapter = new Answeradapter(this, questions.getTestRequest().getRequest(), true);
        listenSingSelectView.setAdapter(answeradapter);
        listenSingSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its Choice under the data_key tag. The label is written onto
                // currentQuestions, the question of the selected page, not onto the questions
                // argument, and notifyDataSetChanged redraws the rows so the selection shows.
                Choice choice = (Choice) view.getTag(R.string.data_key);
                currentQuestions.getTestRequest().getRequest().setAnswer(choice.getTruelabel());
                ((Answeradapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });
        return listenSingSelectView;
    }

    /**
     * 听音选择分组显示的题目
     */
    public ListenSingSelectGroupView getListenSingSelectGroupView(Questions questions) {

        // Grouped listening choice: the upper view shows the shared group text with its audio and
        // can be resized by dragging; the bottom view lists this question's options.
        final ListenSingSelectGroupView listenSingSelectGroupView = new ListenSingSelectGroupView(this);
        // The detector's callbacks change the shared curY and sh, so a height dragged on this page
        // is what setLayoutParamsAll later applies to the other pages.
        GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

            public void onLongPress(MotionEvent e) {

            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // dH is the movement since the previous callback, so each onScroll adds only the
                // latest step of the drag to curY.
                dH = Math.round(distanceY);

                curY += dH;
                // Clamp to 0..height: with height 1536, a curY of 1550 becomes 1536 and one of -20
                // becomes 0.
                if (curY >= height) {
                    curY = height;
                }
                if (curY <= 0) {
                    curY = 0;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, curY);
                listenSingSelectGroupView.setLayoutParams(lp);
                sh = curY;
                return false;
            }

            public void onShowPress(MotionEvent e) {

            }

            // A tap on a fully collapsed pane (curY 0) reopens it to half the screen height, e.g.
            // 960 on a 1920-pixel screen; sh is not updated here, so other pages keep the last
            // dragged height.
            public boolean onSingleTapUp(MotionEvent e) {
                if (curY == 0) {
                    curY = (int) (getScreenHeight() * 0.5);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, curY);
                    listenSingSelectGroupView.setLayoutParams(lp);
                }
                return true;
            }

            public boolean onDown(MotionEvent e) {
                return false;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

        });
        // Every touch on the view goes to the detector, and its return value decides whether the
        // listener consumes the event.
        listenSingSelectGroupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gd.onTouchEvent(event);
            }
        });
        TestRequest testRequest = questions.getTestRequest();
        listenSingSelectGroupView.setmVidio(TestUtils.findWord(testRequest.getGroupName()));
        // The header is parsed as HTML, so markup in the group name is rendered rather than shown
        // as text.
        listenSingSelectGroupView.setTextView(Html.fromHtml(testRequest.getSerNo() + ". " + testRequest.getGroupName()));

        ListenSingSelectGroupBottomView listenSingSelectGroupBottomView = new ListenSingSelectGroupBottomView(this);
        Integer serNo = questions.getTestRequest().getSerNo();
        String testChoice = questions.getTestRequest().getRequest().getTestChoice();
        // The option text is set when either part exists; string concatenation writes a null serNo
        // or testChoice as the word "null".
        if (!StringUtils.isNullOrEmpty(testChoice) || serNo != null) {
            listenSingSelectGroupBottomView.settestchoiceText(serNo + ". " + testChoice);
        }
        // Unlike the standalone view, the adapter is created with false as its last argument.
        Answeradapter answeradapter = new Answeradapter(this, testRequest.getRequest(), false);
        listenSingSelectGroupBottomView.setAdapter(answeradapter);

        listenSingSelectGroupView.setView(listenSingSelectGroupBottomView);
        listenSingSelectGroupBottomView.scrollBy(0, 0);
        listenSingSelectGroupBottomView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The answer is stored on the selected page's question before the adapter redraws.
                Choice choice = (Choice) view.getTag(R.string.data_key);
                TopicSet request = currentQuestions.getTestRequest().getRequest();
                request.setAnswer(choice.getTruelabel());
                BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
                adapter.notifyDataSetChanged();
                // After an answer, the pager moves on to the next page automatically unless
                // testChoiceType is 1. The target index is the current page + 1.
                if (request.getTestChoiceType() != 1) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                }
            }
        });
        return listenSingSelectGroupView;
    }

    /**
     * 填空题
     */

    public CompositionView getCompositionView(Questions questions) {
        // Fill-in question: a standalone item shows its serial number and fill text, a grouped one
        // shows the group text and gets the audio found in it; in both cases a MatchingView driven
        // by Filladapter holds the blanks.
        final CompositionView compositionViewe = new CompositionView(QuestionActivity.this);
        // Same resize handling as the grouped listening view, sharing curY and sh with every other
        // page.
        GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

            public void onLongPress(MotionEvent e) {

            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // Example: with curY 400, an upward step of 12.4 pixels (distanceY 12.4) rounds to
                // dH 12 and the pane grows to 412; a downward step gives a negative distanceY and
                // shrinks it.
                dH = Math.round(distanceY);

                curY += dH;
                if (curY >= height) {
                    curY = height;
                }
                if (curY <= 0) {
                    curY = 0;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, curY);
                compositionViewe.setLayoutParams(lp);
                sh = curY;
                return false;
            }

            public void onShowPress(MotionEvent e) {

            }

            public boolean onSingleTapUp(MotionEvent e) {
                if (curY == 0) {
                    curY = (int) (getScreenHeight() * 0.5);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, curY);
                    compositionViewe.setLayoutParams(lp);
                }
                return true;
            }

            public boolean onDown(MotionEvent e) {
                return false;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
        // -1 marks a standalone question, which has no group text or group audio.
        if (questions.getFatherlocation() == -1) {
            compositionViewe.setWebView(testRequest.getSerNo() + ". " + testRequest.getRequest().getTestFill());
        } else {
            compositionViewe.setWebView(testRequest.getGroupName());
            String url = TestUtils.findWord(testRequest.getGroupName());
            compositionViewe.setmVidio(url);
        }
        // The same MatchingView container is reused here with a fill-in adapter instead of a
        // matching one.
        MatchingView matchingView = new MatchingView(this);
        Filladapter matchingadapter = new Filladapter(this, questions, true);
        matchingView.setAdapter(matchingadapter);
        compositionViewe.setView(matchingView);
        return compositionViewe;
    }

    /**
     * 问答题
     */
    public CompositionView getEssayView(Questions questions) {
        // Written-answer question: the prompt goes into the web view and a WritingView below
        // collects the typed answer.
        final CompositionView compositionViewe = new CompositionView(QuestionActivity.this);
        GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

            public void onLongPress(MotionEvent e) {

            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                // As above, distanceY is the step since the previous callback, so curY accumulates
                // the whole drag piece by piece.
                dH = Math.round(distanceY);

                curY += dH;
                if (curY >= height) {
                    curY = height;
                }
                if (curY <= 0) {
                    curY = 0;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, curY);
                compositionViewe.setLayoutParams(lp);
                sh = curY;
                return false;
            }

            public void onShowPress(MotionEvent e) {

            }

            public boolean onSingleTapUp(MotionEvent e) {
                if (curY == 0) {
                    curY = (int) (getScreenHeight() * 0.5);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, curY);
                    compositionViewe.setLayoutParams(lp);
                }
                return true;
            }

            public boolean onDown(MotionEvent e) {
                return false;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
        // Created before the branch because both the grouped prompt and the stored answer are set
        // on it.
        WritingView writingView = new WritingView(this);
        // Standalone: the numbered question is in the web view, and the WritingView gets no prompt
        // of its own.
        if (questions.getFatherlocation() == -1) {
            compositionViewe.setWebView(testRequest.getSerNo() + ". " + testRequest.getRequest().getTestAnswerQuestion());
        } else {
            compositionViewe.setWebView(testRequest.getGroupName());
            String url = TestUtils.findWord(testRequest.getGroupName());
            compositionViewe.setmVidio(url);
            // For grouped items whose fill text is exactly "____", WritingView shows only the
            // serial number; otherwise it shows the number followed by the question text.
            if ("____".equals(testRequest.getRequest().getTestFill()))// 文字题目（适合下面写有问题）
            {
                // 问题
                writingView.setQuestion("" + testRequest.getSerNo());
            } else {
                // 问题
                writingView.setTest(testRequest.getSerNo() + ". " + testRequest.getRequest().getTestAnswerQuestion());
            }
        }
        // 文本编辑
        if (!StringUtils.isNullOrEmpty(testRequest.getRequest().getAnswer())) {
            // Refills the editor with an answer already stored on the question; a null or empty
            // answer leaves it blank.
            writingView.setInputContentText(testRequest.getRequest().getAnswer());
        }
        // The activity is the watcher, so each edit arrives in onTextChanged and is saved on
        // currentQuestions.
        writingView.setTextWatcher(this);
        compositionViewe.setView(writingView);
        return compositionViewe;
    }

    /**
     * 段落匹配题
     */
    public CompositionView getMatchingView(Questions questions) {
        // Paragraph matching: the web view shows the numbered match text and a MatchingView driven
        // by Matchingadapter lists the items to pair.
        final CompositionView compositionViewe = new CompositionView(QuestionActivity.this);
        GestureDetector gd = new GestureDetector(new GestureDetector.OnGestureListener() {

            public void onLongPress(MotionEvent e) {

            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                dH = Math.round(distanceY);

                curY += dH;
                if (curY >= height) {
                    curY = height;
                }
                if (curY <= 0) {
                    curY = 0;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, curY);
                compositionViewe.setLayoutParams(lp);
                sh = curY;
                return false;
            }

            public void onShowPress(MotionEvent e) {

            }

            public boolean onSingleTapUp(MotionEvent e) {
                if (curY == 0) {
                    // Here a tap on a collapsed pane reopens it to a tenth of the screen height,
                    // e.g. 192 on a 1920-pixel screen, instead of half.
                    curY = (int) (getScreenHeight() * 0.1);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, curY);
                    compositionViewe.setLayoutParams(lp);
                }
                return true;
            }

            public boolean onDown(MotionEvent e) {
                return false;
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
        compositionViewe.setWebView(testRequest.getSerNo() + ". " + testRequest.getRequest().getTestMatch());
        // The adapter gets the whole Questions, not only its request, with true as its last
        // argument.
        MatchingView matchingView = new MatchingView(this);
        Matchingadapter matchingadapter = new Matchingadapter(this, questions, true);
        matchingView.setAdapter(matchingadapter);
        compositionViewe.setView(matchingView);
        return compositionViewe;
    }

    /**
     * 答题注意
     */
    public AnswerDescriptionView getAnswerDescriptionView(Questions questions) {
        // Builds a page showing the section title and description carried by the question.
        AnswerDescriptionView answerDescriptionView = new AnswerDescriptionView(this);
        answerDescriptionView.setSectionTitle(questions.getSectionName());
        answerDescriptionView.setSectionDescription(questions.getSectionDesc());
        return answerDescriptionView;
    }

    @Override
    public void onClick(View v) {
        // The back arrow leaves through the base class's doBack.
        if (v == ll_title_left_arrow) {
            doBack(true);
        } else if (v == submit) {
            // A new dialog replaces the field, so message 2 in submitHanlder dismisses this one;
            // submit() then runs on a new thread so serialising does not block the UI.
            loadDialog = new LoadDialog(this);
            loadDialog.setText("提交试卷");
            loadDialog.show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    submit();
                }
            }).start();


        }
    }

    /**
     * 页面切换监听
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * State 1 is ViewPager.SCROLL_STATE_DRAGGING: as soon as a swipe starts, all built panes
         * are set to sh so the page sliding in has the same height as the current one.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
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
        public void onPageSelected(int arg0) {
            // currentQuestions is updated before loadingVoice because loadingVoice reads the group
            // name and choice text from it.
            currentQuestions = questionListpart.get(arg0);
            loadingVoice(arg0);
        }
    }

    /**
     * 音频播放
     * 
     * @param num
     *            页面位置
     */
    private void loadingVoice(int num) {
        // Loads audio for the page at index num. The entry may still be a null placeholder; null
        // fails every instanceof check, so only pauseAll runs.
        View view = viewlist.get(num);

        if (view instanceof ListenSingSelectGroupView) {
            String url = TestUtils.findWord(currentQuestions.getTestRequest().getGroupName());

            // Without an audio address the method returns before pausing anything, so audio
            // started on the previous page keeps playing.
            if (StringUtils.isNullOrEmpty(url)) {
                return;
            }
            ListenSingSelectGroupView listenSingView = (ListenSingSelectGroupView) view;
            mySoundPlayerView scrollView = listenSingView.getScrollView();
            // The player is obtained from MediaPlayerUtil and tied to this view's player area.
            MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
            listenSingView.initMediaPlayer(true);
            // Other views are paused and the clip reloaded only when the address differs from
            // currentUrl, so moving between questions of one group that share audio leaves
            // playback running.
            if (!currentUrl.equals(url)) {
                pauseAll();
                currentUrl = url;
                // The relative address is appended to the base URL from the other package's
                // CallService.
                util.loadClip(com.pellaro.afterschoolpractice.services.CallService.getHttpurl(this) + currentUrl, false, 0);
            }
        } else if (view instanceof CompositionView) {
            String url = TestUtils.findWord(currentQuestions.getTestRequest().getGroupName());
            if (StringUtils.isNullOrEmpty(url)) {
                return;
            }
            CompositionView compositionView = (CompositionView) view;
            mySoundPlayerView scrollView = compositionView.getScrollView();
            MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
            compositionView.initMediaPlayer(true);
            if (!currentUrl.equals(url)) {
                pauseAll();
                currentUrl = url;
                util.loadClip(com.pellaro.afterschoolpractice.services.CallService.getHttpurl(this) + currentUrl, false, 0);
            }
        } else {
            // Any page without group or fill audio, including null placeholders, first pauses
            // every page.
            pauseAll();
        }
        // Standalone listening questions reload their clip each time they are selected, without
        // comparing against currentUrl; pauseAll already ran in the else branch above.
        if (view instanceof ListenSingSelectView) {
            String url = TestUtils.findWord(currentQuestions.getTestRequest().getRequest().getTestChoice());
            if (!StringUtils.isNullOrEmpty(url)) {
                ListenSingSelectView listenSingSelectView = (ListenSingSelectView) view;
                mySoundPlayerView scrollView = listenSingSelectView.getScrollView();
                MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
                listenSingSelectView.initMediaPlayer();
                currentUrl = url;
                util.loadClip(com.pellaro.afterschoolpractice.services.CallService.getHttpurl(this) + url, false, 0);
            }
        }
    }

    /**
     * 音频播放
     * 
     * @param view
     *            题目界面
     */
    private void loadingVoice(View view) {

        // Same steps as loadingVoice(int) but for a view passed in directly; getView calls it for
        // the first page it builds.
        if (view instanceof ListenSingSelectGroupView) {
            String url = TestUtils.findWord(currentQuestions.getTestRequest().getGroupName());

            if (StringUtils.isNullOrEmpty(url)) {
                return;
            }
            ListenSingSelectGroupView listenSingView = (ListenSingSelectGroupView) view;
            mySoundPlayerView scrollView = listenSingView.getScrollView();
            MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
            listenSingView.initMediaPlayer(true);
            if (!currentUrl.equals(url)) {
                pauseAll();
                currentUrl = url;
                util.loadClip(com.pellaro.afterschoolpractice.services.CallService.getHttpurl(this) + currentUrl, false, 0);
            }
        } else if (view instanceof CompositionView) {
            // A null group name is passed to findWord as an empty string.
            String url = TestUtils.findWord(currentQuestions.getTestRequest().getGroupName() == null ? "" : currentQuestions
                    .getTestRequest().getGroupName());
            if (StringUtils.isNullOrEmpty(url)) {
                return;
            }
            CompositionView compositionView = (CompositionView) view;
            mySoundPlayerView scrollView = compositionView.getScrollView();
            MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
            compositionView.initMediaPlayer(true);
            if (!currentUrl.equals(url)) {
                pauseAll();
                currentUrl = url;
                util.loadClip(com.pellaro.afterschoolpractice.services.CallService.getHttpurl(this) + currentUrl, false, 0);
            }
        } else {
            pauseAll();
        }
        if (view instanceof ListenSingSelectView) {

            String url = TestUtils.findWord(currentQuestions.getTestRequest().getRequest().getTestChoice());
            if (!StringUtils.isNullOrEmpty(url)) {
                ListenSingSelectView listenSingSelectView = (ListenSingSelectView) view;
                mySoundPlayerView scrollView = listenSingSelectView.getScrollView();
                MediaPlayerUtil util = MediaPlayerUtil.getSingleMediaPlayer(this, scrollView);
                listenSingSelectView.initMediaPlayer();
                currentUrl = url;
                util.loadClip(com.pellaro.afterschoolpractice.services.CallService.getHttpurl(this) + url, false, 0);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private int getScreenHeight() {
        // Returns the default display's height in pixels, from which height, sh and the
        // tap-to-reopen sizes are derived.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    private void setLayoutParamsAll() {
        // Applies sh to every built pane; other view types and null placeholders are left as they
        // are.
        for (View view : viewlist) {
            if (view instanceof CompositionView) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, sh);
                ((CompositionView) view).setLayoutParams(lp);
            } else if (view instanceof ListenSingSelectGroupView) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, sh);
                ((ListenSingSelectGroupView) view).setLayoutParams(lp);
            }
        }
    }

    private void setLayoutParamsAll(View view) {
        // Single-view form used by getView for the first page.
        if (view instanceof CompositionView) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, sh);
            ((CompositionView) view).setLayoutParams(lp);
        } else if (view instanceof ListenSingSelectGroupView) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, sh);
            ((ListenSingSelectGroupView) view).setLayoutParams(lp);
        }
    }

    private void pauseAll() {
        // Pauses every audio-capable page in viewlist; null entries and views without audio are
        // skipped.
        for (View view : viewlist) {
            if (view instanceof ListenSingSelectView) {
                ((ListenSingSelectView) view).pause();
            } else if (view instanceof ListenSingSelectGroupView) {
                ((ListenSingSelectGroupView) view).pause();
            } else if (view instanceof CompositionView) {
                ((CompositionView) view).pause();
            }
        }
    }

    /**
     * 初始化ViewList集合大小
     * 
     * @param num
     *            大小
     */
    private void initViewlist(int num) {
        // The count comes from questionListpart.size(), which equals num at the one call in
        // AnalyticalData.
        for (int i = 0; i < questionListpart.size(); i++) {
            viewlist.add(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing after super.onDestroy stops page audio when the activity goes away.
        pauseAll();
    }

    /**
     * Runs on each keystroke in a WritingView and overwrites the answer of currentQuestions with
     * the full current text, not just the change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 保存EditText里面的内容
        currentQuestions.getTestRequest().getRequest().setAnswer(s.toString());
    }

    /**
     * 提交测验结果
     * 
     * @param result
     */
    private void submitResult(List<TestResults> result) {
        // 获取所有的题目
        List<Questions> questionListAll = testExerciseApplication.getQuestionListAll();
        // 获取所有的错误试题
        List<Questions> questionErrorListAll = testExerciseApplication.getQuestionErrorListAll();
        // 将所有的的试题进行清除
        questionListAll.clear();
        // 将所有错误的试题进行清除
        questionErrorListAll.clear();
        // 遍历所有的结果
        Questions questions;
        // The application's shared lists were cleared above and are rebuilt here: each result is
        // matched to its question by id through QuestionsMap; an id missing from the map yields
        // null and the setter calls throw.
        for (TestResults testresults : result) {
            questions = QuestionsMap.get(testresults.getId());
            questions.setIsRight(testresults.getIsRight());
            questions.setScore(testresults.getScore());
            // Wrong answers also go to the error list; a correct one with type 0 from the
            // launching extras sets MyApp.myTestIsRefresh.
            if (testresults.getIsRight() == false) {
                questionErrorListAll.add(questions);
            } else {
                if(type == 0)
                {
                    MyApp.myTestIsRefresh = true;
                }
            }
            // Every result's question goes into the full list, wrong ones included.
            questionListAll.add(questions);
        }
    }


    @Override
    public void failCallBack(String method, String error) {
        // Any failed call, for either method, only shows a network-error toast.
        ToastUtil.show(this, "连接失败,请检查网络是否正常", Toast.LENGTH_SHORT);
    }

}
