/*
 * Lists the classes the current user has joined. initControl wires the back and find-class buttons
 * and asks CallService for the user's classes, passing baseHanlder; the reply comes back through
 * successCallBack or failCallBack. successCallBack turns the JSON into MyClass objects, maps each
 * one to a class name and a shortened join time, and binds the rows with a SimpleAdapter. The
 * find-class button opens ApplyClassActivity, and the back row closes the screen.
 */
package com.pellaro.bw.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.MyClass;
import com.pellaro.bw.register.activity.ApplyClassActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：我的班级
 *
 */
public class MyClassActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private List<MyClass> listData;
    private ListView lv_chapter_detail;
    private LinearLayout ll_back;
    private myAdapter myadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myclass);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initControl() {
        context = this;
        // Starts empty so that successCallBack can still build an empty list when the reply fails
        // its check.
        listData = new ArrayList<MyClass>();
        lv_chapter_detail = (ListView) findViewById(R.id.lv_myclass);
        findViewById(R.id.btn_findClass).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        MyApp app = (MyApp) getApplication();
        String userId = app.getUserId_2();
        CallService.getMyClass(context, userId, baseHanlder, true);

    }

    @Override
    public void successCallBack(String method, int status, String data) {
        Log.e("MyClassActivity", data);
        // The list is only replaced on a non-empty reply with status 100; otherwise the previous
        // list, empty at first, is rendered again.
        if (!"".equals(data) && status == 100) {
            listData = JSON.parseArray(data, MyClass.class);
        }
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < listData.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("class", listData.get(i).getClassName());
            String string = listData.get(i).getUpdateTime();
            // Keeps the text up to two characters past the last '-'. For a value shaped like
            // yyyy-MM-dd HH:mm:ss the last '-' is at index 7, so substring(0, 10) leaves just the
            // date part.
            String fdsString = string.substring(0,
                    string.lastIndexOf("-") + 3);
            hashMap.put("time", "入班时间: " + fdsString);
            list.add(hashMap);
        }
        // The keys "class" and "time" pair by position with tv_class_name and tv_join_class_time
        // in each item_class_adapter row.
        SimpleAdapter adapter = new SimpleAdapter(context, list,
                R.layout.item_class_adapter, new String[] { "class", "time" },
                new int[] { R.id.tv_class_name, R.id.tv_join_class_time });
        lv_chapter_detail.setAdapter(adapter);

    }

    @Override
    public void failCallBack(String method, String error) {
        AlertUtil.showToast(context, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        case R.id.btn_findClass:
            // Starts ApplyClassActivity with select_class set to "continue"; this screen stays on
            // the back stack underneath it.
            Intent intent = new Intent(this, ApplyClassActivity.class);
            intent.putExtra("select_class", "continue");
            startActivity(intent);
            break;
        }
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_class_adapter, null);
                holder.tv_class_name = (TextView) convertView
                        .findViewById(R.id.tv_class_name);
                holder.tv_join_class_time = (TextView) convertView
                        .findViewById(R.id.tv_join_class_time);
                MyClass myClass = listData.get(position);
                holder.tv_class_name.setText(myClass.getClassName());
                String string = myClass.getUpdateTime();
                String fdsString = string.substring(0,
                        string.lastIndexOf("-") + 3);
                holder.tv_join_class_time.setText("入班时间: " + fdsString);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            return convertView;
        }
    }

    /**
     * Holds a row's two TextViews; getView stores it as the row view's tag so that a recycled row
     * needs no findViewById calls.
     */
    private class Holder {
        TextView tv_class_name;
        TextView tv_join_class_time;
    }

}
