/*
 * Shows the end-of-dictation result screen and decides where the user goes next. initControl reads
 * the practice results from the launching Intent and shows a graded message with the accuracy to
 * two decimals. It also picks the action button's label. The back button, the action button and
 * the back key either finish this screen, reopen PracticeActivity through goToPage, or, for
 * homework, ask the server for unfinished practice. Every server reply arrives in successCallBack,
 * which dispatches on the method name. A popup offers relearning and resetting through
 * confirmation dialogs, and their results also arrive in successCallBack.
 */
package com.pellaro.bw.pratice.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.db.DBUtils;
import com.pellaro.afterschoolpractice.entity.PraticeEntity;
import com.pellaro.bw.student.Adapter.PopupWindowAdapter;

import java.text.DecimalFormat;

public class ListenWriteEndActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set in onCreate to the most recently created instance so other screens can reach it through
     * getIntance.
     */
    private static ListenWriteEndActivity endActivity;
    private LinearLayout btn_back;
    private PopupWindow pop;
    private Button btn_otherWork;
    private TextView tv_title;
    private TextView tv_discribe;
    private MyApp app;
    private int makeupId;
    /**
     * makeupId and paperId default to -1 when the extra is missing, and they are passed unchanged
     * to PracticeActivity and to both reset calls.
     */
    private int paperId;
    private String bookType;
    private String bookType2;
    private String bookId;
    private String courseName;
    private String flag;
    private String userId;
    /**
     * Accuracy is a percentage such as 87.5; it drives both the grading band and the displayed
     * figure.
     */
    private double accuracy;
    private int wordNum;
    private int know;
    private int unknow;

    private String homeworkId;
    private DBUtils dbUtils;
    /**
     * Pattern "#0.00" always prints two decimals and at least one integer digit, e.g. 87.5 becomes
     * "87.50" and 5 becomes "5.00".
     */
    DecimalFormat df;
    private boolean isFirstTurn; //是否第一次做
    /**
     * Null or empty selects the second-pass behaviour; any other value makes the action button
     * simply finish this screen.
     */
    private String fromlisten;
    private Gson gs = new Gson();
    
    public static ListenWriteEndActivity getIntance(){
        return endActivity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_listpractice_end);
        super.onCreate(savedInstanceState);
        endActivity = this;
        // Registering in the flow list lets BaseActivityManager.finishFlowAll close this screen
        // together with the other flow screens once all homework is done.
        BaseActivityManager.addFlowActivity(this);
}
    @Override
    public void initControl() {
        app = (MyApp) getApplication();
        makeupId = getIntent().getIntExtra("makeupId",-1);
            paperId = getIntent().getIntExtra("paperId",-1);
        bookType = getIntent().getStringExtra("bookType");
        bookType2 = getIntent().getStringExtra("bookType2");
        bookId =  getIntent().getStringExtra("bookId");
        courseName = getIntent().getStringExtra("courseName");
        homeworkId = getIntent().getStringExtra("homeworkId");
        // Stored user id with an empty default, used only for the unfinished-homework query.
        userId = PreferencesUtil.getPreferenceData(this, "userId", "");
        flag =  getIntent().getStringExtra("flag");
        accuracy = getIntent().getDoubleExtra("accuracy", 0.0);
        df = new DecimalFormat(
        "#0.00");
        know = getIntent().getIntExtra("know", 0);
        unknow = getIntent().getIntExtra("unknow", 0);
        wordNum = getIntent().getIntExtra("total", 0);
        fromlisten = getIntent().getStringExtra("fromlisten");
        // Defaults to true, so a caller that omits the extra is treated as a first pass.
        isFirstTurn = getIntent().getBooleanExtra("isFirstTurn",true);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_discribe = (TextView) findViewById(R.id.tv_discribe);
        btn_otherWork = (Button) findViewById(R.id.btn_otherWork);
        btn_otherWork.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        
        // The cast truncates, so 89.99 gives 89 and lands in the 75–89 band while the text still
        // shows "89.99".
        int score = (int) accuracy;
       
     
            // Three cases: first pass with no homework, homework of any pass, and otherwise a
            // non-first pass without homework. TextUtils.isEmpty treats null and "" alike.
            if(isFirstTurn && TextUtils.isEmpty(homeworkId)){
                // Only here does the button offer a second pass, and the action-button handler
                // then calls goToPage.
                if(fromlisten==null || "".equals(fromlisten)){
                    btn_otherWork.setText("现在做第二遍");
                        // The bands >=90, 75–89, 60–74 and <60 cover every int score exactly once.
                        if (score >= 90) {
                            tv_discribe.setText("好棒啊！本次听写练习正确率为" + df.format(accuracy)
                                    + "%!" + "请再接再厉！");
                        } else if (75 <= score && score <= 89) {
                            tv_discribe.setText("很好！本次听写练习正确率为" + df.format(accuracy)
                                    + "%!" + "力争上游！");
                        } else if (60 <= score && score < 75) {
                            tv_discribe.setText("一般！本次听写练习正确率为" + df.format(accuracy)
                                    + "%!" + "请加强练习！ ");
                        } else if (score < 60) {
                            tv_discribe.setText("比较差哦！本次听写练习正确率为" + df.format(accuracy)
                                    + "%!" + "需要系统学习！  ");
                        }
                        
                }else {
                    // The grading here matches the branch above; only the button label differs.
                    btn_otherWork.setText("其他练习");
                    if (score >= 90) {
                        tv_discribe.setText("好棒啊！本次听写练习正确率为" + df.format(accuracy)
                                + "%!" + "请再接再厉！");
                    } else if (75 <= score && score <= 89) {
                        tv_discribe.setText("很好！本次听写练习正确率为" + df.format(accuracy)
                                + "%!" + "力争上游！");
                    } else if (60 <= score && score < 75) {
                        tv_discribe.setText("一般！本次听写练习正确率为" + df.format(accuracy)
                                + "%!" + "请加强练习！ ");
                    } else if (score < 60) {
                        tv_discribe.setText("比较差哦！本次听写练习正确率为" + df.format(accuracy)
                                + "%!" + "需要系统学习！  ");
                    }
                    
                }
                
            }else if(!TextUtils.isEmpty(homeworkId)){
                btn_otherWork.setText("其他练习");
                if (score >= 90) {
                    tv_discribe.setText("好棒啊！本次听写练习正确率为" + df.format(accuracy)
                            + "%!" + "请再接再厉！");
                } else if (75 <= score && score <= 89) {
                    tv_discribe.setText("很好！本次听写练习正确率为" + df.format(accuracy)
                            + "%!" + "力争上游！");
                } else if (60 <= score && score < 75) {
                    tv_discribe.setText("一般！本次听写练习正确率为" + df.format(accuracy)
                            + "%!" + "请加强练习！ ");
                } else if (score < 60) {
                    tv_discribe.setText("比较差哦！本次听写练习正确率为" + df.format(accuracy)
                            + "%!" + "需要系统学习！  ");
                }
            }else {
                btn_otherWork.setText("其他练习");
                tv_discribe.setText("你已全部做完了，恭喜你获得超级学霸称号！");
            }
   

        // Both branches set the same title, so flag has no visible effect.
        if (flag != null) {
            tv_title.setText("做完啦");
        } else {
            tv_title.setText("做完啦");
        }
    }
   

    @Override
    public void successCallBack(String method, int Status, String data) {
        // Status 100 is the only success code; any other status goes to the failure toasts below.
        if (Status==100) {
             // A successful first-pass reset only confirms with a toast and stays on this screen.
             if(method.equals("resetFirst")){
                AlertUtil.showToast(ListenWriteEndActivity.this, "重置成功");
               
            }else if (method.equals("reSet")) {
                // After the record is cleared, the practice is restarted from scratch.
                goToPage();
             
             }else if(method.equals("showUnDonePractice")){
                 // The reply to the unfinished-homework query carries done and total counts for
                 // word practice, listening and dictation.
                 PraticeEntity gp = gs.fromJson(data,
                         PraticeEntity.class);
                 int wordPracticeNum = gp.getWordPracticeNum();
                 int wordPracticeTotalNum = gp.getWordPracticeTotalNum(); 
                 int listenNum = gp.getListenNum();
                 int listenTotalNum = gp.getListenTotalNum(); 
                 int dicationNum =gp.getDicationNum();
                 int dicationTotalNum = gp.getDicationTotalNum(); 
                 // Homework counts as finished only when all three pairs match, e.g. 10/10, 5/5,
                 // 3/3. Then every registered flow screen is closed, this one included.
                 if(wordPracticeNum==wordPracticeTotalNum&&listenNum==listenTotalNum&&dicationNum==dicationTotalNum){
                     BaseActivityManager.finishFlowAll(); 
                }else {
                    // With homework still open, the same fromlisten rule as the buttons decides
                    // between restarting practice and just closing.
                    if(fromlisten==null || "".equals(fromlisten)){
                        goToPage();
                    }else {//跳到其他练习界面
                        finish();
                    }
            
            }
            }

            
        } else {
            // Failures of the two reset calls get their own toasts, while a failed
            // unfinished-homework query shows nothing here.
            if (method.equals("reSet")) {
                AlertUtil.showToast(this, "清除记录失败，无法进行重新学习");
            }else if(method.equals("resetFirst")){
                AlertUtil.showToast(this, "重置失败");
            }
        }
    }
    
    /**
     * Finishes any existing PracticeActivity first so only one copy stays in the stack. Only
     * paperId, makeupId, bookType and bookId are passed on, and then this screen finishes.
     */
    private void goToPage(){
        if (PracticeActivity.getIntance() != null) {
            PracticeActivity.getIntance().finish();
        }
        Intent intent = new Intent(this, PracticeActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("makeupId", makeupId);
        intent.putExtra("bookType", bookType);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
        finish();
    }

    @Override
    public void failCallBack(String method, String error) {
        // Transport-level failures show the error text the service supplied.
        AlertUtil.showToast(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            // A null and an empty homeworkId both just finish. A non-empty one triggers the server
            // query, and navigation then happens in successCallBack.
            if (homeworkId!=null) {
                if(!"".equals(homeworkId)){//查询未完成作业
                    CallService.showUnDonePractice(this,baseHanlder,userId,homeworkId,true);
                }else {
                    backBtn();
                }
            } else {//不是作业
              backBtn();
            }
            
            break;
        case R.id.btn_otherWork:
            
            // For homework the query decides the target; otherwise a first pass from the
            // second-pass path reopens practice, and every other case finishes.
            if (homeworkId!=null) {
                if(!"".equals(homeworkId)){//查询未完成作业
                    CallService.showUnDonePractice(this,baseHanlder,userId,homeworkId,true);
                }else{
                    if(fromlisten==null || "".equals(fromlisten)){
                        if(isFirstTurn){
                            goToPage();
                        }else {
                            backBtn();
                        }
                    }else {//跳到其他练习界面
                        backBtn();
                    }
                }
            } else {//不是作业
                if(fromlisten==null || "".equals(fromlisten)){
                    if(isFirstTurn){
                        goToPage();
                    }else {
                        backBtn();
                    }
                }else {//跳到其他练习界面
                    backBtn();
                }
            }
            
            break;
       
        default:
            break;
        }
    }

    /**
     * Builds a dropdown whose item 0 starts relearning and item 1 starts a reset; choosing either
     * dismisses it.
     */
    private void showpopupwindow(String[] items, View v) {
        View view = this.getLayoutInflater().inflate(R.layout.popupwindow,
                null);
        Display display = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        // The width is 35% of the screen, e.g. 1080 px gives 378 px.
        int width = (int) (display.getWidth() * .35);
        pop = new PopupWindow(view, width,
                LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        ListView pop_list = (ListView) view.findViewById(R.id.pop_list);
        pop_list.setAdapter(new PopupWindowAdapter(getBaseContext(), items));
        // An empty background drawable together with outsideTouchable lets touches outside the
        // popup dismiss it on older Android versions.
        Drawable dr = new BitmapDrawable();
        pop.setBackgroundDrawable(dr);
        pop.setOutsideTouchable(true);
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                if (arg2 == 0) {
                    reLearning();
                }
                if (arg2 == 1) {
                    reSet();
                }
                pop.dismiss();
            }

        });
        // Anchored directly below the view that was tapped.
        pop.showAsDropDown(v, 0, 0);
    }

    /**
     * Asks for confirmation before clearing the record. On confirm the "reSet" call runs, and its
     * success restarts practice through goToPage.
     */
    private void reLearning() {
        AlertUtil.showDialog(this, "提示",
                "之前学习记录将清空，您确定要重新学习吗？", "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            CallService.reSet(
                                    ListenWriteEndActivity.this,
                                    app.getUserId_2(), bookId,
                                    makeupId, paperId, baseHanlder, true);

                    }
                }, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
    /**
     * On confirm the "resetFirst" call runs, and its reply only produces a success or failure
     * toast.
     */
    private void reSet() {
        AlertUtil.showDialog(this, "提示", "确定要重置吗？", "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            CallService.resetFirst(
                                    ListenWriteEndActivity.this, app.getUserId_2(),
                                    bookId, makeupId, paperId, baseHanlder, true);

                    }
                }, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void backBtn() {
        finish();
    }
    @Override
    public void onBackPressed() {
        if (homeworkId!=null) {
            if(!"".equals(homeworkId)){//查询未完成作业
                CallService.showUnDonePractice(this,baseHanlder,userId,homeworkId,true);
                
            }else {
                backBtn();
            }
            
        } else {//不是作业
            backBtn();
        }
        
    }
}
