/*
 * Completion screen after answering: it shows the score and stat text from the intent, then either
 * forwards them to the report or closes. The four extras read in initControl are passed on under
 * the same keys that ExerciseReportActivity reads.
 */
package com.pellaro.afterschoolpractice.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.base.activity.BaseActivity;

public class FinishActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_look, bt_finish;
    private LinearLayout btn_back;
    private int totalQsNum;
    private int rightQsNum;
    private String completeStatInfo;
    private String userScore;
    private TextView tv_stat_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_homework_finish);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        totalQsNum = getIntent().getIntExtra("totalQsNum", 0);
        rightQsNum = getIntent().getIntExtra("rightQsNum", 0);
        userScore = getIntent().getStringExtra("userScore");
        completeStatInfo = getIntent().getStringExtra("completeStatInfo");
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        TextView tv_userscore = (TextView) findViewById(R.id.tv_userscore);
        tv_userscore.setText(userScore);
        rl_title.setVisibility(View.VISIBLE);
        bt_look = (Button) findViewById(R.id.bt_look);
        bt_look.setVisibility(View.VISIBLE);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        tv_stat_info = (TextView) findViewById(R.id.tv_stat_info);
        // Set as plain text here, while ExerciseReportActivity renders the same string as HTML.
        tv_stat_info.setText(completeStatInfo);
        bt_look.setOnClickListener(this);
        bt_finish.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_look) {
            // The question totals are not shown on this screen; they are kept only to be forwarded
            // with the score and stat text.
            putData.putInt("totalQsNum", totalQsNum);
            putData.putInt("rightQsNum", rightQsNum);
            putData.putString("userScore", userScore);
            putData.putString("completeStatInfo", completeStatInfo);
            goToPage(ExerciseReportActivity.class, putData, true);
        } else if (id == R.id.bt_finish || id == R.id.btn_back) {
            // The finish and back buttons and the system back key all run Close() before finish().
            Close();
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        Close();
        finish();
    }

}
