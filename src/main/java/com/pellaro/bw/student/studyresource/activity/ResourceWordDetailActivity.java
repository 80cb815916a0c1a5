/*
 * Shows one image-and-text study resource parsed from the JSON "selectItem" intent extra: its
 * title, its content rendered from HTML, and its create time cut to the date. The back arrow is
 * hidden when fromType is 1; otherwise tapping it closes the screen.
 */
package com.pellaro.bw.student.studyresource.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.StudyResource;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 图文详情
 */
public class ResourceWordDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_book_name;
    private TextView tv_book_content;
    private StudyResource rescource;
    private TextView tv_time;
    private String _CreatTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate so the views exist when initControl looks them
        // up.
        setContentView(R.layout.activity_study_resource_words);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        Intent intent = getIntent();
        int fromType = intent.getIntExtra("fromType", 0);
        // The intent must carry extras, or getExtras() returns null and this line throws.
        String wordRescource = intent.getExtras().getString("selectItem");

        rescource = JSON.parseObject(wordRescource, StudyResource.class);

        tv_book_name = (TextView) findViewById(R.id.tv_book_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_book_content = (TextView) findViewById(R.id.tv_book_content);

        ll_back = (LinearLayout) findViewById(R.id.ll_title_left_arrow);

        if (fromType == 1) {
            ll_back.setVisibility(View.INVISIBLE);
        } else {
            ll_back.setVisibility(View.VISIBLE);
        }

        ll_back.setOnClickListener(this);


        tv_book_name.setText(rescource.getTitle());

        // The content is treated as HTML, so its tags become styled text instead of appearing
        // literally.
        tv_book_content.setText(Html.fromHtml(rescource.getContent()));

        SimpleDateFormat f_in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f_out = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // On a ParseException the date text stays empty, because _CreatTime starts as "".
            _CreatTime = f_out.format(f_in.parse(rescource.getCreateTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tv_time.setText(_CreatTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left_arrow:
                finish();
                break;
            default:
                break;
        }
    }
}
