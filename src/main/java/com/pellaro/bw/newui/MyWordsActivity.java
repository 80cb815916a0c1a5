/*
 * Shows one of three word lists for the stored user: white, gray or black, requested from
 * CallService as "1", "2" or "3". Picking a radio button, the launch "color" extra or the retry
 * view sends the request through baseHanlder. successCallBack and failCallBack then switch between
 * the list, the empty-data placeholder and the retry view. The shared field type records the
 * current list and is read by the retry view, the hint text and the adapter. Tapping a row opens
 * WordDetailsActivity with the whole list as JSON and the row index.
 */
package com.pellaro.bw.newui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.bw_style.view.NoDataViewBW;
import cn.com.pellaro.bw_style.view.NoInternetView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.MyWords;
import com.pellaro.bw.student.activity.WordDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class MyWordsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout btn_cancel;
    private RadioGroup rg_document_manager;
    private List<MyWords> wordsData;
    private RadioButton rb_black, rb_white, rb_gray;
    private myAdapter adapter;
    private ListView lv_contents;
    private NoInternetView noInternet;
    private NoDataViewBW no_data;
    private TextView tv_showtoast;
    private String userId;
    private Gson gson = new Gson();
    private Context context;
    /**
     * Current list: 1 white, 2 gray, 3 black, matching the request value sent to CallService; it
     * starts at 3 until a button or the launch color changes it.
     */
    private int type = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set first because every findViewById in initControl depends on it.
        setContentView(R.layout.activity_my_words);
        super.onCreate(savedInstanceState);
    }

    /**
     * 1 shows the empty-data placeholder and hides the list, 2 does the reverse; any other value
     * changes nothing, and the retry view is handled separately.
     */
    private void showView(int type) {
        switch (type) {
            case 1:
                lv_contents.setVisibility(View.GONE);
                no_data.setVisibility(View.VISIBLE);
                break;
            case 2:
                lv_contents.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initControl() {
        // getExtras() is used without a null check, so the launching intent must carry extras; the
        // "color" value picks the initial list further down.
        String color = getIntent().getExtras().getString("color");
        context = this;
        wordsData = new ArrayList<MyWords>();
        lv_contents = (ListView) findViewById(R.id.lv_contents);
        lv_contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                // arg2 is the tapped row's position, which equals its index in wordsData because
                // the adapter maps rows one to one; the details screen receives the full list
                // serialised by Gson plus that starting index.
                Intent intent = new Intent(context, WordDetailsActivity.class);
                intent.putExtra("fromType", WordDetailsActivity.fromWordIndex);
                intent.putExtra("index", arg2);
                intent.putExtra("wordsData", gson.toJson(wordsData));
                startActivity(intent);
            }
        });
        tv_showtoast = (TextView) findViewById(R.id.tv_showtoast);
        no_data = (NoDataViewBW) findViewById(R.id.no_data);
        btn_cancel = (LinearLayout) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        // Null when no user id was stored; the value is passed unchanged to every request.
        userId = PreferencesUtil.getPreferenceData(context,
                "userId", null);
        rg_document_manager = (RadioGroup) findViewById(R.id.rg_document_manager);
        rg_document_manager.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than checkedId; each of the three buttons
                // requests its list and then records it in type.
                int id = group.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.rb_white:
                        CallService.getMyWords(context, baseHanlder, userId, "1", true);
                        type = 1;
                        break;
                    case R.id.rb_gray:
                        CallService.getMyWords(context, baseHanlder, userId, "2", true);
                        type = 2;
                        break;
                    case R.id.rb_black:
                        CallService.getMyWords(context, baseHanlder, userId, "3", true);
                        type = 3;
                        break;
                    default:
                        Toast.makeText(context, "00000000000", Toast.LENGTH_SHORT).show();
                }
            }
        });
        adapter = new myAdapter();
        lv_contents.setAdapter(adapter);
        rb_black = (RadioButton) findViewById(R.id.rb_black);
        rb_black.setOnClickListener(this);
        rb_white = (RadioButton) findViewById(R.id.rb_white);
        rb_white.setOnClickListener(this);
        rb_gray = (RadioButton) findViewById(R.id.rb_gray);
        rb_gray.setOnClickListener(this);
        // Checking white or gray fires the group listener above when the button's state changes,
        // and that listener sends the request; the black branch calls CallService itself. Any
        // other color, including null, checks no button here, leaves type at 3 and sends no
        // request.
        if ("write".equals(color)) {
            type = 1;
            rb_white.setChecked(true);
        } else if ("gray".equals(color)) {
            type = 2;
            rb_gray.setChecked(true);
        } else if ("black".equals(color)) {
            type = 3;
            rb_black.setChecked(true);
            CallService.getMyWords(context, baseHanlder, userId, "3", true);
        }
        noInternet = (NoInternetView) findViewById(R.id.no_intent);
        // Retry repeats the request for the list in type; for example, after switching to gray
        // (type 2) it resends "2".
        noInternet.setRefresh(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1:
                        CallService.getMyWords(context, baseHanlder, userId, "1", true);
                        break;
                    case 2:
                        CallService.getMyWords(context, baseHanlder, userId, "2", true);
                        break;
                    case 3:
                        CallService.getMyWords(context, baseHanlder, userId, "3", true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The hint is made visible first; type 1 then hides it, while 2 and 3 set text telling the
     * user to go to word practice to clear gray or black words; any other type leaves it visible
     * with its previous text.
     */
    private void showToastView(int type) {
        tv_showtoast.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                tv_showtoast.setVisibility(View.GONE);
                break;
            case 2:
                tv_showtoast.setText("消灭灰词请到单词练习");
                break;
            case 3:
                tv_showtoast.setText("消灭黑词请到单词练习");
                break;
        }
    }

    @Override
    public void successCallBack(String method, int status, String data) {
        Log.e("song****mywords", data);
        // Only status 100 replies for the "mywords" method are handled; any other reply is ignored
        // and the screen stays as it was.
        if (status == 100 && method.equals("mywords")) {
            noInternet.setVisibility(View.GONE);
            // An empty body or "[]" means no words: the placeholder replaces the list and the hint
            // is hidden, while wordsData keeps its old entries behind the hidden list.
            if ("".equals(data) || "[]".equals(data)) {
                tv_showtoast.setVisibility(View.GONE);
                showView(1);
            } else {
                showView(2);
                showToastView(type);
                // The old list is emptied and then replaced by the parsed one; the adapter and the
                // row click read the wordsData field each time, so they pick up the new list.
                wordsData.clear();
                wordsData = JSON.parseArray(data, MyWords.class);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void failCallBack(String method, String error) {
        // Any failed call hides both the list and the placeholder and shows the retry view.
        // A later successful "mywords" reply hides the retry view again.
        noInternet.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
        lv_contents.setVisibility(View.GONE);
    }

    private class Holder {
        TextView tv_words, tv_means;
    }

    /**
     * Rows map one to one onto wordsData, with the position used as the row id.
     */
    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return wordsData.size();
        }

        @Override
        public Object getItem(int position) {
            return wordsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and looks its views up again; the holder is stored as
            // the tag but not read back here.
            Holder holder = new Holder();
            View view = LayoutInflater.from(context).inflate(R.layout.item_word_article, null);
            holder.tv_means = (TextView) view.findViewById(R.id.tv_means);
            holder.tv_words = (TextView) view.findViewById(R.id.tv_words);

            view.setTag(holder);
            MyWords myWords = wordsData.get(position);
            holder.tv_words.setText(myWords.getWords());
            // Types 1, 2 and 3 all show getTemp() parsed as HTML, so markup in it is rendered; for
            // any other type the meaning view keeps its inflated text.
            if (type == 2) {
                holder.tv_means.setText(Html.fromHtml(myWords.getTemp()));
            } else if (type == 1) {
                holder.tv_means.setText(Html.fromHtml(myWords.getTemp()));
            } else if (type == 3) {
                holder.tv_means.setText(Html.fromHtml(myWords.getTemp()));
            }
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button closes the screen; clicks from any other view fall to the default
        // branch and do nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;
            default:
                break;
        }
    }

}
