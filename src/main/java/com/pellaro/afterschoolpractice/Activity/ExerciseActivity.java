/*
 * Shows the part list and score of one practice paper and routes the learner to answering, review,
 * the answer card, reset and the wrong-question bank. Loading is a chain: initControl requests the
 * part statistics, successCallBack stores them in exercisePartStat and calls loadData, and
 * loadData hands the paper text from KhlxInterface to testDataResolve. testDataResolve parses that
 * text on a worker thread, merges in the stat's test state and logs, stores both in
 * ExerciseApplication and posts to the handler h, whose upDateView fills the screen on the UI
 * thread. Saving has the same shape: save builds answer JSON off the UI thread, and message 2
 * sends it through CallService.Submit. The start and state values read from the application decide
 * which controls and which list adapter are shown.
 */
package com.pellaro.afterschoolpractice.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.DialogConfirmView;

import com.example.afterschoolpractice.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.KhlxInterface;
import com.pellaro.afterschoolpractice.adapter.PartAdapter;
import com.pellaro.afterschoolpractice.adapter.PopupWindowAdapter;
import com.pellaro.afterschoolpractice.adapter.ReportCardadapter;
import com.pellaro.afterschoolpractice.entity.BookInformation;
import com.pellaro.afterschoolpractice.entity.ExerciseEntity;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.SubmitAnswer;
import com.pellaro.afterschoolpractice.entity.TestPartVO;
import com.pellaro.afterschoolpractice.services.CallService;
import com.pellaro.afterschoolpractice.utils.JsonUtils;
import com.pellaro.afterschoolpractice.utils.TestUtils;
import com.pellaro.afterschoolpractice.view.LoadDialog;
import com.pellaro.afterschoolpractice.view.NoScrollListView;
import com.pellaro.base.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExerciseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Backing list shared with partAdapter. upDateView refills it in place so the adapter sees the
     * change after notifyDataSetChanged, and onItemClick indexes it by row position.
     */
    private List<TestPartVO> parts = new ArrayList<TestPartVO>();
    private PartAdapter partAdapter;
    private ImageView answerCard;
    private NoScrollListView partsList;
    private LinearLayout reset;
    private TextView scoreShow;
    /**
     * Part statistics from the server: test state, score, parts, logs and tip text. Most handlers
     * read it without a null check, so they rely on the first statistics response having arrived.
     */
    private ExerciseEntity exercisePartStat;
    private LoadDialog loadDialog;
    /**
     * Latest raw paper JSON. testDataResolve writes it before starting its worker, and the worker
     * then parses this field.
     */
    public String mdata;
    private ExerciseApplication testExerciseApplication;
    private KhlxInterface khlxInterface;
    private BookInformation bookInformation;
    /**
     * Built in a field initializer, so it posts to the looper of the thread that creates the
     * activity and handleMessage runs there, which lets it touch views. Message 2 carries answer
     * JSON from save; any other what value, such as the 0 sent by testDataResolve, means parsing
     * has finished.
     */
    public Handler h = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 2) {
                Bundle data = msg.getData();
                // The JSON comes from the Bundle key "json" set in save, the spent time from the
                // application is sent as a string, and the reply reaches successCallBack through
                // baseHanlder.
                CallService.Submit(ExerciseActivity.this, baseHanlder, false,
                        bookInformation.getUserId(), bookInformation.getTestId(), "" + bookInformation.getPaperId(),
                        bookInformation.getMakeupId(), 0, bookInformation.getBookId(), data.getString("json"), "" + testExerciseApplication.getTime());

            } else {
                // Fills the views from exercisePartStat, then closes whichever loading dialog
                // loadDialog currently holds, either the one from initControl or the one from a
                // reset.
                upDateView();
                loadDialog.dismiss();
            }
        }
    };
    private Button button_resolution;
    private Button button_resolution_all;
    /**
     * Copied from ExerciseApplication.getStart(). A value of 1 hides the answer card and reset
     * controls, keeps the card hidden in setResetVisibility, allows reopening parts after
     * submission and picks finish() over doBack when the learner declines to save.
     */
    private int start = 0;
    private TextView tv_coursename, tv_title;
    private LinearLayout homework, ll_for_homework;
    private RelativeLayout rl_score;
    private String courseName = "";
    /**
     * Copied from ExerciseApplication.getState(). A value of 1 shows the report-card list and
     * resolution buttons instead of the clickable part list, and sends part taps to ResolveListen.
     */
    private int state = 0;
    private TextView tv_stat_info;
    private List<Questions> lists;
    private LinearLayout ll_resolution;
    private ScrollView sv_overall;
    private String exerciseName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.khlx_activity_exercise);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initControl() {
        testExerciseApplication = ExerciseApplication
                .getTestExerciseApplication();
        khlxInterface = testExerciseApplication.getKhlxInterface();
        // Everything depends on a bound KhlxInterface. Without one, only a toast is shown, no
        // request is made and no view field is assigned, so partAdapter and loadDialog stay null.
        if (khlxInterface == null) {
            Toast.makeText(this, "需要绑定KhlxInterface", Toast.LENGTH_SHORT).show();
        } else {
            bookInformation = khlxInterface.getBookInformation();
            testExerciseApplication.bookType2 = bookInformation.getBookType2();
            courseName = getIntent().getStringExtra("courseName");
            start = testExerciseApplication.getStart();
            state = testExerciseApplication.getState();
            // Key in the form userId_paperId_testId, e.g. "7_3_12" for user 7, paper 3, test 12;
            // successCallBack caches a downloaded paper under it.
            exerciseName = bookInformation.getUserId() + "_" + bookInformation.getPaperId() + "_" + bookInformation.getTestId();
            // Per-question timings from any earlier session are dropped before this paper loads.
            testExerciseApplication.getTimeMap().clear();
            // First link of the load chain; the response lands in successCallBack under
            // khlx_pPartStat.
            CallService.getExercisePartStat(this, baseHanlder, false,
                    bookInformation.getUserId(), bookInformation.getTestId(),
                    "" + bookInformation.getPaperId());
            loadDialog = new LoadDialog(this);
            loadDialog.setText("正在加载");
            loadDialog.show();
            sv_overall = (ScrollView) findViewById(R.id.sv_overall);
            ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
            ll_title_left_arrow.setOnClickListener(this);
            answerCard = (ImageView) findViewById(R.id.img_card);
            answerCard.setOnClickListener(this);
            reset = (LinearLayout) findViewById(R.id.ll_reset);
            reset.setOnClickListener(this);
            scoreShow = (TextView) findViewById(R.id.scoreShow);
            partAdapter = new PartAdapter(this, parts);
            partsList = (NoScrollListView) findViewById(R.id.lv_exercise);
            partsList.setAdapter(partAdapter);
            rl_score = (RelativeLayout) findViewById(R.id.rl_score);
            homework = (LinearLayout) findViewById(R.id.homework);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_coursename = (TextView) findViewById(R.id.tv_coursename);
            ll_for_homework = (LinearLayout) findViewById(R.id.ll_for_homework);
            tv_stat_info = (TextView) findViewById(R.id.tv_stat_info);

            button_resolution = (Button) findViewById(R.id.button_resolution);
            button_resolution_all = (Button) findViewById(R.id.button_resolution_all);
            button_resolution.setOnClickListener(this);
            button_resolution_all.setOnClickListener(this);

            ll_resolution = (LinearLayout) findViewById(R.id.ll_resolution);

            button_resolution.setOnClickListener(this);
            button_resolution_all.setOnClickListener(this);
            // hidden() reads state, which is copied above, so this check must stay after that
            // assignment.
            if (start == 1) {
                hidden();
            }

        }

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The paper text comes from the host through KhlxInterface. A null or empty text stops the
        // chain, closes the loader and hides the answer card and reset controls.
        String test = khlxInterface.getTest();
        if (test != null && !"".equals(test)) {
            testDataResolve(test);
        } else {
            Toast.makeText(ExerciseActivity.this, "试卷获取失败", Toast.LENGTH_SHORT).show();
            loadDialog.dismiss();
            answerCard.setVisibility(View.GONE);
            reset.setVisibility(View.GONE);
        }
    }

    @Override
    public void successCallBack(String method, int mark, String data) {
        // Only responses with mark 100 are acted on; any other mark is ignored and leaves the
        // loading dialog open.
        if (mark == 100) {
            if (method.equals(getResources().getString(R.string.khlx_pPartStat))) {
                Type type = new TypeToken<ExerciseEntity>() {
                }.getType();
                Gson gson = new Gson();
                // Must be assigned before loadData, because the testDataResolve worker reads
                // exercisePartStat.
                exercisePartStat = gson.fromJson(data, type);
                loadData();
            } else if (method.equals(getResources().getString(R.string.khlx_pIndex))) {
                // A downloaded paper is cached under exerciseName before it is parsed the same way
                // as a host-supplied one.
                TestUtils.saveExercises(this, exerciseName, data);
                testDataResolve(data);
            } else if (method.equals(getResources().getString(R.string.khlx_pReset))) {
                // The reset reply is matched by a substring of its text. When it contains the
                // success phrase, the statistics are fetched again, which reruns the whole load
                // chain and repaints the screen; otherwise nothing happens and the reset loader
                // stays up.
                if (data.indexOf("重置成功") != -1) {
                    CallService.getExercisePartStat(this, baseHanlder, false,
                            bookInformation.getUserId(), bookInformation
                                    .getTestId(), ""
                                    + bookInformation.getPaperId());
                }
            } else if (method.equals(getResources().getString(
                    R.string.khlx_pSave) + 0)) {
                finish();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // partAdapter is null when no KhlxInterface was bound; otherwise the rows are redrawn each
        // time the screen returns to the foreground.
        if (partAdapter != null) {
            partAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // Null only when initControl stopped early for lack of a KhlxInterface.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
    }

    public void testDataResolve(String data) {
        mdata = data;
        // Parsing runs on a new thread that writes only application state and hands the view
        // update back through h.
        new Thread(new Runnable() {

            public void run() {
                Type type = new TypeToken<ExerciseEntity>() {
                }.getType();
                Gson gson = new Gson();
                final ExerciseEntity exerciseEntity = gson.fromJson(mdata, type);
                // The paper entity takes its test state, and its logs when present, from the
                // statistics, so the paper stored in the application carries the server's record
                // of this attempt.
                exerciseEntity.setTestState(exercisePartStat.getTestState());
                if (exercisePartStat.getLogs() != null) {
                    exerciseEntity.setLogs(exercisePartStat.getLogs());
                }
                // Both entities are stored in the application; ExerciseReportActivity later reads
                // getQuestionListAll back from it rather than from this activity.
                testExerciseApplication.setExerciseEntity(exercisePartStat);
                testExerciseApplication.part(exerciseEntity);
                h.sendEmptyMessage(0);
            }
        }
        ).start();
    }

    public void upDateView() {
        setResetVisibility(exercisePartStat.getTestState());
        // A test state of -1 shows "?" in place of a score; any other state shows the stat's
        // score.
        if (exercisePartStat.getTestState() == -1) {
            scoreShow.setText("?");
        } else {
            scoreShow.setText(exercisePartStat.getScore() + "");
        }

        // State 1 swaps in a ReportCardadapter over every question and shows the resolution
        // buttons and tip. No item click listener is set in this branch, so taps on these rows do
        // not reach onItemClick.
        if (state == 1) {
            lists = testExerciseApplication.getQuestionListAll();
            partsList.setAdapter(new ReportCardadapter(this, lists));
            ll_resolution.setVisibility(View.VISIBLE);
            tv_stat_info.setText(exercisePartStat.getTipMsg());
        } else {
            // Otherwise parts is refilled from the statistics; clearing it first keeps a repeat
            // load after a reset from duplicating rows.
            parts.clear();
            parts.addAll(exercisePartStat.getParts());
            partsList.setOnItemClickListener(this);
            partAdapter.notifyDataSetChanged();
        }
        // The scroll container is shown only once data has been applied.
        sv_overall.setVisibility(View.VISIBLE);
    }

    public void setResetVisibility(int testState) {
        // Only the answer card is toggled here. INVISIBLE keeps its space in the layout, unlike
        // the GONE used by hidden and loadData.
        if (testState == 1 || start == 1) {
            answerCard.setVisibility(View.INVISIBLE);

        } else {
            answerCard.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout ll_title_left_arrow;

    public void onClick(View v) {
        if (v == reset) {
            String[] showItem;
            // The reset entry is offered only after submission (test state 1); the wrong-question
            // entry is always offered.
            if (exercisePartStat.getTestState() == 1) {
                showItem = new String[]{"重置试卷", "我的错题"};
            } else {
                showItem = new String[]{"我的错题"};

            }
            showpopupwindow(showItem, v);
        } else if (v == answerCard) {
            answerCardView();
        } else if (v == ll_title_left_arrow) {
            // Asks to save only when the statistics are loaded, the paper is not yet submitted and
            // the application reports that answers were given; otherwise it leaves directly.
            if (exercisePartStat != null && exercisePartStat.getTestState() != 1 && testExerciseApplication.isAnswer()) {
                quitDialog();
            } else {
                doBack(true);
            }
        } else if (v.getId() == R.id.button_resolution) {
            // Both resolution buttons open ResolveListen with part -1 and differ only in
            // Display_content.
            putData.putInt("Display_content", 10000);
            putData.putInt("part", -1);
            goToPage(ResolveListen.class, putData, false);
        } else if (v.getId() == R.id.button_resolution_all) {
            putData.putInt("Display_content", 10004);
            putData.putInt("part", -1);
            goToPage(ResolveListen.class, putData, false);
        }
    }

    /**
     * Replaces loadDialog with a new one, which h dismisses at the end of the load chain that the
     * reset reply triggers.
     */
    public void examinationPaperReset() {
        loadDialog = new LoadDialog(this);
        loadDialog.setText("重置试卷");
        loadDialog.show();
        CallService.examinationPaperReset(this, baseHanlder, false,
                bookInformation.getUserId(), bookInformation.getTestId(), ""
                        + bookInformation.getPaperId());
    }

    public void answerCardView() {
        goToPage(CardActivity.class, null, false);
    }

    /**
     * Flattens the per-part question lists into one list in part order, converts it with
     * JsonUtils.submitAnswerJson and serialises the result with Gson off the UI thread. The
     * network call itself is made from h on message 2.
     */
    public void save() {
        new Thread(new Runnable() {

            public void run() {
                List<Questions> lists = new ArrayList<Questions>() {
                };
                List<List<Questions>> questionListparts = testExerciseApplication
                        .getQuestionListpart();
                for (List<Questions> list : questionListparts) {
                    lists.addAll(list);
                }
                Gson gson = new Gson();
                List<SubmitAnswer> submitAnswerJson = new ArrayList<SubmitAnswer>();
                submitAnswerJson.addAll(JsonUtils.submitAnswerJson(lists, null));
                String json = gson.toJson(submitAnswerJson);
                Message obtainMessage = h.obtainMessage();
                obtainMessage.what = 2;
                Bundle b = new Bundle();
                b.putString("json", json);
                obtainMessage.setData(b);
                h.sendMessage(obtainMessage);
            }

        }).start();

    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if(!TestUtils.isLogin(this)){
            TestUtils.createCFDialog(this, true);
            return;
        }
        // Once the paper is submitted, parts can be reopened only when start is 1; otherwise the
        // learner is told to reset first.
        if (exercisePartStat.getTestState() == 1 && start != 1) {
            Toast.makeText(ExerciseActivity.this, "数据已提交，再次答卷，请点击重置", Toast.LENGTH_SHORT).show();
        } else {
            // arg2 is the row position and indexes parts directly, so the list must hold exactly
            // the rows that partAdapter shows.
            TestPartVO testPartVO = parts.get(arg2);
            // A part with no questions is refused with a toast instead of opening the answering
            // screen.
            if (testPartVO.getTotalNum() == 0) {
                Toast.makeText(ExerciseActivity.this, "此类别下无试题！", Toast.LENGTH_SHORT).show();
            } else {
                // The answering screen receives the part index, item 0 to begin at the first
                // question, and start under the key homework.
                putData.putInt("part", arg2);
                putData.putInt("item", 0);
                putData.putInt("homework", start);
                if (state == 1) {
                    goToPage(ResolveListen.class, putData, false);
                } else {
                    goToPage(TestAnswerActivity.class, putData, false);
                }

            }
        }

    }

    @Override
    public void onBackPressed() {
        // Same test as the title back arrow, but the path without saving calls finish() directly
        // instead of doBack(true).
        if (exercisePartStat != null && exercisePartStat.getTestState() != 1 && testExerciseApplication.isAnswer()) {
            quitDialog();
        } else {
            finish();
        }

    }

    private PopupWindow pop;

    private void showpopupwindow(String[] string, View view) {
        View layout = getLayoutInflater().inflate(R.layout.khlx_popupwindow, null);
        Display d = getWindowManager().getDefaultDisplay();
        // The popup is 35% of the display width, e.g. 378 px on a 1080 px wide display, and its
        // height wraps the list.
        int width = (int) (d.getWidth() * 0.35);
        pop = new PopupWindow(layout, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        ListView pop_list = (ListView) layout.findViewById(R.id.pop_list);
        pop_list.setAdapter(new PopupWindowAdapter(getBaseContext(), string));
        // With focus, a background drawable and outside touch enabled, a touch outside the popup
        // closes it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Rows are told apart by their view tag, which must equal the menu text passed in;
                // the popup closes after any row is tapped.
                String tag = (String) view.getTag();
                if ("重置试卷".equals(tag)) {
                    resetDialog();
                }
                if ("我的错题".equals(tag)) {
                    // The wrong-question screen class is supplied by the host through
                    // KhlxInterface and receives the paper id.
                    Class<?> questionBankActivity = khlxInterface.getQuestionBankActivity();
                    putData.putInt("paperId", khlxInterface.getBookInformation().getPaperId());
                    goToPage(questionBankActivity, putData, false);
                }
                pop.dismiss();
            }
        });

        pop.showAsDropDown(view, 0, 0);
    }

    /**
     * Called from initControl when start is 1. State 0 shows the course name from the intent and
     * the homework block in place of the score; any other state retitles the screen and shows the
     * homework resolution block.
     */
    private void hidden() {
        answerCard.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        if (state == 0) {
            tv_coursename.setText(courseName);
            rl_score.setVisibility(View.GONE);
            homework.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("作业解析");
            ll_for_homework.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "Save" runs save and shows a saving loader, and the screen closes when the save reply
     * reaches successCallBack. "Don't save" leaves without submitting, using finish() when start
     * is 1 and doBack(true) otherwise.
     */
    private void quitDialog() {
        new DialogConfirmView(ExerciseActivity.this, "",
                "答题还没有提交，是否保存？", "保存", "不保存",
                0, 0, 0, false, new DialogConfirmView.OnConfirmListener() {
            @Override
            public void OnConfirm() {
                save();
                loadDialog = new LoadDialog(ExerciseActivity.this);
                loadDialog.setText("正在保存");
                loadDialog.show();
            }
        }, new DialogConfirmView.OnCancleListenerNew() {
            @Override
            public void OnCancle() {
                if (start == 1) {
                    finish();
                } else {
                    doBack(true);
                }

            }
        }).show();
    }


    /**
     * Confirming clears the learner's records through examinationPaperReset; cancelling does
     * nothing.
     */
    private void resetDialog() {
        new DialogConfirmView(ExerciseActivity.this, "", "此操作将会清空做题记录",
                "确认", "取消", 0, 0, 0, false, new DialogConfirmView.OnConfirmListener() {
            @Override
            public void OnConfirm() {
                examinationPaperReset();
            }
        }, new DialogConfirmView.OnCancleListenerNew() {
            @Override
            public void OnCancle() {
            }
        }).show();
    }
}
