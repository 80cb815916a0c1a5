/*
 * Serves as the student's home screen: it shows the user's profile and daily counts, links to word
 * books, class application and sign-in scanning, and starts a one-tap resume of the last study
 * session. The field type decides how successCallBack reads a reply: 0 for the user-info reply
 * fetched on every onResume, 1 for the last-learn reply requested by the study buttons. Each study
 * button sets booktyp and a book-type filter before calling getfastlearn. The reply then opens
 * MainMenuActivity on tab booktyp + 1. It opens WordArticleActivity directly instead when the last
 * record has one of the two filter book types and its local book file exists. The back key asks
 * for confirmation, then clears the saved login and closes every activity.
 */
package com.pellaro.bw.student.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.CaptureActivity;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.FirstAty;
import com.pellaro.bw.newui.MyWordsActivity;
import com.pellaro.bw.register.activity.ApplyClassActivity;
import com.pellaro.bw.student.Model.LastlearnModel;
import com.pellaro.bw.utils.SavePreferences;
import com.pellaro.bw.utils.Tools;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 学生 选课主页
 */
public class StudentSelectBookActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Reused across clicks and replies; every path builds a new Intent before starting it.
     */
    private Intent intent;
    private MyApp app;
    private LinearLayout message_ll;//互动消息
    private LinearLayout my_write;//我的单词本
    private LinearLayout my_grgy;//我的高频单词本
    private LinearLayout my_balck;//我的难词线
    private TextView tv_userName;//用户姓名
    private TextView tv_userNum;//用户学号
    private TextView tv_weekWhiteCount;//本周白题 单词背的多的 排第几
    private TextView tv_integral;//我的积分
    private TextView tv_dayWhiteCount;//周一到周日每天背的 白题数
    private TextView tv_dayGreyCount;//周一到周日每天背的 灰题数
    private TextView tv_dayBlackCount;//周一到周日每天背的 黑题数
    /**
     * Empty until a userInfo reply is parsed into it.
     */
    private FirstAty firstAty;//用户详细对象
    private Context context;//上下文对象
    private Button btn_study;//学习按钮
    private LinearLayout ll_readSkyLand;//阅读天地
    private LinearLayout learn_bdc;//背单词
    private LinearLayout learn_jc;//基础课程
    private LastlearnModel lastlearnModel;// 一键学习最后一次学习的记录
    /**
     * 0 sends the next status-100 reply to the user-info branch of successCallBack, 1 to the
     * last-learn branch; the study buttons set 1, and initControl and onResume set 0.
     */
    private int type = 0;
    /**
     * Set only to 0, 1 or 2 by the study buttons, so one branch of each booktyp chain always runs;
     * it reaches MainMenuActivity as the TYPE extra booktyp + 1.
     */
    private int booktyp = 0;
    private Gson gson = new Gson();// json计算工厂对象
    /**
     * Copied from the launching intent, 0 when absent. The value 1 hides the apply-class panel and
     * shows the message area. The value is also saved to preferences and forwarded to
     * MainMenuActivity.
     */
    private int applyJoinClass = 0;//加入班级消息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it exists for whatever the base class does
        // there.
        setContentView(R.layout.activity_home_page);
        super.onCreate(savedInstanceState);
    }


    /**
     * 清空remind
     */
    public void setRemind() {
        // Writes an empty string under the remind key; any exception is swallowed, so a failed
        // write is silent.
        try {
            PreferencesUtil.setPreferenceData(StudentSelectBookActivity.this, "remind", "");
        } catch (Exception e) {

        }
    }
    /**
     * 保存加入班级消息状态
     */
    public void setApplyJoinClass() {
        try {
            // Persists the value read from the intent under applyJoinClass; initControl calls this
            // before looking up any view, and errors are ignored.
            PreferencesUtil.setPreferenceIntData(StudentSelectBookActivity.this, "applyJoinClass", applyJoinClass);
        } catch (Exception e) {

        }
    }

    @Override
    public void initControl() {
        type = 0;
        app=(MyApp)getApplication();
        applyJoinClass=getIntent().getIntExtra("applyJoinClass",0);
        setApplyJoinClass();
        context = this;
        firstAty=new FirstAty();
        Button btn_apply_class = (Button) findViewById(R.id.btn_apply_class);
        btn_apply_class.setOnClickListener(this);
        RelativeLayout rl_apply_class=(RelativeLayout)findViewById(R.id.rl_apply_class);
        message_ll=(LinearLayout)findViewById(R.id.message_ll);
        // Only the value 1 changes the layout; for any other value the message area is hidden and
        // the apply-class panel keeps its layout default.
        if (1==applyJoinClass) {
            rl_apply_class.setVisibility(View.GONE);
            message_ll.setVisibility(View.VISIBLE);
        }
        else
        {
            message_ll.setVisibility(View.GONE);
        }

        //签到
        Button btn_singin = (Button) findViewById(R.id.btn_singin);
        btn_singin.setOnClickListener(this);
        //用户名
        tv_userName=(TextView)findViewById(R.id.tv_userName);
        //用户学号
        tv_userNum=(TextView)findViewById(R.id.tv_userNum);
        //积分
        tv_integral=(TextView)findViewById(R.id.tv_integral);
        //本周白题 单词背的多的 排第几
        tv_weekWhiteCount=(TextView)findViewById(R.id.tv_weekWhiteCount);
        //周一到周日每天背的 白题数
        tv_dayWhiteCount=(TextView)findViewById(R.id.tv_dayWhiteCount);
        //周一到周日每天背的 灰题数
        tv_dayGreyCount=(TextView)findViewById(R.id.tv_dayGreyCount);
        //周一到周日每天背的 黑题数
        tv_dayBlackCount=(TextView)findViewById(R.id.tv_dayBlackCount);
        //开始按钮
        btn_study = (Button)findViewById(R.id.btn_study);
        btn_study.setOnClickListener(this);
        //阅读天地
        ll_readSkyLand=(LinearLayout)findViewById(R.id.ll_readSkyLand);
        ll_readSkyLand.setOnClickListener(this);
        //背单词
        learn_bdc=(LinearLayout)findViewById(R.id.learn_bdc);
        learn_bdc.setOnClickListener(this);
        //基础课程
        learn_jc=(LinearLayout)findViewById(R.id.learn_jc);
        learn_jc.setOnClickListener(this);
        //我的单词
        my_write=(LinearLayout)findViewById(R.id.my_write);
        my_write.setOnClickListener(this);

        //我的高频单词本

        my_grgy=(LinearLayout)findViewById(R.id.my_grgy);
        my_grgy.setOnClickListener(this);


        //我的难词线

        my_balck=(LinearLayout)findViewById(R.id.my_balck);
        my_balck.setOnClickListener(this);



    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Replies with any other status are dropped here without a message.
        if (status == 100) {
            if(this.type == 0)
            {
                // The views are filled from firstAty even when the method is not userInfo, using
                // the previous or the empty object.
                if (method.equals("userInfo")) {
                    Log.e("first aty", data);
                    firstAty= JSON.parseObject(data, FirstAty.class);
                }
                tv_userName.setText(firstAty.getUserName());
                tv_userNum.setText("学号："+firstAty.getUserNum());
                tv_weekWhiteCount.setText("单词量排名："+firstAty.getUserRank());
                tv_integral.setText("积分：" + firstAty.getIntegral());
                tv_dayWhiteCount.setText(firstAty.getDayWhiteCount());
                tv_dayGreyCount.setText(firstAty.getDayGreyCount());
                tv_dayBlackCount.setText(firstAty.getDayBlackCount());
                Log.e("sssssss", firstAty.getDayBlackCount() + firstAty.getUserName() + firstAty.getUserEmail());
            }
            else
            {
                Type type = new TypeToken<LastlearnModel>() {
                }.getType();
                LastlearnModel _temp = data.equals("[]") ? null : gson.fromJson(data, type);

                // An array reply is not parsed, because gson.fromJson for an object type would
                // throw on it.
                if (data.equals("[]")) {
                    Tools.showToast(StudentSelectBookActivity.this, "数据加载完成");
                } else {
                    // A null parse result, such as gson gives for an empty reply, leads to no
                    // navigation and no message.
                    if (_temp != null)
                    {
                        lastlearnModel = _temp;

                        // A record whose bookId, bookType, makeupId and paperId are all null
                        // counts as no history and sends the user to the main menu tab for the
                        // pressed button.
                        if (lastlearnModel != null) {
                            //没记录
                            if ((lastlearnModel.getBookId() == null) && (lastlearnModel.getBookType() == null) && (lastlearnModel.getMakeupId() == null) && (lastlearnModel.getPaperId() == null)) {
                                // Example: after the word button, booktyp 1 gives TYPE 2. finish()
                                // only marks this screen to close, so the startActivity that
                                // follows still runs from it.
                                if (booktyp == 0) {
                                    intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                    intent.putExtra("TYPE", 1);
                                    intent.putExtra("applyJoinClass", applyJoinClass);
                                    finish();
                                } else if (booktyp == 1) {
                                    intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                    intent.putExtra("TYPE", 2);
                                    intent.putExtra("applyJoinClass", applyJoinClass);
                                    finish();
                                } else if (booktyp == 2) {
                                    intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                    intent.putExtra("TYPE", 3);
                                    intent.putExtra("applyJoinClass", applyJoinClass);
                                    finish();
                                }
                                startActivity(intent);
                            }
                            //有记录
                            else {

                                // Only records whose bookType is 5262 or 5263, the same codes the
                                // word and reading buttons send, can resume directly; any other
                                // type falls back to the main menu. Integer.parseInt of each
                                // literal just yields that number, compared against the unboxed
                                // bookType.
                                if ((lastlearnModel.getBookType() != Integer.parseInt("5263")) && (lastlearnModel.getBookType() != Integer.parseInt("5262"))) {
                                    if (booktyp == 0) {
                                        intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                        intent.putExtra("TYPE", 1);
                                        intent.putExtra("applyJoinClass", applyJoinClass);
                                        finish();
                                    } else if (booktyp == 1) {
                                        intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                        intent.putExtra("TYPE", 2);
                                        intent.putExtra("applyJoinClass", applyJoinClass);
                                        finish();
                                    } else if (booktyp == 2) {
                                        intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                        intent.putExtra("TYPE", 3);
                                        intent.putExtra("applyJoinClass", applyJoinClass);
                                        finish();
                                    }

                                } else {
                                    // makeupId and paperId may be null. A null id is left out of
                                    // the intent.
                                    Integer makeupId = lastlearnModel.getMakeupId();
                                    Integer paperId = lastlearnModel.getPaperId();
                                    // A direct resume needs the book's local file at
                                    // app.getmPath() + "/bw/" + bookId + "_1". For bookId 37 that
                                    // is <mPath>/bw/37_1. Without that file the user goes to the
                                    // main menu instead.
                                    File file=new File(app.getmPath()+"/bw/"+lastlearnModel.getBookId()+"_1");
                                    if(!file.exists()){
                                        if (booktyp == 0) {
                                            intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                            intent.putExtra("TYPE", 1);
                                            intent.putExtra("applyJoinClass", applyJoinClass);
                                            finish();
                                        } else if (booktyp == 1) {
                                            intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                            intent.putExtra("TYPE", 2);
                                            intent.putExtra("applyJoinClass", applyJoinClass);
                                            finish();
                                        } else if (booktyp == 2) {
                                            intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                            intent.putExtra("TYPE", 3);
                                            intent.putExtra("applyJoinClass", applyJoinClass);
                                            finish();
                                        }

                                    }else{
                                        // This path does not call finish(), so the home screen
                                        // stays beneath the article screen, unlike the main-menu
                                        // paths.
                                        intent = new Intent(getBaseContext(), WordArticleActivity.class);
                                        if (paperId != null) {
                                            intent.putExtra("paperId", paperId.intValue());
                                        }
                                        // bookId and bookType are passed as strings, while paperId
                                        // and makeupId are passed as ints only when present.
                                        intent.putExtra("bookId",lastlearnModel.getBookId()+"");
                                        intent.putExtra("bookType",lastlearnModel.getBookType()+"");
                                        if (makeupId != null) {
                                            intent.putExtra("makeupId", makeupId.intValue());
                                        }
                                    }
                                }
                                // Common start for both the other-type outcome and the file-check
                                // outcome.
                                startActivity(intent);
                            }
                        } else {
                            if (booktyp == 0) {
                                intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                intent.putExtra("TYPE", 1);
                                intent.putExtra("applyJoinClass", applyJoinClass);
                                finish();
                            } else if (booktyp == 1) {
                                intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                intent.putExtra("TYPE", 2);
                                intent.putExtra("applyJoinClass", applyJoinClass);
                                finish();
                            } else if (booktyp == 2) {
                                intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                intent.putExtra("TYPE", 3);
                                intent.putExtra("applyJoinClass", applyJoinClass);
                                finish();
                            }

                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // A failure in either request only shows the error text and leaves type and booktyp as
        // they were.
        Tools.showToast(this,error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //签到
            case R.id.btn_singin:
                // Sign-in opens the ZXing capture screen with no extras.
                intent=new Intent(getBaseContext(), CaptureActivity.class);
                startActivity(intent);
                break;
            //申请班级
            case R.id.btn_apply_class:
                intent=new Intent(getBaseContext(), ApplyClassActivity.class);
                intent.putExtra("select_class","cont");
                startActivity(intent);
                break;
            //我的单词
            case R.id.my_write:
                // Each word-book entry opens MyWordsActivity and differs only in the color extra:
                // write, gray or black.
                intent=new Intent(getBaseContext(), MyWordsActivity.class);
                intent.putExtra("color","write");
                startActivity(intent);
                break;

            //我的高频单词本
            case R.id.my_grgy:
                intent=new Intent(getBaseContext(), MyWordsActivity.class);
                intent.putExtra("color","gray");
                startActivity(intent);
                break;

            //我的难词线
            case R.id.my_balck:
                intent=new Intent(getBaseContext(), MyWordsActivity.class);
                intent.putExtra("color","black");
                startActivity(intent);
                break;
            //基础课程
            case R.id.learn_jc:
                // The basic-course entry and the study button send the same request, with an empty
                // book-type filter and booktyp 0. The word and reading entries send 5262 and 5263
                // with booktyp 1 and 2. type is set to 1 so the reply is read as a last-learn
                // record.
                booktyp = 0;
                type = 1;
                CallService.getfastlearn(context, app.getUserId_2(),"",baseHanlder,true );
                break;
            //背单词
            case R.id.learn_bdc:
                type = 1;
                booktyp = 1;
                CallService.getfastlearn(context, app.getUserId_2(),"5262",baseHanlder,true );
                break;
            //阅读天地
            case R.id.ll_readSkyLand:
                type = 1;
                booktyp = 2;
                CallService.getfastlearn(context, app.getUserId_2(),"5263",baseHanlder,true );
                break;
            //学习按钮
            case R.id.btn_study:
                booktyp = 0;
                type = 1;
                CallService.getfastlearn(context, app.getUserId_2(),"",baseHanlder,true );
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key opens the dialog; repeat events are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            try {
                Tools.showDialog(StudentSelectBookActivity.this, "提示",
                        "确定退出吗？", "确定",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // The stored login info and date are cleared before all
                                    // activities are finished; a failure there is only printed, so
                                    // the exit still proceeds.
                                    SavePreferences.setLoginInfo(StudentSelectBookActivity.this, "");
                                    SavePreferences.setUDate(StudentSelectBookActivity.this, "");
                                } catch (Exception re) {
                                    re.printStackTrace();
                                }
                                BaseActivityManager.finishAll();
                                BaseActivityManager.exit(getApplicationContext());
                            }
                        }, "取消", null);
            } catch (Exception se) {
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        app=(MyApp)getApplication();
        // User info is re-fetched on every resume. type is reset to 0 here, so after a
        // fast-learn click the reply goes to the user-info branch.
        type = 0;
        CallService.getUser_Information(context,baseHanlder,app.getUserId_2(),true);
        super.onResume();
    }


}
