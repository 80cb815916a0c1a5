/*
 * Shows the reading-practice screen. onCreate sets the layout, and init() then finds three buttons
 * and makes this activity the click listener for each of them. Clicks are dispatched by view id,
 * and the contents button opens ReadChapterSelectActivity. showList fills a given ListView with
 * rowNum placeholder rows.
 */
package com.pellaro.bw.readskyland.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 阅读空间练习
 */
public class ReadPracticeActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_btn1;
    private Button btn_btn3;
    private Button btn_contents;
    private Intent intent;

    @Override
    protected void showList(int rowNum, int itemId, int lvId) {
        // Each row map stores its own index under its own index as key. Because the from and to
        // arrays are empty, SimpleAdapter binds none of these values and only inflates rowNum
        // copies of the itemId layout. For example, rowNum 3 gives three unfilled rows.
        ListView view = (ListView) findViewById(lvId);
        String[] strs = new String[]{};
        int[] is = new int[]{};
        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < rowNum; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put(String.valueOf(i), String.valueOf(i));
            data.add(map);
        }
        SimpleAdapter adpater = new SimpleAdapter(this, data, itemId, strs, is);
        view.setAdapter(adpater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_practice);
        // The buttons are looked up only after setContentView, because findViewById searches the
        // content view that was just set.
        init();
    }

    private void init() {
        btn_btn1 = (Button) findViewById(R.id.btn_btn1);
        btn_btn3 = (Button) findViewById(R.id.btn_btn3);
        btn_btn1.setOnClickListener(this);
        btn_btn3.setOnClickListener(this);
        btn_contents = (Button) findViewById(R.id.btn_contents);
        btn_contents.setOnClickListener(this);
    }

    @Override
    public void initControl() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contents:
                intent = new Intent(this, ReadChapterSelectActivity.class);
                startActivity(intent);
                break;
        }
    }
}
