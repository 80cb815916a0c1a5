/*
 * Shows the result of a finished paper: the score and stat text passed in the intent, a
 * report-card list of every question held by ExerciseApplication, and buttons that open
 * ResolveListen or reveal a statistics panel. Where back leads depends on the application's start
 * value, which is read here as homework.
 */
package com.pellaro.afterschoolpractice.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.adapter.ReportCardadapter;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.view.NoScrollListView;
import com.pellaro.base.activity.BaseActivity;

import java.util.List;

public class ExerciseReportActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_title_left_arrow;
    private ExerciseApplication testExerciseApplication;
    private List<Questions> lists;
    private NoScrollListView lv_card_report;
    private LinearLayout ll_statistics;
    private ScrollView scroll_report;
    private int homework = 0;
    private Button button_resolution;
    private Button button_resolution_all;
    private Button button_question_statistics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.khlx_activity_exercise_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        testExerciseApplication = ExerciseApplication.getTestExerciseApplication();
        // A value of 1 retitles the screen and makes both back paths call doBack(true); any other
        // value navigates to ExerciseActivity instead.
        homework = testExerciseApplication.getStart();
        Intent intent = getIntent();
        intent.getIntExtra("totalQsNum", 0);
        intent.getIntExtra("rightQsNum", 0);
        String userScore =getIntent().getStringExtra("userScore");
        String completeStatInfos = getIntent().getStringExtra("completeStatInfo");
        TextView userScores = (TextView)findViewById(R.id.userScore);
        TextView tv_title  =(TextView) findViewById(R.id.tv_title);
        TextView tv_stat_info  =(TextView) findViewById(R.id.tv_stat_info);
        userScores.setText(userScore);
        // The stat text is rendered as HTML only when it is non-empty; otherwise the layout's own
        // text stays.
        if (!StringUtils.isNullOrEmpty(completeStatInfos)) {
            tv_stat_info.setText(Html.fromHtml(completeStatInfos));
        }
        if(homework==1){
            tv_title.setText("作业解析");
        }
        ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
        ll_title_left_arrow.setOnClickListener(this);
        lists = testExerciseApplication.getQuestionListAll();
        lv_card_report = (NoScrollListView) findViewById(R.id.lv_card_report);
        lv_card_report.setAdapter(new ReportCardadapter(ExerciseReportActivity.this,lists));
        scroll_report= (ScrollView)findViewById(R.id.scroll_report);
        // Scrolls to the top so the score is seen first, even after the list has grown the
        // content.
        scroll_report.smoothScrollTo(0, 0);
        ll_statistics= (LinearLayout)findViewById(R.id.ll_statistics);
        button_resolution = (Button) findViewById(R.id.button_resolution);
        button_resolution_all = (Button) findViewById(R.id.button_resolution_all);
        button_question_statistics = (Button) findViewById(R.id.button_question_statistics);
        button_resolution.setOnClickListener(this);
        button_resolution_all.setOnClickListener(this);
        button_question_statistics.setOnClickListener(this);
        // The all-questions button is hidden when there is no question list or only one question;
        // a one-question paper therefore shows only the first resolution button.
        if(lists==null||lists.size()<=1){
            button_resolution_all.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // Both resolution buttons pass part -1, and Display_content selects what ResolveListen
        // shows.
        if (v == button_resolution) {
            putData.putInt("part",-1);
            putData.putInt("Display_content",10000);
            goToPage(ResolveListen.class, putData,false);
        } else if(v == button_resolution_all) {
            putData.putInt("part",-1);
            putData.putInt("Display_content",10004);//所有试题的位置
            goToPage(ResolveListen.class, putData,false);
        }else if(v == button_question_statistics) {
            // The statistics take the report's place: the scroll view is hidden and the statistics
            // block is shown.
            scroll_report.setVisibility(View.GONE);
            ll_statistics.setVisibility(View.VISIBLE);
        }
        else if (v == ll_title_left_arrow) {
            if(homework==1){
                doBack(true);
            }else {
                goToPage(ExerciseActivity.class, null,true);
            }

        }
    }
    @Override
    public void onBackPressed() {
        if(homework==1){
            doBack(true);
        }else {
            goToPage(ExerciseActivity.class, null,true);
        }
    }
}
