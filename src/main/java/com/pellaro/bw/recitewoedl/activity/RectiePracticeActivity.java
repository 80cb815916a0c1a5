/*
 * Practice menu offering listen-and-write practice, general practice and chapter selection, plus a
 * contents list whose rows all open WordDetailsActivity. init, run from onCreate after the layout
 * is set, looks up the buttons, registers this activity as their click listener and fills the list
 * with ten placeholder rows.
 */
package com.pellaro.bw.recitewoedl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.pratice.activity.ListenWritePracticeActivity;
import com.pellaro.bw.pratice.activity.PracticeActivity;
import com.pellaro.bw.student.activity.WordDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RectiePracticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Button btn_btn1;
    private Button btn_btn2;
    private Button btn_btn3;
    private Button btn_contents;
    private ListView lv_contents;

    private Intent intent;
    
    @Override
    protected void showList(int rowNum , int itemId , int lvId) {
        ListView view = (ListView) findViewById(lvId);
        String[] strs = {};
        int[] is = new int[]{};
        ArrayList<Map<String, String>> data = new ArrayList<>();

        for(int i = 0; i < rowNum; i++){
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
        setContentView(R.layout.activity_recite_word_practice);
        init();
    }

    @Override
    public void initControl() {

    }
    private void init(){

        btn_btn1 = (Button) findViewById(R.id.btn_btn1);
        btn_btn2 = (Button) findViewById(R.id.btn_btn2);
        btn_btn3 = (Button) findViewById(R.id.btn_btn3);

        btn_btn1.setOnClickListener(this);
        btn_btn2.setOnClickListener(this);
        btn_btn3.setOnClickListener(this);

        // Runs before lv_contents is looked up; showList finds the ListView by id itself, so that
        // order does not matter here.
        showList(10 , R.layout.item_word_article ,R.id.lv_contents);

        btn_contents = (Button) findViewById(R.id.btn_contents);
        btn_contents.setOnClickListener(this);
        lv_contents = (ListView) findViewById(R.id.lv_contents);
        lv_contents.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {

        // Each handled button starts its screen with no extras; the last Intent built is kept in
        // the intent field.
        switch (v.getId()) {
            case R.id.btn_btn1:
                intent = new Intent(this,ListenWritePracticeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_btn3:
                intent = new Intent(this, PracticeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_contents:

                intent = new Intent(this,ReciteChapterSelectActivity.class);
                startActivity(intent);
                break;
            default:

                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //弹到详情界面
        Intent intent = new Intent(this, WordDetailsActivity.class);
        startActivity(intent);
    }
}
