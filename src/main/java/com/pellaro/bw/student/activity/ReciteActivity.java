/*
 * Lists the books of one stage and type for the current user. initControl requests them once
 * through CallService.searchBookByType, and the reply is shown with DownloadBookAdapter. The title
 * comes from the booktype2 extra. successCallBack switches between the list and an empty
 * placeholder, depending on whether the reply is an empty JSON array. The back control is the only
 * view given this click listener, and it closes the screen.
 */
package com.pellaro.bw.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.student.Adapter.DownloadBookAdapter;
import com.pellaro.bw.student.Model.TeachMatrielStudyModel;

import java.util.List;

public class ReciteActivity extends BaseActivity implements View.OnClickListener {

    private List<TeachMatrielStudyModel> books;
    private RelativeLayout lay_null;
    private ListView lv_recite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recite);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        // Defaults to an empty string when no userId is stored; stageId, booktype and booktype2
        // are null when missing and are passed on unchanged.
        String userId = PreferencesUtil.getPreferenceData(this, "userId", "");
        String stageId = getIntent().getStringExtra("stageId");
        String bookType = getIntent().getStringExtra("booktype");
        String bookType2 = getIntent().getStringExtra("booktype2");
        lay_null = (RelativeLayout) findViewById(R.id.lay_null);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        lv_recite = (ListView) findViewById(R.id.lv_recite);

        iv_back.setOnClickListener(this);
        // The list starts visible and the placeholder hidden until the reply decides otherwise.
        lv_recite.setVisibility(View.VISIBLE);
        lay_null.setVisibility(View.GONE);
        if (bookType2 == null) {
            tv_title.setText("背单词");
        }
        else {
            // Only these three codes set a specific title; any other non-null value keeps the
            // layout's title.
            if ("5272".equals(bookType2)) {
                tv_title.setText("考试");
            }
            else if ("5276".equals(bookType2)) {
                tv_title.setText("阅读");
            }
            else if ("5277".equals(bookType2)) {
                tv_title.setText("听力");
            }
        }
        CallService.searchBookByType(this, userId, stageId, bookType, bookType2, "1", baseHanlder, true);
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        // Only status 100 updates the view, and the method name is not checked; any reply other
        // than exactly "[]" is parsed with fastjson into a new adapter that replaces the old one.
        if (100 == status) {
            if (!"[]".equals(data)) {
                lv_recite.setVisibility(View.VISIBLE);
                lay_null.setVisibility(View.GONE);
                books = JSON.parseArray(data, TeachMatrielStudyModel.class);
                DownloadBookAdapter adapter = new DownloadBookAdapter(this, books);
                lv_recite.setAdapter(adapter);
            }
            else {
                lay_null.setVisibility(View.VISIBLE);
                lv_recite.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void failCallBack(String method, String error) {
        // Shows the error but leaves the list and placeholder as they were.
        AlertUtil.showToast(this, error);
    }

    @Override
    public void onClick(View v) {
        // Every click finishes the activity, since iv_back is the only view using this listener.
        finish();
    }
}
