/*
 * Shows a page built entirely from its layout. initControl only wires the back row, tapping it
 * finishes the activity, and no data is loaded here.
 */
package com.pellaro.bw.readskyland.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;

/**
 * 读天地资讯页面
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_news);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
